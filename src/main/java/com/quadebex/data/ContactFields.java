/*
 * Bare holder of public fields: value, label, subtype, extra text and an int kind.
 */
package com.quadebex.data;

public final class ContactFields {
    public String extra;
    public String label;
    public String subtype;
    public String value;
    public int kind;
}
