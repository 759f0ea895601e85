// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

public class GetIdentitiesException extends AuthenticatorException
{
    public GetIdentitiesException()
    {
    }

    public GetIdentitiesException(String message)
    {
        super(message);
    }

    public GetIdentitiesException(Throwable cause)
    {
        super(cause);
    }
}
