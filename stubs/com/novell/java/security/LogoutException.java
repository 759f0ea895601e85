// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

public class LogoutException extends AuthenticatorException
{
    public LogoutException()
    {
    }

    public LogoutException(String message)
    {
        super(message);
    }

    public LogoutException(Throwable cause)
    {
        super(cause);
    }
}
