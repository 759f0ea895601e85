/*
 * Adapts a Vector's Enumeration to NamingEnumeration. hasMore and next simply delegate to
 * hasMoreElements and nextElement, so they never throw NamingException.
 */
package com.novell.utility.naming;

import java.util.Enumeration;
import java.util.Vector;

import javax.naming.NamingEnumeration;

/**
 * A NamingEnumeration over the elements of a Vector; empty when built without one.
 */
public class NamingEnumerator implements NamingEnumeration
{
    private Enumeration elements;

    public NamingEnumerator()
    {
        this(new Vector());
    }

    public NamingEnumerator(Vector elements)
    {
        this.elements = elements.elements();
    }

    public boolean hasMore()
    {
        return hasMoreElements();
    }

    public boolean hasMoreElements()
    {
        return elements.hasMoreElements();
    }

    public Object next()
    {
        return nextElement();
    }

    public Object nextElement()
    {
        return elements.nextElement();
    }

    /**
     * Releases nothing, so the enumeration still works after close.
     */
    public void close()
    {
    }
}
