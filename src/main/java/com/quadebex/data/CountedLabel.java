/*
 * Public mutable pair of a label and its count.
 */
package com.quadebex.data;

public final class CountedLabel {
    public int count;
    public String label;
}
