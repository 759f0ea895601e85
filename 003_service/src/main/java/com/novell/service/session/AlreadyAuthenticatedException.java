package com.novell.service.session;

/**
 * A login to a domain that already has an authenticated user.
 */
public class AlreadyAuthenticatedException extends SessionException
{
    public AlreadyAuthenticatedException(String message)
    {
        super(message);
    }
}
