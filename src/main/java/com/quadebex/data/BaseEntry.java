/*
 * Mutable holder for an id, name, label, enabled flag, level and timestamp, extended by FlagEntry,
 * NumericEntry and TextEntry; its accessors are final, so subclasses can only add fields of their
 * own.
 */
package com.quadebex.data;

public class BaseEntry {
    /**
     * All fields start at Java defaults (0, null, false) until a setter runs.
     */
    private long id;
    private String name;
    private String label;
    private boolean enabled;
    private int level;
    private long timestamp;

    public final long getId() {
        return this.id;
    }

    public final void setId(long id2) {
        this.id = id2;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name2) {
        this.name = name2;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label2) {
        this.label = label2;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level2) {
        this.level = level2;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp2) {
        this.timestamp = timestamp2;
    }
}
