/*
 * Holds one list entry: a label, a mode, a title and subtitle, selection and checked flags, and a
 * creation value. Both constructors set createdAt to the same number as itemId, and the name-based
 * one fixes mode at 1.
 */
package com.quadebex.data;

public final class Record extends BaseItem
{
    private boolean selected;
    private boolean checked;
    private String title;
    private String subtitle;
    public String label;
    private long createdAt;
    public long serial;

    public int mode = 1;

    /**
     * createdAt mirrors itemId, and mode is taken as given instead of staying at its default of 1.
     */
    public Record(long itemId, String label, int mode) {
        this.itemId = itemId;
        createdAt = itemId;
        this.label = label;
        this.mode = mode;
    }

    public Record(String name, long sid) {
        label = name;
        mode = 1;
        createdAt = sid;
        itemId = sid;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getSubtitle()
    {
        return subtitle;
    }

    public final void setTitles(String title, String subtitle)
    {
        this.title = title;
        this.subtitle = subtitle;
    }

    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final long getCreatedAt()
    {
        return createdAt;
    }

    public final void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public final boolean isChecked()
    {
        return checked;
    }
}
