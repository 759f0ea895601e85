// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

public class ModifyTokensException extends AuthenticatorException
{
    public ModifyTokensException()
    {
    }

    public ModifyTokensException(String message)
    {
        super(message);
    }

    public ModifyTokensException(Throwable cause)
    {
        super(cause);
    }
}
