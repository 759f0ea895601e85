package com.novell.service.session.xplat;

import com.novell.service.security.NdsIdentity;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionService;

import java.rmi.RemoteException;

public interface Shibboleth
    extends SessionService
{

    public abstract void authenticate(String s, String s1)
        throws SessionException, RemoteException;

    public abstract void authenticateNAS(NdsIdentity ndsidentity, String s, String s1)
        throws SessionException, RemoteException;

    public abstract void authenticateService(String s)
        throws SessionException, RemoteException;

    public abstract void changePassword(String s, String s1, String s2)
        throws SessionException, RemoteException;

    public abstract void setPassword(String s, String s1)
        throws SessionException, RemoteException;

    public abstract void unauthenticate()
        throws SessionException, RemoteException;

    public abstract void unauthenticateNAS(NdsIdentity ndsidentity)
        throws SessionException, RemoteException;

    public abstract void verifyPassword(String s, String s1)
        throws SessionException, RemoteException;
}
