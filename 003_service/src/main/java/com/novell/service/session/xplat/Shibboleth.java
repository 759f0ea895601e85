/*
 * Declares the session-level authentication and password operations, all taking passwords as plain
 * strings. Unlike ShibbolethRemote, it extends SessionService, its NAS calls take an NdsIdentity,
 * and authenticateNAS returns nothing.
 */
package com.novell.service.session.xplat;

import com.novell.service.security.NdsIdentity;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionService;

import java.rmi.RemoteException;

public interface Shibboleth
    extends SessionService
{

    /**
     * Every method declares both SessionException and RemoteException, so callers must handle
     * remote failures even when an implementation is local.
     */
    public abstract void authenticate(String username, String password)
        throws SessionException, RemoteException;

    public abstract void authenticateNAS(NdsIdentity identity, String username, String password)
        throws SessionException, RemoteException;

    public abstract void authenticateService(String serviceName)
        throws SessionException, RemoteException;

    public abstract void changePassword(String username, String oldPassword, String newPassword)
        throws SessionException, RemoteException;

    public abstract void setPassword(String username, String password)
        throws SessionException, RemoteException;

    public abstract void unauthenticate()
        throws SessionException, RemoteException;

    public abstract void unauthenticateNAS(NdsIdentity identity)
        throws SessionException, RemoteException;

    public abstract void verifyPassword(String username, String password)
        throws SessionException, RemoteException;
}
