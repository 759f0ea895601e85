/*
 * Checks Rfc1960Parser and SearchStringComponent on their own. The parser hands out the leaf
 * components of a filter in order and takes a caller-supplied truth for each one. compared() then
 * combines those truths through &, | and !. The tests also cover component types, {n}
 * replacements, refusal of malformed filters and substring matching.
 */
package com.novell.service.rfc1960;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import org.junit.jupiter.api.Test;

class Rfc1960ParserTest
{
    /** Parses filter and gives each component the truth found for its attribute ID in truths. */
    static boolean holds(String filter, Map<String, Boolean> truths)
    {
        Rfc1960Parser parser = new Rfc1960Parser(filter);
        while (parser.hasMoreElements())
        {
            SearchStringComponent c = parser.next();
            parser.setCompareResult(c, truths.get(c.getAttributeId()));
        }
        return parser.compared();
    }

    @Test
    void nestedFiltersCombineTheirComponents()
    {
        Map<String, Boolean> truths = Map.of("a", true, "b", false, "c", true);
        // With a true, b false and c true, the | holds through c, so the & holds. Without the |, b
        // makes the & fail.
        assertTrue(holds("(&(a=1)(|(b=2)(c=3)))", truths));
        assertFalse(holds("(&(a=1)(b=2)(c=3))", truths));
        assertTrue(holds("(&(a=1)(!(b=2)))", truths));
        // a makes the inner | true, and its negation is false. b is also false, so the outer |
        // fails.
        assertFalse(holds("(|(b=1)(!(|(a=1)(b=1))))", truths));
        assertTrue(holds("(c=x)", truths));
    }

    @Test
    void componentsTellTypeOperandAndReplacement()
    {
        // The six components appear in operation-type order 0 to 5: =, ~=, >=, <=, =*, then
        // substring. Only d's {1} is a replacement.
        Rfc1960Parser parser = new Rfc1960Parser("(&(a=v)(b~=v)(c>=5)(d<={1})(e=*)(f=x*y*))", new Object[] { "zero", "one" });
        int type = 0;
        while (parser.hasMoreElements())
        {
            SearchStringComponent c = parser.next();
            assertEquals(type++, c.getOperationType(), c.getAttributeId());
            assertEquals(c.getAttributeId().equals("d"), c.operandReplacement());
        }
        SearchStringComponent d = new Rfc1960Parser("(d<={1})", new Object[] { "zero", "one" }).next();
        assertEquals(1, d.getReplacementIndex());
        assertEquals("one", d.getReplacementObject());
        // A substring operand keeps its asterisks.
        assertEquals("x*y*", new Rfc1960Parser("(f=x*y*)").next().getOperand());
    }

    @Test
    void malformedFiltersAreRefused()
    {
        // Refused are a missing or extra parenthesis, an empty attribute, a missing operator, !
        // with two operands, and & with none.
        for (String bad : new String[] { "a=1", "(a=1", "(&(a=1)", "(=1)", "(a)", "(!(a=1)(b=2))", "(a=1))", "(&)" })
            assertThrows(IllegalArgumentException.class, () -> new Rfc1960Parser(bad), bad);
    }

    @Test
    void subStringsMatchInitialAnyAndFinalParts()
    {
        // The third argument makes the match ignore case. With it false, *LY* misses the lowercase
        // ly.
        assertTrue(SearchStringComponent.compareSubString("Quart*", "Quarterly report", true));
        assertTrue(SearchStringComponent.compareSubString("*LY*rep*T", "Quarterly report", true));
        assertFalse(SearchStringComponent.compareSubString("*LY*", "Quarterly report", false));
        // The parts must match in order without overlapping. In aba the final ba would need the b
        // the initial ab already used, and rep before Qu is out of order.
        assertFalse(SearchStringComponent.compareSubString("ab*ba", "aba", true));
        assertFalse(SearchStringComponent.compareSubString("*rep*Qu*", "Quarterly report", true));
    }
}
