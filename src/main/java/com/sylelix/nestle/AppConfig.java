package com.sylelix.nestle;

import android.os.Environment;

import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.Util;

import java.io.File;

public class AppConfig {
	
	public final static String VERSION = "201508140900";
	public final static String url_path = "http://app.service.example/Api/App/";
	public static final String SP_NAME = "sp_nestle";
	public static final String DB_NAME = "nestle.db";

	public static final String SP_CONF_APP_UNIQUEID = "sp_app_uniqueid";
	public static final String SDCARD_PATH = Util.getSDCardPath();
	public static final String DATA_PATH = Environment.getDataDirectory().getAbsolutePath();
	/**
	 * Ends with a separator, so callers append folder names directly, as in APP_FOLDER + "IMAGE".
	 */
	public static final String APP_FOLDER = SDCARD_PATH + File.separator + "nestle" + File.separator;
	public static final String CACHE_FOLDER = APP_FOLDER + "cache";
	/**
	 * The date is read once, when the class loads, so this path stays fixed for the whole process
	 * even if it runs past midnight.
	 */
	public final static String APP_IMAGE_FOLDER = AppConfig.SDCARD_PATH + File.separator + "nestle" + File.separator + "image" + File.separator + DateUtil.getNowDate() + File.separator;
	public static final String APP_CRASH_PATH = SDCARD_PATH + File.separator + "nestle" + File.separator + "Crash" + File.separator;
	// 客服电话
	public final static String service_tel ="4000000000";
	public final static String SignType ="1";
	public final static String MomId ="16";
}
