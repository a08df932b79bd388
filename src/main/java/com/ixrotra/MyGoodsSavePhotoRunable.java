package com.ixrotra;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.library.utils.LogUtil;
import com.tencent.upload.UploadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves the shelf photos, as MySavePhotoRunable does for report pictures: fetches an upload
 * signature, uploads every photo slot with an upload path one after the other to the cloud
 * (TxWXYPhoto, which also broadcasts the progress), then posts one JSON of the shop and the
 * photos' URLs to the given method. The server's reply, or {"success":"0","message":...} when an
 * upload fails, goes to the caller's handler under what.
 */
public class MyGoodsSavePhotoRunable implements Runnable {
	Context context;
	Handler handler;
	int what, count;
	String url, type, reportCode;
	String AppID, UserID, SignString;
	String[][] photoName, projectID, photoID, uPhotoPath;
	String[][] turl;
	/** The {row, column} of every slot that has an upload path, in upload order. */
	List<int[]> slots = new ArrayList<int[]>();

	// Created on the constructing (UI) thread: receives each upload's result and starts the next.
	Handler photoHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (msg.arg2 == 0) {
					int[] slot = slots.get(msg.arg1);
					turl[slot[0]][slot[1]] = (String) msg.obj;
					upload(msg.arg1 + 1);
				} else {
					fail((String) msg.obj);
				}
			} else if (msg.what == 1) {
				fail((String) msg.obj);
			} else if (msg.what == 2) {
				postData();
			}
		}
	};

	public MyGoodsSavePhotoRunable(Context context, Handler handler, int what, String url, String type,
			String[][] photoName, String[][] projectID, String[][] photoID, String[][] uPhotoPath,
			String reportCode) {
		this.context = context;
		this.handler = handler;
		this.what = what;
		this.url = "http://api.example/App/" + url;
		this.type = type;
		this.photoName = photoName;
		this.projectID = projectID;
		this.photoID = photoID;
		this.uPhotoPath = uPhotoPath;
		this.reportCode = reportCode;
		turl = new String[uPhotoPath.length][];
		for (int i = 0; i < uPhotoPath.length; i++) {
			turl[i] = new String[uPhotoPath[i].length];
			for (int j = 0; j < uPhotoPath[i].length; j++) {
				if (uPhotoPath[i][j] != null && uPhotoPath[i][j].trim().length() > 0) {
					slots.add(new int[] { i, j });
				}
			}
		}
	}

	public void run() {
		if (!Util.GetNetState(context)) {
			Message msg = new Message();
			msg.what = 99;
			msg.obj = "连接网络失败,请检查您的网络设备";
			handler.sendMessage(msg);
			return;
		}
		try {
			JSONObject js = new JSONObject(HttpTools.GetContent("http://api.example/App/GetManyAppSign?SignType=1"));
			AppID = js.getString("AppID");
			UserID = js.getString("UserID");
			SignString = js.getString("SignString");
			SharedPreferencesUtil.putString(context, "fuwuqishijian", js.getString("TimeSting"));
		} catch (Exception e) {
			LogUtil.e("msg", "GetManyAppSign: " + e);
		}
		if (type.equals("post")) {
			if (UploadManager.authorize(AppID, UserID, SignString)) {
				upload(0);
			} else {
				photoHandler.obtainMessage(1, "图片上传授权失败").sendToTarget();
			}
		}
	}

	/** Uploads slot k, or posts the data when every slot is done. */
	private void upload(int k) {
		if (k >= slots.size()) {
			photoHandler.sendEmptyMessage(2);
			return;
		}
		int[] slot = slots.get(k);
		count++;
		new TxWXYPhoto(AppID, UserID, SignString, uPhotoPath[slot[0]][slot[1]], null, photoHandler, k, context, count);
	}

	/** Keeps the URLs already uploaded (TxPhoto) when the save did not go through. */
	private void keepUrls() {
		for (String[] row : turl) {
			for (String u : row) {
				if (u != null && u.length() > 0) {
					TxPhoto tx = new TxPhoto();
					tx.setUrl(u);
					TxPhoto.save(context, tx);
				}
			}
		}
	}

	/** Reports a failed upload to the caller. */
	private void fail(String message) {
		keepUrls();
		String result;
		try {
			result = new JSONObject().put("success", "0").put("message", message).toString();
		} catch (Exception e) {
			result = null;
		}
		handler.sendMessage(handler.obtainMessage(what, result));
	}

	private void postData() {
		final String data;
		try {
			JSONArray list = new JSONArray();
			for (int[] slot : slots) {
				int i = slot[0], j = slot[1];
				list.put(new JSONObject().put("ProjectID", projectID[i][j]).put("PhotoID", photoID[i][j])
						.put("PhotoName", photoName[i][j]).put("Row", "" + j).put("VALUE", turl[i][j]));
			}
			data = new JSONObject()
					.put("PromoterID", SharedPreferencesUtil.getString(context, "PromoterID", ""))
					.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""))
					.put("ShopID", SharedPreferencesUtil.getString(context, "ShopID", ""))
					.put("Creator", SharedPreferencesUtil.getString(context, "UserID", ""))
					.put("ReportCode", reportCode)
					.put("SuperFeedbackPhotoList", list).toString();
		} catch (Exception e) {
			fail(e.toString());
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				String result = HttpTools.GetContentByPost(url, data);
				boolean saved = false;
				try {
					saved = "1".equals(new JSONObject(result).getString("success"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!saved) {
					keepUrls();
				}
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}).start();
	}
}
