/*
 * Loads a server-defined report's column list, shows one row per column, and lets the user edit
 * each value before posting the edits back. init starts getChart, whose background thread hands
 * the response to the handler as message 0, which fills visitlist for VisitAdapter. A row click
 * opens an editor chosen by ColumnType. onActivityResult writes the returned value into visitlist
 * and records the row in ulist. The save button runs isSaveFlag, then AddVisit, which posts
 * non-photo rows in one request and passes photo rows through limg to SaveImage. Every outcome
 * returns to the handler as message 4, 5 or 6.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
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
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;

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
 * Screen for one custom report. Its own onClick is registered only on the title-bar save button,
 * so a click there means "save".
 */
public class CustomChartActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;

	@ViewInject(id = R.id.bt_title_right)
	private Button bt_title_right;
	@ViewInject(id = R.id.shop_name)
	private TextView shopName;
	// 状态控件
	@ViewInject(id = R.id.bt_home_status)
	private Button bt_home_status;
	// 拜访内控件
	@ViewInject(id = R.id.lv_home)
	private ListView lv_home;
	/**
	 * The adapter holds this same list object, so clearing or adding here followed by
	 * notifyDataSetChanged is how the rows refresh. Each map is one report column keyed by the
	 * server's field names.
	 */
	private VisitAdapter adapter;
	private List<Map<String, String>> visitlist;

	/**
	 * db tools
	 */
	FinalDb finalDb;

	/**
	 * Set true whenever an editor returns a value, and reset to false after a successful save.
	 */
	private boolean isUpdate = false;

	/**
	 * Replaced in init by the "MENUNAME" intent extra. It is used as the title, the log flag and
	 * an extra passed to editors.
	 */
	private String MENUNAME = "自定义报表";
	private String MENUID;

	public static final int TYPE_ON = 1;
	public static final int TYPE_OFF = 2;
	private int type;
	/**
	 * Photo rows (ColumnType "7") copied out of ulist by AddVisit and uploaded one by one by
	 * SaveImage.
	 */
	List<Map<String, String>> limg;
	/**
	 * Rows the user has edited, at most one per list position. Each is tagged with an "oldpo" key
	 * (position concatenated with ColumnID) so a later edit of the same row replaces it instead of
	 * adding a duplicate.
	 */
	private List<Map<String, String>> ulist;
	List<UserInfo> userInfos;
	List<ShopDB> shopDBs2;
	/**
	 * The load result is sent with this code, and the handler matches it as the literal case 0.
	 */
	protected static final int GETVISITSHOP = 0;

	/**
	 * Taken from the "ReportCode" extra. It is sent in the load query and in every save payload.
	 */
	private String reportCode = "";

	@Override
	protected void init(Bundle savedInstanceState) {
		// The adapter is attached before getChart starts, so the handler's notifyDataSetChanged
		// always has a list to refresh. getExtras must be non-null because MENUNAME and MENUID are
		// read from it.
		setContentView(R.layout.activity_visitshop);
		Log.e("SqlUtil", "CustomChartActivity");
		MENUNAME = getIntent().getExtras().getString("MENUNAME");
		finalDb = DataBaseUtil.getFinalDB(mContext);
		// The first logged-in user and shop records are later read by savaLog and by the
		// save-result branch of the handler.
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
		reportCode = getIntent().getStringExtra("ReportCode");
		title.setText(MENUNAME);
		bt_title_right.setText("保存");
		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setOnClickListener(this);
		MENUID = getIntent().getExtras().getString("MENUID");
		visitlist = new ArrayList<Map<String, String>>();
		ulist = new ArrayList<Map<String, String>>();
		limg = new ArrayList<Map<String, String>>();
		adapter = new VisitAdapter(visitlist);
		lv_home.setAdapter(adapter);
		getChart();
		setLeft();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Runs on every focus gain, not just the first, so it repeats after returning from an
			// editor.
			initPopupWindows();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 返回键
	 */
	private void setLeft() {
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back closes the screen. Repeated key events fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ===============获取拜访的数据================================
	private void getChart() {
		// The dialog is closed in the handler, which dismisses it before looking at the message
		// code.
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {

			@Override
			public void run() {

				SharedPreferencesUtil.getString(mContext,
						"UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
				// The query carries the shop, promoter, project and report code read from shared
				// preferences.
				String url = "http://reports.example/App/GetDefineReport?ShopId="+ShopID+"&PromoterID="
						+ PromoterID + "&ProjectId=" + ProjectID
						+ "&ReportCode=" + reportCode;
				// If the request throws, result stays null and the handler shows the
				// network-failure toast instead of parsing.
				String result = null;
				try {
					// 调用网络请求服务
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = GETVISITSHOP;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * The handler is created during activity construction on the main thread, so list and dialog
	 * updates here run on the UI thread. Codes: 0 is the column list, 4 is the save result, 5
	 * means nothing was edited, 6 is a photo upload failure.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String result = (String) msg.obj;
			String success = "";
			String message = "";
			// Dismissing before the switch closes the loading dialog on every path, including
			// unknown codes.
			dismissLoadingDialog();
			switch (msg.what) {
			case 0:
				// ------------------显示拜访数据----------
				if (result == null) {
					Toast.makeText(CustomChartActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
				} else {
					JSONArray array = null;
					try {
						array = new JSONArray(result);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					visitlist.clear();
					// An unparsable response leaves array null, so size is 0. The list is then
					// cleared and the loop skipped.
					int size = array == null ? 0 : array.length();
					if (size != 0) {
						for (int i = 0; i < size; i++) {
							Map<String, String> m = new HashMap<String, String>();
							// A missing key throws at that field, so the map keeps only the keys
							// read before it. The partly filled map is still added below.
							try {
								m.put("ColumnID",
										array.getJSONObject(i).getString(
												"ColumnID"));
								m.put("ColumnCode",
										array.getJSONObject(i).getString(
												"ColumnCode"));
								m.put("TableName",
										array.getJSONObject(i).getString(
												"TableName"));
								m.put("ColumnName",
										array.getJSONObject(i).getString(
												"ColumnName"));
								m.put("ColumnNameEn",
										array.getJSONObject(i).getString(
												"ColumnNameEn"));
								m.put("ColumnType",
										array.getJSONObject(i).getString(
												"ColumnType"));
								m.put("ColumnType_Desc",
										array.getJSONObject(i).getString(
												"ColumnType_Desc"));
								m.put("ColumnCode",
										array.getJSONObject(i).getString(
												"ColumnCode"));
								m.put("SearchValue",
										array.getJSONObject(i).getString(
												"SearchValue"));

								m.put("max_length",
										array.getJSONObject(i).getString(
												"max_length"));
								m.put("Value",
										array.getJSONObject(i).getString("Value"));
								m.put("IsMustInput",
										array.getJSONObject(i).getString(
												"IsMustInput"));
								m.put("SRLPromoterid",
										array.getJSONObject(i).getString(
												"SRLPromoterid"));
								m.put("MinValue",
										array.getJSONObject(i).getString(
												"MinValue"));
								m.put("MaxValue",
										array.getJSONObject(i).getString(
												"MaxValue"));

							} catch (JSONException e) {
								e.printStackTrace();
							}
							visitlist.add(m);
						}
						adapter.notifyDataSetChanged();
					}
				}
				break;
			// A null result here also covers sendEmptyMessage(4) from a failed request. If parsing
			// fails, success stays "" and the error dialog is shown with an empty message.
			case 4:
				dismissLoadingDialog();
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject object = new JSONObject(result);
						success = object.getString("success");
						message = object.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Writes a local log line of the form project--shop--server message under this
					// menu's name.
					savaLog(
							MENUNAME,
							shopDBs2.get(0).getProjectName() + "--"
									+ shopDBs2.get(0).getShopName() + "--"
									+ message);
					if (success.equals("1")) {
						// Dialog type 66 makes onRightOnclick close the screen once the user
						// confirms.
						getRightMyDialog(message, 66);
						isUpdate = false;
						getChartData();
						// PTD3项目时处理返回的数据
						if (SqlUtil.isPTD3()) {
							// For the PTD3 project the raw save response is also handed to SqlUtil
							// to store.
							new SqlUtil().setSqlListReportDataFinalDb(result);
						}
					} else {
						getRightMyDialog(message, 0);
					}
				}
				break;
			// Sent when ulist is empty, that is, when no editor has returned a value since the
			// last save.
			case 5:
				dismissLoadingDialog();
				getRightMyDialog("请先修改数据", 0);
				break;
			// Both the null and the non-null branch end in the same photo-upload-failure message.
			case 6:
				dismissLoadingDialog();
				if (result == null) {
					Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_LONG)
							.show();
				} else {
					try {
						JSONObject object = new JSONObject(result);
						success = object.getString("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					getRightMyDialog("图片上传失败", 0);
				}
			}
			return false;
		}
	});

	/**
	 * Saves a local log row under the first logged-in user's name, with the current date-time and
	 * today's date as the query date.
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

	// 适配器适配拜访列表
	public class VisitAdapter extends BaseAdapter {
		private List<Map<String, String>> list;
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public VisitAdapter(List<Map<String, String>> list) {
			this.list = list;

		}

		@Override
		public int getCount() {
			// The count follows the shared visitlist, so it changes as soon as the handler fills
			// it.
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
			ViewHolder holder;
			// Recycled row views keep their child views in a ViewHolder tag, so findViewById runs
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.activity_home_item, null);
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
			// The label is the column name plus a red bold asterisk when IsMustInput trims to
			// "true" or "1". For example, a name "Price" with IsMustInput " 1" shows as Price*.
			Spanned content = Html.fromHtml(m.get("ColumnName")
					+ "<font color=#ff4539 ><B>"
					+ ((m.get("IsMustInput").trim().equals("true") || m.get(
							"IsMustInput").trim().equals("1")) ? "*" : "")
					+ "</B></font>");
			holder.tv_home_content_item.setText(content);
			// The radio button marks a row as filled when its Value has non-whitespace text.
			if (m.get("Value") != null && m.get("Value").trim().length() > 0) {
				holder.rb_left.setChecked(true);
			} else {
				holder.rb_left.setChecked(false);
			}
			// The position travels to the editor as "po", and onActivityResult uses it to find
			// which map to update.
			final int po = position;
			convertView.setOnClickListener(new View.OnClickListener() {// 跳转
						@Override
						public void onClick(View arg0) {
							// Every editor gets the same column fields plus menu id and name. Only
							// numeric editors also receive MinValue and MaxValue below.
							Bundle bundle = new Bundle();
							bundle.putString("ColumnType", (String) m.get("ColumnType"));
							bundle.putString("ColumnName", (String) m.get("ColumnName"));
							bundle.putString("Value", (String) m.get("Value"));
							bundle.putString("max_length", (String) m.get("max_length"));
							bundle.putString("ColumnType_Desc", (String) m.get("ColumnType_Desc"));
							bundle.putString("SearchValue", (String) m.get("SearchValue"));
							bundle.putString("MENUID",MENUID);
							bundle.putString("MENUNAME",MENUNAME);
							bundle.putInt("po", po);
							bundle.putString("Titlename", "自定义报表");
							// The stored value is split on "-" into year, month and day for the
							// static CalendarDate.cdate. Fewer than three numeric parts, or a null
							// value, fall back to CustomDate(0, 0, 0).
							if ("2".equals(m.get("ColumnType"))) {// 日期
								try {
									int vyear = Integer.parseInt(m.get("Value")
											.split("-")[0]);
									int vmonth = Integer.parseInt(m.get("Value")
											.split("-")[1]);
									int vday = Integer.parseInt(m.get("Value")
											.split("-")[2]);
									CalendarDate.cdate = new CustomDate(vyear,
											vmonth, vday);
								} catch (Exception e) {
									CalendarDate.cdate = new CustomDate(0, 0, 0);
								}
								// 跳转到日历选中日期
								Util.go2ActivityForResult(mContext,
										CalendarActivity.class,
										bundle,
										77,
										true);
							} else if ("1".equals(m.get("ColumnType"))
									|| "3".equals(m.get("ColumnType"))
									|| "8".equals(m.get("ColumnType"))) {// 长数字，
																			// 短数字
																			// 整数
								bundle.putString("MinValue", (String) m.get("MinValue"));
								bundle.putString("MaxValue", (String) m.get("MaxValue"));
								Util.go2ActivityForResult(mContext,
										VisitShopDetailActivity.class, bundle,
										77, true);
							} else if ("4".equals(m.get("ColumnType"))
									|| "5".equals(m.get("ColumnType"))
									|| "6".equals(m.get("ColumnType"))) {// 多行文本
																			// 单行文本
																			// 自动编码
								Util.go2ActivityForResult(mContext,
										VisitShopDetailActivity2.class, bundle,
										77, true);
							} else if ("7".equals(m.get("ColumnType"))) {// 照片
								// All editors are started with request code 77. A ColumnType
								// outside the listed values makes the click do nothing.
								Util.go2ActivityForResult(mContext,
										VisitShopDetailActivity3.class, bundle,
										77, true);
							} else if ("0".equals(m.get("ColumnType"))) {// 店内-页面头
								Util.go2ActivityForResult(mContext,
										VisitShopDetailActivity.class, bundle,
										77, true);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This switches on the result code, not the request code, so only editors that finish with
		// result code 77 update the list.
		switch (resultCode) {
		case 77:
			isUpdate = true;
			// The same map object is changed in place. Because ulist stores references to these
			// maps, a row already in ulist sees the new value too.
			Map<String, String> m = visitlist.get(data.getExtras().getInt("po"));
			m.put("Value", data.getExtras().getString("Value"));
			visitlist.set(data.getExtras().getInt("po"), m);
			adapter.notifyDataSetChanged();
			boolean b = true;
			int i = 0;
			// Looks for an earlier edit of this row by its oldpo tag. For example, position 3 with
			// ColumnID "12" gives "312". A match is replaced; otherwise the map is tagged and
			// appended.
			for (Map<String, String> um : ulist) {
				if (um.get("oldpo").equals(
						data.getExtras().getInt("po") + um.get("ColumnID"))) {
					um = m;
					ulist.set(i, um);
					b = false;
					break;
				}
				i++;
			}
			if (b) {
				m.put("oldpo", data.getExtras().getInt("po") + m.get("ColumnID"));
				ulist.add(m);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 判断IsMustInput是否有数据 true是有,反之没有
	 */
	public boolean isSaveFlag() {
		boolean flag = true;
		for (Map<String, String> m : visitlist) {
			if ((m.get("IsMustInput").trim().equals("true") || m
					.get("IsMustInput").trim().equals("1"))
					&& m.get("Value").length() == 0) {
				flag = false;
				break;
			}
		}
		return flag;
	}


	@Override
	protected void onLeftOnclick(int type) {

	}

	/**
	 * Type 66 comes from the successful-save dialog. Type 1 clears stored photo paths for edited
	 * photo rows before closing.
	 */
	@Override
	protected void onRightOnclick(int type) {
		if (type == 66) {
			CustomChartActivity.this.finish();
		} else if (type == 1) {
			String UserId = SharedPreferencesUtil.getString(mContext, "UserID",
					"");
			String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID",
					null);
			String ProjectID = SharedPreferencesUtil.getString(mContext,
					"ProjectID", null);
			for (Map<String, String> m : ulist) {
				if ("7".equals(m.get("ColumnType"))) {
					// The preference key combines shop, user, project, menu, column name and
					// today's date. A stored path saved under a different day's date is not
					// matched.
					String key = ShopID + UserId + ProjectID + MENUID
							+ m.get("ColumnName") + DateUtil.getNowDate();
					// 删除本地图片文件
					if (CheckUtil.checkEquels(SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA, "1"), 1)) {
						Util.deleteFile(
								mContext,
								SharedPreferencesUtil.getString(mContext, key, ""));
					}
					
					SharedPreferencesUtil.remove(mContext, key);
				}
			}
			CustomChartActivity.this.finish();
		}

	}

	// 保存按钮：必填项都有值时提交
	@Override
	public void onClick(View arg0) {
		if (isSaveFlag()) {
			
			// Saving is refused with a dialog if any required column is empty.
			AddVisit();
		} else {
			getRightMyDialog("必填数据不能为空", 0);
		}
	}

	// ===============提交修改的报表数据=================
	private void AddVisit() {
		showLoadingDialog("正在保存。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://reports.example/App/AddEditDefineReport";
				String userid = SharedPreferencesUtil.getString(mContext,
						"UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", null);
				String json = "";
				// json1 collects the detail array. Each non-photo row is appended with a trailing
				// comma, which is trimmed after the loop.
				String json1 = "[";
				boolean isSave = false;
				boolean isSaveimg = false;// 有图片数据
				// With no edited rows, message 5 tells the user to change something first.
				if (ulist != null && ulist.size() != 0) {
					json = json + "{\"PromoterID\":\"" + PromoterID
							+ "\"," + "\"ProjectID\":\"" + ProjectID + "\","
							+ "\"ShopID\":\"" + ShopID + "\","
							+ "\"Creator\":\"" + userid + "\","
							+ "\"ReportCode\":\"" + reportCode + "\","
							+ "\"DefineReportModelDetailList\":";
					limg.clear();
					for (Map<String, String> m : ulist) {
						// Photo rows are kept out of the text request and uploaded separately,
						// because each carries a base64 image.
						if (m.get("ColumnType").equals("7")) {
							limg.add(m);
							isSaveimg = true;
						} else {
							isSave = true;
							// 用户输入的值需转义
							json1 = json1 + "{\"ColumnID\":\""
									+ m.get("ColumnID") + "\","
									+ "\"ColumnNameEn\":\""
									+ m.get("ColumnNameEn") + "\","
									+ "\"ColumnType\":\"" + m.get("ColumnType")
									+ "\"," + "\"TableName\":\""
									+ m.get("TableName") + "\","
									+ "\"VALUE\":" + JSONObject.quote(m.get("Value")) + "},";
						}
					}
					if (isSave) {
						json = json + json1;
						// Drops the last comma and closes the array and the object. For example,
						// "...:[{a},{b}," becomes "...:[{a},{b}]}".
						json = json.substring(0, json.length() - 1) + "]}";
						System.out.println(json);
						try {
							String result = HttpTools.GetContentByPost(url, json);
							JSONObject object = new JSONObject(result);
							String success = object.getString("success");
							// When text saves and photos are pending, SaveImage sends the final
							// message. Otherwise the text result goes straight to the handler as
							// 4.
							if (success.equals("1")
									&& limg != null && limg.size() > 0) {
								SaveImage();
							} else {
								Message message = handler.obtainMessage();
								message.what = 4;
								message.obj = result;
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// An exception sends 4 with no result, which the handler reports as a
							// network failure.
							handler.sendEmptyMessage(4);
						}
					} else if (isSaveimg) {
						// With only photo edits, the photos are uploaded without a text request.
						SaveImage();
					} else {
						Message message = handler.obtainMessage();
						message.what = 5;
						message.obj = "";
						handler.sendMessage(message);
					}
				} else {
					Message message = handler.obtainMessage();
					message.what = 5;
					message.obj = "";
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Uploads each photo in limg as its own request, reading the stored local path into a bitmap
	 * and sending it base64-encoded. Message 4 goes out only after the last photo succeeds. The
	 * first failure sends 6 and stops the loop: with three photos, a failure on the second means
	 * the third is never sent.
	 */
	public void SaveImage() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://reports.example/App/AddEditDefineReport";
				String userid = SharedPreferencesUtil.getString(mContext,
						"UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", null);
				int i = 0;
				// i counts photos sent so far, so i == limg.size() marks the last one.
				for (Map<String, String> m : limg) {
					i++;
					String json = "";
					json = "{\"PromoterID\":\"" + PromoterID
							+ "\",\"ProjectID\":\"" + ProjectID
							+ "\",\"ShopID\":\"" + ShopID
							+ "\",\"ReportCode\":\"" + reportCode
							+ "\",\"Creator\":\"" + userid
							+ "\",\"DefineReportModelDetailList\":[";
					if (m.get("ColumnType").equals("7")) {
						json = json + "{\"ColumnID\":\"" + m.get("ColumnID")
								+ "\"," + "\"ColumnNameEn\":\""
								+ m.get("ColumnNameEn") + "\","
								+ "\"ColumnType\":\"" + m.get("ColumnType")
								+ "\"," + "\"TableName\":\""
								+ m.get("TableName") + "\","
								+ "\"VALUE\":\""
								+ HttpTools.bitmapToBase64(HttpTools
										.readBitmapAutoSize(m.get("Value")))
								+ "\"}]}";
						try {
							String result = HttpTools.GetContentByPost(url, json);
							JSONObject object = new JSONObject(result);
							String success = object.getString("success");
							if (success.equals("1")
									&& i == limg.size()) {
								Message message = handler.obtainMessage();
								message.what = 4;
								message.obj = result;
								handler.sendMessage(message);
							} else if (success.equals("1")) {
							} else {
								Message message = handler.obtainMessage();
								message.what = 6;
								message.obj = result;
								handler.sendMessage(message);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							// On an exception the dialog is dismissed here as well as in the
							// handler, and message 6 is sent with a null result.
							dismissLoadingDialog();
							handler.sendEmptyMessage(6);
							break;
						}
					}
				}
			}
		}).start();
	}

}
