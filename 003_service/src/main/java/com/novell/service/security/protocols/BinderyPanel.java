/*
 * A Bindery credential form with rows for the domain (0), name (1), password (2) and new password
 * (3). Domain and name are prefilled from the identity, both passwords are upper-cased, and the
 * form is ready once domain and name are non-empty.
 */
package com.novell.service.security.protocols;

import com.novell.java.security.Identity;
import com.novell.service.security.Password;

class BinderyPanel extends BasePanel {
	BinderyPanel(Identity identity, BasicUserInterface bui, String image,
			String[][] labels) {
		super(bui, image, labels);
		fields[0].setText(parseDomain(identity));
		fields[1].setText(parseName(identity));
	}

	public String getDomain() {
		return fields[0].getText();
	}

	public int getLastField() {
		return 1;
	}

	public String getName() {
		return fields[1].getText();
	}

	/**
	 * Index 3 always exists, since the base panel builds six rows and fills any unused ones.
	 */
	public Password getNewPassword() {
		return new Password(fields[3].getText().toUpperCase());
	}

	public Password getPassword() {
		return new Password(fields[2].getText().toUpperCase());
	}

	public boolean isReady() {
		if ((fields[0].getText().length() == 0)
				|| (fields[1].getText().length() == 0))
			return false;
		return true;
	}

	/**
	 * For U in S in root R the name is U when R is administrative and U.S otherwise. Deeper chains
	 * prefix U to the name parsed from the scope.
	 */
	String parseName(Identity identity) {
		Identity scope = identity.getScope();
		if (scope == null)
			return "";

		Identity scope_scope = scope.getScope();
		if (scope_scope == null) {
			if (isAdministrativeDomain(scope.getName()))
				return "";
			return identity.getName();
		}

		if (scope_scope.getScope() == null) {
			if (isAdministrativeDomain(scope_scope.getName()))
				return identity.getName();
			return identity.getName() + "." + scope.getName();
		}

		return identity.getName() + "." + parseName(scope);
	}
}
