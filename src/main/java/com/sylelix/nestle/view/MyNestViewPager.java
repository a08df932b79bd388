package com.sylelix.nestle.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for use inside a list row or other scrolling parent: while it is touched, the
 * parents do not take the gesture away, so horizontal swipes page it.
 */
public class MyNestViewPager extends ViewPager {

	public MyNestViewPager(Context context) {
		super(context);
	}

	public MyNestViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
