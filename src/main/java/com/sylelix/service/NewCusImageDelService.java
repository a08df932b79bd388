/*
 * A started service that, on creation, removes the visit images recorded for the current date. A
 * background thread asks NewCusImageInfo2 for records matching today's date. For each record it
 * deletes the image file and then the matching record. The service stops itself in a finally
 * block, whether the loop completes or throws.
 */
package com.sylelix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sylelix.nestle.action.NewCusImageInfo2;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;

import java.util.List;

/**
 * 删除拜访信息图片的service
 */
public class NewCusImageDelService extends Service {

	private String UserId;
	private List<NewCusImageInfo2> list;
	private Context context;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		this.UserId = SharedPreferencesUtil.getString(this, "UserID", "");
		del();
	}

	/**
	 * 执行删除之前的图片
	 */
	private void del() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The query is keyed by DateUtil.getNowDate(), so only entries matching that value
				// are processed.
				list = NewCusImageInfo2.getDateImagePath(context, DateUtil.getNowDate());
				try {
					if (list != null) {
						for (NewCusImageInfo2 info : list) {
							System.out.println("图片路径:" + info.getPath());
							Util.deleteFile(context, info.getPath());// 删除图片
							// The record is removed only after its file delete call returns; an
							// exception stops the loop, and the records that follow stay in place.
							NewCusImageInfo2.deleteOne(context, info.getUserId(), info.getType(), info.getPhone());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The worker thread stops the service itself, so it ends even if a deletion
					// throws.
					stopService(new Intent(NewCusImageDelService.this, NewCusImageDelService.class));
				}
			}
		}).start();
	}

}
