// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

public class InvalidAuthenticatorChannelException extends AuthenticatorException
{
    public InvalidAuthenticatorChannelException()
    {
    }

    public InvalidAuthenticatorChannelException(String message)
    {
        super(message);
    }

    public InvalidAuthenticatorChannelException(Throwable cause)
    {
        super(cause);
    }
}
