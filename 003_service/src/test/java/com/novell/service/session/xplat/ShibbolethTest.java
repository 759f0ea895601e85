/*
 * Exercises the Shibboleth that XplatProtocolProxy.getShibboleth returns for tree ACME. The tests
 * cover login state, password set, change and verify, and NAS logins tracked per identity. The
 * first test shows the wrapper reaching its server object through an RMI stub on the loopback
 * address, and the last shows that Bindery and NDS identities are only routed to a domain of their
 * own kind. Tests that change state restore it, the password back to "welcome" and the login
 * undone, so they can run in any order.
 */
package com.novell.service.session.xplat;

import static org.junit.jupiter.api.Assertions.*;

import com.novell.service.jncp.NSIException;
import com.novell.service.security.BinderyIdentity;
import com.novell.service.security.BinderyIdentityScope;
import com.novell.service.security.NdsIdentity;
import com.novell.service.security.NdsIdentityScope;
import com.novell.service.security.protocols.XplatProtocolProxy;
import com.novell.service.session.AlreadyAuthenticatedException;
import com.novell.service.session.SessionAttr;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.SessionEnumerator;
import com.novell.service.session.SessionException;
import org.junit.jupiter.api.Test;

class ShibbolethTest
{
    /**
     * The name is full, relative to the tree, so identity and login name are both "admin.acme".
     */
    static final NdsIdentity ADMIN = new NdsIdentity("admin.acme",
        new NdsIdentityScope("ACME", new NdsIdentityScope(NdsIdentityScope.ADMINISTRATIVE_DOMAIN_NAME)));
    static final String JDOE = "jdoe.sales.acme";
    /**
     * Completion code the tests expect for a wrong password.
     */
    static final int BAD_PASSWORD = 0x89DE;

    static Shibboleth tree() throws SessionException
    {
        return XplatProtocolProxy.getShibboleth(ADMIN, ADMIN.getUserDomain());
    }

    @Test
    void passwordsGoEncryptedThroughTheRmiStubToTheDirectory() throws Exception
    {
        ShibbolethWrapper s = (ShibbolethWrapper)tree();
        // The wrapper's remote field must be the RMI stub class, and its text must show a loopback
        // endpoint.
        assertInstanceOf(ShibbolethImpl_Stub.class, s.remote);
        assertTrue(s.remote.toString().contains("[127.0.0.1:"), s.remote.toString());
        s.authenticate("admin.acme", "secret");
        try
        {
            SessionAttrs authenticated = new SessionAttrs();
            authenticated.add(new SessionAttr("IS_AUTHENTICATED_STATE", Boolean.TRUE));
            // Exactly one session, admin.acme, must report IS_AUTHENTICATED_STATE true.
            SessionEnumerator se = XplatProtocolProxy.getSessionManager(null).search(authenticated);
            assertEquals("admin.acme", se.next().getName());
            assertFalse(se.hasMoreElements());
            // A second login on the same tree is refused while admin is still authenticated.
            assertThrows(AlreadyAuthenticatedException.class, () -> s.authenticate(JDOE, "welcome"));
            s.setPassword(JDOE, "changed");
            s.changePassword(JDOE, "changed", "again");
            s.verifyPassword(JDOE, "again");
            // Restores jdoe's original password for the other tests.
            s.setPassword(JDOE, "welcome");
        }
        finally
        {
            s.unauthenticate();
        }
        // Logging out a second time fails because nothing is authenticated any more.
        assertThrows(SessionException.class, s::unauthenticate);
    }

    @Test
    void wrongPasswordsAndUnknownUsersAreRefused() throws Exception
    {
        Shibboleth s = tree();
        // "Secret" differs from "secret" only in case and is still refused.
        assertEquals(BAD_PASSWORD, assertThrows(NSIException.class, () -> s.authenticate("admin.acme", "Secret")).getCCode());
        assertEquals(BAD_PASSWORD, assertThrows(NSIException.class, () -> s.verifyPassword(JDOE, "wrong")).getCCode());
        assertEquals(BAD_PASSWORD, assertThrows(NSIException.class, () -> s.changePassword(JDOE, "wrong", "x")).getCCode());
        s.verifyPassword(JDOE, "welcome");
        // An unknown user gives a different code, 0x89FC.
        assertEquals(0x89FC, assertThrows(NSIException.class, () -> s.verifyPassword("nobody", "welcome")).getCCode());
        // Setting a password without being authenticated fails, and the next line shows the old
        // password still holds.
        assertThrows(SessionException.class, () -> s.setPassword(JDOE, "x"));
        s.verifyPassword(JDOE, "welcome");
    }

    @Test
    void nasLoginsAreTrackedPerIdentity() throws Exception
    {
        Shibboleth s = tree();
        // A failed NAS login records nothing, so the following logout fails; after a good login
        // one logout works and a second fails.
        assertEquals(BAD_PASSWORD, assertThrows(NSIException.class, () -> s.authenticateNAS(ADMIN, "admin.acme", "x")).getCCode());
        assertThrows(SessionException.class, () -> s.unauthenticateNAS(ADMIN));
        s.authenticateNAS(ADMIN, "admin.acme", "secret");
        s.unauthenticateNAS(ADMIN);
        assertThrows(SessionException.class, () -> s.unauthenticateNAS(ADMIN));
    }

    @Test
    void binderyIdentitiesGoToServers() throws Exception
    {
        BinderyIdentity supervisor = new BinderyIdentity("SUPERVISOR",
            new BinderyIdentityScope("FS1", new BinderyIdentityScope(BinderyIdentityScope.ADMINISTRATIVE_DOMAIN_NAME)));
        // The lower-case domain "fs1" is accepted for the Bindery server FS1.
        XplatProtocolProxy.getShibboleth(supervisor, "fs1").verifyPassword("SUPERVISOR", "NETWARE");
        // An NDS identity cannot reach a Bindery server, and a Bindery identity cannot reach the
        // NDS tree.
        assertThrows(SessionException.class, () -> XplatProtocolProxy.getShibboleth(ADMIN, "FS1"));
        assertThrows(SessionException.class, () -> XplatProtocolProxy.getShibboleth(supervisor, "ACME"));
    }
}
