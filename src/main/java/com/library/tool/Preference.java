package com.library.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared settings file for the library keys (see PreferenceKey). instance(Context) must run
 * once before getInstance().
 */
public class Preference {
	private static Preference preference;
	private final SharedPreferences sp;

	private Preference(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("preference", Context.MODE_PRIVATE);
	}

	/**
	 * Binds the shared instance to the app of context; every call binds it anew.
	 */
	public static Preference instance(Context context) {
		preference = new Preference(context);
		return preference;
	}

	public static Preference getInstance() {
		return preference;
	}

	/**
	 * False when the key was never stored.
	 */
	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}
}
