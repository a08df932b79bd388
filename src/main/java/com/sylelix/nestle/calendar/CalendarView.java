package com.sylelix.nestle.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;

/**
 * One month as a grid of 6 weeks by 7 days, Sunday first. Today's number is blue, the chosen
 * day (CalendarDate.cdate) has a blue disc. A tap on a day of the month chooses it.
 */
public class CalendarView extends View {

	public interface CallBack {
		/** A day was tapped; it is already in CalendarDate.cdate. */
		void clickDate(CustomDate date);

		/** Height of one day cell, in pixels, once the view has its size. */
		void onMesureCellHeight(int cellSpace);

		/** The month shown (its first day) changed. */
		void changeDate(CustomDate date);
	}

	private static final int COLUMNS = 7;
	private static final int ROWS = 6;
	private static final int BLUE = Color.rgb(0x03, 0xa9, 0xf4);

	private final CallBack callBack;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CustomDate showDate;
	private float cellWidth;
	private float cellHeight;
	private float downX;
	private float downY;

	public CalendarView(Context context, CallBack callBack) {
		super(context);
		this.callBack = callBack;
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		discPaint.setColor(BLUE);
		CustomDate chosen = CalendarDate.cdate;
		showMonth(chosen != null && chosen.isSet() ? chosen : CustomDate.today());
	}

	/** First day of the month shown. */
	public CustomDate getShowDate() {
		return showDate;
	}

	public void showMonth(CustomDate date) {
		showDate = new CustomDate(date.year, date.month, 1);
		invalidate();
	}

	/** Tells the callback which month is shown. */
	public void notifyMonth() {
		callBack.changeDate(showDate);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / COLUMNS;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cellWidth = w / (float) COLUMNS;
		cellHeight = h / (float) ROWS;
		callBack.onMesureCellHeight((int) cellHeight);
	}

	/** Grid index of the 1st of the month (0 = first Sunday cell). */
	private int firstCell() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(showDate.year, showDate.month - 1, 1);
		return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private int daysInMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(showDate.year, showDate.month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int first = firstCell();
		int days = daysInMonth();
		CustomDate today = CustomDate.today();
		float radius = Math.min(cellWidth, cellHeight) * 0.4f;
		for (int day = 1; day <= days; day++) {
			int cell = first + day - 1;
			float cx = (cell % COLUMNS + 0.5f) * cellWidth;
			float cy = (cell / COLUMNS + 0.5f) * cellHeight;
			CustomDate date = new CustomDate(showDate.year, showDate.month, day);
			if (date.isSameDay(CalendarDate.cdate)) {
				canvas.drawCircle(cx, cy, radius, discPaint);
				textPaint.setColor(Color.WHITE);
			} else if (date.isSameDay(today)) {
				textPaint.setColor(BLUE);
			} else {
				textPaint.setColor(Color.DKGRAY);
			}
			canvas.drawText(String.valueOf(day), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop
					&& cellWidth > 0 && cellHeight > 0) {
				int cell = (int) (event.getY() / cellHeight) * COLUMNS + (int) (event.getX() / cellWidth);
				int day = cell - firstCell() + 1;
				if (day >= 1 && day <= daysInMonth()) {
					CustomDate date = new CustomDate(showDate.year, showDate.month, day);
					CalendarDate.cdate = date;
					invalidate();
					callBack.clickDate(date);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
