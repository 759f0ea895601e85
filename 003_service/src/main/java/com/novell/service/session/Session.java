package com.novell.service.session;

import java.util.Hashtable;

/**
 * A session with a NetWare domain (an NDS tree or a server); the session manager is the root
 * session, whose search finds the domain sessions.
 */
public interface Session
{
    String getName() throws SessionException;

    String getDomainName() throws SessionException;

    Hashtable getEnvironment() throws SessionException;

    SessionService getService(String key) throws SessionException;

    SessionEnumerator search(SessionAttrs attrs) throws SessionException;
}
