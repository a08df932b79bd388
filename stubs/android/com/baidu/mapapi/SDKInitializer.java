// Stand-in for the Baidu map SDK's SDKInitializer: remembers the context the SDK was set up with
// (there is no map service here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context appContext) {
		context = appContext;
	}

}
