// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

/** Unchecked, as the protocols throw these without declaring them. */
public class AuthenticatorException extends RuntimeException
{
    public AuthenticatorException()
    {
    }

    public AuthenticatorException(String message)
    {
        super(message);
    }

    public AuthenticatorException(Throwable cause)
    {
        super(cause);
    }
}
