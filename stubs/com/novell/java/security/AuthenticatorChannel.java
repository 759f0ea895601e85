// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

/** The channel a protocol talks through; each protocol call is bracketed by these two. */
public interface AuthenticatorChannel
{
    void beginProtocol(AuthenticatorProtocol protocol);

    void endProtocol(AuthenticatorProtocol protocol);
}
