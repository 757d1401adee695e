/*
 * Receives the selected-id count after each SelectionManager toggle.
 */
package com.quadebex.view;

public interface SelectionCountListener {
	void onCountChanged(int selectionCount);
}
