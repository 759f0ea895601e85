/*
 * Defines the remote contract of the authentication service. Most password operations come as a
 * pair: a plain-string overload and an encrypted byte-array overload. The two key-setup methods,
 * swapEncodedPublicKeys and sendIV, have to run before any encrypted overload, and they throw
 * GeneralSecurityException instead of SessionException. NMASAndFDN carries the result of
 * authenticateNAS back to the caller.
 */
package com.novell.service.session.xplat;

import com.novell.service.session.SessionException;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;

public interface ShibbolethRemote
    extends Remote
{
    /**
     * Serializable so it can be returned by value through RMI. Its public fields are set by the
     * implementation after construction, and the no-argument constructor leaves them null and
     * zero.
     */
    public static class NMASAndFDN implements Serializable
    {
        public String authenticatedFDN;
        public int nmasID;

        public NMASAndFDN()
        {
        }
    }


    public abstract void authenticate(String username, String password)
        throws SessionException, RemoteException;

    public abstract void authenticate(String username, byte encryptedPassword[])
        throws SessionException, RemoteException;

    public abstract NMASAndFDN authenticateNAS(String username, String password)
        throws SessionException, RemoteException;

    public abstract NMASAndFDN authenticateNAS(String username, byte encryptedPassword[])
        throws SessionException, RemoteException;

    public abstract void authenticateService(String serviceName)
        throws SessionException, RemoteException;

    public abstract void changePassword(String username, String oldPassword, String newPassword)
        throws SessionException, RemoteException;

    public abstract void changePassword(String username, byte encryptedOldPassword[], byte encryptedNewPassword[])
        throws SessionException, RemoteException;

    /**
     * Can throw GeneralSecurityException, for example when the vector's length does not suit the
     * negotiated cipher.
     */
    public abstract void sendIV(byte remoteVector[])
        throws RemoteException, GeneralSecurityException;

    public abstract void setPassword(String username, String password)
        throws SessionException, RemoteException;

    public abstract void setPassword(String username, byte encryptedPassword[])
        throws SessionException, RemoteException;

    public abstract byte[] swapEncodedPublicKeys(byte remoteEncodedPublicKey[])
        throws RemoteException, GeneralSecurityException;

    public abstract void unauthenticate()
        throws SessionException, RemoteException;

    /**
     * Takes a bare int rather than the NdsIdentity that Shibboleth's unauthenticateNAS takes.
     */
    public abstract void unauthenticateNAS(int NMASid)
        throws SessionException, RemoteException;

    public abstract void verifyPassword(String username, String password)
        throws SessionException, RemoteException;

    public abstract void verifyPassword(String username, byte encryptedPassword[])
        throws SessionException, RemoteException;
}
