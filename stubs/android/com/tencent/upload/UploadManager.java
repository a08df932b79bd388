// Stand-in for the Tencent cloud upload SDK's UploadManager. authorize keeps the app id, user id
// and signature (all must be non-empty). upload sends the task's file on a background thread as
// the raw body of an HTTP POST to the backend stand-in's picture store,
// http://picture.backend.example/upload/?name=<file name>&appid=..&userid=..&sign=.., and hands
// the listener the URL the server answers ({"code":0,"url":..}) or the failure (the answer's code
// and message when it refuses, the HTTP status, or -1 when the file or the connection fails).
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask.TaskState;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.data.FileInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
	private static final String UPLOAD_URL = "http://picture.backend.example/upload/";
	private static String appId = "", userId = "", sign = "";

	public UploadManager(Context context, String persistenceId) {
	}

	public static boolean authorize(String appId, String userId, String sign) {
		if (appId == null || appId.isEmpty() || userId == null || userId.isEmpty() || sign == null || sign.isEmpty()) {
			return false;
		}
		UploadManager.appId = appId;
		UploadManager.userId = userId;
		UploadManager.sign = sign;
		return true;
	}

	public boolean upload(final UploadTask task) {
		task.getListener().onUploadStateChange(TaskState.WAITING);
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(task);
			}
		}).start();
		return true;
	}

	private static void send(UploadTask task) {
		IUploadTaskListener listener = task.getListener();
		File file = new File(task.getFilePath());
		try {
			listener.onUploadStateChange(TaskState.CONNECTING);
			String query = "?name=" + URLEncoder.encode(file.getName(), "UTF-8") + "&appid=" + URLEncoder.encode(appId, "UTF-8")
					+ "&userid=" + URLEncoder.encode(userId, "UTF-8") + "&sign=" + URLEncoder.encode(sign, "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_URL + query).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setFixedLengthStreamingMode(file.length());
			listener.onUploadStateChange(TaskState.SENDING);
			long total = file.length(), sent = 0;
			byte[] buffer = new byte[8192];
			InputStream in = new FileInputStream(file);
			OutputStream out = connection.getOutputStream();
			try {
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					sent += n;
					listener.onUploadProgress(total, sent);
				}
			} finally {
				in.close();
				out.close();
			}
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				listener.onUploadStateChange(TaskState.FAILED);
				listener.onUploadFailed(status, connection.getResponseMessage());
				return;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream response = connection.getInputStream();
			try {
				for (int n; (n = response.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
			} finally {
				response.close();
			}
			JSONObject answer = new JSONObject(body.toString("UTF-8"));
			if (answer.optInt("code", -1) != 0) {
				listener.onUploadStateChange(TaskState.FAILED);
				listener.onUploadFailed(answer.optInt("code", -1), answer.optString("message"));
				return;
			}
			FileInfo info = new FileInfo();
			info.url = answer.getString("url");
			listener.onUploadStateChange(TaskState.SUCCEED);
			listener.onUploadSucceed(info);
		} catch (IOException | JSONException e) {
			listener.onUploadStateChange(TaskState.FAILED);
			listener.onUploadFailed(-1, e.toString());
		}
	}
}
