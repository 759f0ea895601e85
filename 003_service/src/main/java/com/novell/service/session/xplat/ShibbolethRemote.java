package com.novell.service.session.xplat;

import com.novell.service.session.SessionException;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;

public interface ShibbolethRemote
    extends Remote
{
    public static class NMASAndFDN implements Serializable
    {
        public String authenticatedFDN;
        public int nmasID;

        public NMASAndFDN()
        {
        }
    }


    public abstract void authenticate(String s, String s1)
        throws SessionException, RemoteException;

    public abstract void authenticate(String s, byte abyte0[])
        throws SessionException, RemoteException;

    public abstract NMASAndFDN authenticateNAS(String s, String s1)
        throws SessionException, RemoteException;

    public abstract NMASAndFDN authenticateNAS(String s, byte abyte0[])
        throws SessionException, RemoteException;

    public abstract void authenticateService(String s)
        throws SessionException, RemoteException;

    public abstract void changePassword(String s, String s1, String s2)
        throws SessionException, RemoteException;

    public abstract void changePassword(String s, byte abyte0[], byte abyte1[])
        throws SessionException, RemoteException;

    public abstract void sendIV(byte abyte0[])
        throws RemoteException, GeneralSecurityException;

    public abstract void setPassword(String s, String s1)
        throws SessionException, RemoteException;

    public abstract void setPassword(String s, byte abyte0[])
        throws SessionException, RemoteException;

    public abstract byte[] swapEncodedPublicKeys(byte abyte0[])
        throws RemoteException, GeneralSecurityException;

    public abstract void unauthenticate()
        throws SessionException, RemoteException;

    public abstract void unauthenticateNAS(int i)
        throws SessionException, RemoteException;

    public abstract void verifyPassword(String s, String s1)
        throws SessionException, RemoteException;

    public abstract void verifyPassword(String s, byte abyte0[])
        throws SessionException, RemoteException;
}
