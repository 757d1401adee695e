/*
 * Listener told a new integer value together with its text label.
 */
package com.quadebex.view;

public interface OnValueChangedListener {
	void onValueChanged(int newValue, String label);
}
