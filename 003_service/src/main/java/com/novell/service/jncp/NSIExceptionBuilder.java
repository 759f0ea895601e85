package com.novell.service.jncp;

/**
 * Builds the NSIException that a failed call surfaces as.
 */
public class NSIExceptionBuilder
{
    /** Completion code for a failure that came with none of its own. */
    public static final int UNKNOWN_CCODE = -1;

    public static NSIException build(int ccode)
    {
        return new NSIException("completion code 0x" + Integer.toHexString(ccode).toUpperCase(), ccode, null);
    }

    /** An NSIException passes unchanged; any other cause is wrapped with an unknown completion code. */
    public static NSIException build(Exception e)
    {
        if (e instanceof NSIException)
            return (NSIException)e;
        return new NSIException(String.valueOf(e.getMessage()), UNKNOWN_CCODE, e);
    }
}
