/*
 * Callback a QuickSlideBar runs when its popup window is dismissed.
 */
package com.quadebex.view;

public interface DismissCallback {
	void onDismiss();
}
