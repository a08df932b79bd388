package com.sylelix.nestle.calendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages that seem endless (a large count) over a few reused views: page p shows view
 * p % views.length.
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {

	private static final int PAGE_COUNT = 1000;
	private final V[] views;

	public CustomViewPagerAdapter(V[] views) {
		this.views = views;
	}

	public V[] getAllItems() {
		return views;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = views[position % views.length];
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Views are reused: the next instantiateItem moves a view where it is needed.
	}
}
