/*
 * A started service that checks a server for a newer app version and, if one exists, shows a
 * prompt. A background thread fetches the response and posts it to the main-thread handler as
 * message 766. The handler compares the installed and remote version names and either shows a
 * non-cancelable dialog or stops the service. It then schedules message 767 three minutes later to
 * close the dialog and stop the service. Pressing confirm in the dialog also dismisses it and
 * stops the service.
 */
package com.sylelix.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApp extends Service {
	Dialog myDialog;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getNewVersion();
	}

	private void getNewVersion() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://app.vendor.example/Client/App//GetSuperDownLoadApk";
				System.out.println(url);
				// The network call runs off the main thread; the result, which may be null, is
				// sent to the handler.
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = 766;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();

	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 766:
				// A null result skips everything, including the delayed 767 message, so nothing
				// here stops the service.
				if (result != null) {
					String curr_version = Util.getPackageInfo(UpdateApp.this).versionName;
					// Defaulting to the installed version means a parse failure compares equal and
					// leads to stopping rather than prompting.
					String version = curr_version;
					try {
						JSONArray jsons = new JSONArray(result);
						JSONObject data = jsons.getJSONObject(0);
						version = data.getString("Version");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Version names are compared as numbers after their dots are removed, for
					// example 2.1.0 becomes 210 and 2.0.5 becomes 205, so 205 < 210 triggers no
					// prompt.
					Double curr = Double.parseDouble(curr_version.replace(".", ""));
					Double curr2 = Double.parseDouble(version.replace(".", ""));
					if (curr < curr2) {
						getMyGiftDialog("检测到新版本" + version + ",请退出APP重新更新");
					} else {
						stopService(new Intent(UpdateApp.this, UpdateApp.class));
					}
					// 3分钟后关闭提示并停止服务
					handler.sendEmptyMessageDelayed(767, 3 * 60 * 1000);
				}
				break;
			// Fires after the three-minute delay and closes the prompt if one was created.
			case 767:
				if (myDialog != null) {
					myDialog.cancel();
				}
				stopService(new Intent(UpdateApp.this, UpdateApp.class));
				break;
			}

			return false;
		}
	});

	/**
	 * 新版本更新提示
	 */
	public void getMyGiftDialog(String message) {
		myDialog = null;
		myDialog = new AlertDialog.Builder(this).create();
		// setCancelable(false) means back and outside taps do not close it; only confirm or
		// message 767 do.
		myDialog.setCancelable(false);
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle6);
		TextView contentView = (TextView) myDialog.getWindow().findViewById(com.library.R.id.content);
		contentView.setText(message);
		// The content id comes from the library R class and confirm from the app's R class, so
		// both layouts must define these ids.
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				stopService(new Intent(UpdateApp.this, UpdateApp.class));
			}
		});
	}

}
