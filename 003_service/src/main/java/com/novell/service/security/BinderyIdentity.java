/*
 * Only a constructor, passing name and Bindery scope to XplatIdentity.
 */
package com.novell.service.security;

/**
 * A Bindery user.
 */
public class BinderyIdentity extends XplatIdentity
{
    public BinderyIdentity(String name, BinderyIdentityScope scope)
    {
        super(name, scope);
    }
}
