/*
 * Lets the user check for, download and install a newer build of the app. It also opens the
 * settings, phone info, traffic statistics, local data and messaging screens, or confirms exiting
 * the app. A background thread fetches the version list and hands the raw result to the
 * main-thread handler, which compares versions and offers an update dialog. Confirming starts
 * Updatetask, which streams the package to external storage while posting progress messages to the
 * same handler, then checks the package before installing it. The download URL, byte counters and
 * percentage live in fields shared between the task thread and the handler.
 */
package com.sylelix.nestle.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.activity.LocalDataActivity;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.activity.more.AboutPhoneActivity;
import com.sylelix.nestle.activity.more.FlowStatisticActivity;
import com.sylelix.nestle.activity.more.SettingActivity;
import com.sylelix.nestle.db.NetTable;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.AppManager;
import com.sylelix.nestlesuper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 更多功能
 */
public class NewMoreActivity extends BaseActivity implements OnClickListener {

	@ViewInject(id = R.id.title)
	private TextView title;
	private ImageButton left_new;

	@ViewInject(id = R.id.logout)
	private View logout;
	private AlertDialog myDialog;

	@ViewInject(id = R.id.setting)
	private View setting;

	@ViewInject(id = R.id.update)
	private View update;

	@ViewInject(id = R.id.about_phone)
	private View about_phone;

	@ViewInject(id = R.id.flow_statistic)
	private View flow_statistic;
	@ViewInject(id = R.id.SendMessage)
	private View SendMessage;

	@ViewInject(id = R.id.change_password)
	private View changePassword;
	@ViewInject(id = R.id.data_check)
	private View data_check;

	/**
	 * Download address taken from the version response. The handler sets it before Updatetask
	 * reads it, so an update can only start after a successful version check.
	 */
	private String appurl = "";

	protected static final int GETNEWVERSION = 0;

	protected static final int UPDATEPROGRESS = 9;
	private ProgressDialog mypDialog;

	// 文件存储
	private String apkName = "Nestle.apk";
	/**
	 * Total length reported by the server and bytes written so far. downSize is reset at the start
	 * of each download and is also recorded as downstream traffic afterwards.
	 */
	private long fileSize, downSize;
	/**
	 * Percentage from 0 to 100, written by the download thread and read by the handler when an
	 * UPDATEPROGRESS message arrives. It is not reset between downloads.
	 */
	private int udown;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_more);
		title.setText("更多");
		logout.setOnClickListener(this);
		setting.setOnClickListener(this);
		update.setOnClickListener(this);
		about_phone.setOnClickListener(this);
		flow_statistic.setOnClickListener(this);
		SendMessage.setOnClickListener(this);
		data_check.setOnClickListener(this);
		// The progress dialog is built once here and reused for every download.
		mypDialog = showProgressDialog();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update:// 更新版本升级
			getNewVersion();
			break;
		case R.id.logout:// 退出
			// The exit dialog reuses the shared mydialogstyle layout. The BaiduMap view serves as
			// the cancel button, and confirm closes the whole app through AppManager.
			myDialog = null;
			myDialog = new AlertDialog.Builder(mContext).create();
			myDialog.show();
			myDialog.getWindow().setContentView(R.layout.mydialogstyle);
			((TextView) myDialog.getWindow().findViewById(R.id.content))
					.setText("确定退出吗？");
			((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
					.setText("取消");
			myDialog.getWindow().findViewById(R.id.BaiduMap)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
			myDialog.getWindow().findViewById(R.id.confirm)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							myDialog.dismiss();
							AppManager.getAppManager().AppExit(mContext);
						}
					});
			break;
		case R.id.SendMessage:
			Util.go2Activity(mContext, SendMessageActivity.class, null, true);

			break;
		case R.id.about_phone:
			Util.go2Activity(mContext, AboutPhoneActivity.class, null, true);
			break;
		case R.id.flow_statistic:
			Util.go2Activity(mContext, FlowStatisticActivity.class, null, true);
			break;
		case R.id.data_check:
			Util.go2Activity(mContext, LocalDataActivity.class, null, true);
			break;
		case R.id.setting:// 设置
			Util.go2Activity(mContext, SettingActivity.class, null, true);
			break;

		default:
			break;
		}

	}

	/**
	 * 获取新版本
	 */
	private void getNewVersion() {
		showLoadingDialog("加载中...");
		// The request runs off the main thread. Its result, or null, comes back as a GETNEWVERSION
		// message so that UI work happens in the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// 返回服务器中的版本信息
				String url = "https://app.example/Service/App//GetSuperDownLoadApk";
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = GETNEWVERSION;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so it uses the main thread's looper. Both the
	 * version-check thread and Updatetask post to it.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Runs for every message, including each UPDATEPROGRESS sent during a download, so the
			// loading dialog closes as soon as any message arrives.
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case GETNEWVERSION:// 获取服务器上的版本信息
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {

					String curr_version = Util.getPackageInfo(mContext).versionName;
					String version = curr_version;
					try {
						// Only the first element of the array is read. If Version or URL is
						// missing, the exception path shows a failure toast.
						JSONArray array = new JSONArray(result);
						version = array.getJSONObject(0).getString("Version");// 获取最新的apk的版本号
						appurl = array.getJSONObject(0).getString("URL");

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "获取版本信息失败", Toast.LENGTH_LONG).show();
						// Leaves the switch, so no version comparison or dialog follows a parse
						// failure.
						break;
					}
					// The update dialog appears only when Util.compareVersion returns a negative
					// value for the installed version against the server version. Any other result
					// shows the already-latest notice instead.
					if (Util.compareVersion(curr_version, version) < 0) {
						myDialog = null;
						myDialog = new AlertDialog.Builder(mContext).create();
						myDialog.show();
						myDialog.getWindow().setContentView(
								R.layout.mydialogstyle);
						((TextView) myDialog.getWindow().findViewById(
								R.id.content)).setText("检测到新版本" + version
								+ ",是否更新？");
						((TextView) myDialog.getWindow().findViewById(
								R.id.BaiduMap)).setText("以后再说");
						((TextView) myDialog.getWindow().findViewById(
								R.id.confirm)).setText("立即更新");
						myDialog.getWindow().findViewById(R.id.BaiduMap)
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										myDialog.dismiss();
									}
								});
						myDialog.getWindow().findViewById(R.id.confirm)
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										myDialog.dismiss();
										// The progress dialog is shown before the task runs, so it
										// is visible when the first progress message sets its
										// value.
										mypDialog.show();
										new Updatetask().execute();
									}
								});
					} else {
						getDialog("已经是最新版本啦").show();
					}
				}
				break;
			case UPDATEPROGRESS:// 显示下载进度
				// Shows whatever percentage the download thread stored last. More chunks may have
				// been read before the message is handled, so some values can be skipped on
				// screen.
				mypDialog.setProgress(udown);

				break;

			}
			return false;
		}
	});

	/**
	 * builds the download progress dialog
	 */
	private ProgressDialog showProgressDialog() {
		ProgressDialog mypDialog = new ProgressDialog(mContext);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mypDialog.setTitle("正在下载更新包...");
		mypDialog.setIcon(R.drawable.ulogo);
		// The maximum of 100 matches the percentage stored in udown.
		mypDialog.setMax(100);
		mypDialog.setProgress(0);
		mypDialog.setIndeterminate(false);
		// Not cancelable, so the dialog stays until onPostExecute dismisses it.
		mypDialog.setCancelable(false);
		return mypDialog;
	}

	/**
	 * 进行新版本的安装
	 */
	protected void installNewApk() {
		// Opens the package that Updatetask saved under the same external-storage name. NEW_TASK
		// lets the installer start in its own task.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), apkName)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 异步下载新的app
	 */
	private class Updatetask extends AsyncTask<String, String, String> {

		/**
		 * Returns "0" only when the whole body was written without an exception and the saved
		 * package passes isSignedLikeThisApp. Every other outcome keeps "1", which onPostExecute
		 * treats as failure.
		 */
		@Override
		protected String doInBackground(String... arg0) {
			String updatetype = "1";
			downSize = 0;
			InputStream is = null;
			FileOutputStream fileOutputStream = null;
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(appurl);
			try {
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				// getContentLength returns a negative value when the length is unknown, which
				// skips the percentage calculation below.
				fileSize = entity.getContentLength();
				is = entity.getContent();
				if (is == null) {
					throw new RuntimeException("isStream is null");
				}
				// 流量统计
				ConnectivityManager connectMgr = (ConnectivityManager) AppContext.mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectMgr.getActiveNetworkInfo();
				if (info != null) {
					if (info.getType() != ConnectivityManager.TYPE_WIFI) {
						// On a connection other than Wi-Fi, only the byte length of the URL string
						// is counted as upstream traffic. With no active network or on Wi-Fi,
						// nothing is recorded.
						long upFlow = appurl.getBytes().length;
						NetTable.updateUpFlow(AppContext.mContext, upFlow);
					}
				}

				// 文件存储
				File file = new File(Environment.getExternalStorageDirectory(),
						apkName);
				// Overwrites any earlier download at the same path.
				fileOutputStream = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int ch = -1;
				while ((ch = is.read(buf)) > 0) {
					fileOutputStream.write(buf, 0, ch);
					downSize += ch;
					// Example: with fileSize 2,048,000 and downSize 1,024,000, the product
					// 102,400,000 divided by 2,048,000 gives udown 50. Multiplying on long values
					// before dividing keeps integer truncation from zeroing small fractions.
					if (fileSize > 0) {
						udown = (int) ((downSize * 100) / (fileSize));
					}
					// One message is posted per chunk of up to 1024 bytes.
					handler.sendEmptyMessage(UPDATEPROGRESS);
				}
				is.close();
				fileOutputStream.close();
				// The streams are closed before the check so the package manager reads a complete
				// file. The finally block closes them again quietly.
				if (isSignedLikeThisApp(file)) {
					updatetype = "0";
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Util.closeQuietly(fileOutputStream);
				Util.closeQuietly(is);
			}

			return updatetype;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String s) {
			mypDialog.dismiss();
			// 流量统计
			NetTable.updateDownFlow(AppContext.mContext, downSize);
			if ("0".equals(s)) {
				installNewApk();
			} else {
				getDialog("更新失败,请手动更新").show();
			}
			super.onProgressUpdate(s);
		}

	}

	/**
	 * 校验安装包的包名和签名与当前应用一致
	 */
	private boolean isSignedLikeThisApp(File apk) {
		// Accepts the package only if it can be parsed, carries signatures, has this app's package
		// name and has the same set of signatures as the installed app.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			// Comparing as sets ignores the order of the signatures. A lookup failure for the
			// installed package returns false.
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Builds a one-button notice from the shared layout by hiding the cancel view and its divider.
	 * The dialog is already shown when returned, and callers that call show() again leave it
	 * visible.
	 */
	private AlertDialog getDialog(String message) {
		AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(R.id.content))
				.setText(message);
		myDialog.getWindow().findViewById(R.id.BaiduMap)
				.setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.confirm)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		return myDialog;
	}

	@Override
	protected void onLeftOnclick(int type) {
		
	}

	@Override
	protected void onRightOnclick(int type) {
		
	}
}
