package com.zse.imageTool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews on a pool of worker threads, newest request first (LIFO) or in
 * order (FIFO), keeping decoded pictures in a memory cache.
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	private final ExecutorService pool;
	private final Type type;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache;

	private ImageLoader(int threadCount, Type type) {
		this.pool = Executors.newFixedThreadPool(threadCount);
		this.type = type;
		int size = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/** The one loader; threadCount and type take effect on the first call. */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	/**
	 * Shows the picture at path in imageView: a URL when isFromNet, else a file path. With
	 * useCache the decoded picture is kept in memory and shown from there next time. If the
	 * ImageView is given another path before the picture arrives, it is not shown.
	 */
	public void loadImage(final String path, final ImageView imageView, final boolean isFromNet, final boolean useCache) {
		imageView.setTag(path);
		Bitmap cached = useCache ? cache.get(path) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		final int width = imageView.getWidth();
		final int height = imageView.getHeight();
		addTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = isFromNet ? download(path, width, height) : decode(path, width, height);
				if (bitmap == null) {
					return;
				}
				if (useCache) {
					cache.put(path, bitmap);
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private void addTask(Runnable task) {
		synchronized (tasks) {
			tasks.add(task);
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable next;
				synchronized (tasks) {
					next = type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst();
				}
				if (next != null) {
					next.run();
				}
			}
		});
	}

	private static Bitmap download(String url, int width, int height) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = sampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Largest power of two that keeps the picture at least the view's size (no scaling when the size is unknown). */
	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int sample = 1;
		if (width <= 0 || height <= 0) {
			return sample;
		}
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}
}
