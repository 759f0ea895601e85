/*
 * The login dialog. OK calls performLogin, and four specific NSI completion codes or
 * AlreadyAuthenticatedException open a prompt instead of failing. The prompt names the identity
 * already signed in to the same tree and administrative domain. Confirming it logs out and retries
 * the login, while declining closes only the prompt. Other failures become LoginException.
 */
package com.novell.service.security.protocols;

import com.novell.java.security.Authenticator;
import com.novell.java.security.Identity;
import com.novell.java.security.LoginCancelledException;
import com.novell.java.security.LoginException;
import com.novell.service.jncp.NSIException;
import com.novell.service.security.BinderyIdentity;
import com.novell.service.security.BinderyIdentityScope;
import com.novell.service.security.NdsIdentity;
import com.novell.service.security.NdsIdentityScope;
import com.novell.service.security.XplatIdentity;
import com.novell.service.security.protocols.nls.I2L;
import com.novell.service.session.AlreadyAuthenticatedException;
import com.novell.service.session.SessionException;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;

class LoginUserInterface extends BasicUserInterface {
	public LoginUserInterface(Identity identity, JFrame parent) {
		super(identity, parent, I2L.getString("LOGIN_DIALOG_TITLE"));
	}

	/**
	 * Clearing removeDialog here stops the finally block in okayPressed from closing the login
	 * dialog while the prompt is shown.
	 */
	void alreadyAuthenticated() {
		isReady = false;
		exception = null;
		removeDialog = false;

		Point location = getLocation();
		Dimension size = getPreferredSize();
		location.x += size.width / 2;
		location.y += size.height / 2;

		String current, tree, context, admin;
		current = "";
		tree = getDomain();
		context = getName();
		admin = "";
		if (identity instanceof NdsIdentity) {
			admin = NdsIdentityScope.ADMINISTRATIVE_DOMAIN_NAME;
		}
		else if (identity instanceof BinderyIdentity) {
			admin = BinderyIdentityScope.ADMINISTRATIVE_DOMAIN_NAME;
		}
		// If the lookup fails, the trace is printed and the current name stays "", so the prompt
		// still appears.
		try {
			Identity[] identities = Authenticator.getIdentities();
			for (int i = 0; i < identities.length; i++) {
				// Takes the first identity whose user domain equals the entered tree and whose
				// administrative domain matches the identity type's; each entry is cast to
				// XplatIdentity.
				if (((XplatIdentity) identities[i]).getUserDomain().equals(
						tree)
						&& ((XplatIdentity) identities[i])
								.getAdministrativeDomain().equals(admin)) {
					current = identities[i].getName();
					break;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Each tag is replaced once: $t with the tree, $n with the entered name and $c with the
		// current identity.
		String message = I2L.getString("PREVIOUSLY_AUTHENTICATED");
		message = substString(message, "$t", tree);
		message = substString(message, "$n", context);
		message = substString(message, "$c", current);

		ErrorOkCancelDialog dialog = new ErrorOkCancelDialog(this, frame, I2L
				.getString("PREVIOUSLY_AUTHENTICATED_TITLE"), message, location) {
			void cancelPressed() {
				dispose();
			}

			// Confirming the prompt runs logoutAndLogin on the login interface.
			void okayPressed() {
				((LoginUserInterface) this.dialog).logoutAndLogin();
			}
		};

		dialog.pack();
		dialog.show();
	}

	void cancelPressed() {
		isReady = false;
		exception = new LoginCancelledException();
		dispose();
	}

	/**
	 * On a failed logout the error is recorded as LoginException and the dialog, with the prompt it
	 * owns, is disposed.
	 */
	void logoutAndLogin() {
		try {
			XplatProtocolProxy.performLogout(identity, getName(), getDomain(),
					currentThread);
			// After a successful logout the login runs again through okayPressed, which can reach
			// the prompt once more.
			isReady = true;
			okayPressed();
		}
		catch (Exception e) {
			isReady = false;
			exception = new LoginException(e);
			removeDialog = true;
			dispose();
		}
	}

	void okayPressed() {
		// Set before the attempt so that success and plain failures both close the dialog; only
		// alreadyAuthenticated resets it.
		removeDialog = true;
		try {
			XplatProtocolProxy.performLogin(identity, getName(), getDomain(),
					getPassword(), currentThread);
		}
		catch (NSIException e) {
			// These four completion codes all lead to the already-authenticated prompt; any other
			// code is recorded as LoginException.
			switch (e.getCCode()) {
			case 35327:
			case 34960:
				alreadyAuthenticated();
				break;
			case 34969:
			case 35195:
				alreadyAuthenticated();
				break;
			default:
				isReady = false;
				exception = new LoginException(e);
				break;
			}
		}
		catch (AlreadyAuthenticatedException e) {
			alreadyAuthenticated();
		}
		catch (SessionException e) {
			isReady = false;
			exception = new LoginException(e);
		}
		catch (Exception e) {
			isReady = false;
			exception = new LoginException(e);
		}
		finally {
			if (removeDialog)
				dispose();
		}
	}

	/**
	 * Replaces only the first occurrence of tag and returns the buffer unchanged when the tag is
	 * absent. For example ("Tree $t", "$t", "T1") gives "Tree T1".
	 */
	private static String substString(String buffer, String tag,
			String substitute) {
		int i = buffer.indexOf(tag);
		if (i >= 0)
			buffer = buffer.substring(0, i) + substitute
					+ buffer.substring(i + tag.length());
		return buffer;
	}

	/**
	 * Chooses the login panel and help topic by identity type; other types add no tab.
	 */
	void tabPanels(Identity identity) {
		if (identity instanceof NdsIdentity) {
			tabPane.addTab(I2L.getString("NDS_NAME"), null, new NdsLoginPanel(
					identity, this));
			helpId = "loginnds";
		}
		else if (identity instanceof BinderyIdentity) {
			tabPane.addTab(I2L.getString("BINDERY_NAME"), null,
					new BinderyLoginPanel(identity, this));
			helpId = "loginbindery";
		}
	}
}
