package com.library.utils;

import android.os.Build;

public class DeviceUtil {

	/**
	 * Maker and model, e.g. "Xiaomi MI 6"; the model alone when it already starts with the maker.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
			return model;
		}
		return manufacturer + " " + model;
	}
}
