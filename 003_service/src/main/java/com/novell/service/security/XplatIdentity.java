package com.novell.service.security;

import com.novell.java.security.Identity;

/**
 * An identity in a NetWare domain: user, its containers, the domain (tree or server), and the
 * administrative root on top.
 */
public class XplatIdentity extends Identity
{
    public XplatIdentity(String name, Identity scope)
    {
        super(name, scope);
    }

    /** The name of the scope just below the administrative root: the tree or the server. */
    public String getUserDomain()
    {
        Identity domain = this;
        while (domain.getScope() != null && domain.getScope().getScope() != null)
            domain = domain.getScope();
        return domain.getName();
    }

    /** The name of the topmost scope. */
    public String getAdministrativeDomain()
    {
        Identity root = this;
        while (root.getScope() != null)
            root = root.getScope();
        return root.getName();
    }
}
