package com.sylelix.nestle.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the current moment and small date sums. Dates are "yyyy-MM-dd", months
 * "yyyy-MM", times "HH:mm:ss", in the device's time zone.
 */
public class DateUtil {

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static String format(String pattern, Calendar calendar) {
		return format(pattern, calendar.getTime());
	}

	/** Today, "yyyy-MM-dd". */
	public static String getNowDate() {
		return format("yyyy-MM-dd", new Date());
	}

	/** Now, "yyyy-MM-dd HH:mm:ss". */
	public static String getDateAndTime() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	/** Now, "yyyy-MM-dd HH:mm:ss" (sale date of a report saved now). */
	public static String getNowTime() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	/** Now, "HH:mm:ss". */
	public static String getTime() {
		return format("HH:mm:ss", new Date());
	}

	/** Now, "HH:mm". */
	public static String getTime2() {
		return format("HH:mm", new Date());
	}

	/** Today, "yyyy-MM-dd" (sale date of a query for today). */
	public static String getToDate() {
		return format("yyyy-MM-dd", new Date());
	}

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss.SSS" split at the dot: [0] the date and time, [1] the
	 * milliseconds.
	 */
	public static String[] getNewDateString() {
		return format("yyyy-MM-dd HH:mm:ss.SSS", new Date()).split("\\.");
	}

	/** Today, "yyyy-MM-dd". */
	public static String getDay() {
		return getNowDate();
	}

	/** Yesterday, "yyyy-MM-dd". */
	public static String getLastDay() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		return format("yyyy-MM-dd", c);
	}

	/** Day of the month today, 1..31. */
	public static int getIntDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** This month, "yyyy-MM". */
	public static String getMonth() {
		return format("yyyy-MM", new Date());
	}

	/** Last month, "yyyy-MM". */
	public static String getLastMonth() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		return format("yyyy-MM", c);
	}

	/** First month of the last three (this month and the two before), "yyyy-MM". */
	public static String getThreeLastMonth() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -2);
		return format("yyyy-MM", c);
	}

	/** Day of the week today, Monday 1 .. Sunday 7. */
	public static int getIntWeek() {
		int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return d == Calendar.SUNDAY ? 7 : d - 1;
	}

	/** This week (weeks start on Monday), "yyyy-ww" of the week's year. */
	public static String getWeek() {
		return week(Calendar.getInstance());
	}

	/** Last week, "yyyy-ww". */
	public static String getLastWeek() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -7);
		return week(c);
	}

	private static String week(Calendar c) {
		Calendar w = Calendar.getInstance();
		w.setFirstDayOfWeek(Calendar.MONDAY);
		w.setMinimalDaysInFirstWeek(4);
		w.setTimeInMillis(c.getTimeInMillis());
		int n = w.get(Calendar.WEEK_OF_YEAR);
		return w.getWeekYear() + "-" + (n < 10 ? "0" + n : "" + n);
	}

	/** Number of days of a month; month counts from 1. */
	public static int getDaysByYearMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Earliest day a baby's birthday may have: today less 11 months and 30 days, "yyyy-MM-dd".
	 */
	public static String getMonthAndDay() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -11);
		c.add(Calendar.DAY_OF_MONTH, -30);
		return format("yyyy-MM-dd", c);
	}

	/** Calendar days from start to end: positive when end is later. */
	public static int daysBetween(Date start, Date end) {
		return (int) Math.round((midnight(end) - midnight(start)) / 86400000.0);
	}

	private static long midnight(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Parses text with the given pattern; null when it does not parse. */
	public static Date strToDate(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
