// Stand-in for MPAndroidChart's ColorTemplate: the holo blue colour (#33B5E5).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
	public static int getHoloBlue() {
		return Color.rgb(51, 181, 229);
	}
}
