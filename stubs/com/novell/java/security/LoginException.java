// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

public class LoginException extends AuthenticatorException
{
    public LoginException()
    {
    }

    public LoginException(String message)
    {
        super(message);
    }

    public LoginException(Throwable cause)
    {
        super(cause);
    }
}
