package com.novell.service.security;

/**
 * A container, the domain or the administrative root of Nds identities.
 */
public class NdsIdentityScope extends XplatIdentity
{
    public static final String ADMINISTRATIVE_DOMAIN_NAME = "[NDS]";

    public NdsIdentityScope(String name)
    {
        super(name, null);
    }

    public NdsIdentityScope(String name, NdsIdentityScope scope)
    {
        super(name, scope);
    }
}
