/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, then
 * types that code to go on to ResetPasswordActivity. sendSms posts a JSON request. On success it
 * starts a countdown on the send button, keeps the code from the response in phoneCode, and saves
 * the number the code went to in SharedPreferences. The next-step branch of onClick compares the
 * typed code with phoneCode and the current number with that saved number, so changing the number
 * after sending needs a new code. isTruePhone checks the number before either branch acts.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylelix.mvp.bean.PhoneBean;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.http.Http;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.TimeUtil;

import java.io.IOException;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassWordActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.userphone)
	private EditText userphone;
	@ViewInject(id = R.id.userphonecode)
	private EditText userphonecode;
	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;
	@ViewInject(id = R.id.getsmscode)
	private Button getSms;
	
	TimeUtil timeUtil = null;
	/**
	 * Stays empty until a successful send, so next step always fails before then: an empty typed
	 * code is rejected first, and any other code differs from "".
	 */
	String phoneCode = "";

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_pass_word);
		title.setText("找回密码");
		getSms.setOnClickListener(this);
	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

	/**
	 * Callers catch the declared IOException; onClick only logs it.
	 */
	public void sendSms(final String mobile) throws IOException {
		PhoneBean phoneBean = new PhoneBean();
		phoneBean.setKEY("YOUR_API_KEY");
		phoneBean.setMobile(mobile);
		phoneBean.setType(1);
		Http.http.addJsonRequest(phoneBean, "http://service.example/App/SendMSNByAliyun", getClass().getName(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject result) {
				LogUtil.e("msg", "http://service.example/App/SendMSNByAliyun");
				try {
					// Only when CheckUtil.checkEquels accepts the success field against 0 are the
					// timer, code and saved number updated; any other value shows the server's
					// message as a toast and leaves phoneCode unchanged.
					if (CheckUtil.checkEquels(result.getString("success"), 0)) {
						timeUtil = new TimeUtil(getSms, "获取验证码");
						timeUtil.RunTimer();
						phoneCode = result.getString("message"); // message 手机验证码
						// Saves the mobile number, not the code, under the key "phoneCode"; the
						// next-step check reads it back and compares it with the phone field.
						SharedPreferencesUtil.putString(mContext, "phoneCode", mobile);
					} else {
						Toast.makeText(FindPassWordActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every Volley error shows the same timeout message, whatever its cause.
				Toast.makeText(FindPassWordActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getsmscode:
			try {
				if (isTruePhone()) {
					String mobile = userphone.getText().toString().trim();
					sendSms(mobile);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.nextstep:
			if (isTruePhone()) {
				if (userphonecode.getText().toString().trim().equals("")) {
					getRightMyDialog("请输入手机验证码", 0);
					return;
				}
				// The checks run in a fixed order: empty code first, then a wrong code, then a
				// changed number. Each shows its own dialog and stops before the next screen
				// opens.
				if (!userphonecode.getText().toString().trim().equals(phoneCode)) {
					getRightMyDialog("手机验证码错误", 0);
					return;
				} else if(!userphone.getText().toString().trim().equals(SharedPreferencesUtil.getString(mContext, "phoneCode", ""))){
					getRightMyDialog("手机号码不一致，请重新获取验证码", 0);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("userphonec", userphone.getText().toString()
						.trim());
				Util.go2Activity(mContext, ResetPasswordActivity.class, bundle, true);
			}
			break;
		}
	}

	/**
	 * Checks the trimmed number in three steps: it must be non-empty, exactly 11 characters long,
	 * and accepted by Util.isMobileNum. The first failure shows its own dialog, moves focus to the
	 * field and returns false. For example, a 10-digit number passes the first step and fails the
	 * length step.
	 */
	public boolean isTruePhone() {
		boolean ret = false;
		if (userphone.getText() == null
				|| userphone.getText().toString().trim().length() == 0) {
			getRightMyDialog("请填写手机号码", 0);
			userphone.setFocusable(true);
			userphone.setFocusableInTouchMode(true);
			userphone.requestFocus();
			userphone.findFocus();
		} else if (userphone.getText().toString().trim().length() != 11) {
			getRightMyDialog("手机号码填写不正确", 0);
			userphone.setFocusable(true);
			userphone.setFocusableInTouchMode(true);
			userphone.requestFocus();
			userphone.findFocus();
		} else if (!Util.isMobileNum(userphone.getText().toString().trim())) {
			getRightMyDialog("手机号填写格式不正确", 0);
			userphone.setFocusable(true);
			userphone.setFocusableInTouchMode(true);
			userphone.requestFocus();
			userphone.findFocus();
		} else {
			ret = true;
		}
		return ret;
	}
}
