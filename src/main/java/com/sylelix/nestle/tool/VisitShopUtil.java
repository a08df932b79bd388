package com.sylelix.nestle.tool;

import android.content.Context;

/**
 * Per-shop flags of a visit (e.g. that a report was handed in today), kept in the preferences
 * under the shop code followed by the key.
 */
public class VisitShopUtil {

	public static void putBoolean(Context context, String shopCode, String key, boolean value) {
		SharedPreferencesUtil.putBoolean(context, shopCode + key, value);
	}
}
