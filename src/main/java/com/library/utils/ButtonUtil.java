/*
 * Debounces clicks across the process: isFastClick returns true within 2000 ms of the last
 * accepted call, and rejected calls don't restart the window.
 */
package com.library.utils;

public class ButtonUtil {
	private static long lastClickTime;

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 2000) { // 2秒内不能连续点击
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}
}
