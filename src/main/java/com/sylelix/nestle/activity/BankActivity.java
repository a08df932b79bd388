/*
 * Shows the promoter's bound bank card and opens a screen to change it. On start it reads
 * PromoterID from shared preferences and requests the account list on a worker thread. The worker
 * posts the response to a UI-thread handler that masks the card number, picks an icon and
 * background by bank name, and shows or hides the card panel. Tapping the label or icon opens
 * BankUpdateActivity, and a 555 result from it also closes this screen.
 */
package com.sylelix.nestle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.util.HashMap;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

//绑定银行卡
public class BankActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The label and the icon beside it both open the update screen; after a card loads, the
	 * handler changes both to the "change card" form.
	 */
	@ViewInject(id = R.id.text)
	private TextView text;
	@ViewInject(id = R.id.img)
	private ImageView img;
	@ViewInject(id = R.id.bankimg)
	private ImageView bankimg;
	@ViewInject(id = R.id.banknumber)
	private TextView banknumber;
	@ViewInject(id = R.id.bankname)
	private TextView bankname;
	/**
	 * Card panel, visible only when the response array has at least one entry.
	 */
	@ViewInject(id = R.id.layout)
	private LinearLayout layout;
	@ViewInject(id = R.id.returnView)
	private View returnView;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bank);
		text.setOnClickListener(this);
		img.setOnClickListener(this);
		returnView.setOnClickListener(this);
		GetBankInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnView:
			finish();
			break;
		case R.id.text:
		case R.id.img:
			Util.go2ActivityForResult(mContext, BankUpdateActivity.class, null, 1, true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 555 from BankUpdateActivity ends this activity as well, so the user goes
		// back past both screens.
		if (resultCode == 555) {
			finish();
		}
	}

	/**
	 * The Message is taken from the handler before the request, and its what value 0 sends it to
	 * the parsing branch.
	 */
	private void GetBankInfo() {
		showLoadingDialog("\u52a0\u8f7d...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
				String url = "http://app.vendor.example/shop/App/GetPromoterAccountCode?PromoterID=" + PromoterID;
				// The response string, or null, goes straight into the message; the handler treats
				// null as a network failure.
				String result = HttpTools.GetContent(url);
				System.out.println(url);
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created during field setup on the main thread, so it runs on the UI thread, where it closes
	 * the loading dialog before looking at the result.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				if (result == null) {
					Toast.makeText(mContext, "\u7f51\u7edc\u4e0d\u7ed9\u529b", Toast.LENGTH_LONG).show();
					return false;
				} else {
					new HashMap<String, String>();
					try {
						JSONArray array = new JSONArray(result);
						// Every entry that passes the length check overwrites the same views, so
						// the last such entry is the one shown.
						for (int i = 0; i < array.length(); i++) {
							String AccountCode = array.getJSONObject(i).getString("AccountCode");
							String Bank = array.getJSONObject(i).getString("Bank");
							// Requires more than four characters after trimming so the last-four
							// substring below always has enough characters; for example
							// "6222020200112233" is shown as "****  ****  ****  2233".
							if (null != AccountCode && AccountCode.trim().length() > 4) {
								// Show only the last four digits of the card number
								banknumber.setText("****  ****  ****  "
										+ AccountCode.substring(AccountCode.length() - 4, AccountCode.length()));
								bankname.setText(array.getJSONObject(i).getString("Bank"));
								text.setText("\u66f4\u6539\u94f6\u884c\u5361");
								img.setImageDrawable(getResources().getDrawable(R.drawable.bank_update));
								// The trimmed bank name is compared with eight fixed names; each
								// match selects a numbered icon and background pair from
								// bank1/bank_bk1 to bank8/bank_bk8.
								if (Bank.trim().equals("\u4e2d\u56fd\u5de5\u5546\u94f6\u884c")) {
									bankimg.setImageDrawable(getResources().getDrawable(R.drawable.bank1));
									layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bank_bk1));
								} else if (Bank.trim().equals("\u4e2d\u56fd\u5efa\u8bbe\u94f6\u884c")) {
									bankimg.setImageDrawable(getResources().getDrawable(R.drawable.bank2));
									layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bank_bk2));
								} else if (Bank.trim().equals("\u4e2d\u56fd\u519c\u4e1a\u94f6\u884c")) {
									bankimg.setImageDrawable(getResources().getDrawable(R.drawable.bank3));
									layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bank_bk3));
								} else if (Bank.trim().equals("\u4e2d\u56fd\u94f6\u884c")) {
									bankimg.setImageDrawable(getResources().getDrawable(R.drawable.bank4));
									layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bank_bk4));
								} else if (Bank.trim().equals("\u4e2d\u56fd\u6c11\u751f\u94f6\u884c")) {
									bankimg.setImageDrawable(getResources().getDrawable(R.drawable.bank5));
									layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bank_bk5));
								} else if (Bank.trim().equals("\u4ea4\u901a\u94f6\u884c")) {
									bankimg.setImageDrawable(getResources().getDrawable(R.drawable.bank6));
									layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bank_bk6));
								} else if (Bank.trim().equals("\u6d66\u53d1\u94f6\u884c")) {
									bankimg.setImageDrawable(getResources().getDrawable(R.drawable.bank7));
									layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bank_bk7));
								} else if (Bank.trim().equals("\u5e7f\u5dde\u94f6\u884c")) {
									bankimg.setImageDrawable(getResources().getDrawable(R.drawable.bank8));
									layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bank_bk8));
								} else {
									bankimg.setImageDrawable(getResources().getDrawable(R.drawable.bank0));
									layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bank_bk0));
								}

							}
						}
						// Visibility depends on the array length alone, so the panel shows even if
						// no entry passed the check above.
						if (array.length() > 0) {
							layout.setVisibility(View.VISIBLE);
						} else {
							layout.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						layout.setVisibility(View.GONE);
					}
				}
				break;

			default:
				break;
			}
			return false;
		}
	});
}
