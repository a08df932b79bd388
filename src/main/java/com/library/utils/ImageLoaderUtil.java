/*
 * Wraps Universal Image Loader behind a singleton. initialize must run first, because it creates
 * the instance and initializes the global ImageLoader with the default configuration. Both display
 * methods pass whiteOption, which uses one drawable for stub, empty, loading and failure and
 * caches in memory and on disk.
 */
package com.library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.library.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {

    /**
     * This stays null until initialize runs.
     */
    public static ImageLoaderUtil instance = null;

    public static void initialize(Context context) {
        // Repeat calls skip this block, so ImageLoader is configured only once.
        if (instance == null) {
            instance = new ImageLoaderUtil();
            ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
            ImageLoader.getInstance().init(configuration);
        }
    }
    private ImageLoaderUtil() {
    }

	/**
	 * Builds a new options object on every call, with the same settings as whiteOption.
	 */
	public static DisplayImageOptions loadOption() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.abc_item_background_holo_dark)
				.showImageForEmptyUri(R.drawable.abc_item_background_holo_dark)
				.showImageOnLoading(R.drawable.abc_item_background_holo_dark)
				.showImageOnFail(R.drawable.abc_item_background_holo_dark)
				.cacheInMemory(true).cacheOnDisc(true).build();
		return options;
	}
    /**
     * The constructor is private and only initialize calls it, so one copy of these options
     * exists.
     */
    DisplayImageOptions whiteOption = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.abc_item_background_holo_dark)
            .showImageForEmptyUri(R.drawable.abc_item_background_holo_dark)
            .showImageOnLoading(R.drawable.abc_item_background_holo_dark)
            .showImageOnFail(R.drawable.abc_item_background_holo_dark)
            .cacheInMemory(true).cacheOnDisc(true)
            .build();

    public void displayDefaultWhite(String url, ImageView imageView) {

        ImageLoader.getInstance().displayImage(url, imageView, whiteOption);
    }

    /**
     * This uses the same whiteOption as displayDefaultWhite, so both methods render identically.
     */
    public void displayMap(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, whiteOption);
    }
}
