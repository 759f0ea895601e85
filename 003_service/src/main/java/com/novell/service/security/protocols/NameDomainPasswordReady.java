/*
 * Gives the dialogs one view of a credential panel: isReady says whether enough has been entered,
 * and the getters supply the name, domain, old password and new password.
 */
package com.novell.service.security.protocols;

import com.novell.java.security.AuthenticatorException;
import com.novell.service.security.Password;

interface NameDomainPasswordReady
{
   public abstract AuthenticatorException getException();

   public abstract String getDomain();

   public abstract String getName();

   public abstract Password getNewPassword();

   public abstract Password getPassword();

   public abstract boolean isReady();

}
