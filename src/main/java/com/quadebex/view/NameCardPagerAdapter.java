package com.quadebex.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reads the pager's pages array directly, so the views belong to NameCardPager.
 */
final class NameCardPagerAdapter extends android.support.v4.view.v {
	
	private NameCardPager pager;
	
	NameCardPagerAdapter(NameCardPager pager) {
		this.pager = pager;
	}
	
	@Override
	public final float b() {
		// 1f with zero or one page, otherwise 0.97f.
		return a() <= 1 ? 1f : 0.97f;
	}
	
	@Override
	public final int a() {
		// Zero until the pager's pages array has been set.
		return pager.pages == null ? 0 : pager.pages.length;
	}
		
	@Override
	public final Object a(View container, int position) {
		((ViewPager) container).addView(pager.pages[position], 0);
		return pager.pages[position];
	}
		
	@Override
	public final boolean a(View view, Object object) {
		// Each page view is also its own key, so identity comparison is enough.
		return view == object;
	}
	
	@Override
	public final void a(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
