package com.quadebex.view;

/**
 * Single-method callback, onRefresh, with no arguments or result.
 */
public interface RefreshListener {
	
	void onRefresh();
}
