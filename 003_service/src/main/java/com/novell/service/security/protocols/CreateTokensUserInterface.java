/*
 * A dialog that collects credentials and creates tokens for an identity on behalf of the admin
 * identity. OK either runs the token creation and closes, or, when the selected panel is not
 * ready, shows an error box and stays open. Cancel and failures store an exception in the shared
 * state and close the dialog.
 */
package com.novell.service.security.protocols;

import com.novell.java.security.CreateTokensCancelledException;
import com.novell.java.security.CreateTokensException;
import com.novell.java.security.Identity;
import com.novell.service.security.BinderyIdentity;
import com.novell.service.security.NdsIdentity;
import com.novell.service.security.protocols.nls.I2L;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;

class CreateTokensUserInterface extends BasicUserInterface {
	private Identity admin;

	public CreateTokensUserInterface(Identity admin, Identity identity,
			JFrame parent) {
		super(identity, parent, I2L.getString("CREATETOKENS_DIALOG_TITLE"));
		this.admin = admin;
	}

	/**
	 * Cancelling records CreateTokensCancelledException so the caller can tell it apart from a
	 * failure.
	 */
	void cancelPressed() {
		isReady = false;
		exception = new CreateTokensCancelledException();
		dispose();
	}

	/**
	 * removeDialog decides, in finally, whether the dialog closes. Success and failure set it to
	 * true, and the not-ready branch sets it to false so the user can correct the input.
	 */
	void okayPressed() {
		try {
			if (((NameDomainPasswordReady) tabPane.getSelectedComponent())
					.isReady()) {
				XplatProtocolProxy.performCreateTokens(admin, getName(),
						getDomain(), getPassword(), currentThread);
				removeDialog = true;
			}
			else {
				isReady = true;
				exception = null;
				removeDialog = false;

				Point location = getLocation();
				Dimension size = getPreferredSize();
				// Shifts the error box by half the preferred size. A dialog at (100,100) that
				// prefers 300x200 puts it at (250,200).
				location.x += size.width / 2;
				location.y += size.height / 2;

				ErrorOkDialog dialog = new ErrorOkDialog(this, frame,
						I2L.getString("CREDENTIAL_INFO_ERROR_TITLE"),
						I2L.getString("CREDENTIAL_INFO_ERROR"), location) {
					// OK on the error box closes only that box, leaving the credential dialog
					// open.
					void okayPressed() {
						dispose();
					}
				};

				dialog.pack();
				dialog.show();
			}
		}
		catch (Exception e) {
			// Any failure, including one raised by the panel, is wrapped as CreateTokensException
			// and closes the dialog.
			isReady = false;
			exception = new CreateTokensException(e);
			removeDialog = true;
		}
		finally {
			if (removeDialog)
				dispose();
		}
	}

	/**
	 * Picks the panel and help topic by identity type; any other type adds no tab.
	 */
	void tabPanels(Identity identity) {
		if (identity instanceof NdsIdentity) {
			tabPane.addTab(I2L.getString("NDS_NAME"), null,
					new NdsCreateTokensPanel(identity, this));
			helpId = "createndstokens";
		}
		else if (identity instanceof BinderyIdentity) {
			tabPane.addTab(I2L.getString("BINDERY_NAME"), null,
					new BinderyCreateTokensPanel(identity, this));
			helpId = "createbinderytokens";
		}
	}
}
