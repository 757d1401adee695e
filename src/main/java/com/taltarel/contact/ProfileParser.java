package com.taltarel.contact;

/**
 * Turns the text of a scanned or received card into a profile.
 */
public interface ProfileParser
{
    /**
     * @return the parsed profile, or null if the text is not in this parser's format
     */
    ParsedProfile parse(String text);
}
