/*
 * Shared constants for the photo flow. There are two distinct request codes, one for camera and
 * one for photo results, plus string keys for options such as clip scale and maximum count, and an
 * app name.
 */
package com.library.utils;

public class LibraryContantsUtil {

    public static final int REQUEST_CODE_CAMERA = 0x115;

    public static final int REQUEST_CODE_PHOTO = 0x7DC;

    public static final String PHOTO_CAREMA_PATH  = "carema";

    public static final String SHOW_TAKE_PHOTO = "show_take_photo";

    public static final String PHOTO_TYPE = "photo_type";

    public static final String PHOTO_CLIP_SCALE = "photo_clip_scale";

    public static final String MAX_PHOTO_COUNT = "max_count";

    public static final String PHOTO_RESULT = "photo_result";

    public static final String APP_NAME = "ZonTian";
}
