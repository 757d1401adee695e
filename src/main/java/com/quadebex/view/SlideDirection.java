/*
 * Lists the two slide directions, down and right.
 */
package com.quadebex.view;

public enum SlideDirection {
	DOWN, RIGHT
}
