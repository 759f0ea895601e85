/*
 * Server-side base for ShibbolethRemote that turns each encrypted-password overload into a call on
 * its plain-string abstract counterpart. A client first calls swapEncodedPublicKeys to agree a
 * secret key and create the cipher, then sendIV to initialize that cipher for decryption. Only
 * after both can decrypt work. The cipher and key are instance fields shared by all callers of
 * this exported object, so a later swap or IV replaces them for every following decrypt.
 */
package com.novell.service.session.xplat;

import com.novell.service.session.SessionException;
import com.novell.service.session.spi.RMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public abstract class ShibbolethImpl extends UnicastRemoteObject
    implements ShibbolethRemote
{
    /**
     * Null until swapEncodedPublicKeys runs and uninitialized until sendIV runs. decrypt uses it
     * in whatever state the last of those calls left it.
     */
    Cipher remoteCipher;
    SecretKey remoteSecretKey;
    public static final String KEY = "com.novell.service.session.xplat.Shibboleth.534154414E";

    public ShibbolethImpl()
        throws RemoteException
    {
    }

    public ShibbolethImpl(RMISocketFactories rmiSocketFactories)
        throws RemoteException
    {
        // Exports the object on the supplied port and socket factories, whereas the no-argument
        // constructor exports on an anonymous port with default sockets.
        super(rmiSocketFactories.getPort(), rmiSocketFactories.getClientSocketFactory(), rmiSocketFactories.getServerSocketFactory());
    }

    public abstract void authenticate(String username, String password)
        throws SessionException, RemoteException;

    public void authenticate(String username, byte encryptedPassword[])
        throws SessionException, RemoteException
    {
        // The decrypted bytes become a String in the platform default charset, so client and
        // server need to encode passwords the same way.
        authenticate(username, new String(decrypt(encryptedPassword)));
    }

    public abstract ShibbolethRemote.NMASAndFDN authenticateNAS(String username, String password)
        throws SessionException, RemoteException;

    public ShibbolethRemote.NMASAndFDN authenticateNAS(String username, byte encryptedPassword[])
        throws SessionException, RemoteException
    {
        return authenticateNAS(username, new String(decrypt(encryptedPassword)));
    }

    public abstract void authenticateService(String serviceName)
        throws SessionException, RemoteException;

    public abstract void changePassword(String username, String oldPassword, String newPassword)
        throws SessionException, RemoteException;

    public void changePassword(String username, byte encryptedOldPassword[], byte encryptedNewPassword[])
        throws SessionException, RemoteException
    {
        changePassword(username, new String(decrypt(encryptedOldPassword)), new String(decrypt(encryptedNewPassword)));
    }

    public byte[] decrypt(byte encrypted[])
        throws SessionException
    {
        try
        {
            // doFinal resets the cipher to its state right after init, so each password decrypts
            // with the same IV until sendIV is called again.
            return remoteCipher.doFinal(encrypted);
        }
        catch(GeneralSecurityException e)
        {
            // Padding, block-size and key failures are rethrown as a SessionException that carries
            // the original exception as its cause.
            throw new SessionException("Check root cause", e);
        }
    }

    public void sendIV(byte remoteVector[])
        throws GeneralSecurityException, RemoteException
    {
        IvParameterSpec remoteIV = new IvParameterSpec(remoteVector);
        remoteCipher.init(Cipher.DECRYPT_MODE, remoteSecretKey, remoteIV);
    }

    public abstract void setPassword(String username, String password)
        throws SessionException, RemoteException;

    public void setPassword(String username, byte encryptedPassword[])
        throws SessionException, RemoteException
    {
        setPassword(username, new String(decrypt(encryptedPassword)));
    }

    public byte[] swapEncodedPublicKeys(byte remoteEncodedPublicKey[])
        throws GeneralSecurityException, RemoteException
    {
        JCEHelper.loadProvider();
        PublicKey remotePublicKey = JCEHelper.unencodePublicKey(remoteEncodedPublicKey);
        KeyPair dhKeyPair = JCEHelper.genDHKeyPair();
        // Each call makes a new key pair, so every swap replaces the secret key and creates a
        // fresh, uninitialized cipher. sendIV has to follow before anything can be decrypted.
        remoteSecretKey = JCEHelper.agreeSecretKey(dhKeyPair, remotePublicKey);
        remoteCipher = Cipher.getInstance(JCEHelper.PASSWORD_CIPHER);
        return dhKeyPair.getPublic().getEncoded();
    }

    public abstract void unauthenticate()
        throws SessionException, RemoteException;

    public abstract void unauthenticateNAS(int NMASid)
        throws SessionException, RemoteException;

    public abstract void verifyPassword(String username, String password)
        throws SessionException, RemoteException;

    public void verifyPassword(String username, byte encryptedPassword[])
        throws SessionException, RemoteException
    {
        verifyPassword(username, new String(decrypt(encryptedPassword)));
    }
}
