/*
 * Client-side proxy for ShibbolethRemote. Each method packs its arguments into an Object array and
 * hands them, with a reflected Method and a fixed 64-bit method hash, to the RemoteRef, which
 * sends the call to the exported server object. A static initializer looks up every Method once,
 * when the class loads. All methods rethrow runtime exceptions, RemoteException and their own
 * declared checked exception unchanged, and wrap any other checked exception in
 * UnexpectedException. Callers therefore see only what the interface declares plus that wrapper.
 */
package com.novell.service.session.xplat;

import com.novell.service.session.SessionException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.security.GeneralSecurityException;

public final class ShibbolethImpl_Stub extends RemoteStub
    implements ShibbolethRemote, Remote
{

    /**
     * Only the static initializer sets these fields. Overloads get separate fields because
     * getMethod resolves each parameter list to a distinct Method.
     */
    private static Method authenticateStringMethod;
    private static Method authenticateBytesMethod;
    private static Method authenticateNASStringMethod;
    private static Method authenticateNASBytesMethod;
    private static Method authenticateServiceMethod;
    private static Method changePasswordStringMethod;
    private static Method changePasswordBytesMethod;
    private static Method sendIVMethod;
    private static Method setPasswordStringMethod;
    private static Method setPasswordBytesMethod;
    private static Method swapEncodedPublicKeysMethod;
    private static Method unauthenticateMethod;
    private static Method unauthenticateNASMethod;
    private static Method verifyPasswordStringMethod;
    private static Method verifyPasswordBytesMethod;
    /**
     * Fixes the serialized form of the stub so that a marshalled stub can be read back by a
     * matching stub class.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Reaches the server's plain-string authenticate, so the password travels as a String without
     * the negotiated cipher.
     */
    public void authenticate(String username, String password)
        throws SessionException, RemoteException
    {
        try
        {
            // The long is the RMI method hash the server uses to find the target method. It has to
            // agree with the server's method signature, or the server cannot dispatch the call.
            ref.invoke(this, authenticateStringMethod, new Object[] {
                username, password
            }, 4880588628326872904L);
        }
        catch(RuntimeException _ex)
        {
            // Unchecked exceptions from the invocation or from the server pass through as they
            // are.
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            // Reached only for a checked exception other than RemoteException or SessionException,
            // which this signature cannot declare.
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    public void authenticate(String username, byte encryptedPassword[])
        throws SessionException, RemoteException
    {
        try
        {
            // Sends the encrypted bytes as given. The server decrypts them with the cipher set up
            // by earlier swapEncodedPublicKeys and sendIV calls on the same remote object.
            ref.invoke(this, authenticateBytesMethod, new Object[] {
                username, encryptedPassword
            }, 7763534378362167680L);
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    public NMASAndFDN authenticateNAS(String username, String password)
        throws SessionException, RemoteException
    {
        try
        {
            // The result is the NMASAndFDN read from the server's reply. If the reply were of
            // another type, the ClassCastException would leave through the RuntimeException branch
            // unchanged.
            Object _result = ref.invoke(this, authenticateNASStringMethod, new Object[] {
                username, password
            }, 431940580721251200L);
            return (NMASAndFDN)_result;
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    public NMASAndFDN authenticateNAS(String username, byte encryptedPassword[])
        throws SessionException, RemoteException
    {
        try
        {
            // Same reply handling as the string overload, but the password data sent is the
            // encrypted bytes.
            Object _result = ref.invoke(this, authenticateNASBytesMethod, new Object[] {
                username, encryptedPassword
            }, 437051398240734941L);
            return (NMASAndFDN)_result;
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    public void authenticateService(String serviceName)
        throws SessionException, RemoteException
    {
        try
        {
            ref.invoke(this, authenticateServiceMethod, new Object[] {
                serviceName
            }, -1179976124373137375L);
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    public void changePassword(String username, String oldPassword, String newPassword)
        throws SessionException, RemoteException
    {
        try
        {
            // Arguments stay in the order of the remote signature, since the server unmarshals
            // them by position.
            ref.invoke(this, changePasswordStringMethod, new Object[] {
                username, oldPassword, newPassword
            }, -8413394035692197015L);
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    public void changePassword(String username, byte encryptedOldPassword[], byte encryptedNewPassword[])
        throws SessionException, RemoteException
    {
        try
        {
            // The server decrypts both arrays with the same shared cipher, old password first,
            // then new.
            ref.invoke(this, changePasswordBytesMethod, new Object[] {
                username, encryptedOldPassword, encryptedNewPassword
            }, -2021458127551917962L);
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    public void sendIV(byte remoteVector[])
        throws RemoteException, GeneralSecurityException
    {
        try
        {
            // Needs to follow swapEncodedPublicKeys on the same remote object, because the server
            // initializes the cipher that call created.
            ref.invoke(this, sendIVMethod, new Object[] {
                remoteVector
            }, -772494843558653639L);
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(GeneralSecurityException _ex)
        {
            // Here the declared checked exception is GeneralSecurityException rather than
            // SessionException, so a key or cipher failure on the server reaches the caller
            // directly.
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    public void setPassword(String username, String password)
        throws SessionException, RemoteException
    {
        try
        {
            ref.invoke(this, setPasswordStringMethod, new Object[] {
                username, password
            }, -8963771947175635684L);
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    /**
     * Lands in ShibbolethImpl.setPassword(String, byte[]), which decrypts the bytes on the server
     * and then calls the string version there.
     */
    public void setPassword(String username, byte encryptedPassword[])
        throws SessionException, RemoteException
    {
        try
        {
            ref.invoke(this, setPasswordBytesMethod, new Object[] {
                username, encryptedPassword
            }, -6531683066134462971L);
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    /**
     * Starts the key exchange: the client's encoded public key goes out, and the encoded public
     * key of the key pair the server just generated comes back.
     */
    public byte[] swapEncodedPublicKeys(byte remoteEncodedPublicKey[])
        throws RemoteException, GeneralSecurityException
    {
        try
        {
            Object _result = ref.invoke(this, swapEncodedPublicKeysMethod, new Object[] {
                remoteEncodedPublicKey
            }, -6331697580420578252L);
            // The cast only checks that the reply is a byte array. A null reply passes through as
            // null.
            return (byte[])_result;
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(GeneralSecurityException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    public void unauthenticate()
        throws SessionException, RemoteException
    {
        try
        {
            // A null argument array is passed because the method takes no parameters.
            ref.invoke(this, unauthenticateMethod, null, -569879406195097036L);
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    public void unauthenticateNAS(int NMASid)
        throws SessionException, RemoteException
    {
        try
        {
            // The int is boxed because invoke takes its arguments as Objects. The server side
            // unboxes it to match the int parameter looked up with Integer.TYPE.
            ref.invoke(this, unauthenticateNASMethod, new Object[] {
                new Integer(NMASid)
            }, 1578904881494505485L);
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    public void verifyPassword(String username, String password)
        throws SessionException, RemoteException
    {
        try
        {
            // A SessionException thrown by the server's verifyPassword reaches the caller
            // unchanged through the branch below.
            ref.invoke(this, verifyPasswordStringMethod, new Object[] {
                username, password
            }, -4272314217053143498L);
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    /**
     * The server decrypts these bytes before checking them, so a decryption failure there surfaces
     * as a SessionException rather than a GeneralSecurityException.
     */
    public void verifyPassword(String username, byte encryptedPassword[])
        throws SessionException, RemoteException
    {
        try
        {
            ref.invoke(this, verifyPasswordBytesMethod, new Object[] {
                username, encryptedPassword
            }, -6942054490180004462L);
        }
        catch(RuntimeException _ex)
        {
            throw _ex;
        }
        catch(RemoteException _ex)
        {
            throw _ex;
        }
        catch(SessionException _ex)
        {
            throw _ex;
        }
        catch(Exception _ex)
        {
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

    /**
     * RMI supplies the live reference when it creates or unmarshals the stub. Every method sends
     * its call through that reference via the inherited ref field.
     */
    public ShibbolethImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    static 
    {
        try
        {
            // Each lookup has to match a public method of ShibbolethRemote exactly, including
            // primitive and array parameter types.
            authenticateStringMethod = ShibbolethRemote.class.getMethod("authenticate", new Class[] {
                String.class, String.class
            });
            authenticateBytesMethod = ShibbolethRemote.class.getMethod("authenticate", new Class[] {
                String.class, byte[].class
            });
            authenticateNASStringMethod = ShibbolethRemote.class.getMethod("authenticateNAS", new Class[] {
                String.class, String.class
            });
            authenticateNASBytesMethod = ShibbolethRemote.class.getMethod("authenticateNAS", new Class[] {
                String.class, byte[].class
            });
            authenticateServiceMethod = ShibbolethRemote.class.getMethod("authenticateService", new Class[] {
                String.class
            });
            changePasswordStringMethod = ShibbolethRemote.class.getMethod("changePassword", new Class[] {
                String.class, String.class, String.class
            });
            changePasswordBytesMethod = ShibbolethRemote.class.getMethod("changePassword", new Class[] {
                String.class, byte[].class, byte[].class
            });
            sendIVMethod = ShibbolethRemote.class.getMethod("sendIV", new Class[] {
                byte[].class
            });
            setPasswordStringMethod = ShibbolethRemote.class.getMethod("setPassword", new Class[] {
                String.class, String.class
            });
            setPasswordBytesMethod = ShibbolethRemote.class.getMethod("setPassword", new Class[] {
                String.class, byte[].class
            });
            swapEncodedPublicKeysMethod = ShibbolethRemote.class.getMethod("swapEncodedPublicKeys", new Class[] {
                byte[].class
            });
            unauthenticateMethod = ShibbolethRemote.class.getMethod("unauthenticate", new Class[0]);
            unauthenticateNASMethod = ShibbolethRemote.class.getMethod("unauthenticateNAS", new Class[] {
                Integer.TYPE
            });
            verifyPasswordStringMethod = ShibbolethRemote.class.getMethod("verifyPassword", new Class[] {
                String.class, String.class
            });
            verifyPasswordBytesMethod = ShibbolethRemote.class.getMethod("verifyPassword", new Class[] {
                String.class, byte[].class
            });
        }
        catch(NoSuchMethodException _ex)
        {
            // A missing method becomes an error while the class initializes, so the stub class
            // cannot be used at all, rather than failing on a single call.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
