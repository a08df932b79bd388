/*
 * Reads and writes single keys of one private preference file. Every method looks the file up
 * again through sp, so callers keep no handle, and any Context of the app reaches the same values.
 */
package com.sylelix.nestle.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylelix.nestlesuper.AppConfig;

/**
 * Static access to the app's one preference file, AppConfig.SP_NAME.
 */
public class SharedPreferencesUtil {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(AppConfig.SP_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes to storage before it returns, so a later get sees the value. The calling
		// thread waits meanwhile; every put and remove here works this way.
		sp(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return sp(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}

	public static void remove(Context context, String key) {
		sp(context).edit().remove(key).commit();
	}
}
