/*
 * A checked failure of a session call, carrying a message and optionally the underlying cause.
 */
package com.novell.service.session;

public class SessionException extends Exception
{
    public SessionException(String message)
    {
        super(message);
    }

    public SessionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
