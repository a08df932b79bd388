package com.sylelix.nestle.tool;

import android.widget.Toast;

import com.sylelix.nestlesuper.AppContext;

/**
 * A short toast that needs no Context argument (it uses the application context).
 */
public class CustomToast {

	public static void showText(String text) {
		Toast.makeText(AppContext.mContext, text, Toast.LENGTH_SHORT).show();
	}
}
