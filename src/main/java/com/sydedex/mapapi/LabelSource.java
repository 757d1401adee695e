/*
 * Supplies a title and a short snippet of text.
 */
package com.sydedex.mapapi;

public abstract interface LabelSource {
	public abstract String getTitle();

	public abstract String getSnippet();
}
