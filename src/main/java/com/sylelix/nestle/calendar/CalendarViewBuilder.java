package com.sylelix.nestle.calendar;

import android.content.Context;

/**
 * Makes the month views of the calendar screen.
 */
public class CalendarViewBuilder {

	private CalendarView[] views;
	private CalendarView.CallBack callBack;
	/** The month of the page on show, as its view last reported it. */
	private CustomDate shown;

	/** count month views, all showing the month of the chosen day (today if none). */
	public CalendarView[] createMassCalendarViews(Context context, int count, final CalendarView.CallBack callBack) {
		this.callBack = callBack;
		CalendarView.CallBack reporting = new CalendarView.CallBack() {
			@Override
			public void clickDate(CustomDate date) {
				callBack.clickDate(date);
			}

			@Override
			public void onMesureCellHeight(int cellSpace) {
				callBack.onMesureCellHeight(cellSpace);
			}

			@Override
			public void changeDate(CustomDate date) {
				shown = date;
				callBack.changeDate(date);
			}
		};
		views = new CalendarView[count];
		for (int i = 0; i < count; i++) {
			views[i] = new CalendarView(context, reporting);
		}
		return views;
	}

	/**
	 * Moves every view by the months from the page on show to today's month, so that page shows
	 * this month and the pages beside it the months before and after.
	 */
	public void backTodayCalendarViews() {
		if (views != null) {
			CustomDate today = CustomDate.today();
			int months = (today.year - shown.year) * 12 + today.month - shown.month;
			for (CalendarView view : views) {
				view.showMonth(view.getShowDate().addMonths(months));
			}
			callBack.changeDate(today.addMonths(0));
		}
	}
}
