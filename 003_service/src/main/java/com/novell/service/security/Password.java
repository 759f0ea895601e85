/*
 * Stores the given string in a final field that getValue returns unchanged.
 */
package com.novell.service.security;

/**
 * A password as typed.
 */
public class Password
{
    private final String value;

    public Password(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
