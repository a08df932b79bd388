/*
 * Shows the gifts of one gift application as a two-column list, lets the user change each gift's
 * quantity in a stepper dialog, and posts the quantities with a receive address back to the
 * server. init reads the application's identifiers from the launching intent. getGiftListReport
 * then fetches the gift rows on a worker thread and hands the raw response to handler with what 0,
 * while saveGiftApply posts the edits and hands its response back with what 1. glistmap is the
 * shared state, holding one map per gift keyed by the JSON field names. The adapter, getSellCount
 * and getDate read it, and the dialog's confirm button writes quantities into it.
 */
package com.sylelix.nestle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftApplyCompileListActivity extends BaseActivity implements OnClickListener {
	@ViewInject(id = R.id.title)
	private TextView title;
	/**
	 * Used as the log flag when the save response is written through savaLog.
	 */
	String menu = "赠品列表";
	@ViewInject(id = R.id.glist)
	private ListView glist;
	@ViewInject(id = R.id.orderId)
	private TextView orderId;
	@ViewInject(id = R.id.username)
	private TextView username;
	@ViewInject(id = R.id.addressLayout)
	private RelativeLayout addressLayout;
	@ViewInject(id = R.id.userphone)
	private TextView userphone;
	@ViewInject(id = R.id.address)
	private TextView address;
	@ViewInject(id = R.id.submit)
	private TextView submit;
	@ViewInject(id = R.id.count)
	private TextView count;
	@ViewInject(id = R.id.giftcodelayout)
	private LinearLayout giftcodelayout;

	private int screenWidth;
	/**
	 * Holds gifts in server order; adapter row n shows entries 2n and 2n+1.
	 */
	List<Map<String, String>> glistmap;
	GiftAdapter GAdapter;
	Dialog gDialog;
	FinalDb finalDb;
	List<UserInfo> userInfos;
	List<ShopDB> shopDBs2;
	/**
	 * These values come from the intent extras and are sent as query parameters when the gift list
	 * is fetched.
	 */
	String ApplyID;
	String FlowStatus;
	String ReceiveAddress;
	String ReportCode;
	String Status;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_giftapplylist);
		title.setText("赠品列表");
		finalDb=DataBaseUtil.getFinalDB(mContext);
		// Element 0 of both lists is read later when logging, so each needs at least one row with
		// isLogin=1.
		userInfos=finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		shopDBs2=finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
		// The launching intent must carry extras, or getExtras returns null and init fails.
		ApplyID = getIntent().getExtras().getString("ApplyID");
		giftcodelayout.setVisibility(View.VISIBLE);
		orderId.setText(ApplyID);
		FlowStatus = getIntent().getExtras().getString("FlowStatus");
		ReceiveAddress = getIntent().getExtras().getString("ReceiveAddress");
		Status = getIntent().getExtras().getString("Status");
		glistmap = new ArrayList<Map<String, String>>();

		screenWidth = Util.screenWidth(mContext);

		addressLayout.setOnClickListener(this);
		submit.setOnClickListener(this);
		ReportCode = getIntent().getExtras().getString("ReportCode");
		// Name and phone come from shared preferences, not from the fetched application.
		username.setText(SharedPreferencesUtil.getString(mContext, "UserName", ""));
		userphone.setText(SharedPreferencesUtil.getString(mContext, "UserTel", ""));
		address.setText(ReceiveAddress);
		// The adapter is created here but attached to the list only after the first response is
		// parsed in handler.
		GAdapter = new GiftAdapter();
		getGiftListReport();
	}

	@Override
	protected void onLeftOnclick(int type) {
	}

	@Override
	protected void onRightOnclick(int type) {
		// For type 1 the activity finishes with result code 991 and its launching intent as result
		// data.
		if (type == 1) {
			Intent inte = getIntent();
			Bundle bu = new Bundle();
			bu.putString("pos", getIntent().getExtras().getString("pos"));
			setResult(991, inte);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			saveGiftApply();
			break;
		case R.id.addressLayout:
			Bundle bu = new Bundle();
			bu.putString("address", address.getText().toString().trim());
			// Opens the address picker with the current address under request code 1; the picked
			// address comes back in onActivityResult.
			Util.go2ActivityForResult(mContext, GiftSendAddressActivity.class, bu, 1, true);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child result with code 99 must carry an address
		// extra.
		if (resultCode == 99) {
			address.setText(data.getExtras().getString("address"));
		}
	}

	/**
	 * Packs two gifts into each row, so positions here are row indexes, not gift indexes.
	 */
	public class GiftAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GiftAdapter() {
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Rounds up: 5 gifts give 2 full rows plus a third row with only its left cell.
			return glistmap.size() % 2 == 0 ? glistmap.size() / 2 : glistmap.size() / 2 + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_giftapplylist_item, null);
				holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
				holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
				holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder.view = convertView.findViewById(R.id.view);
				holder.shopname1 = (TextView) convertView.findViewById(R.id.shopname1);
				holder.shopname2 = (TextView) convertView.findViewById(R.id.shopname2);
				holder.shopid1 = (TextView) convertView.findViewById(R.id.shopid1);
				holder.shopid2 = (TextView) convertView.findViewById(R.id.shopid2);
				holder.number1 = (TextView) convertView.findViewById(R.id.number1);
				holder.number2 = (TextView) convertView.findViewById(R.id.number2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Square image side is (screenWidth − 11 × dimension) / 2; with width 1080 and
			// dimension 20 that is (1080 − 220) / 2 = 430.
			LinearLayout.LayoutParams viewforaw = new LinearLayout.LayoutParams((screenWidth - Util.getDimension(mContext, R.dimen.activity_giftapplylist_item) * 11) / 2, (screenWidth - Util.getDimension(mContext, R.dimen.activity_giftapplylist_item) * 11) / 2);
			viewforaw.gravity = Gravity.CENTER_HORIZONTAL;
			holder.img1.setLayoutParams(viewforaw);
			holder.img2.setLayoutParams(viewforaw);
			// The extra view is shown only under the last row.
			if (position + 1 == getCount()) {
				holder.view.setVisibility(View.VISIBLE);
			} else {
				holder.view.setVisibility(View.GONE);
			}
			// The left cell always has a gift because getCount rounds up.
			Map<String, String> map = glistmap.get(position * 2);
			holder.shopname1.setText(map.get("GiftName"));
			holder.shopid1.setText(map.get("GiftCode"));
			holder.number1.setText(map.get("VALUE"));
			// When the row's second gift is past the end, INVISIBLE hides the right cell but keeps
			// its space in the layout.
			if ((position * 2 + 1 < glistmap.size())) {
				holder.layout2.setVisibility(View.VISIBLE);
				Map<String, String> map2 = glistmap.get(position * 2 + 1);
				holder.shopname2.setText(map2.get("GiftName"));
				holder.shopid2.setText(map2.get("GiftCode"));
				holder.number2.setText(map2.get("VALUE"));
			} else {
				holder.layout2.setVisibility(View.INVISIBLE);
			}
			// Listeners are rebound on every call so a recycled row opens the dialog for its
			// current gifts.
			holder.layout1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getMyDialog(position * 2);
						}

					});
			holder.layout2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getMyDialog(position * 2 + 1);
						}
					});
			return convertView;
		}

		private class ViewHolder {
			ImageView img1;
			ImageView img2;
			LinearLayout layout1;
			LinearLayout layout2;
			TextView shopname1;
			TextView shopname2;
			TextView shopid1;
			TextView shopid2;
			TextView number1;
			TextView number2;
			View view;
		}
	}

	/**
	 * Blocks on the HTTP request off the main thread; result stays null if the request throws.
	 */
	private void getGiftListReport() {
		showLoadingDialog("正在加载。。。");
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);
				String url = "http://app.example/App/Exec_GiftApplication_RecordByApplyID?ShopId=" + ShopID + "&ProjectId=" + ProjectID + "&ReportCode=" + ReportCode + "&SaleDate=" + DateUtil.getNowDate() + "&ApplyID=" + ApplyID + "&FlowStatus=" + FlowStatus + "&Status=" + Status + "&Where=";
				String result = null;
				System.out.println(url);
				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The message is sent even after a failure, so handler always dismisses the
				// loading dialog.
				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			}
		});
		t.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// Dismissed before either branch, including the null-result path.
			dismissLoadingDialog();
			switch (msg.what) {
			case 0:
				try {
					// This break leaves the whole switch, so on null the adapter, total and height
					// updates below are skipped.
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
						break;
					}
					Map<String, String> map = new HashMap<String, String>();
					// Expects an array whose first object holds GiftApplicationList; a missing key
					// throws and stops the loop, keeping the rows already added.
					JSONArray js = new JSONArray(result).getJSONObject(0).getJSONArray("GiftApplicationList");
					for (int i = 0; i < js.length(); i++) {
						map = new HashMap<String, String>();
						JSONObject jso = js.getJSONObject(i);
						map.put("GiftID", jso.getString("GiftID"));
						map.put("GiftCode", jso.getString("GiftCode"));
						map.put("GiftName", jso.getString("GiftName"));
						map.put("ColumnName", jso.getString("ColumnName"));
						map.put("DATA_TYPE", jso.getString("DATA_TYPE"));
						map.put("max_length", jso.getString("max_length"));
						map.put("VALUE", jso.getString("VALUE"));
						map.put("MaxValue", jso.getString("MaxValue"));
						glistmap.add(map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when parsing threw partway, so the list shows whatever rows were
				// parsed.
				glist.setAdapter(GAdapter);
				count.setText("" + getSellCount());
				// Resizes the list to the combined height of its rows after the adapter is set.
				Util.setListViewHeightBasedOnChildren(glist);
				break;
			case 1:
				try {
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
						break;
					}
					JSONObject object = new JSONObject(result);
					String success;
					String message;
					try {
						// A response lacking success or message is treated as a failure with a
						// fixed message, which is still logged and shown.
						success = object.getString("success");
						message = object.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
						success = "0";
						message = "保存失败";
					}
					// Log text joins the first shop row's project name, shop name and the server
					// message.
					savaLog(menu, shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + message);
					// Only the string "1" counts as success; it chooses dialog type 1, anything
					// else type 0.
					if ("1".equals(success)) {
						getMyGiftDialog(message, 1);
					}else {
						getMyGiftDialog(message, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	/*
	 * 日志
	 * 
	 * @param msg 日志标签
	 * 
	 * @param msg2 日志内容
	 */
	public void savaLog(String msg, String msg2) {
		// Stores a local log row stamped with the first logged-in user's name, the current
		// date-time and today's date.
		LocalLog localLog = new LocalLog();
		localLog.setLOGINID(userInfos.get(0).getUserName());
		localLog.setLogFlag(msg);
		localLog.setLogInfo(msg2);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}

	/**
	 * Sums every gift's VALUE; values 2, 0 and 3 give 5. A non-numeric VALUE throws
	 * NumberFormatException.
	 */
	private int getSellCount() {
		int count = 0;
		for (Map<String, String> map : glistmap) {
			count += Integer.parseInt(map.get("VALUE"));
		}
		return count;
	}

	private void saveGiftApply() {
		showLoadingDialog("正在提交...");
		// Keeps the user from dismissing the loading dialog while the post is in flight.
		setDialogCancelable(false);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String UserID = SharedPreferencesUtil.getString(mContext, "UserID", "");
				String result = "";
				try {
					String url = "http://app.example/App/AddOrEidtGiftApplication";
					// Only the address goes through JSONObject.quote, which adds its own
					// surrounding quotes, so no quote marks are written around it here.
					String date = "{\"ShopID\":\"" + ShopID + "\"," + "\"PromoterID\":\"" + PromoterID + "\"," + "\"ProjectID\":\"" + ProjectID + "\","
							+ "\"Creator\":\"" + UserID + "\"," + "\"Editor\":\"" + UserID + "\"," + "\"ReceiveAddress\":" + JSONObject.quote(address.getText().toString()) + "," + "\"IsDefault\":\"0\",\"GiftCountList\":" + getDate() + "}";

					result = HttpTools.GetContentByPost(url, date);
					System.out.println(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				handler.sendMessage(message);
			}
		});
		t.start();
	}

	/**
	 * Builds the GiftCountList array from glistmap; gifts 7 and 9 with values 2 and 0 give
	 * [{"GiftID":"7","GiftQty":"2"},{"GiftID":"9","GiftQty":"0"}].
	 */
	public String getDate() {
		if (glistmap.isEmpty()) {
			// Returned early because the trailing-comma trim below would otherwise cut the opening
			// bracket.
			return "[]";
		}
		String s = "[";
		for (Map<String, String> m : glistmap) {
			s += "{\"GiftID\":\"" + m.get("GiftID") + "\",\"GiftQty\":\"" + m.get("VALUE") + "\"},";
		}
		// Drops the comma left after the last object before closing the array.
		s = s.substring(0, s.length() - 1) + "]";
		return s;
	}

	/**
	 * Edits the gift at list index num; the new value reaches glistmap only on confirm, and cancel
	 * discards it.
	 */
	public void getMyDialog(final int num) {
		final Map<String, String> gmap = glistmap.get(num);
		// A MaxValue of 0 switches the limit to a digit count taken from max_length.
		final int maxValue = Integer.parseInt(gmap.get("MaxValue").trim());
		final int maxLength = Integer.parseInt(gmap.get("max_length").trim());
		gDialog = null;
		gDialog = new AlertDialog.Builder(mContext).create();
		gDialog.show();
		gDialog.getWindow().setContentView(R.layout.mydialogstyle5);
		final EditText ntext = ((EditText) gDialog.getWindow().findViewById(R.id.num));
		ntext.setText(gmap.get("VALUE"));
		ntext.setSelection(ntext.getText().toString().length());
		ntext.setFocusable(true);
		gDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gDialog.dismiss();
					}
				});
		gDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gDialog.dismiss();
						// gmap is the map object held in glistmap, so put already updates the
						// list; the text is stored as typed.
						gmap.put("VALUE", ntext.getText().toString());
						glistmap.set(num, gmap);
						GAdapter.notifyDataSetChanged();
						count.setText(getSellCount() + "");
					}
				});
		gDialog.getWindow().findViewById(R.id.reduce).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 当输入的值大于0的时候进行-操作
						if (Integer.parseInt(ntext.getText().toString().trim()) > 0) {
							ntext.setText("" + (Integer.parseInt(ntext.getText().toString().trim())-1));
							ntext.setSelection(ntext.getText().toString().length());
						}
					}
				});
		gDialog.getWindow().findViewById(R.id.add).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 如果最大值等于0的时候，根据长度最大值判断
						if (maxValue == 0) {
							// 创建String max用来存放判断最大值
							String max = "";
							// 利用for循环根据数据库里判断的最大值长度维度来相应的将数字补成9的倍数
							for (int i = 0; i < maxLength; i++) {
								// Builds the largest number with maxLength digits; maxLength 3
								// gives "999", so add stops at 999.
								max += "9";
							}
							if (Integer.parseInt(ntext.getText().toString().trim()) < Integer.parseInt(max)) {
								ntext.setText("" + (Integer.parseInt(ntext.getText().toString().trim()) + 1));
								ntext.setSelection(ntext.getText().toString().length());
							}
						} else {
							// 如果最大值大于零，根据最大值判断输入范围
							if (Integer.parseInt(ntext.getText().toString().trim()) < maxValue) {
								ntext.setText("" + (Integer.parseInt(ntext.getText().toString().trim()) + 1));
								ntext.setSelection(ntext.getText().toString().length());
							}
						}
					}
				});
		// 当返回值MaxValue为0的时候
		if (maxValue == 0) {
			// The length filter applies only in digit-count mode; in MaxValue mode the watcher
			// below enforces the range.
			ntext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		ntext.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			// setText here fires this watcher again, and the loop ends once the text matches none
			// of the rewrite cases.
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String va = ntext.getText().toString();
				// 当输入框值为空的时候，默认设置为0
				if (va.trim().length() == 0) {
					// An empty field becomes "0", so the parses in the buttons and confirm see a
					// number.
					ntext.setText("0");
				} 
				//第一个值不允许输入为0，当输入大于1的时候，去掉前置的0
				else if (va.substring(0, 1).equals("0") && va.trim().length() > 1) {
					// Strips leading zeros: "05" becomes "5".
					ntext.setText(""+Integer.parseInt(va));
				}
				//如果值大于零则判断最大值范围，如果超过则删除最后一位数。
				if (maxValue > 0 && Integer.parseInt(ntext.getText().toString().trim()) > maxValue) {
					// A value over MaxValue loses its last digit; with MaxValue 50, typing "51"
					// leaves "5".
					ntext.setText(ntext.getText().toString().trim().substring(0,ntext.getText().toString().trim().length() - 1));
				}
				ntext.setSelection(ntext.getText().toString().length());
			}

			public void afterTextChanged(Editable arg0) {
			}
		});
		// Clears the flags that can stop an AlertDialog window from taking input focus, so the
		// quantity field can open the soft keyboard on show.
		gDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		gDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

}
