/*
 * Parses one vCard content line of the form "group.NAME;PARAM=v1,v2:value" in a single pass over
 * its characters. The group, the name and a list of parameters are collected up to the first
 * unquoted ":", and everything after it becomes the raw value. The version decides the syntax:
 * backslash escapes apply to every version, while caret escapes, double quotes and comma-separated
 * parameter values apply only outside 2.1, and 2.1 trims whitespace around parameter keys and
 * values. parse returns null when the line has no name or no value.
 */
package com.taltarel.parser;

import com.taltarel.contact.VCardVersion;

import java.util.ArrayList;
import java.util.List;

public final class VCardLine
{
    /**
     * Set from the text before the first "." that appears before the name.
     */
    private String group;
    private String name;
    /**
     * Each element is a list whose first item is the parameter key, or null for a bare value,
     * followed by its values, e.g. ";TYPE=WORK,CELL" gives [TYPE, WORK, CELL].
     */
    private List values;
    /**
     * Everything after the first unquoted ":", kept raw with no escape decoding.
     */
    private String value;

	/**
	 * values starts empty, and parse is the only way to create a line.
	 */
	private VCardLine()
	{
		values = new ArrayList();
	}

	/**
	 * Parses one vCard content line.
	 *
	 * @return null if parse failed
	 */
    public static VCardLine parse(String s, VCardVersion vcardVersion, boolean flag)
    {
        VCardLine vcardLine = new VCardLine();
        // c holds a pending escape character, '\0' when there is none; the next character is read
        // against it and c is then cleared.
        char c = '\0';
        // flag1 is true between double quotes, where ';', ':' and ',' are plain text.
        boolean flag1 = false;
        StringBuilder sb = new StringBuilder();
        java.util.List list = new ArrayList();
        // The leading null slot receives the parameter key once an '=' is seen.
        list.add(null);
        for (int i = 0; i < s.length(); i++)
        {
            char c1 = s.charAt(i);
            if (c != '\0')
            {
                // "\\" gives one backslash, "\n" or "\N" the system line separator, "\"" a quote
                // outside 2.1 and "\;" a semicolon in 2.1; any other pair is kept as both
                // characters.
                if (c == '\\')
                {
                    if (c1 == '\\')
                    {
                        sb.append(c1);
                    }
                    else if (c1 == 'n' || c1 == 'N')
                    {
                        sb.append(System.getProperty("line.separator"));
                    }
                    else if (c1 == '"' && vcardVersion != VCardVersion.V2_1)
                    {
                        sb.append(c1);
                    }
                    else if (c1 == ';' && vcardVersion == VCardVersion.V2_1)
                    {
                        sb.append(c1);
                    }
                    else
                    {
                        sb.append(c).append(c1);
                    }
                }
                else if (c == '^')
                {
                    // "^^" gives "^", "^n" a line separator and "^'" a double quote; any other
                    // pair is kept unchanged.
                    if (c1 == '^')
                    {
                        sb.append(c1);
                    }
                    else if (c1 == 'n')
                    {
                        sb.append(System.getProperty("line.separator"));
                    }
                    else if (c1 == '\'')
                    {
                        sb.append('"');
                    }
                    else
                    {
                        sb.append(c).append(c1);
                    }
                }
                c = '\0';
                continue;
            }
            // && binds tighter than ||, so a backslash starts an escape in every version and a
            // caret only outside 2.1.
            if (c1 == '\\' || c1 == '^' && vcardVersion != VCardVersion.V2_1)
            {
                c = c1;
            }
            else if (c1 == '.' && vcardLine.group == null && vcardLine.name == null)
            {
                vcardLine.group = sb.toString();
                sb.setLength(0);
            }
            else if (c1 == ';' || c1 == ':')
            {
                // Inside quotes the delimiter is ordinary text.
                if (flag1)
                {
                    sb.append(c1);
                }
                else
                {
                    if (vcardLine.name == null)
                    {
                        vcardLine.name = sb.toString();
                    }
                    else
                    {
                        String s1 = sb.toString();
                        // 2.1 allows spaces after ';', so leading whitespace of each parameter
                        // chunk is dropped.
                        if (vcardVersion == VCardVersion.V2_1)
                        {
                            s1 = trimLeading(s1);
                        }
                        list.add(s1);
                        vcardLine.values.add(list);
                        list = new ArrayList();
                        list.add(null);
                    }
                    sb.setLength(0);
                    if (c1 == ':')
                    {
                        // A ':' as the last character gives an empty value rather than null, so
                        // the line still parses.
                        if (i < s.length() - 1)
                        {
                            vcardLine.value = s.substring(i + 1);
                        }
                        else
                        {
                            vcardLine.value = "";
                        }
                        break;
                    }
                }
            }
            else if (c1 == ',' && !flag1 && vcardVersion != VCardVersion.V2_1)
            {
                // In 2.1 commas stay in the text, e.g. "TYPE=A,B" gives one value "A,B".
                list.add(sb.toString());
                sb.setLength(0);
            }
            else if (c1 == '=' && list.get(0) == null)
            {
                // Reached only for the first '=' of a parameter; a later one, as in "X=a=b", stays
                // in the value.
                String s2 = sb.toString();
                if (vcardVersion == VCardVersion.V2_1)
                {
                    // 2.1 allows spaces before '=', so the key is trimmed on the right.
                    s2 = trimTrailing(s2);
                }
                list.set(0, s2);
                sb.setLength(0);
            }
            else if (c1 == '"' && vcardVersion != VCardVersion.V2_1)
            {
                // Quote marks only toggle the mode and are not copied; in 2.1 they are ordinary
                // text.
                flag1 = !flag1;
            }
            else
            {
                sb.append(c1);
            }
        }

        // Fails when no unquoted ':' was found, e.g. "TEL;TYPE=CELL" or an empty string returns
        // null.
        if (vcardLine.name == null || vcardLine.value == null)
        {
            vcardLine = null;
        }
        return vcardLine;
    }

    public final String getName()
    {
        return name;
    }

    public final List getValues()
    {
        return values;
    }

    public final String getValue()
    {
        return value;
    }

    /**
     * Skips whitespace from the front and returns "" when the whole string is blank.
     */
    private static String trimLeading(String s)
    {
        int i;
        for (i = 0; i < s.length() && Character.isWhitespace(s.charAt(i)); i++)
        {
        }
        String ret = null;
        if (i == s.length())
            ret = "";
        else
            ret = s.substring(i);
        return ret;
    }

    /**
     * Mirror of trimLeading, scanning back from the end and returning "" when everything is
     * whitespace.
     */
    private static String trimTrailing(String s)
    {
        int i;
        String ret = null;
        for (i = s.length() - 1; i >= 0 && Character.isWhitespace(s.charAt(i)); i--)
        {
        }
        if (i < 0)
            ret = "";
        else
            ret = s.substring(0, i + 1);
        return ret;
    }
}
