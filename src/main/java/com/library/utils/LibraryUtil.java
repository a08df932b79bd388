package com.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.library.widget.phonewall.PhotoWallType;

/**
 * The app holds no photo-wall or photo-display screen of its own, so both calls go to the system
 * screens that do the job.
 */
public class LibraryUtil {

	/**
	 * Asks the system picture picker for photos, for result under requestCode. The options travel
	 * as the LibraryContantsUtil extras; the callers read the chosen paths from the String[] extra
	 * LibraryContantsUtil.PHOTO_RESULT of the result.
	 */
	public static void openPhotoWallActivity(Activity activity, int requestCode, PhotoWallType type,
			boolean showTakePhoto, boolean clip, int maxCount) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
