/*
 * A NamingEnumerator that adds no behaviour: it is either empty or walks the given results Vector.
 */
package com.novell.utility.naming.directory;

import com.novell.utility.naming.NamingEnumerator;

import java.util.Vector;

/**
 * The SearchResults of a search.
 */
public class SearchEnumerator extends NamingEnumerator
{
    public SearchEnumerator()
    {
        super();
    }

    public SearchEnumerator(Vector results)
    {
        super(results);
    }
}
