/*
 * The callback that GroupSelector and GroupAdapter2 call after any change to the group selection.
 */
package com.quadebex.activity.group;

public abstract interface OnSelectionChangedListener
{
  public abstract void onChanged();
}
