/*
 * Uploads one image and reports the outcome to the given handler as a message with what 0, arg1
 * the row index, arg2 0 for success or 1 for failure, and obj the url or error text. Work starts
 * in the constructor. A row that already has a url reports it at once without uploading. An empty
 * file path reports success with no url. Otherwise the upload library sends the file and its
 * callbacks report back, with progress broadcast under "TXY" as a percentage plus count and
 * success also broadcast under "TXYSUSSEED".
 */
package com.ixrotra;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

public class TxWXYPhoto {
	Handler handler;
	Context context;
	Message msg, msg2;
	int arg1,count;

	public TxWXYPhoto(String AppID, String UserID, String Sign, String filePath,
			String turl, Handler handler, int arg1, Context context,int count) {
		this.handler = handler;
		this.context = context;
		this.arg1 = arg1;
		this.count=count;
		msg = new Message();
		msg2 = new Message();
		System.out.println("图片路径" + filePath);
		System.out.println("图片路径2" + turl);
		if (turl != null && turl.length() > 0) {
			msg.what = 0;
			msg.arg1 = arg1;
			msg.arg2 = 0;
			msg.obj = turl;
			handler.sendMessage(msg);
		} else {
			// A blank path still reports success, with obj left null, so the receiver stores null
			// as the row's url.
			if (filePath == null || filePath.trim().length() == 0) {
				msg.what = 0;
				msg.arg1 = arg1;
				msg.arg2 = 0;
				handler.sendMessage(msg);
			} else {
				SaveTx(AppID, UserID, Sign, filePath);
			}

		}
	}

	public void SaveTx(String AppID, String UserID, String Sign, String filePath) {
		UploadManager uploadManager = new UploadManager(context, null);
		UploadTask task = new PhotoUploadTask(filePath,
				new IUploadTaskListener() {
					@Override
					public void onUploadSucceed(FileInfo fileInfo) {
						System.out.println("________________________________上传图片成功："
								+ fileInfo.url);
						msg.what = 0;
						msg.arg1 = arg1;
						msg.arg2 = 0;
						msg.obj = fileInfo.url;
						// The url reaches the handler before the success broadcast is sent.
						handler.sendMessage(msg);
						Intent intent = new Intent("TXYSUSSEED").putExtra("value",
								"SUSSEED");
						context.sendBroadcast(intent);
					}

					@Override
					public void onUploadStateChange(ITask.TaskState state) {
						System.out.println("________________________________上传图片状态："
								+ state.getCode());
					}

					@Override
					public void onUploadProgress(long totalSize, long sendSize) {
						// 上传进度回调
						System.out
								.println("________________________________上传图片失进度："
										+ 100 * sendSize / (totalSize * 1.0f));
						// Percent is computed in float and truncated: 512 of 2048 bytes gives 25.
						// A totalSize of zero yields NaN or infinity before the cast.
						Intent intent = new Intent("TXY").putExtra("value",
								(int) (100 * sendSize / (totalSize * 1.0f)))
								.putExtra("count", count);
						context.sendBroadcast(intent);
					}

					@Override
					public void onUploadFailed(int errorCode, String errorMsg) {
						System.out.println(errorCode
								+ "________________________________上传图片失败："
								+ errorMsg);
						msg.what = 0;
						msg.arg1 = arg1;
						msg.arg2 = 1;
						// Code and text are joined with a comma, for example 5,timeout.
						msg.obj = errorCode + "," + errorMsg;
						handler.sendMessage(msg);
					}
				});
		uploadManager.upload(task);
	}
}
