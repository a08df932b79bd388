package com.library.utils;

import android.util.Log;

public class LogUtil {

	/**
	 * Writes msg at error level. A null msg is logged as the text "null".
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
