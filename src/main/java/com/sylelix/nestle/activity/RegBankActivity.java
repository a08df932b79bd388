/*
 * Collects a bank card for registration: it photographs the card, sends the image for recognition,
 * lets the user fix the number, bank and branch, then verifies the card before returning
 * everything to the caller. Camera and preview screens report back through onActivityResult result
 * codes, and the image preview path is shared through photoPath. The two network calls run on
 * worker threads and hand their text reply to handler, using what 0 for recognition and 2 for
 * verification. The submit button is enabled or greyed by updateSubmitbackground, which runs after
 * each result and each number edit. Success always ends with setResult(996) and the same set of
 * extras.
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
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class RegBankActivity extends RegPhotoBaseActivity implements
		View.OnClickListener {
 
	@ViewInject(id = R.id.banknumber)
	private EditText banknumberView;
	@ViewInject(id = R.id.banktype)
	private TextView banktypeView;
	@ViewInject(id = R.id.submit)
	private Button submit;
	@ViewInject(id = R.id.bankimg)
	private ImageView bankimg;
	@ViewInject(id = R.id.returnView)
	private View returnView;

	@ViewInject(id = R.id.bank_BranchView)
	private EditText bank_BranchView;

	/**
	 * Null or empty means no card photo; updateSubmitbackground and isSave both depend on this.
	 */
	String photoPath = "";// 图片路径

	String Bank_Branch = "";// 支行

	/**
	 * This field and the two below are filled only when the recognition reply has success "1", and
	 * are cleared by clearBankInfo.
	 */
	String AccountPath = "";// 相似图路径

	String AccountFileType = "";// 相似图类型

	String AccountFileName = "";// 相似图名称

	String bankNumber = "";// 银行卡号

	String bankType = "";// 银行卡开户行类型

	/**
	 * Expected digit count for the chosen bank, taken from the bank picker; 0 means unknown, so
	 * isContrastLength skips its check.
	 */
	int AccountCodeLenth = 0;// 银行账户长度

	/**
	 * True only while the camera opened at startup is in use; tapping the image clears it, so a
	 * back-out from the camera (111 or 321) closes the activity only in the startup case.
	 */
	boolean isexit = false;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.activity_regbank);
		
		banktypeView.setOnClickListener(this);
		submit.setOnClickListener(this);
		bankimg.setOnClickListener(this);
		returnView.setOnClickListener(this);

		// The placeholder text is also what updateSubmitbackground compares against to tell that
		// no bank has been chosen.
		setBnakView("请选择开户银行");

		init();
		// Set before setOpenCamera so that backing out of this first camera session finishes the
		// activity.
		isexit = true;
		setOpenCamera();
		bank_BranchView.setOnClickListener(this);
		bank_BranchView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// 支行名称只保留字母和汉字
				String va = bank_BranchView.getText().toString();
				if (va.length() > 0) {
					// Matches any character that is neither an ASCII letter nor a CJK ideograph in
					// the range 4E00 to 9FA5.
					String reg = "[^a-zA-Z\u4e00-\u9fa5]";
					String speChat = va.replaceAll(reg, "");
					// Text is replaced only when something was removed, so the setText call, which
					// runs this watcher again, finds nothing left to strip and stops.
					if (speChat.length() < va.length())
						bank_BranchView.setText(Util.ReString(va));
				}
				System.out.println(Util.ReString(va));
				// Keeps the cursor at the end, because replacing the text would otherwise move it.
				bank_BranchView.setSelection(bank_BranchView.getText().length());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {

		// 拍照完成，识别银行卡
		case 444:
			// A new photo makes the old recognition data and number stale; the old image file is
			// deleted before the path is replaced.
			clearBankInfo();

			String cpath = data.getExtras().getString("path");
			Util.deleteFile(mContext, photoPath);
			photoPath = cpath;

			ImageLoader.getInstance().displayImage("file://" + photoPath,
					bankimg);
			// Recognition runs in the background, and its reply fills the number and bank later
			// through handler case 0.
			GetBankInfo();
			// 选择银行卡
		case 964:
			bankType = data.getExtras().getString("bank");
			// Defaults to 0 when the picker sends no length, which turns off the length check.
			AccountCodeLenth = data.getExtras().getInt("AccountCodeLenth");
			setBnakView(bankType);
			break;
		// 直接选择拍照
		case 222:
			clearBankInfo();
			Util.deleteFile(mContext, photoPath);
			photoPath = null;

			bankimg.setImageDrawable(getResources().getDrawable(
					R.drawable.photo1x));

			// Retaking starts from a blank state: the stored path is null and the placeholder
			// image is shown before the camera opens again.
			openCamera(2);
			break;
		// 取消拍照
		case 333:
			clearBankInfo();
			Util.deleteFile(mContext, photoPath);
			photoPath = null;

			bankimg.setImageDrawable(getResources().getDrawable(
					R.drawable.photo1x));
			break;
		case 111:
			if (isexit)
				finish();
			break;
		case 321:
			if (isexit)
				finish();
			break;
		}
		
		// Runs after every result code, since each branch can change the photo or the bank label.
		updateSubmitbackground();
	}

	public void setOpenCamera() {

		// With an existing photo, the preview screen opens in mode "0" to view it; otherwise a
		// fresh capture starts, provided Util.Availfilesize reports enough free space.
		if (photoPath != null && photoPath.trim().length() > 0) {
			
			Bundle bu = new Bundle();
			bu.putString("path", photoPath);
			bu.putString("type", "0");
			Util.go2ActivityForResult(mContext, RegCameraViewActivity.class,
					bu, 1, true);
		} else {

			if (Util.Availfilesize(AppConfig.SDCARD_PATH))
				openCamera(2);
			else{
				Toast.makeText(mContext, "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT).show();
			} 
		}
	}

	@Override
	protected void onReceiveCamera(String path) {
		// A new capture goes to the same preview screen in mode "1", and that screen answers with
		// the result codes handled in onActivityResult.
		Bundle bu = new Bundle();
		bu.putString("path", path);
		bu.putString("type", "1");
		Util.go2ActivityForResult(mContext, RegCameraViewActivity.class, bu, 1,
				true);
		System.out.println(path);
	}

	public void clearBankInfo() {
		bankNumber = "";
		bankType = "";
		AccountPath = "";
		AccountFileType = "";
		AccountFileName = "";
		banknumberView.setText("");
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

	@Override
	protected void onLeftOnclick(int type) {
	}

	/**
	 * type 1 returns the current entries straight away without verifying them; 777 is the code
	 * isContrastLength passes with its length-mismatch dialog, so this branch runs verification
	 * after the user goes on anyway.
	 */
	@Override
	protected void onRightOnclick(int type) {
		if (type == 1) {
			Bundle b = new Bundle();
			Intent in = getIntent();
			
			bankNumber = banknumberView.getText().toString();

			b.putString("bankNumber", bankNumber);

			b.putString("Bank_Branch", bank_BranchView.getText().toString()
					.trim());
			b.putString("bankType", bankType);
			b.putString("photoPath", photoPath);
			b.putString("AccountPath", AccountPath);
			b.putString("AccountFileType", AccountFileType);
			b.putString("AccountFileName", AccountFileName);
			in.putExtras(b);
			setResult(996, in);
			finish();
		} else if (type == 777) {
			CheckBankIsOk();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.returnView:
			Util.deleteFile(mContext, photoPath);
			finish();
			break;

		case R.id.bankimg:
			isexit = false;
			setOpenCamera();
			break;
		// 选择银行
		case R.id.banktype:
			 
			// More than six characters is enough to drop the manual-entry background before
			// opening the picker.
			if (banknumberView.getText().toString().trim().length() > 6) {
				banknumberView.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			Bundle bu = new Bundle();
			bu.putString("bank", bankType);
			// The typed number, without spaces, goes to the picker only while no bank has been
			// chosen, presumably so it can be used to suggest a bank; once a bank is set, an empty
			// string is sent.
			bu.putString("AccountCode",
					(bankType == null || bankType.trim().length() == 0) ? banknumberView
							.getText().toString().replace(" ", "") : "");
			Util.go2ActivityForResult(mContext, RegBankNameActivity.class, bu,
					0, true);
			break;
		// 提交
		case R.id.submit:
			// Both checks must pass before the network call; isContrastLength can still start
			// verification later through its dialog and onRightOnclick.
			if (isSave() && isContrastLength())
				CheckBankIsOk();
			break;
		}
	}

	public void updateSubmitbackground() {
		// Disabled when any of these holds: no photo, six or fewer digits with spaces removed (for
		// example "6222 02" counts as 6), or the bank label still shows the placeholder.
		if (photoPath == null
				|| photoPath.trim().length() <= 0
				|| banknumberView.getText().toString().replace(" ", "")
						.length() <= 6
				|| banktypeView.getText().toString().trim()
						.equals("请选择开户银行")) {
			submit.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_btn_huise));
			submit.setClickable(false);
		} else {
			submit.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_btn_login));
			submit.setClickable(true);
		}
	}

	public void setBnakView(String ss) {
		// Null or blank names are ignored, so the label keeps its previous text.
		if (ss != null && ss.trim().length() > 0) {
			banktypeView.setText(ss);
		}
	}

	/**
	 * Built without a Looper argument, so it attaches to the thread that creates the activity and
	 * its callbacks run there, which lets the worker threads' replies update views safely.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			dismissLoadingDialog();

			String result = (String) arg0.obj;
			switch (arg0.what) {

			// 银行卡识别结果
			case 0:
				// An empty reply, such as one left empty when the request threw, leaves the fields
				// untouched and switches the number box to the manual-entry background.
				if (result != null && result.trim().length() != 0) {
					System.out.println(result);
					try {
						JSONObject json = new JSONObject(result);
						bankNumber = json.getString("AccountCode");
						bankType = json.getString("Bank");

						if (json.getString("success").equals("1")) {
							AccountPath = json.getString("AccountPath");
							AccountFileType = json
									.getString("AccountFileType");
							AccountFileName = json.getString("AccountFileName");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					banknumberView.setText(bankNumber);
					banknumberView.setSelection(banknumberView.length());
					setBnakView(bankType);
					// The number box background tells whether recognition produced a number: white
					// when it did, the manual-entry background when it did not.
					if (bankNumber != null && bankNumber.trim().length() != 0) {
						banknumberView.setBackgroundColor(getResources()
								.getColor(R.color.white));
					} else {
						banknumberView.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.reg_bank_manual_bk));
					}
					updateSubmitbackground();
				} else {
					banknumberView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.reg_bank_manual_bk));
				}
				break;

			// 银行卡验证结果
			case 2:
				String success = "";
				// If parsing fails, success stays empty, so the reply is treated as a failure and
				// the dialog shows "0".
				String message = "0";

				try {
					JSONObject json2 = new JSONObject(result);
					success = json2.getString("success");
					message = json2.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (!success.equals("1")) {
					getMyGiftAllDialog(message, 1);
				} else {

					Bundle b = new Bundle();
					Intent in = getIntent();
					
					bankNumber = banknumberView.getText().toString();

					b.putString("bankNumber", bankNumber);
					b.putString("bankType", bankType);
					b.putString("Bank_Branch", bank_BranchView.getText()
							.toString().trim());
					b.putString("photoPath", photoPath);
					b.putString("AccountPath", AccountPath);
					b.putString("AccountFileType", AccountFileType);
					b.putString("AccountFileName", AccountFileName);
					in.putExtras(b);
					setResult(996, in);
					finish();
				}
				break;
			}
			return false;
		}
	});
 
	private void GetBankInfo() {
		showLoadingDialog("加载...");
		new Thread(new Runnable() {
			public void run() {
				String url = "https://api.bankreg.example/App/GetBankInfo";

				String result = "";
				// The image is read from photoPath on the worker thread, so photoPath must be set
				// before this starts; it is sent Base64-encoded inside a one-field JSON body.
				String imgString = HttpTools.bitmapToBase64(HttpTools
						.readBitmapAutoSize(photoPath));

				System.out.println(imgString);

				String jsonString = "{\"BankPicture\":" + "\"" + imgString
						+ "\"}";
				try {
					result = HttpTools.GetContentByPost(url, jsonString);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = result;

				handler.sendMessage(message);

			}
		}).start();
	}

	private void CheckBankIsOk() {
		showLoadingDialog("验证...");
		new Thread(new Runnable() {
			public void run() {
				// If encoding fails the URL stays empty, the request fails, and case 2 gets an
				// empty reply.
				String url = "";
				try {
					url = "https://api.bankreg.example/App/CheckBankIsOk"
							+ "?AccountCode="
							+ banknumberView.getText().toString()
									.replace(" ", "") + "&Bank="
							+ URLEncoder.encode(bankType,"UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String result = "";

				System.out.println(url);

				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message message = handler.obtainMessage();
				message.what = 2;
				message.obj = result;

				handler.sendMessage(message);
			}
		}).start();

	}

	public boolean isSave() {
		boolean is = false;
		// Checks run in this order and stop at the first failure, each showing its own dialog and
		// focusing the field: number, bank, branch empty, branch containing the word "银行" (bank),
		// then photo.
		if (banknumberView.getText() == null
				|| banknumberView.getText().toString().trim().length() == 0) {
			getRightMyDialog("请核对你的银行卡号信息", 0);
			banknumberView.setFocusable(true);
			banknumberView.setFocusableInTouchMode(true);
			banknumberView.requestFocus();
			banknumberView.findFocus();

		} else if (bankType == null || bankType.trim().length() == 0) {
			getRightMyDialog("请选择银行卡类型", 0);
			banktypeView.setFocusable(true);
			banktypeView.setFocusableInTouchMode(true);
			banktypeView.requestFocus();
			banktypeView.findFocus();
		} else if (bank_BranchView.getText().toString().trim().length() == 0) {
			getRightMyDialog("请输入支行名称", 0);
			bank_BranchView.setFocusable(true);
			bank_BranchView.setFocusableInTouchMode(true);
			bank_BranchView.requestFocus();
			bank_BranchView.findFocus();
		} else if (bank_BranchView.getText().toString().trim().contains("银行")) {
			getRightMyDialog("支行格式不正确，请重新填写", 0);
			bank_BranchView.setFocusable(true);
			bank_BranchView.setFocusableInTouchMode(true);
			bank_BranchView.requestFocus();
			bank_BranchView.findFocus();
		} else if (photoPath == null) {
			getRightMyDialog("请对准银行卡拍照", 0);
		} else
			is = true;
		return is;
	}

	public boolean isContrastLength() {
		boolean is = true;
		// Example: a bank with length 19 and "6222 0212 3456 7890" (16 digits) gives a mismatch,
		// which shows the continue dialog and returns false.
		if (banknumberView.getText().toString().replace(" ", "").length() != AccountCodeLenth
				&& AccountCodeLenth != 0) {
			getMyGiftAllDialog("您输入的银行卡号长度与您选择的开户银行长度不一致,是否继续", 777);
			banknumberView.setFocusable(true);
			banknumberView.setFocusableInTouchMode(true);
			banknumberView.requestFocus();
			banknumberView.findFocus();
			is = false;
		}
		return is;
	}

	public void init() {
		String digits = "0123456789 ";
		banknumberView.setKeyListener(DigitsKeyListener.getInstance(digits));
		// Only digits and spaces can be typed, up to 37 characters including the spaces added
		// below.
		banknumberView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				37) });

		// 银行卡号每四位插入一个空格
		banknumberView.addTextChangedListener(new TextWatcher() {

			private char[] tempChar;
			int beforeTextLength = 0, onTextLength = 0;
			boolean isChanged = false;
			int location = 0; // 记录光标的位置
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				onTextLength = s.length();
				buffer.append(s.toString());

				// isChanged also prevents recursion: setText in afterTextChanged runs this method
				// again while the flag is true, so the else branch clears it and the nested
				// afterTextChanged does nothing.
				if (onTextLength != beforeTextLength && onTextLength > 3
						&& !isChanged)
				{
					isChanged = true;
					updateSubmitbackground();
				}else 
				{
					isChanged = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				beforeTextLength = s.length();
				// The buffer is reset here so that onTextChanged fills it with just the new text.
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				// The space count before the edit is compared in afterTextChanged with the count
				// after reformatting, to shift the cursor.
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') // count the spaces before the change
						konggeNumberB++;
				}
				
				updateSubmitbackground();
				
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (isChanged) {
					location = banknumberView.getSelectionEnd(); // current cursor location
					int index = 0;
					// remove all spaces
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ')
						{
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					// insert a space after every four digits
					while (index < buffer.length()) {
						// Positions 4, 9, 14 and so on become spaces; for example "12345678"
						// becomes "1234 5678", which gives konggeNumberC = 1.
						if (index % 5 == 4)
						{
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// shift the cursor by the number of newly added spaces
					if (konggeNumberC > konggeNumberB)
						location += (konggeNumberC - konggeNumberB);

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamped so that Selection.setSelection always gets an index within the
					// reformatted text.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					banknumberView.setText(str);
					Editable etable = banknumberView.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
				
				updateSubmitbackground();
			}
		});
	}
}
