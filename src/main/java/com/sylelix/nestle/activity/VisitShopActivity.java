/*
 * Shows a shop-visit report form whose rows come from a server, lets the user edit each row in a
 * separate screen, and posts the edits back. A background thread fetches the column list, and the
 * handler turns the JSON array into maps held in visitlist, which the adapter renders. Edited rows
 * return through onActivityResult, which writes the new value into the shared map and records the
 * row in ulist. Saving checks required rows, then AddVisit posts non-photo edits in one request
 * and SaveImage posts each photo on its own. Every outcome returns to the handler as message code
 * 4, 5 or 6, and isUpdate makes leaving ask first while edits are unsaved.
 */
package com.sylelix.nestle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.calendar.CalendarActivity;
import com.sylelix.nestle.calendar.CalendarDate;
import com.sylelix.nestle.calendar.CustomDate;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;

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
 * 功能描述：日常工作--巡店报告
 */
public class VisitShopActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Handler code for the initial load; the handler also reacts to 4 (save result), 5 (nothing to
	 * save) and 6 (photo upload failure).
	 */
	protected static final int GETVISITSHOP = 0;
	private VisitAdapter adapter;
	/**
	 * The adapter holds this same list instance, so clearing or filling it and then calling
	 * notifyDataSetChanged is how the screen refreshes.
	 */
	private List<Map<String, String>> visitlist;
	@ViewInject(id = R.id.lv_home)
	private ListView lv_home;
	@ViewInject(id = R.id.shop_name)
	private TextView shopName;
	@ViewInject(id = R.id.bt_home_status)
	private Button bt_home_status;
	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;
	@ViewInject(id = R.id.bt_title_right)
	private Button bt_title_right;
	private String MENUNAME;
	private String MENUID;
	private int type;
	public static final int TYPE_ON = 1;
	public static final int TYPE_OFF = 2;
	/**
	 * Rows the user has edited; each entry is the same map object as in visitlist, plus an "oldpo"
	 * key. Only these rows are sent on save.
	 */
	private List<Map<String, String>> ulist;
	/**
	 * Set by each returned edit and cleared after a successful save; while true, the back key and
	 * left button show a confirm dialog instead of finishing.
	 */
	private boolean isUpdate = false;
	/**
	 * Photo rows (ColumnType "7") split out of ulist by AddVisit, for SaveImage to upload one at a
	 * time.
	 */
	List<Map<String, String>> limg;
	FinalDb finalDb;
	List<UserInfo> userInfos;
	/**
	 * The first element supplies the project and shop names written into the local log after a
	 * save.
	 */
	List<ShopDB> shopDBs2;// 当前用户店的那没天数据

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_visitshop);
		finalDb = DataBaseUtil.getFinalDB(mContext);
		// savaLog reads the first element of this list, so a logged-in UserInfo row must exist
		// before a save result arrives.
		userInfos = (List<UserInfo>) finalDb.findAllByWhere(UserInfo.class,
				"isLogin=1");
		shopDBs2 = (List<ShopDB>) finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
		// Missing extras throw here, and the title falls back to the default report name.
		try {
			MENUNAME = getIntent().getExtras().getString("MENUNAME");
		} catch (Exception e) {
			MENUNAME = "巡店报告";
		}

		title.setText(MENUNAME);
		bt_title_right.setText("保存");
		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setOnClickListener(this);
		// Unlike MENUNAME, this read has no fallback, so the activity relies on extras being
		// present.
		MENUID = getIntent().getExtras().getString("MENUID");
		visitlist = new ArrayList<Map<String, String>>();
		ulist = new ArrayList<Map<String, String>>();
		limg = new ArrayList<Map<String, String>>();
		adapter = new VisitAdapter(visitlist);
		lv_home.setAdapter(adapter);
		// The list stays empty until the handler receives the GETVISITSHOP message from this call.
		getVisitShop();
		setLeft();
		Log.e("SqlUtil", "VisitShopActivity");
	}
	private void setLeft(){
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog type 1 leads to onRightOnclick(1), which deletes edited photo files
				// before finishing.
				if (isUpdate) {
					getMyDialog("数据未保存，确定退出吗？", "取消",
							1);
				} else {
					finish();
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first back press is handled here. Returning true consumes it, so the default
		// back action does not also finish the activity; repeated back events fall through to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (isUpdate) {
				getMyDialog("数据未保存，确定退出吗？", "取消",
						1);
			} else {
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only getCount and getView carry data; getItem returns null and getItemId returns 0.
	 */
	public class VisitAdapter extends BaseAdapter {

		private List<Map<String, String>> list;
		private LayoutInflater inflater = (LayoutInflater) VisitShopActivity.this
				.getSystemService(VisitShopActivity.this.LAYOUT_INFLATER_SERVICE);

		public VisitAdapter(List<Map<String, String>> list) {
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
			ViewHolder holder = null;
			// Recycled rows reuse their ViewHolder from the tag, which avoids repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_home_item,
						null);
				holder = new ViewHolder();
				holder.rb_left = (RadioButton) convertView
						.findViewById(R.id.rb_left);
				holder.tv_home_content_item = (TextView) convertView
						.findViewById(R.id.tv_home_content_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Map<String, String> m = list.get(position);
			// A row is marked required when IsMustInput, trimmed, is "true" or "1". For example,
			// ColumnName "Stock" with IsMustInput " 1 " renders as "Stock" followed by a bold red
			// asterisk.
			Spanned s = Html.fromHtml(m.get("ColumnName")
					+ "<font color=#ff4539 ><B>"
					+ ((m.get("IsMustInput").trim().equals("true") || (m
							.get("IsMustInput").trim().equals("1"))) ? "*" : "")
					+ "</B></font>");
			holder.tv_home_content_item.setText(s);
			// Checked means Value is non-null and not blank after trimming, so a value of "  "
			// shows unchecked.
			holder.rb_left.setChecked((null != m.get("Value") && !"".equals(m
					.get("Value").trim())) ? true : false);// 控制选中状态
			final int po = position;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bundle carries the row's fields plus its position "po", which the editor
					// must return so onActivityResult can write the value back into the right row.
					Bundle bundle = new Bundle();
					bundle.putString("ColumnType", m.get("ColumnType"));
					bundle.putString("ColumnName", m.get("ColumnName"));
					bundle.putString("Value", m.get("Value"));
					bundle.putString("max_length", m.get("max_length"));
					bundle.putString("ColumnType_Desc", m.get("ColumnType_Desc"));
					bundle.putString("SearchValue", m.get("SearchValue"));
					bundle.putString("MENUID", MENUID);
					bundle.putString("MENUNAME", MENUNAME);
					bundle.putString("Titlename", "巡店报告");
					bundle.putInt("po", po);
					if ("2".equals(m.get("ColumnType"))) {//日历
						try {
							// Value is split on "-" into year, month and day. A null value, fewer
							// than three parts, or a non-numeric part throws and falls back to
							// CustomDate(0, 0, 0).
							int vyear = Integer.parseInt(m.get("Value").split("-")[0]);
							int vmonth = Integer.parseInt(m.get("Value").split("-")[1]);
							int vday = Integer.parseInt(m.get("Value").split("-")[2]);
							CalendarDate.cdate = new CustomDate(vyear, vmonth,
									vday);
						} catch (Exception e) {
							CalendarDate.cdate = new CustomDate(0, 0, 0);
						}
						// All editors use request code 77. onActivityResult switches on the result
						// code instead, so an editor must also return 77 for its value to be
						// applied.
						Util.go2ActivityForResult(mContext,
								CalendarActivity.class, bundle, 77, true);
					} else if ("1".equals(m.get("ColumnType"))//文本
							|| "3".equals(m.get("ColumnType"))//文本数字
							|| "8".equals(m.get("ColumnType"))) {//按钮
						// Only text, numeric and button editors receive the Min/MaxValue bounds.
						// Column types outside the listed ones open no editor.
						bundle.putString("MinValue", m.get("MinValue"));
						bundle.putString("MaxValue", m.get("MaxValue"));
						Util.go2ActivityForResult(mContext,
								VisitShopDetailActivity.class, bundle, 77, true);
					} else if ("4".equals(m.get("ColumnType"))//点选
							|| "5".equals(m.get("ColumnType"))//下拉
							|| "6".equals(m.get("ColumnType"))) {//多选
						Util.go2ActivityForResult(mContext,
								VisitShopDetailActivity2.class, bundle, 77, true);
					} else if ("7".equals(m.get("ColumnType"))) {//拍照
						Util.go2ActivityForResult(mContext,
								VisitShopDetailActivity3.class, bundle, 77, true);
					}
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private RadioButton rb_left;
			private TextView tv_home_content_item;
		}
	}

	/**巡店信息JSON数据获取*/
	private void getVisitShop() {
		// The dialog is closed by the handler, which dismisses it on every message.
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String URL = "";
				String UserId = SharedPreferencesUtil.getString(mContext,
						"UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", null);
				// Query values come from preferences; an absent ShopID, PromoterID or ProjectID is
				// concatenated as the text "null".
				URL = "http://app.example/Retail/App/SuperVisitShopReport?"
						+ "ShopId="
						+ ShopID
						+ "&PromoterID="
						+ PromoterID
						+ "&ReportCode="
						+ getIntent().getExtras().getString("ReportCode")
						+ "&ProjectId=" + ProjectID;
				// On any exception responseStr stays null, and the handler reports null as a
				// network failure.
				String responseStr = null;
				try {
					responseStr = HttpTools.GetContent(URL);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				msg.what = GETVISITSHOP;
				msg.obj = responseStr;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * The handler is built without an explicit Looper, so it binds to the thread creating the
	 * activity. That is why worker-thread messages run their UI work here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		//处理UI
		@Override
		public boolean handleMessage(Message msg) {
			String message = "";
			String returnStr = (String) msg.obj;
			dismissLoadingDialog();
			JSONObject jsonObject;

			switch (msg.what) {

			case GETVISITSHOP://获取巡店信息
				if (null == returnStr) {
					Toast.makeText(VisitShopActivity.this, "网络不给力",
							Toast.LENGTH_LONG).show();
				} else {
					JSONArray jsonArray = null;
					try {
						// An unparseable response becomes an empty array, so the list is cleared
						// and the length check below skips the refresh.
						jsonArray = new JSONArray(returnStr);
					} catch (JSONException e) {
						e.printStackTrace();
						jsonArray = new JSONArray();
					}
					visitlist.clear();
					int length = jsonArray.length();// 动态数组的个数
					if (0 != length) {
						Map<String, String> map;
						for (int i = 0; i < length; i++) {
							map = new HashMap<String, String>();// 需要放在循环里，否则取的是相同值
							// One missing key throws and skips the remaining fields of that row,
							// yet the partly filled map is still added.
							try {
								map.put("ColumnID", jsonArray
										.getJSONObject(i).getString(
												"ColumnID"));
								map.put("ColumnCode", jsonArray
										.getJSONObject(i).getString(
												"ColumnCode"));
								map.put("TableName", jsonArray
										.getJSONObject(i).getString(
												"TableName"));
								map.put("ColumnName", jsonArray
										.getJSONObject(i).getString(
												"ColumnName"));
								map.put("ColumnNameEn", jsonArray
										.getJSONObject(i).getString(
												"ColumnNameEn"));
								map.put("ColumnType", jsonArray
										.getJSONObject(i).getString(
												"ColumnType"));
								map.put("ColumnType_Desc", jsonArray
										.getJSONObject(i).getString(
												"ColumnType_Desc"));
								map.put("SearchValue", jsonArray
										.getJSONObject(i).getString(
												"SearchValue"));
								map.put("max_length", jsonArray
										.getJSONObject(i).getString(
												"max_length"));
								map.put("Value", jsonArray
										.getJSONObject(i).getString(
												"Value"));
								map.put("IsMustInput", jsonArray
										.getJSONObject(i).getString(
												"IsMustInput"));
								map.put("SRLPromoterid", jsonArray
										.getJSONObject(i).getString(
												"SRLPromoterid"));
								map.put("MinValue", jsonArray
										.getJSONObject(i).getString(
												"MinValue"));
								map.put("MaxValue", jsonArray
										.getJSONObject(i).getString(
												"MaxValue"));
							} catch (JSONException e) {
								e.printStackTrace();
							}

							visitlist.add(map);
						}
						adapter.notifyDataSetChanged();
					}
				}
				break;

			// Save result from AddVisit or the final SaveImage upload. If the JSON cannot be read,
			// success stays "" and the failure dialog is shown with an empty message.
			case 4:
				dismissLoadingDialog();
				if (null == returnStr) {
					Toast.makeText(VisitShopActivity.this.mContext, "网络不给力",
							Toast.LENGTH_LONG).show();
				} else {
					String success="";
					try {
						JSONObject jsonObject_qf = new JSONObject(returnStr);
						success = jsonObject_qf
								.getString("success");
						message = jsonObject_qf.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					//添加本地记录
					savaLog(MENUNAME, shopDBs2.get(0).getProjectName()+"--"+shopDBs2.get(0).getShopName()+"--"
							+ message);
					// On success, dialog type 66 makes onRightOnclick finish the activity, and
					// isUpdate is cleared so no unsaved-data prompt appears first.
					if (success.equals("1")) {
						getChartData();
						getRightMyDialog(message,
								66);
						isUpdate = false;
						if (SqlUtil.isPTD3()) {
							SqlUtil sqlUtil = new SqlUtil();
							sqlUtil.setSqlListReportDataFinalDb(returnStr);
						}
					} else {
						getRightMyDialog(message,
								0);

					}

				}

				break;

			// Sent when no edited row exists to send. The loading dialog was already dismissed at
			// the top of the handler in any case.
			case 5:
				if(!NetworkUtil.checkConnection(mContext)){
					dismissLoadingDialog();
				}
				getRightMyDialog("请先修改数据", 0);
				break;
			// A photo upload failed or threw. Whenever the response is non-null the result is the
			// same failure dialog, because the success field is read but not checked.
			case 6:
				dismissLoadingDialog();
				if (null == returnStr) {
					Toast.makeText(VisitShopActivity.this.mContext, "图片上传失败",
							Toast.LENGTH_LONG).show();
				} else {

					try {
						jsonObject = new JSONObject(returnStr);
						jsonObject.getString("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}

						getRightMyDialog("图片上传失败", 0);

				}

				break;

			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// by default.
			return false;
		}
	});


	/**
	 * Writes one LocalLog row tagged with the first logged-in user's name and the current date and
	 * time.
	 */
	public void savaLog(String logFlag, String logInfo) {
		LocalLog localLog = new LocalLog();
		localLog.setLOGINID(userInfos.get(0).getUserName());
		localLog.setLogFlag(logFlag);
		localLog.setLogInfo(logInfo);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// initPopupWindows runs on every focus gain, not only the first.
		if (hasFocus) {
			initPopupWindows();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Editors return result code 77 with extras "po" and "Value". Cancelled editors return no
		// data, and the resulting exception is caught and logged below.
		switch (resultCode) {
		case 77:
			try {
				isUpdate = true;
				Map<String, String> m = visitlist.get(data.getExtras().getInt(
						"po"));
				m.put("Value", data.getExtras().getString("Value"));
				visitlist.set(data.getExtras().getInt("po"), m);
				adapter.notifyDataSetChanged();
				boolean flag = true;
				int i = 0;
				// Edits are matched by oldpo, which is the position concatenated with ColumnID;
				// for example, po 3 and ColumnID "12" give "312". A match replaces that entry, so
				// a row edited twice is sent once.
				for (Map<String, String> um : ulist) {
					if (um.get("oldpo").equals(
							data.getExtras().getInt("po") + um.get("ColumnID"))) {
						um = m;
						ulist.set(i, um);
						flag = false;
						break;
					}
					i++;
				}
				// On the row's first edit, the map is tagged with its oldpo and appended to ulist.
				if (flag) {
					m.put("oldpo", data.getExtras().getInt("po")
							+ m.get("ColumnID"));
					ulist.add(m);
				}
			} catch (Exception e) {
				LogUtil.e("msg", e.toString());
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onLeftOnclick(int type) {
	}

	@Override
	protected void onRightOnclick(int type) {
		// Type 66 follows a successful save. Type 1 follows the unsaved-exit dialog: it deletes
		// each edited photo's stored file and its preference key before finishing.
		if (type == 66) {
			finish();
		} else if (type == 1) {
			String UserId = SharedPreferencesUtil.getString(mContext,
					"UserID", "");
			String ShopID = SharedPreferencesUtil.getString(mContext,
					"ShopID", null);
			String ProjectID = SharedPreferencesUtil.getString(mContext,
					"ProjectID", null);
			for (Map<String, String> m : ulist) {
				if ("7".equals(m.get("ColumnType"))) {
					// This key must match the one the photo editor stores the file path under:
					// ShopID, UserId, ProjectID, MENUID, ColumnName and today's date, joined.
					String key = ShopID + UserId + ProjectID + MENUID
							+ m.get("ColumnName") + DateUtil.getNowDate();
					Util.deleteFile(
							mContext,
							SharedPreferencesUtil.getString(mContext, key, ""));
					SharedPreferencesUtil.remove(mContext, key);

				}

			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title's save button registers this listener.
		if (isSaveFlag()) {
			if (NetworkUtil.checkConnection(this)) {
				AddVisit();
			} else {
				Toast.makeText(mContext, "网络信号不好或是没打开,请检查。",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			getRightMyDialog("必填数据不能为空", 0);
		}
	}

	/**
	 * A required row fails when Value is null or empty. Whitespace is not trimmed here, so " "
	 * passes this check even though the adapter shows it unchecked.
	 */
	public boolean isSaveFlag() {
		boolean flag = true;
		for (Map<String, String> m : visitlist) {
			LogUtil.e("msg",
					"m.get(IsMustInput).trim()-----------"
							+ m.get("IsMustInput").trim());
			if (m.get("IsMustInput").trim().equals("true")
					|| (m.get("IsMustInput").trim().equals("1"))) {
				if (null == m.get("Value") || m.get("Value").length() == 0) {
					flag = false;
					break;
				}
			}

		}
		return flag;
	}

	private void AddVisit() {
		showLoadingDialog("正在保存。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String URL = "http://app.example/Retail/App/SuperVisitShopReportAddOrEdit";
				String userid = SharedPreferencesUtil.getString(mContext,
						"UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", null);
				LogUtil.e("msg", "ProjectID = " + ProjectID + "ShopID = "
						+ ShopID + "PromoterID = " + PromoterID);
				String PlanVisitID = SharedPreferencesUtil.getString(mContext,
						"PlanVisitID", null);
				// Both an absent preference and the stored text "null" become PlanVisitID "0".
				if (PlanVisitID == null || PlanVisitID.equals("null")) {
					PlanVisitID = "0";
				}
				String jsonData = "";
				String jsonTemp = "[";
				// The report header is built by string concatenation, with each value placed raw
				// between quotes.
				String jsonTemp1 = "{\"PromoterID\":\"" + PromoterID + "\","
						+ "\"ProjectID\":\"" + ProjectID + "\","
						+ "\"ShopID\":\"" + ShopID + "\","
						+ "\"ReportCode\":\""
						+ getIntent().getExtras().getString("ReportCode")
						+ "\"," + "\"Creator\":\"" + userid + "\","
						+ "\"PlanVisitID\":\"" + PlanVisitID + "\","
						+ "\"LONG\":\"" + AppContext.longitude + "\","
						+ "\"LAT\":\"" + AppContext.latitude + "\","
						+ "\"VisitShopDetailList\":";
				// flag records that at least one non-photo row was added; flag2 records that at
				// least one photo row exists.
				boolean flag = false, flag2 = false;
				if (null != ulist && ulist.size() != 0) {
					limg.clear();
					jsonData += jsonTemp1;
					for (Map<String, String> m : ulist) {
						// 图片项单独上传
						if (m.get("ColumnType").equals("7")) {
							limg.add(m);
							flag2 = true;
							continue;
						}
						// Each entry ends with a comma. VALUE goes through JSONObject.quote, and
						// String.valueOf turns a null value into "null".
						jsonTemp += "{\"ColumnID\":\"" + m.get("ColumnID")
								+ "\","
								+ "\"ColumnNameEn\":\"" + m.get("ColumnNameEn") + "\","
								+ "\"ColumnType\":\"" + m.get("ColumnType")
								+ "\"," + "\"TableName\":\""
								+ m.get("TableName") + "\"," + "\"VALUE\":"
								+ JSONObject.quote(String.valueOf(m.get("Value"))) + "},";
						flag = true;
					}
					if (flag) {
						jsonData += jsonTemp;
						// Drops the trailing comma and closes the array and object; for example,
						// "[{a},{b}," becomes "[{a},{b}]}".
						jsonData = jsonData.substring(0, jsonData.length() - 1)
								+ "]}";
						LogUtil.e("msg", jsonData);
						try {
							String responseStr = HttpTools.GetContentByPost(URL,
									jsonData);
							JSONObject jsonObject = new JSONObject(responseStr);
							String flag1 = jsonObject.getString("success");
							// When photos remain after a successful text save, no message is sent
							// here; SaveImage sends code 4 after its last upload.
							if (flag1.equals("1")) {
								if (null == limg || limg.size() <= 0) {
									Message msg = handler.obtainMessage();
									msg.what = 4;
									msg.obj = responseStr;
									handler.sendMessage(msg);
								} else {
									SaveImage();
								}
							} else {
								Message msg = handler.obtainMessage();
								msg.what = 4;
								msg.obj = responseStr;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = handler.obtainMessage();
							msg.what = 4;
							msg.obj = null;
							handler.sendMessage(msg);
						}
					} else if(flag2){
						SaveImage();
					}else {
						// Reached when every row in ulist was skipped without setting either flag,
						// so there is nothing to send.
						Message msg = handler.obtainMessage();
						msg.what = 5;
						msg.obj = "";
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 5;
					msg.obj = "";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Posts one request per photo, one after another on a single new thread. Only the last
	 * successful upload sends code 4, and the first failure sends code 6 and stops the loop.
	 */
	public void SaveImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String URL = "http://app.example/Retail/App/SuperVisitShopReportAddOrEdit";
				String userid = SharedPreferencesUtil.getString(mContext,
						"UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", null);
				String PlanVisitID = SharedPreferencesUtil.getString(mContext,
						"PlanVisitID", null);
				if (PlanVisitID == null || PlanVisitID.equals("null")) {
					PlanVisitID = "0";
				}
				int i = 0;
				for (Map<String, String> m : limg) {
					i++;
					String jsonData =
					"{\"PromoterID\":\"" + PromoterID + "\","
							+ "\"ProjectID\":\"" + ProjectID + "\","
							+ "\"ShopID\":\"" + ShopID + "\","
							+ "\"ReportCode\":\""
							+ getIntent().getExtras().getString("ReportCode")
							+ "\"," + "\"Creator\":\"" + userid + "\","
							+ "\"PlanVisitID\":\"" + PlanVisitID + "\","
							+ "\"LONG\":\"" + AppContext.longitude + "\","
							+ "\"LAT\":\"" + AppContext.latitude + "\","
							+ "\"VisitShopDetailList\":[";
					// Always true here, since limg only receives rows with ColumnType "7".
					if (m.get("ColumnType").equals("7")
							) {
						jsonData += "{\"ColumnID\":\"" + m.get("ColumnID")
								+ "\"," + "\"ColumnNameEn\":\"" 
								+ m.get("ColumnNameEn") + "\","
								+ "\"ColumnType\":\""
								+ m.get("ColumnType") + "\","
								+ "\"TableName\":\"" + m.get("TableName")
								+ "\"," + "\"VALUE\":\""
								+ HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(m.get("Value")))
								+ "\"}]}";
						try {

							String responseStr = HttpTools.GetContentByPost(URL, jsonData);
							JSONObject jsonObject = new JSONObject(responseStr);
							String flag1 = jsonObject.getString("success");
							// With three photos, uploads 1 and 2 succeed silently and the third
							// sends code 4. If the second fails, code 6 is sent and the third is
							// never posted.
							if (flag1.equals("1")
									&& i == limg.size()) {
								Message msg = handler.obtainMessage();
								msg.what = 4;
								msg.obj = responseStr;
								handler.sendMessage(msg);
							} else if (flag1.equals("1")) {

							} else {
								Message msg = handler.obtainMessage();
								msg.what = 6;
								msg.obj = responseStr;
								handler.sendMessage(msg);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = handler.obtainMessage();
							msg.what = 6;
							msg.obj = null;
							handler.sendMessage(msg);
							break;
						}

					}

				}
			}
		}).start();
	}
}
