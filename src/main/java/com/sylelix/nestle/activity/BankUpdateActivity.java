/*
 * Runs the screen for capturing a bank card photo and submitting the card number, bank and branch
 * to a server. On start it opens the camera, or a preview if a photo exists. Each new photo is
 * posted on a worker thread for recognition, and the reply fills the number field, the bank label
 * and the Account* fields. Once isSave and isContrastLength pass, the same fields are posted as
 * the submit request. Both replies return through `handler` to the UI thread. Results from the
 * picker and camera screens arrive in onActivityResult and update the shared photoPath, bankType
 * and AccountCodeLenth.
 */
package com.sylelix.nestle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class BankUpdateActivity extends RegPhotoBaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.bankimg)
	private ImageView bankimg;
	@ViewInject(id = R.id.returnView)
	private View returnView;
	@ViewInject(id = R.id.returnView2)
	private View returnView2;
	@ViewInject(id = R.id.submit)
	private Button submit;
	@ViewInject(id = R.id.banknumber)
	private EditText banknumberView;
	@ViewInject(id = R.id.banktype)
	private TextView banktypeView;
	@ViewInject(id = R.id.layout1)
	private View layout1;
	@ViewInject(id = R.id.layout2)
	private View layout2;
	@ViewInject(id = R.id.returnButton)
	private Button returnButton;
	@ViewInject(id = R.id.bank_BranchView)
	private EditText bank_BranchView;

	/**
	 * Empty means no photo has been taken yet, and null means one was discarded (results 333 and
	 * 222). setOpenCamera and updateSubmitbackground treat both as no photo, but isSave rejects
	 * only null.
	 */
	String photoPath = "";
	String Bank_Branch = "";
	/**
	 * These three are set only by a recognition reply with success "1". When AccountPath is
	 * non-empty, getDate sends it instead of re-encoding the photo.
	 */
	String AccountPath = "";
	String AccountFileType = "";
	String AccountFileName = "";

	String bankNumber = "";
	String bankType = "";

	/**
	 * Expected digit count taken from the picker result; 0 turns off the check in
	 * isContrastLength.
	 */
	int AccountCodeLenth = 0;

	/**
	 * When true, a 111 or 321 result closes the activity, so backing out of the first automatic
	 * capture leaves the screen. A later tap on the image clears it first.
	 */
	boolean isexit = false;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		setContentView(R.layout.activity_bankupdate);

		banktypeView.setOnClickListener(this);
		submit.setOnClickListener(this);
		bankimg.setOnClickListener(this);
		returnView.setOnClickListener(this);
		returnView2.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		bank_BranchView.setOnClickListener(this);
		// updateSubmitbackground compares the label against this exact text to tell whether a bank
		// was picked.
		setBnakView("请选择开户银行");
		init();

		isexit = true;

		setOpenCamera();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.returnButton:
				Intent inte = new Intent();
				setResult(555, inte);
				finish();
				break;
			case R.id.returnView:
			case R.id.returnView2:
				// The captured file is deleted before leaving by these two views; returnButton
				// instead reports result 555 and keeps it.
				Util.deleteFile(mContext, photoPath);
				finish();
				break;
			case R.id.bankimg:
				isexit = false;
				setOpenCamera();
				break;
			case R.id.submit:
				if (isSave() && isContrastLength()) {
					CheckBankIsOk();
				}
				break;
			case R.id.banktype:
				if (banknumberView.getText().toString().trim().length() > 6) {
					banknumberView.setBackgroundColor(getResources().getColor(R.color.white));
				}
				Bundle bu = new Bundle();
				bu.putString("bank", bankType);
				// The typed digits, with spaces removed, are passed to the picker only while no
				// bank is chosen yet.
				bu.putString("AccountCode", bankType != null && bankType.trim().length() != 0 ? "" : banknumberView.getText().toString().replace(" ", ""));
				Util.go2ActivityForResult(mContext, RegBankNameActivity.class, bu, 0, true);
				break;
		}
	}

	public void setOpenCamera() {
		// A non-empty photoPath opens the existing photo in preview mode (type "0"); otherwise a
		// new capture starts after the free-space check.
		if (photoPath != null && photoPath.trim().length() > 0) {
			Bundle bu = new Bundle();
			bu.putString("path", photoPath);
			bu.putString("type", "0");
			Util.go2ActivityForResult(mContext, RegCameraViewActivity.class, bu, 1, true);
		} else {
			if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
				openCamera(2);
			} else {
				Toast.makeText(mContext, "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT).show();
			}

		}

	}

	public void clearBankInfo() {
		bankNumber = "";
		bankType = "";
		AccountPath = "";
		AccountFileType = "";
		AccountFileName = "";
		// Clearing the text fires the number field's TextWatcher, which refreshes the submit
		// button.
		banknumberView.setText("");
	}

	public void updateSubmitbackground() {
		// The digit count excludes spaces, so "1234 567" counts 7 digits and passes the
		// greater-than-6 test.
		if (photoPath != null && photoPath.trim().length() > 0 && banknumberView.getText().toString().replace(" ", "").length() > 6 && !banktypeView.getText().toString().trim().equals("请选择开户银行")) {
			submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_login));
			submit.setClickable(true);
		} else {
			submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_huise));
			submit.setClickable(false);
		}
	}

	public void setBnakView(String bankName) {
		// Blank or null names are ignored, so the label keeps its previous text, such as the
		// placeholder.
		if (bankName != null && bankName.trim().length() > 0) {
			banktypeView.setText(bankName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only resultCode is examined; requestCode is not used to tell the calling screens apart.
		switch (resultCode) {
			case 444: {
				clearBankInfo();
				String cpath = data.getExtras().getString("path");
				Util.deleteFile(mContext, photoPath);
				photoPath = cpath;
				ImageLoader.getInstance().displayImage("file://" + photoPath, bankimg);
				// Recognition starts here, and the 444 case then falls through so that "bank" and
				// "AccountCodeLenth" are also read from the camera extras.
				GetBankInfo();
			}
			// falls through
			case 964:
				// With Bundle, a missing "bank" yields null, which setBnakView ignores, and a
				// missing int yields 0, which disables the length check.
				bankType = data.getExtras().getString("bank");
				AccountCodeLenth = data.getExtras().getInt("AccountCodeLenth");
				LogUtil.e("msg", bankType + ", " + AccountCodeLenth);
				setBnakView(bankType);
				break;
			case 333:
				clearBankInfo();
				Util.deleteFile(mContext, photoPath);
				photoPath = null;
				bankimg.setImageDrawable(getResources().getDrawable(R.drawable.photo1x));
				break;
			case 222:
				clearBankInfo();
				Util.deleteFile(mContext, photoPath);
				photoPath = null;
				bankimg.setImageDrawable(getResources().getDrawable(R.drawable.photo1x));
				// Same reset as 333, then capture starts again.
				openCamera(2);
				break;
			case 111:
				if (isexit) {
					finish();
				}
				break;
			case 321:
				if (isexit) {
					finish();
				}
				break;
		}
		// Runs after every result code so the button matches the new photo, number and bank state.
		updateSubmitbackground();
	}

	private void GetBankInfo() {
		showLoadingDialog("加载...");
		new Thread(new Runnable() {

			public void run() {
				String url = "https://app.example/App/GetBankInfo";
				// The photo file is read and Base64-encoded on the worker thread, not on the UI
				// thread.
				String post = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(photoPath));
				System.out.println(post);
				String str = "";

				try {

					// On any exception str stays "", which the handler treats as a failed
					// recognition.
					str = HttpTools.GetContentByPost(url, "{\"BankPicture\":\"" + post + "\"}");
				} catch (Exception e) {
					e.printStackTrace();
				}
				android.os.Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = str;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void CheckBankIsOk() {
		showLoadingDialog("提交...");
		new Thread(new Runnable() {

			public void run() {
				String url = "";
				try {
					url = "https://app.example/App/UpdateAccountCode";
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// getDate reads the EditText contents from this worker thread.
				String date = getDate();
				System.out.println(date);
				String str = "";

				System.out.println(url);
				try {
					str = HttpTools.GetContentByPost(url, date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				android.os.Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = str;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private String getDate() {
		String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);

		// The JSON is joined by hand, and only the branch passes through JSONObject.quote, which
		// adds the quotes and escapes. A missing PromoterID is written as the text null inside
		// quotes.
		String date = "{" + "\"PromoterID\":\"" + PromoterID + "\"," + "\"AccountCode\":\"" + banknumberView.getText().toString().replace(" ", "") + "\"," + "\"Bank\":\"" + bankType + "\"," + "\"Bank_Branch\":" + JSONObject.quote(bank_BranchView.getText().toString()) + "," + "\"AccountPath\":\"" + (AccountPath != null && AccountPath.trim().length() != 0 ? AccountPath : HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(photoPath))) + "\"," + "\"AccountFileType\":\"" + AccountFileType + "\"," + "\"AccountFileName\":\"" + AccountFileName + "\"}";

		return date;
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there.
	 * what 0 carries a recognition reply and what 2 a submit reply.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();
			String con = (String) msg.obj;
			switch (msg.what) {
				case 0: // 识别回来的信息
				{
					if (con != null && con.trim().length() != 0) {
						System.out.println(con);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(con);
							// getString throws on a missing key, which skips every later
							// assignment. The fields then keep their earlier values, which were
							// emptied by clearBankInfo on result 444.
							bankNumber = jsonObject.getString("AccountCode");
							bankType = jsonObject.getString("Bank");
							String success = jsonObject.getString("success");
							if (success.equals("1")) {
								AccountPath = jsonObject.getString("AccountPath");
								AccountFileType = jsonObject.getString("AccountFileType");
								AccountFileName = jsonObject.getString("AccountFileName");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// setText runs the TextWatcher, which regroups the recognized number into
						// blocks of four.
						banknumberView.setText(bankNumber);
						banknumberView.setSelection(banknumberView.length());
						setBnakView(bankType);

						// A recognized number gets a plain background; an empty one gets the
						// manual-entry background asking the user to type it.
						if (bankNumber != null && bankNumber.trim().length() != 0) {
							banknumberView.setBackgroundColor(getResources().getColor(R.color.white));
						} else {
							banknumberView.setBackgroundDrawable(getResources().getDrawable(R.drawable.reg_bank_manual_bk));
						}
						updateSubmitbackground();

					} else {
						banknumberView.setBackgroundDrawable(getResources().getDrawable(R.drawable.reg_bank_manual_bk));
					}

				}
				break;
				case 2:// 提交银行卡信息回来的数据
					System.out.println("22222222222" + con);
					if (con != null && con.trim().length() != 0) {
						System.out.println("3333333" + con);
						// A non-empty reply is parsed by wxLogin; an empty one means the request
						// failed or threw.
						wxLogin(con);
					} else {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					}
					break;

			}
			return false;
		}
	});

	private void wxLogin(String centerstr) {
		try {
			JSONObject jsonobj = new JSONObject(centerstr);
			// A missing "success" or "message" key throws and ends in the network toast in the
			// catch block.
			String success = jsonobj.getString("success");
			String msg = jsonobj.getString("message");
			if (success.equals("1")) {

				// On success the form layout is hidden and the result layout is shown.
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
			} else {

				getMyGiftDialog(msg, 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onReceiveCrop(String path) {

	}

	@Override
	protected void onReceiveCamera(String path) {
		// Type "1" marks a fresh capture, while setOpenCamera uses "0" for an existing photo; both
		// use request code 1.
		Bundle bu = new Bundle();
		bu.putString("path", path);
		bu.putString("type", "1");
		Util.go2ActivityForResult(mContext, RegCameraViewActivity.class, bu, 1, true);
		System.out.println(path);
	}

	@Override
	protected void onReceiveAlbum(String path) {

	}

	@Override
	protected void onReceiveCamera2(String[] path) {

	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {
		// 777 is the code of the length-mismatch dialog in isContrastLength, so confirming it
		// submits without the length check.
		if (type == 777) {
			CheckBankIsOk();

		}
	}

	public boolean isSave() {
		boolean isSave = false;

		// The checks run in order: number, bank, branch, photo. Only the first failing one shows
		// its message and moves focus.
		if (banknumberView.getText() != null && banknumberView.getText().toString().trim().length() != 0) {
			if (bankType != null && bankType.trim().length() != 0) {
				if (bank_BranchView.getText().toString().trim().length() != 0) {
					if (photoPath != null) {

						isSave = true;
					} else {
						getRightMyDialog("请对准银行卡拍照", 0);
					}
				} else {
					getRightMyDialog("请填写支行", 0);
					bank_BranchView.setFocusable(true);
					bank_BranchView.setFocusableInTouchMode(true);
					bank_BranchView.requestFocus();
					bank_BranchView.findFocus();
				}

			} else {
				getRightMyDialog("请选择银行卡类型", 0);
				banktypeView.setFocusable(true);
				banktypeView.setFocusableInTouchMode(true);
				banktypeView.requestFocus();
				banktypeView.findFocus();
			}
		} else {
			getRightMyDialog("请核对你的银行卡号信息", 0);
			banknumberView.setFocusable(true);
			banknumberView.setFocusableInTouchMode(true);
			banknumberView.requestFocus();
			banknumberView.findFocus();
		}
		return isSave;
	}

	public boolean isContrastLength() {
		boolean isTrue = true;
		// Example: AccountCodeLenth 19 and "6222 0212 3456 7890 123" gives 19 digits, so it
		// passes. With 16 digits the confirm dialog opens instead.
		if (banknumberView.getText().toString().replace(" ", "").length() == AccountCodeLenth || AccountCodeLenth == 0) {
			isTrue = true;
		} else {
			getMyGiftAllDialog("您输入的银行卡号与您选择的开户银行对应长度不一致,是否继续", 777);
			banknumberView.setFocusable(true);
			banknumberView.setFocusableInTouchMode(true);
			banknumberView.requestFocus();
			banknumberView.findFocus();
			isTrue = false;
		}
		return isTrue;

	}

	public void init() {
		// The space is allowed so the field can hold the grouped form written back by the watcher.
		String digits = "0123456789 ";

		banknumberView.setKeyListener(DigitsKeyListener.getInstance(digits));
		// 37 characters fit 30 digits in eight groups separated by 7 spaces.
		banknumberView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(37) });

		banknumberView.addTextChangedListener(new TextWatcher() {
			// The state persists across callbacks. beforeTextChanged records the old length and
			// space count, onTextChanged copies the new text into buffer, and afterTextChanged
			// rewrites it.
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// The reformat is skipped when the length did not change, when the text has 3 or
				// fewer characters, or during the nested call caused by the watcher's own setText.
				// In each case the flag is reset.
				if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;

				updateSubmitbackground();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}
				updateSubmitbackground();
			}

			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = banknumberView.getSelectionEnd();
					int index = 0;
					// All spaces are stripped first, so the grouping is rebuilt from digits alone
					// whatever the old spacing was.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// A space is inserted at every index where index % 5 == 4. For "12345678"
						// this happens at index 4, giving "1234 5678". The loop stops at length 9,
						// so no trailing space is added.
						if ((index % 5) == 4) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// The cursor moves right only by the number of added spaces. For example,
					// typing "5" after "1234" gives C=1 and B=0, so the cursor goes from 5 to 6.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// This setText re-enters the watcher; the nested onTextChanged sees isChanged
					// set and returns without reformatting.
					banknumberView.setText(str);
					Editable etable = banknumberView.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
				// Runs on every edit, including the nested one, so the button state follows each
				// change.
				updateSubmitbackground();
			}
		});
	}

}
