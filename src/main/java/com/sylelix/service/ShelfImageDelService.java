/*
 * A started service that clears every shelf photo at most once per day. It keeps the last clear
 * date in SharedPreferences under a fixed key. On the first run it only stores today's date. On
 * later runs it starts a background delete when the stored date differs from today's. The worker
 * deletes both paths of each ImageInfo, writes today's date, and stops the service.
 */
package com.sylelix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sylelix.nestle.action.ImageInfo;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;

import java.util.List;

/**
 * 货架拍照的图片，清除
 */
public class ShelfImageDelService extends Service {

	Context context;
	private String UserId;
	private List<ImageInfo> list;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// A missing stored date means no earlier run, so nothing is deleted on that first pass.
		if (SharedPreferencesUtil.getString(context, getTodayKey(), null) != null) {
			// Only inequality is tested, so any stored date other than today's, for example
			// yesterday's, triggers a clear.
			if (!SharedPreferencesUtil.getString(context, getTodayKey(), null).equals(DateUtil.getNowDate().trim())) {
				del();
			}
		} else {
			SharedPreferencesUtil.putString(context, getTodayKey(), DateUtil.getNowDate().trim());
		}
	}

	private String getTodayKey() {
		return "Save_MainGoodsShelfActivity_Time";
	}

	/**
	 * 清除图片
	 */
	private void del() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					list = ImageInfo.getAllImagePath(context);
					if (list != null) {
						for (ImageInfo info : list) {
							Util.deleteFile(context, info.getPath());// 删除图片
							Util.deleteFile(context, info.getUpath());
						}
					}
					// The date is written only when the loop finishes without an exception, so a
					// failed clear is tried again on the next start.
					SharedPreferencesUtil.putString(context, getTodayKey(), DateUtil.getNowDate().trim());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Only this path stops the service; when no delete is started, onCreate
					// returns with the service still running.
					stopService(new Intent(ShelfImageDelService.this, ShelfImageDelService.class));
				}
			}
		}).start();
	}

}
