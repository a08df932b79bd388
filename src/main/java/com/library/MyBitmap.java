/*
 * An Application subclass that holds one Bitmap through a plain getter and setter.
 */
package com.library;

import android.app.Application;
import android.graphics.Bitmap;

public class MyBitmap extends Application {
	private Bitmap mBitmap;
	public Bitmap getBitmap() {
		return mBitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}
}
