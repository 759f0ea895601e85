/*
 * Forwards each Shibboleth call to a ShibbolethRemote, and every password argument first goes
 * through encrypt. The first call to encrypt swaps DH public keys with the remote end, agrees a
 * DESede key, initialises one CBC cipher under that key and sends the cipher's IV. Every later
 * password reuses that cipher. authenticateNAS keeps the ID the remote returns under its identity,
 * so that unauthenticateNAS can hand that ID back.
 */
package com.novell.service.session.xplat;

import com.novell.service.security.NdsIdentity;
import com.novell.service.session.SessionException;

import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.Hashtable;

import javax.crypto.Cipher;

/**
 * The Shibboleth a session serves, over the domain's ShibbolethRemote: passwords travel encrypted
 * with a DESede key agreed by Diffie-Hellman on first use.
 */
public class ShibbolethWrapper implements Shibboleth
{
    ShibbolethRemote remote;
    /**
     * Null until the first encrypt succeeds. It is set only after the IV has been sent, so a
     * handshake that fails part way is run again on the next call.
     */
    private Cipher cipher;
    /** NAS authentication IDs by identity. */
    private final Hashtable nasIDs = new Hashtable();

    public ShibbolethWrapper(ShibbolethRemote r)
    {
        remote = r;
    }

    public void authenticate(String username, String password) throws SessionException, RemoteException
    {
        remote.authenticate(username, encrypt(password));
    }

    public void authenticateNAS(NdsIdentity identity, String username, String password)
        throws SessionException, RemoteException
    {
        // A second authentication of the same identity replaces the stored ID, so only the latest
        // one can later be ended through this wrapper.
        nasIDs.put(identity, new Integer(remote.authenticateNAS(username, encrypt(password)).nmasID));
    }

    public void authenticateService(String serviceName) throws SessionException, RemoteException
    {
        remote.authenticateService(serviceName);
    }

    public void changePassword(String username, String oldPassword, String newPassword)
        throws SessionException, RemoteException
    {
        remote.changePassword(username, encrypt(oldPassword), encrypt(newPassword));
    }

    public void setPassword(String username, String password) throws SessionException, RemoteException
    {
        remote.setPassword(username, encrypt(password));
    }

    public void unauthenticate() throws SessionException, RemoteException
    {
        remote.unauthenticate();
    }

    public void unauthenticateNAS(NdsIdentity identity) throws SessionException, RemoteException
    {
        // The ID is removed before the remote call, so it is dropped even if the remote
        // unauthenticateNAS then fails.
        Integer id = (Integer)nasIDs.remove(identity);
        if (id == null)
            throw new SessionException(identity.getName() + " has no NAS authentication");
        remote.unauthenticateNAS(id.intValue());
    }

    public void verifyPassword(String username, String password) throws SessionException, RemoteException
    {
        remote.verifyPassword(username, encrypt(password));
    }

    /** Swaps DH public keys and sends the IV the first time; the cipher then serves every password. */
    synchronized byte[] encrypt(String password) throws SessionException, RemoteException
    {
        try
        {
            // Because the method is synchronized, two first calls cannot both run the handshake,
            // and two threads cannot use the one cipher at the same time.
            if (cipher == null)
            {
                JCEHelper.loadProvider();
                KeyPair dhKeyPair = JCEHelper.genDHKeyPair();
                PublicKey remotePublicKey = JCEHelper.unencodePublicKey(remote.swapEncodedPublicKeys(dhKeyPair.getPublic().getEncoded()));
                Cipher c = Cipher.getInstance(JCEHelper.PASSWORD_CIPHER);
                c.init(Cipher.ENCRYPT_MODE, JCEHelper.agreeSecretKey(dhKeyPair, remotePublicKey));
                remote.sendIV(c.getIV());
                cipher = c;
            }
            // doFinal returns the cipher to its state after init, so each password is encrypted
            // under the same key and IV. getBytes uses the platform's default charset.
            return cipher.doFinal(password.getBytes());
        }
        catch (GeneralSecurityException e)
        {
            // Any cryptographic failure, from key generation through doFinal, reaches the caller
            // as a SessionException with the original exception as its cause.
            throw new SessionException("Check root cause", e);
        }
    }
}
