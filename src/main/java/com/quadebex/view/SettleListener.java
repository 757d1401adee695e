package com.quadebex.view;

/**
 * Single-method callback, onSettle, with no arguments or result.
 */
public interface SettleListener {
	
	void onSettle();
}
