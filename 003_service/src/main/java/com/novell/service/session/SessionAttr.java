package com.novell.service.session;

/**
 * One attribute a session search matches: an ID and the value asked for.
 */
public class SessionAttr
{
    private final String id;
    private final Object value;

    public SessionAttr(String id, Object value)
    {
        this.id = id;
        this.value = value;
    }

    public String getId()
    {
        return id;
    }

    public Object getValue()
    {
        return value;
    }
}
