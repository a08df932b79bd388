package com.sylelix.nestle.calendar;

import android.support.v4.view.ViewPager;

/**
 * Keeps the month views in step with the pages: the page that settles shows its month (one
 * month per page from the page first shown) and its neighbours the months before and after.
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {

	private final CalendarView[] views;
	private int current = -1;

	public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> adapter) {
		this.views = adapter.getAllItems();
	}

	@Override
	public void onPageSelected(int position) {
		update(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Also called once when the pager is first laid out, which sets up the first page.
		if (positionOffset == 0) {
			update(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void update(int position) {
		if (position == current) {
			return;
		}
		CustomDate month = current < 0 ? view(position).getShowDate()
				: view(current).getShowDate().addMonths(position - current);
		current = position;
		view(position - 1).showMonth(month.addMonths(-1));
		view(position + 1).showMonth(month.addMonths(1));
		view(position).showMonth(month);
		view(position).notifyMonth();
	}

	private CalendarView view(int position) {
		return views[((position % views.length) + views.length) % views.length];
	}
}
