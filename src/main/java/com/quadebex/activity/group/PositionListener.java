/*
 * Callback with one method taking the new from and to positions of a changed item.
 */
package com.quadebex.activity.group;

public interface PositionListener
{
    public void onItemChanged(int newFrom, int newTo);
}
