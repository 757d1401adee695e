/*
 * Callback that receives the code of a selected button item.
 */
package com.quadebex.view.menu;

public abstract interface OnSelectListener {
	public abstract void onSelected(int itemCode);
}
