package com.library.utils;

import java.util.Collection;

public class CheckUtil {

	/**
	 * True for null, for text that is empty after trimming, and for an empty collection. Any
	 * other value, such as a number, is never null here.
	 */
	public static boolean isNull(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			return value.toString().trim().length() == 0;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		return false;
	}

	/**
	 * Exact text comparison; false when either side is null.
	 */
	public static boolean checkEquels(String a, String b) {
		return a != null && a.equals(b);
	}

	/**
	 * Compares the text with the number as text, so "1" equals 1 and "01" does not.
	 */
	public static boolean checkEquels(String a, int b) {
		return a != null && a.equals(String.valueOf(b));
	}

	public static boolean checkEquels(int a, int b) {
		return a == b;
	}

	/**
	 * True when the text is an absolute http or https address, false for a relative path.
	 */
	public static boolean checkURL(String url) {
		if (url == null) {
			return false;
		}
		String u = url.trim().toLowerCase();
		return u.startsWith("http://") || u.startsWith("https://");
	}
}
