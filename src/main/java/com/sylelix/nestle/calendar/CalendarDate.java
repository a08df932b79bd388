package com.sylelix.nestle.calendar;

/**
 * The day chosen in the calendar screen. Callers set it before opening the screen (0-0-0 for
 * none, which shows today); a tap on a day replaces it.
 */
public class CalendarDate {

	public static CustomDate cdate = new CustomDate(0, 0, 0);
}
