/*
 * Serves the views in NameCardPager.pages by position. A view is added to the pager when
 * instantiated and removed when destroyed, and each view is its own key object.
 */
package com.quadebex.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class NameCardPagerAdapter extends PagerAdapter {
	
	private NameCardPager pager;
	
	NameCardPagerAdapter(NameCardPager pager) {
		this.pager = pager;
	}
	
	public final float getPageWidth(int position) {
		// With two or more pages, each page takes 97% of the pager width, so part of the next page
		// shows.
		return getCount() <= 1 ? 1f : 0.97f;
	}
	
	@Override
	public final int getCount() {
		// The count is 0 until setCards has filled the pages.
		return pager.pages == null ? 0 : pager.pages.length;
	}
		
	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pager.pages[position], 0);
		return pager.pages[position];
	}
		
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
