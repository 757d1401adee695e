/*
 * A vCard 3.0 writer that keeps all VCard30Writer output unchanged, including no UID line.
 */
package com.taltarel.parser;

public final class DefaultVCard30Writer extends VCard30Writer
{
    public DefaultVCard30Writer()
    {
    }
}
