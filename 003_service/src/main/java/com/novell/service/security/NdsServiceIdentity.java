package com.novell.service.security;

import com.novell.java.security.Identity;
import com.novell.service.security.protocols.XplatProtocolProxy;
import com.novell.service.session.Session;
import com.novell.service.session.SessionException;

/**
 * A Nds service (a program that logs in as itself, without password).
 */
public class NdsServiceIdentity extends NdsIdentity
{
    public NdsServiceIdentity(String name, NdsIdentityScope scope)
    {
        super(name, scope);
    }

    public Session getSessionManager() throws SessionException
    {
        return XplatProtocolProxy.getSessionManager(this);
    }

    /** The name with its containers up to the tree, dot separated: "backup.sales.acme". */
    public String getUsername()
    {
        String name = getName();
        for (Identity c = getScope(); c != null && c.getScope() != null && c.getScope().getScope() != null; c = c.getScope())
            name += "." + c.getName();
        return name;
    }
}
