package com.novell.utility.naming.directory;

import com.novell.service.rfc1960.SearchStringComponent;

import java.util.Enumeration;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/**
 * An object that is itself the value of a directory attribute: it builds that attribute, answers
 * filter components about itself, and enumerates as one value.
 */
public interface StaticAttributeValue extends Enumeration
{
    String getID();

    Attribute buildAttribute() throws NamingException;

    Object getStaticInterface();

    boolean compare(SearchStringComponent operation) throws NamingException;

    void addAttribute(Attribute attribute) throws NamingException;

    void deleteAttribute(Attribute attribute) throws NamingException;

    void modifyAttribute(Attribute attribute) throws NamingException;
}
