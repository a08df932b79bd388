package com.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tabs (its child views, one per page) over a ViewPager: tapping the i-th child shows
 * page i. The screen switches the background per page itself.
 */
public class MiUiViewPagerIndicator extends LinearLayout {

	public MiUiViewPagerIndicator(Context context) {
		super(context);
	}

	public MiUiViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(final ViewPager viewPager, int position) {
		for (int i = 0; i < getChildCount(); i++) {
			final int page = i;
			getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
		}
		viewPager.setCurrentItem(position);
	}
}
