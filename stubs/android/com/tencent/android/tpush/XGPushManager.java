// Stand-in for the Tencent XG push SDK's XGPushManager: keeps the notification builders it is
// given, by builder id (there is no push service here).
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class XGPushManager {
	private static final Map<Integer, XGCustomPushNotificationBuilder> BUILDERS =
			new HashMap<Integer, XGCustomPushNotificationBuilder>();

	public static void setPushNotificationBuilder(Context context, int builderId,
			XGCustomPushNotificationBuilder builder) {
		BUILDERS.put(builderId, builder);
	}

}
