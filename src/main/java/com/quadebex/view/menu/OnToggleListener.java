/*
 * Callback that receives a toggle item's code and its new on/off state.
 */
package com.quadebex.view.menu;

public abstract interface OnToggleListener {
	public abstract void onToggle(int itemCode, boolean isOn);
}
