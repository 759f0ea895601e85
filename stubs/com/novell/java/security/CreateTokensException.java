// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

public class CreateTokensException extends AuthenticatorException
{
    public CreateTokensException()
    {
    }

    public CreateTokensException(String message)
    {
        super(message);
    }

    public CreateTokensException(Throwable cause)
    {
        super(cause);
    }
}
