/*
 * Runs ServiceAuthProtocolProxy as the only protocol of a NativeCodeChannelProxy whose
 * beginProtocol and endProtocol hooks append "begin" and "end" to a shared calls list. Each test
 * then checks two things: the result of an operation, and that every operation reaching the
 * session layer was wrapped in exactly one begin/end pair, failures included. Login, listing and
 * logout are driven for an NdsServiceIdentity, and failures are expected as LoginException,
 * LogoutException or GetIdentitiesException carrying the underlying cause. A plain NdsIdentity and
 * every token operation must be refused before the channel is touched.
 */
package com.novell.service.security.protocols;

import static org.junit.jupiter.api.Assertions.*;

import com.novell.java.security.*;
import com.novell.service.jncp.NSIException;
import com.novell.service.security.NdsIdentity;
import com.novell.service.security.NdsIdentityScope;
import com.novell.service.security.NdsServiceIdentity;
import com.novell.service.security.channels.NativeCodeChannelProxy;
import com.novell.service.security.protocols.nls.I2L;
import com.novell.service.session.AlreadyAuthenticatedException;
import com.novell.service.session.SessionException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServiceAuthProtocolProxyTest
{
    /**
     * Scope chain of tree ACME under the administrative domain scope; the first test reads the top
     * scope's name back as "[NDS]".
     */
    static final NdsIdentityScope TREE = new NdsIdentityScope("ACME", new NdsIdentityScope(NdsIdentityScope.ADMINISTRATIVE_DOMAIN_NAME));
    /**
     * Reported by getIdentities as "backup.acme", so the name is given relative to the context
     * acme.
     */
    final NdsServiceIdentity backup = new NdsServiceIdentity("backup", new NdsIdentityScope("acme", TREE));
    /**
     * JUnit builds a new instance for each test by default, so each test starts with an empty
     * list.
     */
    final List<String> calls = new ArrayList<>();
    final ServiceAuthProtocolProxy protocol = new ServiceAuthProtocolProxy();
    /**
     * Only the two hooks are overridden, so the list records the exact order in which the protocol
     * brackets its work.
     */
    final NativeCodeChannelProxy channel = new NativeCodeChannelProxy() {
        public void beginProtocol(AuthenticatorProtocol p) { calls.add("begin"); }
        public void endProtocol(AuthenticatorProtocol p) { calls.add("end"); }
    };

    @BeforeEach
    void init()
    {
        // Registers the protocol with the channel before each test;
        // serviceLogsInIsListedAndLogsOut checks that this also sets the protocol's getChannel
        // back-reference.
        channel.init(new AuthenticatorProtocol[] { protocol });
    }

    /**
     * Expected hook trace for a number of bracketed operations, e.g. bracketed(2) gives [begin,
     * end, begin, end].
     */
    List<String> bracketed(int protocolCalls)
    {
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < protocolCalls; i++)
            Collections.addAll(expected, "begin", "end");
        return expected;
    }

    @Test
    void serviceLogsInIsListedAndLogsOut()
    {
        assertSame(channel, protocol.getChannel());
        protocol.login(backup);
        try
        {
            Identity[] ids = protocol.getIdentities(null);
            assertEquals(1, ids.length);
            assertEquals("backup.acme", ids[0].getName());
            assertEquals("ACME", ids[0].getScope().getName());
            assertEquals("[NDS]", ids[0].getScope().getScope().getName());
        }
        finally
        {
            protocol.logout(backup);
        }
        assertEquals(0, protocol.getIdentities(null).length);
        // Four pairs: login, getIdentities, logout, and the second getIdentities that finds
        // nothing.
        assertEquals(bracketed(4), calls);
    }

    @Test
    void loginFailuresComeAsLoginExceptionsAndStillEndTheProtocol()
    {
        protocol.login(backup);
        try
        {
            // A second login of an identity that is already logged in fails, and the cause must be
            // the session layer's AlreadyAuthenticatedException.
            assertInstanceOf(AlreadyAuthenticatedException.class, assertThrows(LoginException.class, () -> protocol.login(backup)).getCause());
        }
        finally
        {
            protocol.logout(backup);
        }
        NdsServiceIdentity unknown = new NdsServiceIdentity("nobody", TREE);
        assertInstanceOf(NSIException.class, assertThrows(LoginException.class, () -> protocol.login(unknown)).getCause());
        assertThrows(LogoutException.class, () -> protocol.logout(backup));
        // Five pairs: the good login, the duplicate login, the logout, the unknown login and the
        // second logout; the three failed calls still end the protocol.
        assertEquals(bracketed(5), calls);
    }

    @Test
    void nonServiceIdentitiesAndTokensAreRefused()
    {
        NdsIdentity user = new NdsIdentity("admin.acme", TREE);
        String invalid = I2L.getString("INVALID_AUTHENTICATOR_PROTOCOL");
        // A non-service NdsIdentity is rejected with the localized INVALID_AUTHENTICATOR_PROTOCOL
        // text, for both login and logout.
        assertEquals(invalid, assertThrows(LoginException.class, () -> protocol.login(user)).getMessage());
        assertEquals(invalid, assertThrows(LogoutException.class, () -> protocol.logout(user)).getMessage());
        String tokens = I2L.getString("SERVICE_AUTH_TOKENS_UNSUPPORTED");
        assertEquals(tokens, assertThrows(CreateTokensException.class, () -> protocol.createTokens(user)).getMessage());
        assertEquals(tokens, assertThrows(CreateTokensException.class, () -> protocol.createTokens(user, user)).getMessage());
        assertEquals(tokens, assertThrows(ModifyTokensException.class, () -> protocol.modifyTokens(user)).getMessage());
        // Token verification is refused even for the service identity, with the same localized
        // message as the other token calls.
        assertEquals(tokens, assertThrows(VerifyTokensException.class, () -> protocol.verifyTokens(backup)).getMessage());
        // An empty trace shows these refusals happen before beginProtocol is called.
        assertTrue(calls.isEmpty());
    }

    @Test
    void identitiesLookupFailureIsThrownAndStillEndsTheProtocol() throws Exception
    {
        // Clears the cached static sessionManager and the provider property so the next lookup
        // cannot find a session manager; both are restored in the finally block.
        Field manager = XplatProtocolProxy.class.getDeclaredField("sessionManager");
        manager.setAccessible(true);
        Object kept = manager.get(null);
        String provider = System.clearProperty(XplatProtocolProxy.SESSION_MANAGER_SERVICE);
        manager.set(null, null);
        try
        {
            assertInstanceOf(SessionException.class, assertThrows(GetIdentitiesException.class, () -> protocol.getIdentities(null)).getCause());
        }
        finally
        {
            manager.set(null, kept);
            System.setProperty(XplatProtocolProxy.SESSION_MANAGER_SERVICE, provider);
        }
        // The single failed identities lookup still produces one begin/end pair.
        assertEquals(bracketed(1), calls);
    }
}
