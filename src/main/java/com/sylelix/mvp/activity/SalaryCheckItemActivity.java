/*
 * Screen for approving or rejecting one leave entry, whose ids come from the "LeaveIDs" and
 * "LoginID" intent extras. The return button sends the typed remark to one endpoint through
 * SalaryCheckFragmentPrsenter, and the submit button calls another endpoint without a remark. The
 * presenter answers through setRequestData or showErrorToast(String); each shows a one-button
 * dialog of type 167. onLeftOnclick finishes the screen for types 167 and 168, the two types this
 * class passes to getMyDialogOne. SalaryPostHttp is a separate thread-and-handler path that feeds
 * the handler below.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sylelix.mvp.bean.AskForBean;
import com.sylelix.mvp.presenter.SalaryCheckFragmentPrsenter;
import com.sylelix.mvp.view.SalaryCheckItemView;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalaryCheckItemActivity extends BaseActivity implements SalaryCheckItemView {

	String LeaveIDString = "";
	String LoginID = "";
	Button b_return;
	Button b_submit;
	EditText et_content;
	private SalaryCheckFragmentPrsenter presenter;
	/**
	 * Created on the activity's thread without an explicit Looper, so messages are delivered on
	 * that thread and the worker in SalaryPostHttp can hand results back for UI work. Only what
	 * 168 is handled, and the callback always returns false.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String Json = (String) msg.obj;

			switch (msg.what) {
			case 168:
				String messages = "";
				// A null body shows a network toast, and the literal "[]" just closes the loading
				// dialog. Any other text that is not a JSON array is read as an object whose
				// "message" appears in a type 168 dialog. A parsed array closes the dialog either
				// way, since both len branches do the same.
				if (Json == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					dismissLoadingDialog();
				} else if (Json.equals("[]")) {
					dismissLoadingDialog();
				} else {
					int len = 0;
					try {
						JSONArray jsonarray = new JSONArray(Json);
						len = jsonarray.length();
					} catch (JSONException e) {
						dismissLoadingDialog();
						try {
							JSONObject jsonobject = new JSONObject(Json);
							messages = jsonobject.getString("message");
							getMyDialogOne(messages, "确定", 168);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						e.printStackTrace();
					}
					if (len == 0) {

						dismissLoadingDialog();
					} else {
						dismissLoadingDialog();

					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_salary_check_item);
		b_return = (Button) findViewById(R.id.b_return);
		b_submit = (Button) findViewById(R.id.b_submit);
		et_content = (EditText) findViewById(R.id.et_content);
		setTit("请假审核");
		LeaveIDString = getIntent().getStringExtra("LeaveIDs");
		LoginID = getIntent().getStringExtra("LoginID");
		Log.d("SalaryCheckItemActivity", LeaveIDString + "====" + LoginID);
		presenter = new SalaryCheckFragmentPrsenter(this, mContext);
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		b_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The remark is sent exactly as typed, possibly empty. The submit path below sends
				// none.
				presenter.getOpinion(LeaveIDString, LoginID, "http://app.server.example/Portal/App/PromoterAskLeaveReject",
						"" + et_content.getText().toString());
			}
		});
		b_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presenter.PostSupervisionOk(LeaveIDString, LoginID, "http://app.server.example/Portal/App/PromoterAskLeaveAudit");
			}
		});
	}

	/**
	 * Runs the GET request on a new thread, with the three values appended as query parameters.
	 * Only a non-null, non-empty body is passed to the handler as what 168.
	 */
	private void SalaryPostHttp(final String LeaveIDStrings, final String LoginIDs, final String Url,final String contentStrings) {
		showLoadingDialog("加载中.......");

		new Thread(new Runnable() {
			@Override
			public void run() {

				String url = Url+"?LeaveID="+ LeaveIDStrings+"&LoginID="
						+ LoginIDs+"&Remark="+contentStrings;
				LogUtil.e("msg", "SalaryCheckItemActivity===" + url);
				String getGzip = HttpTools.GetGzip(url);
				Message m = handler.obtainMessage();
				m.what = 168;
				m.obj = getGzip;
				LogUtil.e("msg", "PieChartActivity===" + getGzip);
				if (getGzip == null || getGzip.equals("")) {

				} else {
					handler.sendMessage(m);

				}
			}
		}).start();
	}

	@Override
	protected void onLeftOnclick(int type) {
		// 167 is used for presenter result dialogs and 168 for the server message dialog in the
		// handler. Both end the screen.
		switch (type) {
		case 167:
			finish();
			break;
		case 168:
			finish();
			break;
		}
	}

	@Override
	protected void onRightOnclick(int type) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void showLoaddingDialog() {

	}

	@Override
	public void dismissLoaddingDialog() {

	}

	@Override
	public void showErrorToast() {

	}

	@Override
	public void showToasts(String content) {

	}

	@Override
	public void setRequestData(AskForBean data) {
		getMyDialogOne(data.getMessage(), "确定", 167);
	}

	@Override
	public void showErrorToast(String msg) {
		getMyDialogOne(msg, "确定", 167);
	}



}
