/*
 * Receives the id of the slide bar item the user tapped.
 */
package com.quadebex.view;

public interface ItemSelectedListener {
	void onItemSelected(int id);
}
