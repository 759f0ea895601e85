// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

public class VerifyTokensException extends AuthenticatorException
{
    public VerifyTokensException()
    {
    }

    public VerifyTokensException(String message)
    {
        super(message);
    }

    public VerifyTokensException(Throwable cause)
    {
        super(cause);
    }
}
