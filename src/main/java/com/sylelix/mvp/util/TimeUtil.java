package com.sylelix.mvp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Current-time helpers; dates are "yyyy-MM-dd".
 */
public class TimeUtil {

    /** Hour of the day now, 0..23. */
    public static int getNowTimeHours() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** First day of this month. */
    public static String getMonthFirstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /** Last day of this month. */
    public static String getMonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
