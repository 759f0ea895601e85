/*
 * Parses the whole filter once, in the constructor, by recursive descent into a tree of Node
 * objects, and collects the simple items in left-to-right order. The caller then walks those items
 * with hasMoreElements and next and stores a boolean on each through setCompareResult. Last,
 * compared folds the stored results up the tree. The cursor pos is shared by every parse helper
 * and index by the walk. Neither is ever reset, so the items can be walked only once per parser.
 */
package com.novell.service.rfc1960;

import java.util.Vector;

/**
 * Parses an RFC 1960 search filter such as (&(a=1)(|(b>=2)(!(c=*)))). The caller walks its simple
 * components, sets each one's result, and compared() combines them with the filter's & | !.
 */
public class Rfc1960Parser
{
    private String filter;
    private Object[] args;
    private int pos = 0;
    private int index = 0;
    private Vector components = new Vector();
    private Node root;

    /**
     * An operator node has op and children; a leaf has item set, and its op holds whatever
     * character started the item.
     */
    private static class Node
    {
        char op;
        Vector children = new Vector();
        SearchStringComponent item;
    }

    public Rfc1960Parser(String filter)
    {
        this(filter, null);
    }

    /**
     * args are the objects that {n} operands stand for.
     */
    public Rfc1960Parser(String filter, Object[] args)
    {
        this.filter = filter;
        this.args = args;
        root = parseFilter();
        // Text after the outermost closing parenthesis, as in "(a=1)x", is rejected here.
        if (pos != filter.length())
            throw malformed();
    }

    public boolean hasMoreElements()
    {
        return index < components.size();
    }

    public SearchStringComponent next()
    {
        return (SearchStringComponent)components.elementAt(index++);
    }

    public void setCompareResult(SearchStringComponent component, boolean result)
    {
        component.result = result;
    }

    /**
     * The whole filter's truth; a component without a result counts as false.
     */
    public boolean compared()
    {
        return evaluate(root);
    }

    private boolean evaluate(Node node)
    {
        if (node.item != null)
            return node.item.result;
        if (node.op == '!')
            return !evaluate((Node)node.children.firstElement());
        for (int i = 0; i < node.children.size(); i++)
        {
            // Stops early: & returns false at its first false child and | returns true at its
            // first true child. If no child stops it, & yields true and | yields false.
            if (evaluate((Node)node.children.elementAt(i)) == (node.op == '|'))
                return node.op == '|';
        }
        return node.op == '&';
    }

    private Node parseFilter()
    {
        expect('(');
        Node node = new Node();
        node.op = peek();
        if (node.op == '&' || node.op == '|' || node.op == '!')
        {
            pos++;
            do
                node.children.addElement(parseFilter());
            while (peek() == '(');
            if (node.op == '!' && node.children.size() != 1)
                throw malformed();
        }
        else
        {
            // An item ends at the first ')', so its operand can never contain ')'.
            int end = filter.indexOf(')', pos);
            if (end < 0)
                throw malformed();
            node.item = new SearchStringComponent(filter.substring(pos, end), args);
            components.addElement(node.item);
            pos = end;
        }
        expect(')');
        return node;
    }

    private char peek()
    {
        if (pos >= filter.length())
            throw malformed();
        return filter.charAt(pos);
    }

    private void expect(char c)
    {
        if (peek() != c)
            throw malformed();
        pos++;
    }

    private IllegalArgumentException malformed()
    {
        return new IllegalArgumentException("malformed filter at " + pos + ": " + filter);
    }
}
