package com.novell.service.server;

import com.novell.service.session.Session;

import javax.naming.NamingException;
import javax.naming.directory.BasicAttributes;

/**
 * A server's attributes over its session: ServerCounts and ServerDescription, whose values are
 * fetched from the server on first use.
 */
public class ServerAttributes extends BasicAttributes
{
    public ServerAttributes(Session session) throws NamingException
    {
        put(new ServerCountsImpl(session).buildAttribute());
        put(new ServerDescriptionImpl(session).buildAttribute());
    }
}
