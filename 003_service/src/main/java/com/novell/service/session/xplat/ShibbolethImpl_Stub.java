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
    private static final long serialVersionUID = 2L;
    static Class shibbolethRemoteClass;
    static Class stringClass;
    static Class byteArrayClass;

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public void authenticate(String username, String password)
        throws SessionException, RemoteException
    {
        try
        {
            ref.invoke(this, authenticateStringMethod, new Object[] {
                username, password
            }, 4880588628326872904L);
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

    public void authenticate(String username, byte encryptedPassword[])
        throws SessionException, RemoteException
    {
        try
        {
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

    public byte[] swapEncodedPublicKeys(byte remoteEncodedPublicKey[])
        throws RemoteException, GeneralSecurityException
    {
        try
        {
            Object _result = ref.invoke(this, swapEncodedPublicKeysMethod, new Object[] {
                remoteEncodedPublicKey
            }, -6331697580420578252L);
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

    public ShibbolethImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    static 
    {
        try
        {
            authenticateStringMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("authenticate", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
            });
            authenticateBytesMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("authenticate", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))
            });
            authenticateNASStringMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("authenticateNAS", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
            });
            authenticateNASBytesMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("authenticateNAS", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))
            });
            authenticateServiceMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("authenticateService", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
            });
            changePasswordStringMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("changePassword", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
            });
            changePasswordBytesMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("changePassword", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")), byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))
            });
            sendIVMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("sendIV", new Class[] {
                byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))
            });
            setPasswordStringMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("setPassword", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
            });
            setPasswordBytesMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("setPassword", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))
            });
            swapEncodedPublicKeysMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("swapEncodedPublicKeys", new Class[] {
                byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))
            });
            unauthenticateMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("unauthenticate", new Class[0]);
            unauthenticateNASMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("unauthenticateNAS", new Class[] {
                Integer.TYPE
            });
            verifyPasswordStringMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("verifyPassword", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
            });
            verifyPasswordBytesMethod = (shibbolethRemoteClass != null ? shibbolethRemoteClass : (shibbolethRemoteClass = classForName("com.novell.service.session.xplat.ShibbolethRemote"))).getMethod("verifyPassword", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))
            });
        }
        catch(NoSuchMethodException _ex)
        {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
