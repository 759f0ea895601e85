/*
 * Hands out the elements of the Vector given at construction one at a time, each cast to Session,
 * until hasMoreElements turns false.
 */
package com.novell.service.session;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The sessions a search found.
 */
public class SessionEnumerator
{
    private final Enumeration sessions;

    public SessionEnumerator(Vector sessions)
    {
        this.sessions = sessions.elements();
    }

    public boolean hasMoreElements()
    {
        return sessions.hasMoreElements();
    }

    public Session next()
    {
        // Past the last element this throws NoSuchElementException, and it throws
        // ClassCastException for an element that is not a Session.
        return (Session)sessions.nextElement();
    }
}
