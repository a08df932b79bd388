package com.sylelix.nestle.calendar;

import java.util.Calendar;

/**
 * A calendar day; month counts from 1. The day 0-0-0 stands for "no day".
 */
public class CustomDate {

	public int year;
	public int month;
	public int day;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public static CustomDate today() {
		Calendar c = Calendar.getInstance();
		return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** False for the "no day" value 0-0-0. */
	public boolean isSet() {
		return year > 0 && month > 0 && day > 0;
	}

	/** The first day of the month that lies months after (or before, when negative) this one. */
	public CustomDate addMonths(int months) {
		int index = year * 12 + (month - 1) + months;
		return new CustomDate(index / 12, index % 12 + 1, 1);
	}

	public boolean isSameDay(CustomDate other) {
		return other != null && year == other.year && month == other.month && day == other.day;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
}
