/*
 * Launches the camera once per fresh start, writing the shot to a fixed cache file, then decodes
 * that file scaled down to about screen size and gives its pixels to a zxing reader. A decoded
 * code and a typed one confirmed with ok both go through scanned, which sets the result and
 * finishes. A cancelled shot, an unreadable file or an unread code leaves the screen open for
 * typing.
 */
package com.library.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.library.R;

import java.io.File;
import java.util.Collections;

/**
 * Bar-code scan: opens the camera and reads the code from the picture it takes (zxing); the code can also be typed. The code
 * goes back to the caller as extra "result" with result code RESULT_SCAN.
 */
public class CaptureActivity extends Activity {
	/**
	 * The caller must test for this code rather than RESULT_OK; scanned is the only place that
	 * sets a result.
	 */
	public static final int RESULT_SCAN = 6688;
	private static final int TAKE_PICTURE = 1;

	private File picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		final EditText code = (EditText) findViewById(R.id.code);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scanned(code.getText().toString().trim());
			}
		});
		// The path is rebuilt the same way on every create, so after the activity is recreated
		// while the camera runs, onActivityResult still reads the file the camera was told to
		// write.
		picture = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "scan.jpg");
		if (savedInstanceState == null) {
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
			startActivityForResult(camera, TAKE_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != TAKE_PICTURE || resultCode != RESULT_OK) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picture.getPath(), options);
		int limit = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		options.inSampleSize = 1;
		// Doubles the sample size until the longer side fits the screen's longer side, e.g. a 4000
		// px side against 1920: 4000 and 2000 exceed it, 1000 does not, so inSampleSize ends at 4.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > limit) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath(), options);
		if (bitmap == null) {
			Toast.makeText(this, "没有拍到照片", Toast.LENGTH_SHORT).show();
			return;
		}
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		try {
			BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
			// TRY_HARDER trades speed for accuracy; when no code is found, NotFoundException shows
			// a toast and the screen stays open for typing.
			scanned(new MultiFormatReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText());
		} catch (NotFoundException e) {
			Toast.makeText(this, "未识别到条码，请重新扫描或输入条码", Toast.LENGTH_SHORT).show();
		}
	}

	private void scanned(String code) {
		Intent data = new Intent();
		data.putExtra("result", code);
		setResult(RESULT_SCAN, data);
		finish();
	}
}
