// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

import java.io.Serializable;

/** A named identity inside its scope, itself an Identity; the topmost scope has none. */
public class Identity implements Serializable
{
    private final String name;
    private final Identity scope;

    public Identity(String name, Identity scope)
    {
        this.name = name;
        this.scope = scope;
    }

    public String getName()
    {
        return name;
    }

    public Identity getScope()
    {
        return scope;
    }
}
