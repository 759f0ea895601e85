/*
 * The logout dialog. OK calls performLogout and records any failure as LogoutException, while
 * cancel records LogoutCancelledException. Either way the dialog is disposed and the caller reads
 * the outcome from the shared state.
 */
package com.novell.service.security.protocols;

import com.novell.java.security.Identity;
import com.novell.java.security.LogoutCancelledException;
import com.novell.java.security.LogoutException;
import com.novell.service.security.BinderyIdentity;
import com.novell.service.security.NdsIdentity;
import com.novell.service.security.protocols.nls.I2L;

import javax.swing.JFrame;

class LogoutUserInterface extends BasicUserInterface {
	public LogoutUserInterface(Identity identity, JFrame parent) {
		super(identity, parent, I2L.getString("LOGOUT_DIALOG_TITLE"));
	}

	void cancelPressed() {
		isReady = false;
		exception = new LogoutCancelledException();
		dispose();
	}

	void okayPressed() {
		try {
			XplatProtocolProxy.performLogout(identity, getName(), getDomain(),
					currentThread);
		}
		catch (Exception e) {
			isReady = false;
			exception = new LogoutException(e);
		}
		finally {
			// The dialog closes on success and on failure alike.
			dispose();
		}
	}

	/**
	 * Chooses the logout panel and help topic by identity type; other types add no tab.
	 */
	void tabPanels(Identity identity) {
		if (identity instanceof NdsIdentity) {
			tabPane.addTab(I2L.getString("NDS_NAME"), null,
					new NdsLogoutPanel(identity, this));
			helpId = "logoutnds";
		}
		else if (identity instanceof BinderyIdentity) {
			tabPane.addTab(I2L.getString("BINDERY_NAME"), null,
					new BinderyLogoutPanel(identity, this));
			helpId = "logoutbindery";
		}
	}
}
