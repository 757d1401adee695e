/*
 * Shows a fixed array of page views in a ViewPager. setCards copies the list into the pages field,
 * pads each page, then installs a NameCardPagerAdapter that reads the pages field by position.
 */
package com.quadebex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class NameCardPager extends ViewPager {
	
	public NameCardPager(Context context) {
		super(context);
	}

	public NameCardPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	View[] pages;

	public final void setCards(List cards, ViewPager.OnPageChangeListener listener) {
		pages = new View[0];
		pages = (View[]) cards.toArray(pages);
		
		int lastIndex = pages.length;
		int index = 0;
		for (View page : pages) {
			if (pages.length > 1) {
				// The list must hold only Views, or the toArray call above fails. With several
				// pages, the first is padded 10 left and 5 right, the last 5 left and 10 right,
				// and middle pages 10 on both sides.
				page.setPadding(index == lastIndex - 1 ? 5 : 10, 0, index == 0 ? 5 : 10, 0);
			} else {
				page.setPadding(10, 0, 10, 0);
			}
			page.invalidate();
			++index;
		}
		
		setAdapter(new NameCardPagerAdapter(this));
		setOnPageChangeListener(listener);
	}
}
