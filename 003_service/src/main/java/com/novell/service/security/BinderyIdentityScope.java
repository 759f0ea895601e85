package com.novell.service.security;

/**
 * A container, the domain or the administrative root of Bindery identities.
 */
public class BinderyIdentityScope extends XplatIdentity
{
    public static final String ADMINISTRATIVE_DOMAIN_NAME = "[BINDERY]";

    public BinderyIdentityScope(String name)
    {
        super(name, null);
    }

    public BinderyIdentityScope(String name, BinderyIdentityScope scope)
    {
        super(name, scope);
    }
}
