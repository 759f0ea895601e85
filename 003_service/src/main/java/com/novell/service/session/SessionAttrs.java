package com.novell.service.session;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The attributes of a session search; a session matches when it has every one of them.
 */
public class SessionAttrs
{
    private final Vector attrs = new Vector();

    public void add(SessionAttr attr)
    {
        attrs.addElement(attr);
    }

    public Enumeration elements()
    {
        return attrs.elements();
    }
}
