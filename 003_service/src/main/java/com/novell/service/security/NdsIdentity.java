/*
 * Only a constructor, passing name and NDS scope to XplatIdentity.
 */
package com.novell.service.security;

/**
 * A Nds user.
 */
public class NdsIdentity extends XplatIdentity
{
    public NdsIdentity(String name, NdsIdentityScope scope)
    {
        super(name, scope);
    }
}
