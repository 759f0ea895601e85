package com.novell.service.session.xplat;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;

/**
 * Diffie-Hellman keys for the encrypted password exchange; both ends use the same group.
 */
public class JCEHelper
{
    /** DH key size: the JDK's predefined group of this size, the same at both ends. */
    static final int DH_KEY_SIZE = 2048;

    /** The cipher the passwords travel in, under the agreed key: both ends use it. */
    public static final String PASSWORD_CIPHER = "DESede/CBC/PKCS5Padding";

    /** Lets DH agree on a DESede key; to be called before the first KeyAgreement. */
    public static void loadProvider()
    {
        System.setProperty("jdk.crypto.KeyAgreement.legacyKDF", "true");
    }

    public static KeyPair genDHKeyPair() throws GeneralSecurityException
    {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("DH");
        gen.initialize(DH_KEY_SIZE);
        return gen.generateKeyPair();
    }

    public static PublicKey unencodePublicKey(byte[] encoded) throws GeneralSecurityException
    {
        return KeyFactory.getInstance("DH").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /** The DESede key that this end's DH key pair agrees with the other end's public key. */
    public static SecretKey agreeSecretKey(KeyPair dhKeyPair, PublicKey remotePublicKey) throws GeneralSecurityException
    {
        KeyAgreement keyAgree = KeyAgreement.getInstance("DiffieHellman");
        keyAgree.init(dhKeyPair.getPrivate());
        keyAgree.doPhase(remotePublicKey, true);
        return keyAgree.generateSecret("DESede");
    }
}
