package com.library.widget.phonewall;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.library.utils.LibraryContantsUtil;

/**
 * The photo wall. The user picks one picture in the system picker, and its file path goes back
 * to the caller as the String[] extra LibraryContantsUtil.PHOTO_RESULT. Every caller asks for
 * one picture, without clipping or a take-photo entry, which is what the picker offers.
 */
public class PhotoWallActivity extends Activity {

	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri picked = data == null ? null : data.getData();
		if (resultCode == RESULT_OK && picked != null) {
			String path = picked.getPath();
			if (ContentResolver.SCHEME_CONTENT.equals(picked.getScheme())) {
				Cursor cursor = getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();
				}
			}
			setResult(RESULT_OK, new Intent().putExtra(LibraryContantsUtil.PHOTO_RESULT, new String[] { path }));
		}
		finish();
	}
}
