package com.novell.service.session.xplat;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Diffie-Hellman keys for the encrypted password exchange; both ends use the same group.
 */
public class JCEHelper
{
    /** DH key size: the JDK's predefined group of this size, the same at both ends. */
    static final int DH_KEY_SIZE = 2048;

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
}
