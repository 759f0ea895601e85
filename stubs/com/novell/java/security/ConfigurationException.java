// Stand-in for the authentication framework that hosts the protocols (outside this program).
package com.novell.java.security;

public class ConfigurationException extends AuthenticatorException
{
    public ConfigurationException()
    {
    }

    public ConfigurationException(String message)
    {
        super(message);
    }

    public ConfigurationException(Throwable cause)
    {
        super(cause);
    }
}
