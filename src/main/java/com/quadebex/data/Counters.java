/*
 * Mutable holder for six public int counters, each starting at zero.
 */
package com.quadebex.data;

public final class Counters {

    public int total;
    public int used;
    public int free;
    public int dirty;
    public int hits;
    public int misses;
}
