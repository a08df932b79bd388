package com.library.utils;

public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * True for a plain decimal number such as "12", "-3" or "0.5".
	 */
	public static boolean isNumber(String text) {
		return text != null && text.matches("-?\\d+(\\.\\d+)?");
	}
}
