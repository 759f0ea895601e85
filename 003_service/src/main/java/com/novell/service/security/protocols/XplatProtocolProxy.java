package com.novell.service.security.protocols;

import com.novell.java.security.AuthenticatorChannel;
import com.novell.java.security.AuthenticatorException;
import com.novell.java.security.AuthenticatorProtocol;
import com.novell.java.security.CreateTokensException;
import com.novell.java.security.GetIdentitiesException;
import com.novell.java.security.Identity;
import com.novell.java.security.LoginException;
import com.novell.java.security.LogoutException;
import com.novell.java.security.ModifyTokensException;
import com.novell.java.security.VerifyTokensException;
import com.novell.service.security.BinderyIdentity;
import com.novell.service.security.BinderyIdentityScope;
import com.novell.service.security.NdsIdentity;
import com.novell.service.security.NdsIdentityScope;
import com.novell.service.security.Password;
import com.novell.service.security.XplatIdentity;
import com.novell.service.security.channels.NativeCodeChannelProxy;
import com.novell.service.security.protocols.nls.I2L;
import com.novell.service.session.Session;
import com.novell.service.session.SessionAttr;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.SessionEnumerator;
import com.novell.service.session.SessionException;
import com.novell.service.session.xplat.Shibboleth;
import com.novell.service.session.xplat.ShibbolethImpl;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The protocol of NDS and Bindery users: its calls show the login, logout and token dialogs, whose
 * OK reaches the Shibboleth of the domain typed through the perform methods. Also the session
 * side: the session manager and the domains' Shibboleths.
 */
public class XplatProtocolProxy implements AuthenticatorProtocol
{
    /** System property and environment key naming the session manager's provider class. */
    public static final String SESSION_MANAGER_SERVICE = "com.novell.service.session.spi.SessionManagerService";

    private static Session sessionManager;

    /**
     * The root session, made once from the class the system property names, whose public
     * constructor takes the environment (which carries that key).
     */
    public static synchronized Session getSessionManager(Identity identity) throws SessionException
    {
        if (sessionManager == null)
        {
            String provider = System.getProperty(SESSION_MANAGER_SERVICE);
            if (provider == null)
                throw new SessionException("No session manager: system property " + SESSION_MANAGER_SERVICE + " is not set");
            Hashtable env = new Hashtable();
            env.put(SESSION_MANAGER_SERVICE, provider);
            try
            {
                sessionManager = (Session)Class.forName(provider).getConstructor(Hashtable.class).newInstance(env);
            }
            catch (ReflectiveOperationException e)
            {
                throw new SessionException("Cannot create session manager " + provider, e);
            }
        }
        return sessionManager;
    }

    /**
     * The Shibboleth of the domain session named domain (trailing padding ignored): NDS identities
     * go to trees, Bindery identities to servers.
     */
    public static Shibboleth getShibboleth(Identity identity, String domain) throws SessionException
    {
        SessionAttrs attrs = new SessionAttrs();
        if (identity instanceof XplatIdentity)
            attrs.add(new SessionAttr("SESSION_PROVIDER", identity instanceof BinderyIdentity ? "BINDERY" : "NDS"));
        SessionEnumerator se = getSessionManager(identity).search(attrs);
        while (se.hasMoreElements())
        {
            Session s = se.next();
            if (domainName(s).equalsIgnoreCase(domain))
                return (Shibboleth)s.getService(ShibbolethImpl.KEY);
        }
        throw new SessionException("No session with domain " + domain);
    }

    /** The session's domain name without the padding of trailing underscores. */
    static String domainName(Session s) throws SessionException
    {
        return ServiceAuthProtocolProxy.stripUnderscores(s.getDomainName());
    }

    public static void performLogin(Identity identity, String name, String domain, Password password, Thread thread)
        throws SessionException, RemoteException
    {
        getShibboleth(identity, domain).authenticate(name, password.getValue());
    }

    /** Ends whoever is authenticated to the domain, so that name may log in there next. */
    public static void performLogout(Identity identity, String name, String domain, Thread thread)
        throws SessionException, RemoteException
    {
        getShibboleth(identity, domain).unauthenticate();
    }

    public static void performVerifyTokens(Identity identity, String name, String domain, Password password, Thread thread)
        throws SessionException, RemoteException
    {
        getShibboleth(identity, domain).verifyPassword(name, password.getValue());
    }

    /** Sets the password of the user named without the old one: the domain needs an authenticated user. */
    public static void performCreateTokens(Identity admin, String name, String domain, Password password, Thread thread)
        throws SessionException, RemoteException
    {
        getShibboleth(admin, domain).setPassword(name, password.getValue());
    }

    public static void performModifyTokens(Identity identity, String name, String domain, Password oldPassword,
        Password newPassword, Thread thread) throws SessionException, RemoteException
    {
        getShibboleth(identity, domain).changePassword(name, oldPassword.getValue(), newPassword.getValue());
    }

    /** Used until init supplies another channel. */
    protected AuthenticatorChannel channel = new NativeCodeChannelProxy();

    public void configure(Properties props, String id)
    {
    }

    public AuthenticatorChannel getChannel()
    {
        return channel;
    }

    public void init(AuthenticatorChannel channel)
    {
        this.channel = channel;
    }

    public void login(Identity identity)
    {
        show(identity, () -> new LoginUserInterface(identity, null), LoginException::new);
    }

    public void logout(Identity identity)
    {
        show(identity, () -> new LogoutUserInterface(identity, null), LogoutException::new);
    }

    public void verifyTokens(Identity identity)
    {
        show(identity, () -> new VerifyTokensUserInterface(identity, null), VerifyTokensException::new);
    }

    /** An admin authenticated to the domain sets the identity's password. */
    public void createTokens(Identity admin, Identity identity)
    {
        show(identity, () -> new CreateTokensUserInterface(admin, identity, null), CreateTokensException::new);
    }

    /** The identity acts as its own admin. */
    public void createTokens(Identity identity)
    {
        createTokens(identity, identity);
    }

    public void modifyTokens(Identity identity)
    {
        show(identity, () -> new ModifyTokensUserInterface(identity, null), ModifyTokensException::new);
    }

    /**
     * Shows the dialog modally between beginProtocol and endProtocol and, once it is closed, throws
     * the exception it recorded (a cancel included). Only NDS and Bindery identities have a dialog.
     */
    private void show(Identity identity, Supplier<BasicUserInterface> dialog,
        Function<String, AuthenticatorException> refused)
    {
        if (!(identity instanceof NdsIdentity || identity instanceof BinderyIdentity))
            throw refused.apply(I2L.getString("INVALID_AUTHENTICATOR_PROTOCOL"));
        BasicUserInterface ui;
        channel.beginProtocol(this);
        try
        {
            ui = dialog.get();
            ui.setVisible(true);
        }
        finally
        {
            channel.endProtocol(this);
        }
        if (ui.exception != null)
            throw ui.exception;
    }

    /** The users authenticated to NDS trees and Bindery servers, each in its domain under the administrative root. */
    public Identity[] getIdentities(Identity identity)
    {
        channel.beginProtocol(this);
        try
        {
            Vector found = new Vector();
            NdsIdentityScope nds = new NdsIdentityScope(NdsIdentityScope.ADMINISTRATIVE_DOMAIN_NAME);
            for (SessionEnumerator se = authenticated(identity, "NDS", "TREE"); se.hasMoreElements();)
            {
                Session s = se.next();
                found.add(new NdsIdentity(s.getName(), new NdsIdentityScope(domainName(s), nds)));
            }
            BinderyIdentityScope bindery = new BinderyIdentityScope(BinderyIdentityScope.ADMINISTRATIVE_DOMAIN_NAME);
            for (SessionEnumerator se = authenticated(identity, "BINDERY", "SERVER"); se.hasMoreElements();)
            {
                Session s = se.next();
                found.add(new BinderyIdentity(s.getName(), new BinderyIdentityScope(domainName(s), bindery)));
            }
            return (Identity[])found.toArray(new Identity[found.size()]);
        }
        catch (SessionException e)
        {
            throw new GetIdentitiesException(e);
        }
        finally
        {
            channel.endProtocol(this);
        }
    }

    private static SessionEnumerator authenticated(Identity identity, String provider, String type) throws SessionException
    {
        SessionAttrs attrs = new SessionAttrs();
        attrs.add(new SessionAttr("SESSION_PROVIDER", provider));
        attrs.add(new SessionAttr("SESSION_TYPE", type));
        attrs.add(new SessionAttr("IS_AUTHENTICATED_STATE", Boolean.TRUE));
        return getSessionManager(identity).search(attrs);
    }
}
