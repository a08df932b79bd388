/*
 * Shows today's gift list for the logged-in shop and promoter, lets the user change each gift's
 * inbound quantity in a child screen, and posts the changed rows back to the server. init requests
 * the report tips first, and the tips reply (message 2) starts the first list request. Each worker
 * thread reports to the single handler, which parses the JSON into the row maps in lmap and builds
 * a new adapter. Edited rows come back through onActivityResult with result code 98 and are kept
 * in slmap. slmap keeps edits across list reloads by overriding VALUE0, and it drives both saving
 * and the unsaved-changes prompt on exit.
 */
package com.sylelix.quechao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.library.utils.CheckUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠品日报
 * 
 */
public class GiftDailyDetailActivity extends BaseActivity {
	/**
	 * Extras from the calling screen that supply GiftTypeID, MENUNAME and ReportCode; the worker
	 * threads also read this when they build request URLs.
	 */
	Map<String, String> map;
	/**
	 * Text from the keyword box, URL-encoded into the Where parameter of every list request.
	 */
	String StrWhere = "";
	String giftTypeID;
	FinalDb finalDb;
	/**
	 * Logged-in rows from the local database. savaLog uses the first user and the save reply uses
	 * the first shop, so each list needs at least one row at those points.
	 */
	List<UserInfo> userInfos;
	List<ShopDB> shopDBs2;
	String menu = "";
	/**
	 * Rows currently shown, one map per gift, replaced whole by every list reply.
	 */
	List<Map<String, String>> lmap;
	/**
	 * Rows the user has edited, at most one per GiftID. A non-empty list means there are unsaved
	 * changes, and its contents are exactly what getData sends.
	 */
	List<Map<String, String>> slmap;
	Dialog myDialog;
	GiftAdapter Gadapter;
	/**
	 * Counter of list requests. Only the reply tagged with the latest value is applied, so a slow
	 * reply to an earlier keystroke cannot overwrite a newer list.
	 */
	private int giftRequestSeq;
	
	@ViewInject(id = R.id.keyword)
	private EditText keyword;
	@ViewInject(id = R.id.left)
	private ImageButton left;
	@ViewInject(id = R.id.listview)
	private ListView listview;
	@ViewInject(id = R.id.bt_title_right)
	private Button bt_title_right;
	@ViewInject(id = R.id.tv_sales_report_time)
	private TextView tv_sales_report_time;
	
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.gift_detail_report);
		slmap = new ArrayList<Map<String, String>>();
		map = (Map<String, String>) getIntent().getExtras().getSerializable(
				"map");
		giftTypeID = map.get("GiftTypeID");
		finalDb = DataBaseUtil.getFinalDB(mContext);
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
		menu = map.get("MENUNAME");

		((TextView) findViewById(R.id.title)).setText(map.get("MENUNAME"));
		keyword.setHint("请输入赠品名称或编号");
		// Every keystroke starts a new list request with the full current text; emptying the box
		// reloads the unfiltered list.
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String key = keyword.getText().toString();
				if (key != null) {
					StrWhere = key;
					getGiftDetail();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gofinish();
			}
		});

		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setText("保存");
		bt_title_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving runs only after something was edited. The "0" flag keeps the screen open
				// once the message dialog is confirmed.
				if (slmap.size() > 0) {
					SaveGiftDetail();
				} else {
					getMyDialog("请先修改数据", "0");
				}
			}
		});


		// Only the tips are requested here; their reply handler starts the first list load.
		ShowReportTips();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through gofinish so unsaved edits ask for confirmation; repeat events from a
		// held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {// 点击手机上的back键的处理方法
			gofinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Runs each time the window regains focus, including on return from the item screen.
			initPopupWindows();
		}
	}

	/**
	 * Stores a local log row under the first logged-in user's name, stamped with the current date
	 * and time.
	 */
	public void savaLog(String msg, String msg2) {
		LocalLog localLog = new LocalLog();
		localLog.setLOGINID(userInfos.get(0).getUserName());
		localLog.setLogFlag(msg);
		localLog.setLogInfo(msg2);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}

	/**
	 * Fetches the report tip text off the main thread and posts it to the handler as message 2,
	 * where a null result is reported as a network failure.
	 */
	private void ShowReportTips() {
		showLoadingDialog("正在加载");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", "");

				String url = "http://app.vendor.example/Portal/App/ShowReportTips?ProjectID=" + ProjectID
						+ "&ReportCode=" + map.get("ReportCode");

				System.out.println("标签：" + url);
				String result = HttpTools.GetContent(url);

				Message message = handler.obtainMessage();
				message.what = 2;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();

	}

	private void getGiftDetail() {
		showLoadingDialog("正在加载...");
		// The number is taken on the main thread before the worker starts, so the value carried in
		// arg1 follows the order of the requests.
		final int seq = ++giftRequestSeq;
		new Thread(new Runnable() {
			@Override
			public void run() {

				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", "");
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", "");
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", "");
				String url = null;
				try {
					url = "http://app.vendor.example/Portal/App/GetGiftDailyList?ProjectID=" + ProjectID
							+ "&ReportCode=" + map.get("ReportCode")
							+ "&ShopID=" + ShopID + "&SaleDate="
							+ DateUtil.getNowDate() + "&PromoterID="
							+ PromoterID + "&GiftTypeID=" + giftTypeID
							+ "&DeliverID=&Where="
							+ URLEncoder.encode(StrWhere, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				System.out.println(url);
				String result = HttpTools.GetContent(url);

				Message message = handler.obtainMessage();
				message.what = 0;
				message.arg1 = seq;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();

	}

	private void SaveGiftDetail() {
		showLoadingDialog("正在保存...");
		new Thread(new Runnable() {
			@Override
			public void run() {

				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", "");
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", "");
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", "");
				String url = null;

				url = "http://app.vendor.example/Portal/App/AddGiftDailyReport";

				// The body is a JSON array built from slmap. The caller only runs this while slmap
				// is non-empty.
				String data = getData();
				System.out.println(data);
				String result = null;
				try {
					// A thrown exception leaves result null, and the handler reports that as a
					// network failure.
					result = HttpTools.GetContentByPost(url, data);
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

	/**
	 * Builds one JSON object per edited row, sharing the shop, promoter, project and user IDs from
	 * preferences; InQty comes from VALUE0 and StockQty from VALUE1. Each object is followed by a
	 * comma and the return drops the last one, so two rows give [{...},{...}].
	 */
	public String getData() {
		String ProjectID = SharedPreferencesUtil.getString(mContext,
				"ProjectID", "");
		String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
		String PromoterID = SharedPreferencesUtil.getString(mContext,
				"PromoterID", "");
		String UserID = SharedPreferencesUtil.getString(mContext, "UserID", "");
		String s = "[";
		for (Map<String, String> m : slmap) {
			s += "{\"ShopID\":\"" + ShopID + "\",\"GiftID\":\""
					+ m.get("GiftID") + "\",\"PromoterID\":\"" + PromoterID
					+ "\",\"InQty\":\"" + m.get("VALUE0")
					+ "\",\"StockQty\":\"" + m.get("VALUE1")
					+ "\",\"ProjectID\":\"" + ProjectID + "\",\"Creator\":\""
					+ UserID + "\",\"Editor\":\"" + UserID + "\"},";
		}
		return s.substring(0, s.length() - 1) + "]";
	}

	/**
	 * While slmap holds unsaved edits, leaving waits for the confirm button of the one-argument
	 * dialog, which then finishes.
	 */
	public void gofinish() {
		if (slmap.size() > 0) {
			getMyDialog("数据未保存，确定退出吗？");
		} else {
			finish();
		}
	}

	/**
	 * Runs on the main thread for the replies of all three workers: 0 is the gift list, 1 the save
	 * result, 2 the report tips. The loading dialog is dismissed first every time, even for a
	 * stale list reply.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				// Drops list replies that a later request has superseded.
				if (msg.arg1 != giftRequestSeq) {
					break;
				}
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					break;
				}
				
				lmap = new ArrayList<Map<String, String>>();

				try {
					// Each array element becomes a flat map for the adapter. A missing key throws
					// JSONException; the old adapter then stays on screen while lmap holds only
					// the rows parsed so far.
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("GiftID", array.getJSONObject(i).getString(
								"GiftID"));
						map.put("GiftName", array.getJSONObject(i).getString(
								"GiftName"));
						map.put("GiftCode", array.getJSONObject(i).getString(
								"GiftCode"));
						map.put("DATA_TYPE", array.getJSONObject(i).getString(
								"DATA_TYPE"));
						map.put("max_length", array.getJSONObject(i).getString(
								"max_length"));

						JSONArray ja = array.getJSONObject(i).getJSONArray(
								"ValueList");
						// Reads at most the first two ValueList entries. An entry named InQty
						// fills slot 0 and any other fills slot 1, while first0 records which came
						// first so the row shows them in server order; for example, [StockQty,
						// InQty] gives first0 = 0.
						for (int j = 0; j < (ja.length() >= 2 ? 2 : ja.length()); j++) {

							if (ja.getJSONObject(j).getString("ColumnNameEn")
									.equals("InQty")) {

								map.put("ColumnName0", ja.getJSONObject(j)
										.getString("ColumnName"));
								map.put("VALUE0", ja.getJSONObject(j)
										.getString("VALUE"));

								// 已修改过的赠品沿用本地填写的入库数
								for (Map<String, String> m : slmap) {
									System.out.println(array.getJSONObject(i)
											.getString("GiftID")
											+ "___"
											+ m.get("GiftID"));
									// Gifts are matched by GiftID, and only VALUE0 is taken from
									// the local edit; VALUE1 still comes from the server.
									if (m.get("GiftID").equals(
											array.getJSONObject(i).getString(
													"GiftID"))) {
										map.put("VALUE0", m.get("VALUE0"));
										break;
									}
								}
								if (j == 0) {
									map.put("first0", "1");
								}

							} else {
								if (j == 0) {
									map.put("first0", "0");
								}
								map.put("ColumnName1", ja.getJSONObject(j)
										.getString("ColumnName"));
								map.put("VALUE1", ja.getJSONObject(j)
										.getString("VALUE"));
							}

						}
						// The row index is stored as text so the edited map returned from the item
						// screen can be put back at the same position.
						map.put("location", i + "");
						lmap.add(map);
					}
					Gadapter = new GiftAdapter(lmap);
					listview.setAdapter(Gadapter);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 1:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					break;
				}

				// These defaults keep a failed parse from matching "1". If parsing throws, the
				// message becomes the save-failed text.
				String success = "";
				String message = "";

				try {
					JSONObject ja = new JSONObject(result);
					success = ja.getString("success");
					message = ja.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
					message = "保存失败";
				}

				// A log row is written for every non-null reply, whether it parsed or not, naming
				// the first logged-in shop's project and shop.
				savaLog(menu, shopDBs2.get(0).getProjectName() + "--"
						+ shopDBs2.get(0).getShopName() + "--" + message);
				// On "1" the dialog closes the screen; otherwise the screen stays open with slmap
				// kept for another attempt.
				if (success.equals("1")) {
					getMyDialog(message, "1");
				} else {
					getMyDialog(message, "0");
				}

				break;
			case 2:
				// The list load starts here whatever the tips reply was, so a failed tips request
				// still fills the list.
				getGiftDetail();
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					break;
				}

				String InfoDesc = null;
				try {
					JSONArray ja = new JSONArray(result);
					// Only the first element's InfoDesc is used; on a parse error InfoDesc stays
					// null.
					InfoDesc = ja.getJSONObject(0).getString("InfoDesc");
				} catch (JSONException e) {

					e.printStackTrace();
				}
				tv_sales_report_time.setText(InfoDesc);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 98 is handled; the item screen sets it only when a value was entered,
		// so leaving without input changes nothing.
		switch (resultCode)// resultCode为回传的标记
		{
		case 98:
			Map<String, String> m = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			@SuppressWarnings("unchecked")
			Map<String, String> m2 = (Map<String, String>) Util.deepCopy2(m);
			boolean b = false;
			int i = 0;
			// Replaces an existing edit with the same GiftID or appends a new one, which keeps
			// slmap at one entry per gift.
			for (Map<String, String> map : slmap) {
				if (map.get("GiftID").equals(m2.get("GiftID"))) {
					slmap.set(i, m2);
					b = true;
					break;
				}
				i++;

			}
			if (!b) {
				slmap.add(m2);
			}

			// The location stored at parse time puts the returned map, with its new VALUE0, back
			// at its row.
			lmap.set(Integer.parseInt(m.get("location").trim()), m);
			Gadapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Renders the rows of lmap. Tapping a row opens the item screen with request code 1.
	 */
	public class GiftAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private List<Map<String, String>> list;

		public GiftAdapter(List<Map<String, String>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new view is inflated for every row and convertView is not reused, so the holder
			// only groups the lookups.
			convertView = inflater.inflate(R.layout.gift_list_item2, null);
			ViewHolder holder = new ViewHolder();
			holder.code = (TextView) convertView.findViewById(R.id.code);
			holder.name = (TextView) convertView.findViewById(R.id.name);

			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.text2 = (TextView) convertView.findViewById(R.id.text2);

			Map<String, String> map = list.get(position);
			holder.code.setText(map.get("GiftCode"));
			holder.name.setText(map.get("GiftName"));
			String content = "";

			// A first0 of 1 puts the InQty column before the other column, following the ValueList
			// order. A column whose name is absent or the text "null" is left out, and each value
			// is shown in bold colour through HTML.
			if (CheckUtil.checkEquels(map.get("first0"), 1)) {
				if (map.get("ColumnName0") != null
						&& !map.get("ColumnName0").equals("null")) {
					content += map.get("ColumnName0")
							+ "&#160;<font color=#42add9 ><B>"
							+ map.get("VALUE0") + "</B></font>";
				}
				if (map.get("ColumnName1") != null
						&& !map.get("ColumnName1").equals("null")) {
					content += map.get("ColumnName1")
							+ "&#160;<font color=#42add9 ><B>"
							+ map.get("VALUE1") + "</B></font>";
				}

			} else {
				if (map.get("ColumnName1") != null
						&& !map.get("ColumnName1").equals("null")) {
					content += map.get("ColumnName1")
							+ "&#160;<font color=#42add9 ><B>"
							+ map.get("VALUE1") + "</B></font>";
				}
				if (map.get("ColumnName0") != null
						&& !map.get("ColumnName0").equals("null")) {
					content += map.get("ColumnName0")
							+ "&#160;<font color=#42add9 ><B>"
							+ map.get("VALUE0") + "</B></font>";
				}

			}

			Spanned s = Html.fromHtml(content);
			holder.text.setText(s);

			holder.text2.setVisibility(View.GONE);
			final int po = position;
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bu = new Bundle();
					// Passes the row map itself, whose location and VALUE0 come back through
					// onActivityResult.
					bu.putSerializable("map", (Serializable) list.get(po));
					Util.go2ActivityForResult(mContext,
							GiftDailyDetailItemActivity.class, bu, 1, true);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView code;
			private TextView name;
			private TextView text;
			private TextView text2;
		}
	}

	/**
	 * Exit confirmation dialog: confirm closes the screen and the second button only dismisses it.
	 * Neither outside touches nor back can cancel it.
	 */
	public void getMyDialog(String sid) {
		myDialog = null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setCancelable(false);
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(R.id.content))
				.setText(sid);
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
				.setText("取消");

		myDialog.getWindow().findViewById(R.id.confirm)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						finish();

					}
				});
		myDialog.getWindow().findViewById(R.id.BaiduMap)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();

					}
				});

	}

	/**
	 * Single-button message dialog: the second button and the divider are hidden, and confirm
	 * closes the screen only when s is "1".
	 */
	public void getMyDialog(String sid, final String s) {
		myDialog = null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setCancelable(false);
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(R.id.content))
				.setText(sid);
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
				.setVisibility(View.GONE);

		myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);

		myDialog.getWindow().findViewById(R.id.confirm)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						if (s.equals("1")) {
							finish();
						}
					}
				});

	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

}
