/*
 * Logs a user in with the name and password typed in. login checks that both are non-empty,
 * fetches the login reply on a background thread and posts it to handler. handler tells a user
 * array from an error object and from a failure. onLogin then writes the user's fields to
 * preferences, the login database and a new UserInfo row before opening the supervisor home
 * screen. The name saved there refills the name box the next time the screen opens.
 */
package com.sylelix.nestle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.library.utils.LogUtil;
import com.library.utils.MD5Util;
import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Login: the backend checks the login name and the MD5 of the password. On success the user
 * record is kept (login database, UserInfo row, preferences) and the home screen opens.
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(id = R.id.username)
	private EditText username;
	@ViewInject(id = R.id.password)
	private EditText password;
	@ViewInject(id = R.id.login, click = "login")
	private Button login;

	/**
	 * The what code of the login reply message; handler does not check it.
	 */
	private static final int HTTP_LOGIN = 1;

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread, where views and dialogs
	 * can be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed first so that it goes away on every path below, failures
			// included.
			dismissLoadingDialog();
			String result = (String) msg.obj;
			// A null reply is treated as a failed request.
			if (result == null) {
				showFailToast();
				return;
			}
			try {
				// A reply starting with "[" is a user array whose first element is the logged-in
				// user. Anything else is parsed as an object whose "message" is shown in a dialog.
				if (result.trim().startsWith("[")) {
					onLogin(result, new JSONArray(result).getJSONObject(0));
				} else {
					getRightMyDialog(new JSONObject(result).getString("message"), -1);
				}
			} catch (Exception e) {
				// Malformed JSON, an empty array and a missing user field all end here.
				LogUtil.e("msg", "login: " + e);
				showFailToast();
			}
		}
	};

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		// Fills in the name saved by the last successful login, or leaves the box empty if none is
		// stored.
		username.setText(SharedPreferencesUtil.getString(mContext, "userName", ""));
	}

	public void login(View v) {
		final String name = username.getText().toString().trim();
		final String pwd = password.getText().toString().trim();
		// Both values are trimmed first, so input made only of spaces counts as empty.
		if (name.length() == 0 || pwd.length() == 0) {
			showToast("请输入用户名和密码");
			return;
		}
		showLoadingDialog("正在登录...");
		// The request runs off the main thread because Android disallows network calls there. Its
		// result, possibly null, travels back as the message object.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The name is URL-encoded, and the password is sent as its MD5 hash rather than as
				// typed.
				String result = HttpTools.GetContent("http://app.example/Portal/App/AppLogin?UserName=" + encode(name)
						+ "&PassWord=" + MD5Util.MD5(pwd));
				handler.sendMessage(handler.obtainMessage(HTTP_LOGIN, result));
			}
		}).start();
	}

	/**
	 * UTF-8 is a charset that every Java platform must support, so the fallback of returning the
	 * raw string is not expected to run.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Each getString throws if its key is missing, and the preferences are written one at a time.
	 * A missing field can therefore leave the earlier keys written while the database and UserInfo
	 * steps never run.
	 */
	private void onLogin(String result, JSONObject user) throws Exception {
		String name = username.getText().toString().trim();
		SharedPreferencesUtil.putString(mContext, "userName", name);
		// The same USERID is stored under three keys, UserID, UserId and PromoterCode, so code
		// reading any of them gets the same value.
		SharedPreferencesUtil.putString(mContext, "UserID", user.getString("USERID"));
		SharedPreferencesUtil.putString(mContext, "UserId", user.getString("USERID"));
		SharedPreferencesUtil.putString(mContext, "PromoterCode", user.getString("USERID"));
		SharedPreferencesUtil.putString(mContext, "UserName", user.getString("USERNAME"));
		SharedPreferencesUtil.putString(mContext, "UserTel", user.getString("TEL"));
		SharedPreferencesUtil.putString(mContext, "PromoterID", user.getString("PromoterID"));
		SharedPreferencesUtil.putString(mContext, "PromoterTypeID", user.getString("PromoterTypeID"));
		SharedPreferencesUtil.putString(mContext, "LOGINID", user.getString("LOGINID"));
		SharedPreferencesUtil.putString(mContext, "ActivityCityName", user.getString("ActivityCityName"));
		// The whole reply text is handed to SqlUtil, not only the first user object.
		new SqlUtil().setLoginDataFinalDb(result);

		FinalDb finalDb = DataBaseUtil.getFinalDB(mContext);
		// Called before the new UserInfo is built and saved; the new row is then marked as logged
		// in.
		UserInfo.Logout(mContext);
		UserInfo info = new UserInfo();
		info.setUserName(name);
		info.setUserId(user.getString("USERID"));
		info.setPromoterID(user.getString("PromoterID"));
		info.setPromoterTypeID(user.getString("PromoterTypeID"));
		info.setLOGINID(user.getString("LOGINID"));
		info.setTEL(user.getString("TEL"));
		info.setActivityCityName(user.getString("ActivityCityName"));
		info.setLogin(true);
		finalDb.save(info);

		// Written only after every store above has succeeded, as the last step before the home
		// screen opens.
		SharedPreferencesUtil.putString(mContext, "loginSuccessTy", "1");
		Util.go2Activity(mContext, MainSupervisorActivity.class, null, true);
	}

	@Override
	protected void onLeftOnclick(int type) {
	}

	@Override
	protected void onRightOnclick(int type) {
	}
}
