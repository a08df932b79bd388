package com.sylelix.nestle.calendar;

import android.content.Context;

/**
 * Makes the month views of the calendar screen.
 */
public class CalendarViewBuilder {

	private CalendarView[] views;

	/** count month views, all showing the month of the chosen day (today if none). */
	public CalendarView[] createMassCalendarViews(Context context, int count, CalendarView.CallBack callBack) {
		views = new CalendarView[count];
		for (int i = 0; i < count; i++) {
			views[i] = new CalendarView(context, callBack);
		}
		return views;
	}

	/** Shows the month of the chosen day (today if none) again in every view. */
	public void backTodayCalendarViews() {
		if (views != null) {
			for (CalendarView view : views) {
				view.backToday();
			}
		}
	}
}
