package com.novell.utility.naming.directory;

import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * Turns matching attributes into an RFC 1960 filter that ANDs one equality item per value, each
 * operand an {n} argument; an attribute without values asks for presence.
 */
public class SearchFilterFactory
{
    private StringBuffer expression = new StringBuffer("(&");
    private Vector args = new Vector();

    public SearchFilterFactory(Attributes attributes) throws NamingException
    {
        NamingEnumeration all = attributes.getAll();
        while (all.hasMore())
        {
            Attribute attr = (Attribute)all.next();
            if (attr.size() == 0)
                expression.append('(').append(attr.getID()).append("=*)");
            for (int i = 0; i < attr.size(); i++)
            {
                expression.append('(').append(attr.getID()).append("={").append(args.size()).append("})");
                args.addElement(attr.get(i));
            }
        }
        expression.append(')');
    }

    public String getExpression()
    {
        return expression.toString();
    }

    public Object[] getArgs()
    {
        return args.toArray();
    }
}
