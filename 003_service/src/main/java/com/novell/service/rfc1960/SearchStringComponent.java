/*
 * Splits one filter item at its first '=' into attribute ID, operation type and operand, and reads
 * a ~, > or < just before the '=' as part of the operator. A plain '=' becomes presence or
 * substring when the operand has '*'. An operand of the form {n} records n for
 * getReplacementObject. compareSubString is a static helper for matching SUBSTRING operands.
 */
package com.novell.service.rfc1960;

/**
 * One simple item of a search filter: attribute ID, operation type and operand. An operand
 * written {n} stands for the n-th of the filter's argument objects.
 */
public class SearchStringComponent
{
    public static final int EQUAL = 0;
    public static final int APPROXIMATE = 1;
    public static final int GREATER_OR_EQUAL = 2;
    public static final int LESS_OR_EQUAL = 3;
    public static final int PRESENT = 4;
    public static final int SUBSTRING = 5;

    private String attributeId;
    private int operationType = EQUAL;
    private String operand;
    private int replacementIndex = -1;
    private Object[] args;
    /**
     * Set through Rfc1960Parser.setCompareResult and false by default.
     */
    boolean result;

    SearchStringComponent(String item, Object[] args)
    {
        this.args = args;
        int eq = item.indexOf('=');
        // Rejects an item with no '=' or with '=' as its first character.
        if (eq < 1)
            throw new IllegalArgumentException("malformed filter item: " + item);
        int end = eq;
        // For "b>=2", eq is 2 and '>' sits at 1, so end drops to 1, which gives attribute "b" and
        // operand "2".
        switch (item.charAt(eq - 1))
        {
            case '~': operationType = APPROXIMATE; end--; break;
            case '>': operationType = GREATER_OR_EQUAL; end--; break;
            case '<': operationType = LESS_OR_EQUAL; end--; break;
        }
        attributeId = item.substring(0, end);
        operand = item.substring(eq + 1);
        if (attributeId.length() == 0)
            throw new IllegalArgumentException("malformed filter item: " + item);
        // Only plain '=' items become PRESENT or SUBSTRING, so "a~=*" stays APPROXIMATE with
        // operand "*". {n} is recognized only when neither of those applies, and a digit run past
        // int range makes parseInt throw NumberFormatException.
        if (operationType == EQUAL && operand.equals("*"))
            operationType = PRESENT;
        else if (operationType == EQUAL && operand.indexOf('*') >= 0)
            operationType = SUBSTRING;
        else if (operand.matches("\\{\\d+\\}"))
            replacementIndex = Integer.parseInt(operand.substring(1, operand.length() - 1));
    }

    public String getAttributeId()
    {
        return attributeId;
    }

    public int getOperationType()
    {
        return operationType;
    }

    public String getOperand()
    {
        return operand;
    }

    public boolean operandReplacement()
    {
        return replacementIndex >= 0;
    }

    public int getReplacementIndex()
    {
        return replacementIndex;
    }

    /**
     * The argument an {n} operand stands for; null for a literal operand.
     */
    public Object getReplacementObject()
    {
        return operandReplacement() ? args[replacementIndex] : null;
    }

    /**
     * Matches value against a pattern whose '*' stands for any run of characters.
     */
    public static boolean compareSubString(String pattern, String value, boolean ignoreCase)
    {
        if (ignoreCase)
        {
            pattern = pattern.toLowerCase();
            value = value.toLowerCase();
        }
        // The -1 limit keeps trailing empty parts, so "a*" splits to ["a", ""].
        String[] parts = pattern.split("\\*", -1);
        int last = parts.length - 1;
        if (last == 0)
            return value.equals(pattern);
        if (!value.startsWith(parts[0]))
            return false;
        int at = parts[0].length();
        for (int i = 1; i < last; i++)
        {
            at = value.indexOf(parts[i], at);
            if (at < 0)
                return false;
            at += parts[i].length();
        }
        // The length check keeps the last part from overlapping text already matched. With pattern
        // "ab*b" on "ab", at is 2, which leaves zero characters where "b" needs one, so the result
        // is false.
        return value.length() - at >= parts[last].length() && value.endsWith(parts[last]);
    }
}
