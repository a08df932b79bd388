/*
 * Holds app-wide constants: the server address, preference and database names, storage folders
 * under the SD card, and preference and bundle keys. It also holds a few mutable static flags
 * shared between screens. The folder paths are computed once, when the class is first initialized.
 */
package com.sylelix.nestlesuper;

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
	 * Ends with a separator so that names can be appended directly; for example, CACHE_FOLDER
	 * becomes SDCARD_PATH/nestle/cache.
	 */
	public static final String APP_FOLDER = SDCARD_PATH + File.separator + "nestle" + File.separator;
	public static final String CACHE_FOLDER = APP_FOLDER + "cache";
	/**
	 * The date part is read from DateUtil.getNowDate once, at class initialization, so the whole
	 * process keeps the folder of the day the class was loaded.
	 */
	public final static String APP_IMAGE_FOLDER = AppConfig.SDCARD_PATH + File.separator + "nestle" + File.separator + "image" + File.separator + DateUtil.getNowDate() + File.separator;
	public static final String APP_CRASH_PATH = SDCARD_PATH + File.separator + "nestle" + File.separator + "Crash" + File.separator;
	// 客服电话
	public final static String service_tel ="4000000000";
	public final static String SignType ="1";
	public final static String MomId ="16";

	// Preference keys
	public static final String USE_CAMERA = "use_camera"; // project's IsMustSign: "1" camera only, "0" camera or album
	public static final String SIGN_TIME = "sign_time";
	public static final String SHOW_3 = "show_3";
	public static final String CAMERA_ADDRESS = "camera_address";
	public static final String MENU_LIST = "menu_list";
	// Bundle key
	public static final String GET_CHART_LIST = "get_chart_list";
	/**
	 * A single fixed file path inside APP_FOLDER, not a name made per photo.
	 */
	public static final String CAMERA_TEMP = APP_FOLDER + "camera_temp.jpg";
	public static final String OCR_IMAGE = APP_FOLDER + "OCR" + File.separator;
	// Set when data behind a list changed; the list's screen reloads on resume and clears it.
	public static boolean UPDATA_MAIN_COUNT = true;
	/**
	 * These are plain statics, so they return to these starting values whenever the process
	 * restarts.
	 */
	public static boolean UPDATA_TEST_LIST = false;
	public static boolean UPDATA_SHOP_LIST = false;
}
