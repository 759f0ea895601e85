package com.novell.service.jncp;

import com.novell.service.session.SessionException;

/**
 * A failed NetWare call, carrying the call's completion code.
 */
public class NSIException extends SessionException
{
    private final int ccode;

    public NSIException(String message, int ccode, Throwable cause)
    {
        super(message, cause);
        this.ccode = ccode;
    }

    public int getCCode()
    {
        return ccode;
    }
}
