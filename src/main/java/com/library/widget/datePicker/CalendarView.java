package com.library.widget.datePicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid (weeks start on Sunday) in which days are picked and unpicked by tapping. Dates are
 * "yyyy-MM-dd" text; the shown month starts as the current one.
 */
public class CalendarView extends LinearLayout {
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int SELECTED_COLOR = 0xFF03A9F4;

	/** First day of the shown month. */
	private final Calendar month = Calendar.getInstance();
	private List<String> selectedDates = new ArrayList<>();
	private List<String> optionalDates = new ArrayList<>();
	private boolean allOptional = true;
	private OnClickListener onClickListener;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		month.set(Calendar.DAY_OF_MONTH, 1);
		render();
	}

	/**
	 * Called after a tap has picked or unpicked a day; month is 1-based.
	 */
	public interface OnClickListener {
		void onClickDateListener(int year, int month, int day);
	}

	public void setOnClickDate(OnClickListener listener) {
		this.onClickListener = listener;
	}

	/**
	 * The shown month as "yyyy-MM".
	 */
	public String getDate() {
		return format(month, "yyyy-MM");
	}

	/**
	 * First day of the month before the shown one, "yyyy-MM-01".
	 */
	public String getLastMonth() {
		return shifted(-1);
	}

	/**
	 * First day of the month after the shown one, "yyyy-MM-01".
	 */
	public String getNextMonth() {
		return shifted(1);
	}

	public void setLastMonth() {
		month.add(Calendar.MONTH, -1);
		render();
	}

	public void setNextMonth() {
		month.add(Calendar.MONTH, 1);
		render();
	}

	/**
	 * A copy of the picked dates, in the order they were picked.
	 */
	public List<String> getSelectedDates() {
		return new ArrayList<>(selectedDates);
	}

	public void setSelectedDates(List<String> dates) {
		selectedDates = new ArrayList<>(dates);
		render();
	}

	/**
	 * With all true every day can be tapped; otherwise only the listed dates.
	 */
	public void setOptionalDate(List<String> dates, boolean all) {
		optionalDates = new ArrayList<>(dates);
		allOptional = all;
		render();
	}

	private String shifted(int months) {
		Calendar c = (Calendar) month.clone();
		c.add(Calendar.MONTH, months);
		return format(c, "yyyy-MM-dd");
	}

	private static String format(Calendar c, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
	}

	private void render() {
		removeAllViews();
		LinearLayout header = newRow();
		for (String name : WEEK) {
			header.addView(newCell(name));
		}
		addView(header);

		int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		final int year = month.get(Calendar.YEAR);
		final int monthNo = month.get(Calendar.MONTH) + 1;
		LinearLayout row = null;
		for (int cell = 0; cell < offset + days || cell % 7 != 0; cell++) {
			if (cell % 7 == 0) {
				row = newRow();
				addView(row);
			}
			int day = cell - offset + 1;
			if (day < 1 || day > days) {
				row.addView(newCell(""));
				continue;
			}
			final String date = String.format(Locale.US, "%04d-%02d-%02d", year, monthNo, day);
			final int dayNo = day;
			TextView text = newCell(String.valueOf(day));
			if (selectedDates.contains(date)) {
				text.setBackgroundColor(SELECTED_COLOR);
				text.setTextColor(Color.WHITE);
			}
			if (allOptional || optionalDates.contains(date)) {
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!selectedDates.remove(date)) {
							selectedDates.add(date);
						}
						render();
						if (onClickListener != null) {
							onClickListener.onClickDateListener(year, monthNo, dayNo);
						}
					}
				});
			} else {
				text.setTextColor(Color.LTGRAY);
			}
			row.addView(text);
		}
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		return row;
	}

	private TextView newCell(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		view.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return view;
	}
}
