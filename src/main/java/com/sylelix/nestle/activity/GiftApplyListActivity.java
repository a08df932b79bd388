/*
 * Shows a two-column grid of gifts for one report code, lets the user set a requested quantity for
 * each gift in a stepper dialog, and posts the edited quantities with a delivery address. init
 * reads the logged-in user and shop rows from the local database and profile strings from shared
 * preferences. getGiftListReport then fetches the gift list on a worker thread and passes the raw
 * text to handler as what=0, which fills glistmap and binds GiftAdapter. getMyDialog edits one
 * glistmap entry and records it in Ulistmap, and submit requires Ulistmap to be non-empty before
 * saveGiftApply posts it. Handler's what=1 branch logs and reports the outcome, and the address
 * can be replaced by what GiftSendAddressActivity returns with result code 99.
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

public class GiftApplyListActivity extends BaseActivity implements
		OnClickListener {
	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = R.id.glist)
	private ListView glist;
	@ViewInject(id = R.id.count)
	private TextView count;
	@ViewInject(id = R.id.submit)
	private TextView submit;
	@ViewInject(id = R.id.line)
	private TextView line;
	@ViewInject(id = R.id.addressLayout)
	private RelativeLayout addressLayout;
	@ViewInject(id = R.id.address)
	private TextView address;
	@ViewInject(id = R.id.username)
	private TextView username;
	@ViewInject(id = R.id.userphone)
	private TextView userphone;
	/**
	 * Used by the adapter to size each gift image as a square fitting half the screen width.
	 */
	private int screenWidth;
	FinalDb finalDb;
	/**
	 * Gifts whose quantity the user confirmed in the dialog; entries are the same map objects held
	 * in glistmap, so edits to one are seen in the other.
	 */
	List<Map<String, String>> Ulistmap;
	Dialog gDialog;
	/**
	 * One string map per gift from the server, in server order; the adapter shows indexes 2p and
	 * 2p+1 on row p.
	 */
	List<Map<String, String>> glistmap;
	GiftAdapter GAdapter;
	/**
	 * Rows with isLogin=1; savaLog reads element 0 here and handler reads element 0 of shopDBs2,
	 * so both expect at least one logged-in row.
	 */
	List<UserInfo> userInfos;
	List<ShopDB> shopDBs2;
	String menu = "赠品列表";

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_giftapplylist);
		finalDb = DataBaseUtil.getFinalDB(mContext);
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
		title.setText("赠品列表");
		line.setVisibility(View.GONE);
		glistmap = new ArrayList<Map<String, String>>();
		Ulistmap = new ArrayList<Map<String, String>>();
		screenWidth = Util.screenWidth(mContext);
		addressLayout.setOnClickListener(this);
		submit.setOnClickListener(this);
		// The launching intent must carry extras with a ReportCode, since getExtras() returns null
		// when there are none; the fetch thread reads this field afterwards.
		ReportCode = getIntent().getExtras().getString("ReportCode");
		username.setText(SharedPreferencesUtil
				.getString(mContext, "UserName", ""));

		userphone.setText(SharedPreferencesUtil
				.getString(mContext, "UserTel",""));

		address.setText(SharedPreferencesUtil.getString(mContext,"ShopAddress", ""));

		// The adapter is created here but only attached in handler once the gift list has arrived.
		GAdapter = new GiftAdapter();
		getGiftListReport();

	}
	/**
	 * Stores one LocalLog row tagged with the first logged-in user's name, the given flag and
	 * text, and the current date and time.
	 */
	public void savaLog(String msg,String msg2)
	{
		LocalLog localLog=new LocalLog();
		localLog.setLOGINID(userInfos.get(0).getUserName());
		localLog.setLogFlag(msg);
		localLog.setLogInfo(msg2);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Ulistmap only gains entries when a quantity dialog is confirmed, so an untouched
			// list is rejected here; this also guarantees getDate has at least one element to
			// serialise.
			if (Ulistmap.size() == 0) {
				getMyGiftDialog("请先填写赠品申请数量", 0);
			} else {
				saveGiftApply();
			}
			break;
		case R.id.addressLayout:
			// The current address is passed on so the address screen can start from it; request
			// code 1 is not checked on return.
			Bundle bu = new Bundle();
			bu.putString("address", address.getText().toString().trim());
			Util.go2ActivityForResult(mContext,
					GiftSendAddressActivity.class, bu, 1, true);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 99 carries a new address; any other result leaves the field unchanged.
		if (resultCode == 99) {
			address.setText(data.getExtras().getString("address"));
		}
	}
String ReportCode;
	/**
	 * Performs the HTTP GET off the main thread; on any exception result stays null and is still
	 * posted as what=0, so handler always dismisses the loading dialog.
	 */
	private void getGiftListReport() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String url = "http://app.example/Nestle/App/Exec_GiftApplication_Init"
						+ "?ShopId="
						+ ShopID
						+ "&ProjectId="
						+ ProjectID
						+ "&ReportCode="
						+ ReportCode
						+ "&SaleDate="
						+ DateUtil.getNowDate()
						+ "&Where=";
				String result = null;
				System.out.println(url);
				try {
					result = HttpTools.GetContent(url);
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

	/**
	 * Created as a field of the activity, so handleMessage runs on the main thread; what=0 carries
	 * the gift list text and what=1 the save response.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			String result = (String) msg.obj;
			dismissLoadingDialog();
			switch (msg.what) {
			case 0:
				try {
					if (result != null) {
						JSONArray json = new JSONArray(result);
						for (int i = 0; i < json.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							JSONObject jso = json.getJSONObject(i);
							map.put("GiftID", jso.getString("GiftID"));
							map.put("GiftCode", jso.getString("GiftCode"));
							map.put("GiftName", jso.getString("GiftName"));
							map.put("ColumnName", jso.getString("ColumnName"));
							map.put("DATA_TYPE", jso.getString("DATA_TYPE"));
							map.put("max_length", jso.getString("max_length"));
							// A blank default becomes "0", so the integer parsing in getSellCount
							// and the dialog never meets an empty server value; for example "  "
							// is stored as "0".
							map.put(
									"VALUE",
									jso.getString("VALUE").trim().length() == 0 ? "0"
											: jso.getString("VALUE").trim()); // 默认值
							map.put("MaxValue", jso.getString("MaxValue"));// 最大值
							glistmap.add(map);
						}
					} else {
						// The break leaves the switch, so on a failed fetch the adapter is never
						// attached and the list and count stay empty.
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				glist.setAdapter(GAdapter);
				count.setText(getSellCount() + "");
				// Resizes the ListView to the total height of its rows after binding.
				Util.setListViewHeightBasedOnChildren(glist);
				break;
			case 1:
				try {
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
								.show();
						break;
					}
					String success;
					String message;
					// An unparseable response falls back to success "0" and the save-failed
					// message, so the user still gets a dialog and a log row.
					try {
						System.out.println(result);
						JSONObject object = new JSONObject(result);
						success = object.getString("success");
						message = object.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
						success = "0";
						message = "保存失败";
					}

					// Logs the project name, shop name and server message joined by "--", e.g.
					// "P--S--ok".
					savaLog(menu,shopDBs2.get(0).getProjectName()+"--"+shopDBs2.get(0).getShopName()+"--"+message);
					// Only a success value of exactly "1" selects dialog type 1; anything else is
					// shown as type 0.
					if ("1".equals(success)) {
						getMyGiftDialog(message, 1);
					} else {
						getMyGiftDialog(message, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		}
	};

	/**
	 * Each list row holds two gift cells, so row p shows gifts 2p and 2p+1.
	 */
	public class GiftAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GiftAdapter() {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Rounds up the gift count divided by two, e.g. 5 gifts give 3 rows, the last with only a
		 * left cell.
		 */
		@Override
		public int getCount() {
			// 双列
			if (glistmap.size() % 2 == 0) {
				return glistmap.size() / 2;
			} else {
				return glistmap.size() / 2 + 1;
			}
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
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.activity_giftapplylist_item, null, false);
				holder.layout1 = (LinearLayout) convertView
						.findViewById(R.id.layout1);
				holder.layout2 = (LinearLayout) convertView
						.findViewById(R.id.layout2);
				holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder.view = (View) convertView.findViewById(R.id.view);
				holder.shopname1 = (TextView) convertView
						.findViewById(R.id.shopname1);
				holder.shopname2 = (TextView) convertView
						.findViewById(R.id.shopname2);
				holder.shopid1 = (TextView) convertView
						.findViewById(R.id.shopid1);
				holder.shopid2 = (TextView) convertView
						.findViewById(R.id.shopid2);
				holder.number1 = (TextView) convertView
						.findViewById(R.id.number1);
				holder.number2 = (TextView) convertView
						.findViewById(R.id.number2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Square side is (screenWidth - 11 × the item dimension) / 2; with a width of 1080 and
			// a dimension of 20 that gives (1080 - 220) / 2 = 430.
			LinearLayout.LayoutParams viewforaw = new LinearLayout.LayoutParams(
					(screenWidth - Util.getDimension(mContext,
							R.dimen.activity_giftapplylist_item) * 11) / 2,
					(screenWidth - Util.getDimension(mContext,
							R.dimen.activity_giftapplylist_item) * 11) / 2);
			// Gravity value 1 is Gravity.CENTER_HORIZONTAL.
			viewforaw.gravity = 1;

			holder.img1.setLayoutParams(viewforaw);
			holder.img2.setLayoutParams(viewforaw);
			// The extra bottom view is shown only on the last row, and hidden again when a
			// recycled row is reused elsewhere.
			if (position + 1 == this.getCount()) {
				holder.view.setVisibility(View.VISIBLE);
			} else {
				holder.view.setVisibility(View.GONE);
			}
			Map<String, String> map = glistmap.get(position * 2);
			holder.shopname1.setText(map.get("GiftName"));
			holder.shopid1.setText(map.get("GiftCode"));
			holder.number1.setText(map.get("VALUE"));
			// With an odd gift count the last row's right cell is made INVISIBLE rather than GONE,
			// so it keeps its space in the row.
			if (position * 2 + 1 < glistmap.size()) {
				holder.layout2.setVisibility(View.VISIBLE);
				Map<String, String> map2 = glistmap.get(position * 2 + 1);
				holder.shopname2.setText(map2.get("GiftName"));
				holder.shopid2.setText(map2.get("GiftCode"));
				holder.number2.setText(map2.get("VALUE"));
			} else {

				holder.layout2.setVisibility(View.INVISIBLE);
			}

			// Listeners are reassigned on every bind because rows are recycled and must point at
			// the gift indexes of the current position.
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
			LinearLayout layout1, layout2;
			ImageView img1, img2;
			TextView shopname1, shopname2, shopid1, shopid2, number1, number2;
			View view;
		}

	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	/**
	 * Type 1 returns result code 991 with the launching intent and closes the screen.
	 */
	@Override
	protected void onRightOnclick(int type) {
		if (type == 1) {
			Intent inte = getIntent();
			setResult(991, inte);
			finish();
		}
	}

	/**
	 * The loading dialog is made non-cancelable for the duration of the POST. The body is
	 * concatenated by hand, and only the address goes through JSONObject.quote, which adds its own
	 * quotes, hence no \" around it.
	 */
	private void saveGiftApply() {
		showLoadingDialog("正在提交...");
		setDialogCancelable(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", "");
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", "");
				String UserID = SharedPreferencesUtil.getString(mContext,
						"UserID", "");
				String result = "";
				try {
					String url = "http://app.example/Nestle/App/AddOrEidtGiftApplication";
					// Example body: {"ShopID":"3",...,"ReceiveAddress":"Road
					// 1","IsDefault":"0","GiftCountList":[{"GiftID":"7","GiftQty":"2"}]}.
					String date = "{\"ShopID\":\"" + ShopID
							+ "\",\"PromoterID\":\"" + PromoterID
							+ "\",\"ProjectID\":\"" + ProjectID
							+ "\",\"Creator\":\"" + UserID
							+ "\",\"Editor\":\"" + UserID
							+ "\",\"ReceiveAddress\":" + JSONObject.quote(address.getText().toString())
							+ ",\"IsDefault\":\"0\",\"GiftCountList\":"
							+ getDate() + "}";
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
		}).start();
	}

	// 得到填写下单个数
	private int getSellCount() {
		int count = 0;
		for (Map<String, String> map : glistmap) {
			count = count + Integer.parseInt(map.get("VALUE"));
		}
		return count;
	}

	/**
	 * Appends one object per confirmed gift followed by a comma, then replaces the last comma with
	 * "]". For example, one gift 7 with quantity 2 becomes [{"GiftID":"7","GiftQty":"2"}].
	 */
	public String getDate() {
		String s = "[";
		for (Map<String, String> m : Ulistmap) {
			s = s + "{\"GiftID\":\"" + (String) m.get("GiftID")
					+ "\",\"GiftQty\":\"" + (String) m.get("VALUE") + "\"},";
		}
		return s.substring(0, s.length() - 1) + "]";
	}

	/**
	 * MaxValue may arrive as a decimal string and is truncated, e.g. "10.0" becomes 10. A MaxValue
	 * of 0 means no maximum, and input is then limited by max_length digits instead.
	 */
	public void getMyDialog(final int num) {
		Map<String, String> gmap = glistmap.get(num);
		// 控制最大值
		final int maxValue = (int) Float.parseFloat(gmap.get("MaxValue").trim());
		final int maxLength = Integer.parseInt(gmap.get("max_length").trim());
		gDialog = null;
		gDialog = new AlertDialog.Builder(mContext).create();
		gDialog.show();
		gDialog.getWindow().setContentView(R.layout.mydialogstyle5);
		final EditText ntext = (EditText) gDialog.getWindow().findViewById(
				R.id.num);
		ntext.setText(gmap.get("VALUE"));
		ntext.setSelection(ntext.getText().toString().length());
		ntext.setFocusable(true);
		ntext.setFocusableInTouchMode(true);
		ntext.requestFocus();

		// map is the live glistmap entry, so confirming writes straight into the displayed data.
		final Map<String, String> map = gmap;
		// 取消按钮
		gDialog.getWindow().findViewById(R.id.cancel)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gDialog.dismiss();
					}
				});
		// 确定按钮
		gDialog.getWindow().findViewById(R.id.confirm)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog text is written into the shared map, and Ulistmap is searched
						// by GiftID, so re-editing a gift replaces its entry instead of adding a
						// duplicate.
						gDialog.dismiss();
						// 保存
						map.put("VALUE", ntext.getText().toString());
						glistmap.set(num, map);
						GAdapter.notifyDataSetChanged();
						boolean b = false;
						for (int i = 0; i < Ulistmap.size(); i++) {
							if (Ulistmap.get(i).get("GiftID")
									.equals(glistmap.get(num).get("GiftID"))) {
								Ulistmap.set(i, map);
								b = true;
								break;
							}
						}
						if (!b) {
							Ulistmap.add(map); // 保存填写过的
						}
						count.setText(getSellCount() + "");
					}
				});
		// 减按钮
		gDialog.getWindow().findViewById(R.id.reduce)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The minus button stops at 0.
						if (Integer.parseInt(ntext.getText().toString().trim()) > 0) {
							ntext.setText((Integer.parseInt(ntext.getText()
									.toString().trim()) - 1) + "");
							ntext.setSelection(ntext.getText().toString()
									.length());
						}
					}
				});
		// 加按钮
		gDialog.getWindow().findViewById(R.id.add)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Without a maximum, the ceiling is max_length nines, e.g. max_length 3
						// allows up to 999.
						if (maxValue == 0) {
							// 无最大值时按最大字符数限制
							String max = "";
							for (int i = 0; i < maxLength; i++) {
								max = max + "9";
							}
							if (Integer.parseInt(ntext.getText().toString()
									.trim()) < Integer.parseInt(max)) {
								ntext.setText((Integer.parseInt(ntext.getText()
										.toString().trim()) + 1) + "");
								ntext.setSelection(ntext.getText().toString()
										.length());
							}
						} else {
							// 限制最大值
							if (Integer.parseInt(ntext.getText().toString()
									.trim()) < maxValue) {
								ntext.setText((Integer.parseInt(ntext.getText()
										.toString().trim()) + 1) + "");
								ntext.setSelection(ntext.getText().toString()
										.length());
							}
						}

					}
				});

		// 控制输入最大字符串
		if (maxValue == 0) {
			ntext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLength) });
		}
		// 限制最大值
		ntext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String va = ntext.getText().toString();
				if (va.trim().length() == 0) {
					ntext.setText("0");
				} else if (va.substring(0, 1).equals("0") &&
						va.trim().length() > 1) {
					ntext.setText((Integer.parseInt(va) + ""));
				}
				if (maxValue > 0) {
					if (Integer.parseInt(ntext.getText().toString().trim()) > maxValue) {
						ntext.setText(ntext
								.getText()
								.toString()
								.trim()
								.substring(0,
										ntext.getText().toString().trim()
												.length() - 1));
					}
				}
				ntext.setSelection(ntext.getText().toString().length());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		// AlertDialog windows block the soft keyboard by default; clearing these flags and
		// requesting the visible input state lets the quantity field show the keyboard at once.
		gDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		gDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

}
