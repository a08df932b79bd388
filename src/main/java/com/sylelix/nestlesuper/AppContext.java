/*
 * Application subclass that sets up process-wide services before any screen runs and exposes the
 * current shop's data from shared preferences. onCreate stores the application context in the
 * static mContext, which the static shop getters need. It then initializes SqlUtil, Http, the OSS
 * client, the crash handler, the app's folders on external storage and ImageLoader, in that order.
 * The folders are created parent first, because mkdir creates only the last level. Location and
 * login state live in fields that every caller in the process shares.
 */
package com.sylelix.nestlesuper;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.library.http.Http;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;

public class AppContext extends Application {
	public static final String TAG = AppContext.class.getSimpleName();
	public boolean islogin = false;
	/**
	 * Static coordinates shared across the process; they stay at 0 until some caller sets them.
	 */
	public static double longitude = 0, latitude = 0;
	public static Context mContext;
	/**
	 * OSS client for the photo upload of the database debug screen; its endpoint and access key are settings
	 * (strings oss_endpoint, oss_access_key_id, oss_access_key_secret).
	 */
	public static OSS oss;
	/** Shop name and work date of the current shop, set when a project or shop is chosen or a sign-in succeeds. */
	private String name;
	private String time;

	/**
	 * Reads through mContext, which stays null until onCreate assigns it; an unset code gives the
	 * empty string.
	 */
	public static String getSCode() {
		return SharedPreferencesUtil.getString(mContext, "ShopCode", "");
	}

	public static String getSID() {
		return SharedPreferencesUtil.getString(mContext, "ShopID", "");
	}

	public static double getShoplon() {
		double dshoplon = 0.00;
		try {
			// A missing key gives the empty string, and Double.valueOf("") throws
			// NumberFormatException, which is caught, so the method returns 0.0; stored text such
			// as 31.2 gives 31.2.
			dshoplon = Double.valueOf(SharedPreferencesUtil.getString(mContext, "ShopLon", ""));
		} catch (Exception e) {
		}
		return dshoplon;
	}

	public static double getShoplat() {
		double dshopLat = 0.00;
		try {
			// Same fallback as getShoplon: a missing or unparsable latitude gives 0.0.
			dshopLat = Double.valueOf(SharedPreferencesUtil.getString(mContext, "ShopLat", ""));
		} catch (Exception e) {
		}
		return dshopLat;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned first so the static getters above have a context for the rest of the process.
		mContext = getApplicationContext();
		SqlUtil.SqlUtil_init(this);
		Http.initHttp(this);
		ClientConfiguration ossConf = new ClientConfiguration();
		ossConf.setHttpDnsEnable(false); // the endpoint's host is looked up by the system, not by the OSS's own HTTPDNS service
		ossConf.setIpWithHeader(Uri.parse(getString(R.string.oss_endpoint)).getHost()); // the Host header where the SDK takes the host for an address
		// The endpoint and the access key pair come from string resources, combined with the
		// configuration built above.
		oss = new OSSClient(this, getString(R.string.oss_endpoint), new OSSPlainTextAKSKCredentialProvider(
				getString(R.string.oss_access_key_id), getString(R.string.oss_access_key_secret)), ossConf);

		// Each new process starts logged out.
		setIslogin(false);

		// Installed before the folders are made, so a failure during folder or ImageLoader setup
		// already reaches this handler.
		Thread.setDefaultUncaughtExceptionHandler(AppException
				.getAppExceptionHandler());
		// 创建文件夹
		File dirApp = new File(AppConfig.APP_FOLDER);
		// mkdir creates only the last level, so this relies on SDCARD_PATH already existing.
		if (!dirApp.isDirectory()) {
			dirApp.mkdir();
		}

		// Must follow the creation of dirApp, because mkdir does not create missing parents.
		File file = new File(AppConfig.APP_FOLDER + "IMAGE" + File.separator);
		if (!file.isDirectory()) {
			file.mkdir();
		}

		File file2 = new File(AppConfig.APP_IMAGE_FOLDER);
		if (!file2.isDirectory()) {
			// mkdirs is needed here because both the image folder and the dated folder below it
			// may be missing.
			file2.mkdirs();
		}
		File file3 = new File(AppConfig.APP_CRASH_PATH);
		if (!file3.isDirectory()) {
			// Crash sits directly under the nestle folder created above, so mkdir is enough.
			file3.mkdir();
		}

		initImageLoader(mContext,dirApp);

	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isIslogin() {
		return islogin;
	}

	public void setIslogin(boolean islogin) {
		this.islogin = islogin;
	}

	/**
	 * 初始化推送通知栏
	 * @param context
	 */
	private void initCustomPushNotificationBuilder(Context context) {
		// Builds a notification that plays the alarm ringtone, vibrates and closes when tapped. It
		// is drawn from the notification layout, with its title, content, icon and time views
		// bound by id, and is registered with the push manager under id 1.
		XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();
		build.setSound(
				RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM))
				.setDefaults(Notification.DEFAULT_VIBRATE).setFlags(Notification.FLAG_AUTO_CANCEL);
		build.setLayoutId(R.layout.notification);
		build.setLayoutTextId(R.id.content);
		build.setLayoutTitleId(R.id.title);
		build.setLayoutIconId(R.id.icon);
		build.setLayoutIconDrawableId(R.drawable.logo);
		build.setIcon(R.drawable.logo);
		build.setLayoutTimeId(R.id.time);
		XGPushManager.setPushNotificationBuilder(this,1,build);
	}

	/**
	 * 配置ImageLoader
	 */
	public static void initImageLoader(Context context,File cacheDir) {

		// Decoding threads run at priority NORM_PRIORITY - 3, that is 5 - 3 = 2, below the UI
		// thread, in a pool of 5; LIFO order serves the newest request first, and the memory cache
		// keeps one decoded size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 3)
				.threadPoolSize(5).denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

}
