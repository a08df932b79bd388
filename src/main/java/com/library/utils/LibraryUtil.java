package com.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.library.widget.phonewall.PhotoWallActivity;
import com.library.widget.phonewall.PhotoWallType;

/**
 * Opens the photo wall, and the system image viewer for showing a picture.
 */
public class LibraryUtil {

	/**
	 * Opens the photo wall for result under requestCode. The options travel as the
	 * LibraryContantsUtil extras; the callers read the chosen paths from the String[] extra
	 * LibraryContantsUtil.PHOTO_RESULT of the result.
	 */
	public static void openPhotoWallActivity(Activity activity, int requestCode, PhotoWallType type,
			boolean showTakePhoto, boolean clip, int maxCount) {
		Intent intent = new Intent(activity, PhotoWallActivity.class);
		intent.putExtra(LibraryContantsUtil.PHOTO_TYPE, type.name());
		intent.putExtra(LibraryContantsUtil.SHOW_TAKE_PHOTO, showTakePhoto);
		intent.putExtra(LibraryContantsUtil.PHOTO_CLIP_SCALE, clip);
		intent.putExtra(LibraryContantsUtil.MAX_PHOTO_COUNT, maxCount);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Shows the picture at urls[index] in the system image viewer.
	 */
	public static void openDisplayPhotoActivity(Activity activity, boolean canSave, String[] urls, int index,
			int defaultImage) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(urls[index]), "image/*");
		activity.startActivity(intent);
	}
}
