/*
 * Collects a registration form (name, ID number, phone, password entered twice) plus front and
 * back photos of an ID card, validates it, and posts it as JSON to a server. Tapping a photo area
 * sets photoType, then either opens CameraViewActivity to view the existing photo or opens the
 * camera. Each new shot goes to CameraViewActivity through onReceiveCamera1, and onActivityResult
 * stores, clears or retakes the path that photoType selects. On register, isSave checks the
 * fields, and reg builds the body with getDate on a worker thread. The handler then parses the
 * reply on the activity's thread and shows a dialog.
 */
package com.sylelix.nestle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.PhotoBaseActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity2 extends PhotoBaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.reg)
	private Button reg;
	@ViewInject(id = R.id.username)
	private EditText username;
	@ViewInject(id = R.id.usercard)
	private EditText usercard;
	@ViewInject(id = R.id.phone)
	private EditText phone;
	@ViewInject(id = R.id.password)
	private EditText password;
	@ViewInject(id = R.id.password2)
	private EditText password2;

	@ViewInject(id = R.id.cardphoto)
	private RelativeLayout cardphoto;
	@ViewInject(id = R.id.cardphoto2)
	private RelativeLayout cardphoto2;

	/**
	 * Paths of the front and back ID photos. Null or blank means no photo yet, which isSave
	 * rejects and onClick uses to choose between viewing and shooting.
	 */
	String photoPath = null;
	String photoPath2 = null;
	/**
	 * Which photo the current camera or viewer round belongs to: 0 for photoPath, 1 for
	 * photoPath2. onActivityResult reads it to know which path to update.
	 */
	int photoType = 0;

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reg);
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("注册");
		reg.setOnClickListener(this);
		cardphoto.setOnClickListener(this);
		cardphoto2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg:
			if (isSave()) {
				reg();
			}

			break;
		case R.id.cardphoto:
			// With a photo already present, it is opened in CameraViewActivity with request code
			// 1. Otherwise the camera opens only if Util.Availfilesize accepts the SD card path,
			// after setting the USE_CAMERA flag; if not, a low-storage toast is shown.
			photoType = 0;
			if (photoPath != null && photoPath.trim().length() > 0) {
				Bundle bu = new Bundle();
				bu.putString("path", photoPath);
				bu.putString("type", "0");
				Util.go2ActivityForResult(mContext, CameraViewActivity.class, bu, 1, true);
			} else {
				if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
					SharedPreferencesUtil.putString(mContext, AppConfig.USE_CAMERA, "1");
					openCamera(0);
				} else {
					Toast.makeText(mContext, "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.cardphoto2:
			// Sets photoType to 1 so the result lands in photoPath2. The rest follows the
			// front-photo branch.
			photoType = 1;
			if (photoPath2 != null && photoPath2.trim().length() > 0) {
				Bundle bu = new Bundle();
				bu.putString("path", photoPath2);
				bu.putString("type", "0");
				Util.go2ActivityForResult(mContext, CameraViewActivity.class, bu, 1, true);
			} else {
				if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
					SharedPreferencesUtil.putString(mContext, AppConfig.USE_CAMERA, "1");
					openCamera(0);
				} else {
					Toast.makeText(mContext, "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}

	}

	private void reg() {
		// The dialog stays up until handler dismisses it on receiving the message.
		showLoadingDialog("正在注册...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getDate reads the EditText values and decodes both images on this worker thread.
				String data = getDate();
				// Stays "" if the post throws. The handler then gets an empty string rather than
				// null, the JSON parse fails, and the network-failure message is shown.
				String resulet = "";
				String url = "https://app.example/Store/App/AppRegditPromoter";
				try {
					resulet = HttpTools.GetContentByPost(url, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println(url);
				// what 0 routes the message to the handler's only case.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = resulet;

				handler.sendMessage(msg);

			}
		}).start();

	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Dismissed before the switch, so any message clears the loading dialog.
			dismissLoadingDialog();
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {
					System.out.println(result);
					String success = "0";
					String message = "";
					try {

						JSONObject jsonObject = new JSONObject(result);
						// getString throws JSONException when a key is missing, which also lands
						// in the catch with success "0".
						success = jsonObject.getString("success");
						message = jsonObject.getString("message");

					} catch (JSONException e) {
						e.printStackTrace();
						success = "0";
						message = "网络连接失败,请检查你的网络设备";
					}
					// Only the exact string "1" counts as success. getRightMyDialog receives 1 in
					// that case and 0 otherwise.
					if (success.equals("1")) {
						getRightMyDialog(message, 1);
					} else {

						getRightMyDialog(message, 0);
					}

				}
				break;

			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String cpath = "";
		// Switches on resultCode, not requestCode, so each listed code acts on whichever photo
		// photoType currently names.
		switch (resultCode) {
		// Deletes the selected photo, clears its path, and reopens the camera to retake it.
		case 222:
			if (photoType == 0) {
				Util.deleteFile(mContext, photoPath);
				photoPath = null;
			} else {
				Util.deleteFile(mContext, photoPath2);
				photoPath2 = null;
			}
			SharedPreferencesUtil.putString(mContext, AppConfig.USE_CAMERA, "1");
			openCamera(0);
			break;
		// Deletes and clears the selected photo, so isSave will ask for it again.
		case 333:
			if (photoType == 0) {
				Util.deleteFile(mContext, photoPath);
				photoPath = null;
			} else {
				Util.deleteFile(mContext, photoPath2);
				photoPath2 = null;
			}
			break;
		// Replaces the selected photo with the path from the returned extras, deleting the old
		// file first. data must carry extras with "path" here.
		case 444:
			cpath = data.getExtras().getString("path");
			if (photoType == 0) {
				Util.deleteFile(mContext, photoPath);
				photoPath = cpath;
			} else {
				Util.deleteFile(mContext, photoPath2);
				photoPath2 = cpath;
			}
			break;
		}
	}

	public String getDate() {
		// User text is escaped and wrapped in quotes by JSONObject.quote. Each image is read from
		// its path with readBitmapAutoSize and placed base64-encoded between literal quotes.
		String str = "{\"PromoterName\":" + JSONObject.quote(username.getText().toString()) + ",\"IDCode\":"
				+ JSONObject.quote(usercard.getText().toString()) + ",\"Mobile\":"
				+ JSONObject.quote(phone.getText().toString()) + ",\"PassWord\":"
				+ JSONObject.quote(password.getText().toString())
				+ ",\"IDCodeZmPath\":\"" + HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(photoPath))
				+ "\",\"IDCodeFmPath\":\"" + HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(photoPath2)) + "\"}";
		// The logged copy masks the password and leaves out the image data.
		System.out.println("{\"PromoterName\":\"" + username.getText() + "\",\"IDCode\":\"" + usercard.getText()
				+ "\",\"Mobile\":\"" + phone.getText() + "\",\"PassWord\":\"" + "***"
				+ "\",\"IDCodeZmPath\":\"" + "" + "\",\"IDCodeFmPath\":\"" + "" + "\"}");
		return str;
	}

	/**
	 * Checks in fixed order: name, ID, phone, password, confirmation, front photo, back photo. It
	 * stops at the first failure, shows a dialog and moves focus to that field, returning true
	 * only if all pass. Example: ID "12345" trims to length 5, not 18, so the incorrect-ID dialog
	 * shows, usercard gets focus, and false is returned.
	 */
	public boolean isSave() {
		boolean flage = false;
		if (username.getText() != null && username.getText().toString().trim().length() != 0) {
			if (usercard.getText() != null && usercard.getText().toString().trim().length() != 0) {
				// Only the trimmed length is checked here; the characters themselves are not.
				if (usercard.getText().toString().trim().length() != 18) {
					getRightMyDialog("身份证号码填写不正确", 0);
					usercard.setFocusable(true);
					usercard.setFocusableInTouchMode(true);
					usercard.requestFocus();
					usercard.findFocus();
				} else {
					if (phone.getText() != null && phone.getText().toString().trim().length() != 0) {
						if (phone.getText().toString().trim().length() != 11) {

							getRightMyDialog("手机号码填写不正确", 0);
							phone.setFocusable(true);
							phone.setFocusableInTouchMode(true);
							phone.requestFocus();
							phone.findFocus();
						} else {
							if (password.getText() != null && password.getText().toString().trim().length() != 0) {
								if (password2.getText() != null && password2.getText().toString().trim().length() != 0) {
									// Compared after trimming, so "abc " matches "abc", while
									// getDate sends the untrimmed password.
									if (!password.getText().toString().trim().equals(password2.getText().toString().trim())) {
										getRightMyDialog("填写密码不一致,请重新输入", 0);
										password2.setFocusable(true);
										password2.setFocusableInTouchMode(true);
										password2.requestFocus();
										password2.findFocus();
									} else {

										if (photoPath == null || photoPath.trim().length() == 0) {
											getRightMyDialog("请对着您的身份证证件正面拍照", 0);
											cardphoto.setFocusable(true);
											cardphoto.setFocusableInTouchMode(true);
											cardphoto.requestFocus();
											cardphoto.findFocus();
										} else {
											if (photoPath2 == null || photoPath2.trim().length() == 0) {
												getRightMyDialog("请对着您的身份证证件反面拍照", 0);
												cardphoto2.setFocusable(true);
												cardphoto2.setFocusableInTouchMode(true);
												cardphoto2.requestFocus();
												cardphoto2.findFocus();
											} else {
												flage = true;
											}
										}
									}

								} else {

									getRightMyDialog("请再次填写密码", 0);
									password2.setFocusable(true);
									password2.setFocusableInTouchMode(true);
									password2.requestFocus();
									password2.findFocus();
								}
							} else {

								getRightMyDialog("请填写密码", 0);
								password.setFocusable(true);
								password.setFocusableInTouchMode(true);
								password.requestFocus();
								password.findFocus();
							}
						}
					} else {

						getRightMyDialog("请填写手机号码", 0);
						phone.setFocusable(true);
						phone.setFocusableInTouchMode(true);
						phone.requestFocus();
						phone.findFocus();
					}
				}

			} else {

				getRightMyDialog("请填写真实身份证号码", 0);
				usercard.setFocusable(true);
				usercard.setFocusableInTouchMode(true);
				usercard.requestFocus();
				usercard.findFocus();
			}
		} else {

			getRightMyDialog("请填写真实姓名", 0);
			username.setFocusable(true);
			username.setFocusableInTouchMode(true);
			username.requestFocus();
			username.findFocus();
		}
		return flage;
	}

	@Override
	protected void onReceiveCamera1(String path) {
		// Each fresh shot opens in CameraViewActivity with type "1" and request code 1, and its
		// result comes back through onActivityResult.
		Bundle bu = new Bundle();
		bu.putString("path", path);
		bu.putString("type", "1");
		Util.go2ActivityForResult(mContext, CameraViewActivity.class, bu, 1, true);

	}

	@Override
	protected void onReceiveCamera2(String[] path) {

	}

	@Override
	protected void onReceiveCrop(String path) {

	}

	@Override
	protected void onReceiveAlbum(String path) {

	}
}
