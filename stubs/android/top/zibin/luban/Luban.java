// Stand-in for the Luban image compression library: load(file).putGear(n).asObservable() emits one
// JPEG file, written to the app's cache folder, scaled so that its longer side is at most
// 1920 px (gear 1), 1600 px (gear 2) or 1280 px (gear 3, the default), at JPEG quality 90, 80 or
// 60; getImageSize gives {width, height} of an image file.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

public class Luban {
	private static final int[] MAX_SIDE = { 1920, 1600, 1280 };
	private static final int[] QUALITY = { 90, 80, 60 };

	private final File cacheDir;
	private File file;
	private int gear = 3;

	private Luban(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static Luban get(Context context) {
		return new Luban(context.getCacheDir());
	}

	public Luban load(File file) {
		this.file = file;
		return this;
	}

	public Luban putGear(int gear) {
		this.gear = gear;
		return this;
	}

	public Observable<File> asObservable() {
		return Observable.fromCallable(new Callable<File>() {
			@Override
			public File call() throws IOException {
				return compress();
			}
		});
	}

	public int[] getImageSize(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		return new int[] { options.outWidth, options.outHeight };
	}

	private File compress() throws IOException {
		int level = Math.max(1, Math.min(3, gear)) - 1;
		int[] size = getImageSize(file.getPath());
		int sample = 1;
		while (Math.max(size[0], size[1]) / (sample * 2) >= MAX_SIDE[level]) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			throw new IOException("Not an image: " + file);
		}
		float scale = Math.min(1f, (float) MAX_SIDE[level] / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		cacheDir.mkdirs();
		File out = File.createTempFile("luban_", ".jpg", cacheDir);
		FileOutputStream stream = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY[level], stream);
		} finally {
			stream.close();
			bitmap.recycle();
		}
		return out;
	}
}
