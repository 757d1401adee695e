/*
 * Holds paging values for a list request; create returns one with cursor 0, past 0 and a page size
 * of 20.
 */
package com.quadebex.net.request;

public final class PageParams {
	public long cursor;
	public int past;
	public int maxCount;
	
	private PageParams() {
	}
	
	public static PageParams create() {
		PageParams page = new PageParams();
		page.cursor = 0;
		page.maxCount = 20;
		page.past = 0;
		return page;
	}
}
