/*
 * Saves a set of form rows, uploading any photo rows first and then posting everything as one JSON
 * body. run() checks the network and fetches signing credentials, storing the server time in
 * preferences. For type "post" it starts the upload of the first row whose ColumnType is "7".
 * photoHandler then chains uploads: each result stores the returned url in that row's "turl" and
 * starts the next photo row, or sends message 2 once none remain, while a failure goes to message
 * 1. Message 1 records uploaded urls as TxPhoto rows and reports failure; message 2 posts the data
 * on a new thread and forwards the raw response to the caller's handler under code what.
 */
package com.ixrotra;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.library.utils.LogUtil;
import com.tencent.upload.UploadManager;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MySavePhotoRunable implements Runnable {
	/**
	 * Static, so every instance shares it and each constructor call replaces it.
	 */
	static Context context;// 使用当前的Context
	Handler handler;// 当前所绑定的Actvity的handler
	String mseeage, SignString, AppID, UserID, result;// 用于和服务器交换数据的String数据
	String url, type;
	/**
	 * Starts as "[" and gains one JSON object plus a trailing comma per row while message 2 is
	 * handled.
	 */
	String data = "[";
	List<Map<String, String>> lm;
	/**
	 * what is the code on every reply to handler except the network failure; count numbers each
	 * upload started and is passed on for progress broadcasts.
	 */
	int what, count;
	String time = "";

	// 创建于构造线程，接收各图片上传结果并在全部完成后提交数据
	Handler photoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 0 comes from TxWXYPhoto: arg1 is the row index, arg2 is 0 on success or 1 on
			// failure, and obj carries the url or error text.
			if (msg.what == 0) {
				if (msg.arg2 == 0) {
					lm.get(msg.arg1).put("turl", (String) msg.obj);
					// With four rows and photos at indexes 1 and 3, the result for row 1 starts
					// row 3; the result for row 3 is the last index, so message 2 follows.
					if (msg.arg1 < lm.size() - 1) {
						boolean b = true;
						for (int i = msg.arg1 + 1; i < lm.size(); i++) {
							// Every row must carry ColumnType, or equals throws here.
							if (lm.get(i).get("ColumnType").equals("7")) {
								b = false;
								count++;
								// The new upload reports back to this same handler, so photos go
								// up one at a time in row order.
								new TxWXYPhoto(AppID,
										UserID, SignString, lm.get(i).get(
												"Value"), lm.get(i).get(
												"turl"), photoHandler, i,
										context, count);
								break;
							}
						}
						if (b) {
							photoHandler.sendEmptyMessage(2);
						}
					} else {
						photoHandler.sendEmptyMessage(2);
					}
				} else {
					photoHandler.sendEmptyMessage(1);
				}
			} else if (msg.what == 1) {// 图片上传失败
				// Keeps every url already obtained as a local TxPhoto record before the failure is
				// reported.
				for (Map<String, String> m : lm) {
					if (m.get("ColumnType").equals("7")) {
						if (m.get("turl") != null
								&& m.get("turl").length() > 0) {
							TxPhoto tx = new TxPhoto();
							tx.setUrl(m.get("turl"));
							TxPhoto.save(context, tx);
						}

					}
				}
				result = "{\"success\":\"0\",\"message\":\""
						+ (String) msg.obj + "\"}";
				Message msg2 = new Message();
				msg2.what = what;
				msg2.obj = result;
				handler.sendMessage(msg2);
			} else if (msg.what == 2) { // 图片上传成功发送数据
				Context ct = context;
				String UserID = SharedPreferencesUtil.getString(ct,
						"UserID", "");
				// Unlike Creator, these default to null, so a missing value appears as the text
				// null in the body.
				String ProjectID = SharedPreferencesUtil.getString(ct,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(ct,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(ct,
						"PromoterID", null);
				String date = "{\"PromoterID\":\"" + PromoterID
						+ "\",\"ProjectID\":\"" + ProjectID
						+ "\",\"ShopID\":\"" + ShopID + "\",\"Creator\":\""
						+ UserID + "\",\"SalesFirstDayReportDetailList\":[";
				// Photo rows send their uploaded url from "turl" as VALUE, other rows send
				// "Value"; SignType is always "1".
				for (Map<String, String> m : lm) {
					data = data
							+ "{\"ColumnID\":\""
							+ m.get("ColumnID")
							+ "\","
							+ "\"ColumnNameEn\":\""
							+ m.get("ColumnNameEn")
							+ "\","
							+ "\"ColumnType\":\""
							+ m.get("ColumnType")
							+ "\","
							+ "\"TableName\":\""
							+ m.get("TableName")
							+ "\","
							+ "\"SignType\":\""
							+ "1"
							+ "\","
							+ "\"VALUE\":\""
							+ (m.get("ColumnType").equals("7") ? m
									.get("turl") : m.get("Value")) + "\"},";
				}
				// substring drops the last character, which is the comma after the final row; with
				// an empty list it drops the opening bracket instead.
				data = date + data.substring(0, data.length() - 1) + "]";
				System.out.println(data);
				new Thread(new Runnable() {
					public void run() {
						try {
							result = HttpTools.GetContentByPost(url, data);
							JSONObject js;
							js = new JSONObject(result);
							// Only a success value equal to the string "1" counts; anything else
							// stores the uploaded urls locally.
							if (!js.get("success").equals("1")) {
								for (Map<String, String> m : lm) {
									if (m.get("turl") != null
											&& m.get("turl").length() > 0) {
										TxPhoto tx = new TxPhoto();
										tx.setUrl(m.get("turl"));
										TxPhoto.save(context, tx);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sent even after an exception, so result may hold an unparsed response or
						// the value from an earlier step.
						Message msg = new Message();
						msg.what = what;
						msg.obj = result;
						System.out.println(result);
						handler.sendMessage(msg);
					}
				}).start();
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * url is appended to a fixed base address, and only type "post" leads to any upload or
	 * submission.
	 */
	public MySavePhotoRunable(Context context, Handler handler, int what,
			String url, String type, List<Map<String, String>> lm) {
		this.handler = handler;
		this.url = "http://api.example/App/" + url;
		this.type = type;
		this.lm = lm;
		this.what = what;
		MySavePhotoRunable.context = context;
		count = 0;

	}

	public void run() {
		if (!Util.GetNetState(context)) {
			Message msg = new Message();
			// The network failure uses code 99 rather than what, so the caller must handle both.
			msg.what = 99;
			msg.obj = "连接网络失败,请检查您的网络设备";
			// 通知访问视图提示网络异常
			handler.sendMessage(msg);
		} else
		// 联网
		{

			try {
				// Any failure in this block is ignored, leaving the credentials at their previous
				// values, null on first use.
				result = HttpTools.GetContent("http://api.example/App/GetManyAppSign?SignType=1");
				JSONObject js = new JSONObject(result);
				AppID = js.getString("AppID");
				UserID = js.getString("UserID");
				SignString = js.getString("SignString");
				time = js.getString("TimeSting");
				SharedPreferencesUtil.putString(context, "fuwuqishijian", time);
				LogUtil.e("msg", time + "=========");
			} catch (Exception e1) {
			}
			if (type.equals("post")) {
				try {
					int i = 0;
					boolean b = true;
					for (Map<String, String> m : lm) {
						// Only the first photo row starts here; i tracks its index so the reply
						// can find the row again.
						if (m.get("ColumnType").equals("7")) {
							b = false;
							if (UploadManager.authorize(AppID, UserID,
									SignString)) {
								count++;
								new TxWXYPhoto(AppID, UserID,
										SignString, m.get("Value"), m
												.get("turl"), photoHandler, i,
										context, count);
							}
							break;
						}
						i++;
					}
					// No photo rows at all, so the data is submitted straight away.
					if (b) {
						photoHandler.sendEmptyMessage(2);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} 

		}
	}
}
