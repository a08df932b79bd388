package com.library.utils;

import android.os.Environment;

public class SdCardUtil {

	/**
	 * file:// address of the one temporary picture the camera and crop screens write to.
	 */
	public static final String TEMP = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/" + LibraryContantsUtil.APP_NAME + "/temp.jpg";
}
