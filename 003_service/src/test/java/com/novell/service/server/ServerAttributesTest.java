/*
 * Checks ServerAttributes against a live server session and ServerCountsImpl against a Session
 * proxy whose CallsService is a dynamic proxy. The first test shows that each fetch reads the
 * server anew, while a fetched counts object keeps its values and compares by value. It also
 * checks that descriptions match RFC 1960 filter components built by Rfc1960Parser. The second
 * test shows that out-of-range numbers are narrowed on storage, and that a failed info fetch
 * throws once and is not repeated.
 */
package com.novell.service.server;

import static org.junit.jupiter.api.Assertions.*;

import com.novell.service.jncp.NSIException;
import com.novell.service.jncp.NSIExceptionBuilder;
import com.novell.service.rfc1960.Rfc1960Parser;
import com.novell.service.rfc1960.SearchStringComponent;
import com.novell.service.security.protocols.XplatProtocolProxy;
import com.novell.service.session.Session;
import com.novell.service.session.SessionAttr;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.xplat.CallsService;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

class ServerAttributesTest
{
    static Session server() throws Exception
    {
        SessionAttrs attrs = new SessionAttrs();
        attrs.add(new SessionAttr("SESSION_TYPE", "SERVER"));
        // Takes the first session the manager reports with SESSION_TYPE SERVER.
        return XplatProtocolProxy.getSessionManager(null).search(attrs).next();
    }

    static Object value(ServerAttributes attrs, String id) throws Exception
    {
        // The attribute's value object for the given id.
        return attrs.get(id).get();
    }

    /**
     * Parses the filter with {0} bound to arg and returns its first component.
     */
    static SearchStringComponent component(String filter, Object arg)
    {
        return new Rfc1960Parser(filter, new Object[] { arg }).next();
    }

    @Test
    void countsAndDescriptionAreFetchedOnceFromTheServer() throws Exception
    {
        Session server = server();
        ServerCountsImpl counts = (ServerCountsImpl)value(new ServerAttributes(server), ServerCounts.ATTR_ID);
        ServerDescriptionImpl description = (ServerDescriptionImpl)value(new ServerAttributes(server), ServerDescription.ATTR_ID);
        assertEquals("Stand-in File Server v4.11", description.getRevision());
        assertEquals(250, counts.getMaxConnections());
        assertEquals(2, counts.getSFTLevel());
        int requests = counts.getNumberOfNCPRequests();
        ServerCountsImpl later = (ServerCountsImpl)value(new ServerAttributes(server), ServerCounts.ATTR_ID);
        // A new fetch sees more NCP requests, while the earlier counts object still reports what
        // it read at fetch time.
        assertTrue(later.getNumberOfNCPRequests() > requests);
        assertEquals(requests, counts.getNumberOfNCPRequests());
        assertNotEquals(counts, later);
        later.setNumberOfNCPRequests(requests);
        // Counts with equal values compare equal once the request count is set back to the earlier
        // one.
        assertEquals(counts, later);

        assertTrue(description.compare(component("(ServerDescription=*)", null)));
        ServerDescriptionImpl other = (ServerDescriptionImpl)value(new ServerAttributes(server), ServerDescription.ATTR_ID);
        SearchStringComponent equal = component("(ServerDescription={0})", other);
        assertTrue(description.compare(equal));
        // A >= filter does not match even against an equal description; the test pins that result.
        assertFalse(description.compare(component("(ServerDescription>={0})", other)));
        other.setCompanyName("Other");
        assertEquals("Other", other.getCompanyName());
        // The equality component was built with other, so after other's company name changes the
        // same component no longer matches description.
        assertFalse(description.compare(equal));
    }

    @Test
    void countsAreNarrowedAndAFailedFetchIsNotRetried() throws Exception
    {
        int[] calls = new int[1];
        // Counts every call; getFileServerInfo fails with code 0x8801, and any other call fills
        // the CVersionInfo argument with out-of-range values.
        CallsService service = (CallsService)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { CallsService.class }, (proxy, method, args) -> {
                calls[0]++;
                if (method.getName().equals("getFileServerInfo"))
                    throw NSIExceptionBuilder.build(0x8801);
                CVersionInfo info = (CVersionInfo)args[0];
                info.iMaximumConnections = 70000;
                info.iMaxVolumes = -1;
                info.iSFTLevel = 300;
                return null;
            });
        // Every Session method, getService included, returns the proxy service.
        Session session = (Session)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { Session.class }, (proxy, method, args) -> service);
        ServerCountsImpl counts = new ServerCountsImpl(session);
        // 70000 is stored as 70000 - 65536 = 4464, so the value is narrowed to 16 bits.
        assertEquals(4464, counts.getMaxConnections());
        assertEquals(-1, counts.getMaxVolumes());
        // 300 is stored as 300 - 256 = 44, so the value is narrowed to 8 bits.
        assertEquals(44, counts.getSFTLevel());
        // The constructor makes exactly one service call.
        assertEquals(1, calls[0]);
        assertEquals(0x8801, assertThrows(NSIException.class, counts::getNumberOfNCPRequests).getCCode());
        assertEquals(0, counts.getNumberOfNCPRequests());
        // The first request-count read calls getFileServerInfo and throws; the second returns 0
        // without another call, so calls stays at 2.
        assertEquals(2, calls[0]);
        assertFalse(new ServerCountsImpl(session).equals(counts));
    }
}
