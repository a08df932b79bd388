/*
 * Shows the gifts of one delivery note in an expandable list, lets the user enter the quantity
 * actually received for each gift and pick a reason when it differs from the quantity sent, then
 * posts all rows back to the server. getGiftSendDetail fetches the rows on a worker thread and
 * hands the raw reply to the handler, which parses it into groupArray, the one list of string maps
 * that the adapter, the quantity dialog, the validation in isSave and the upload in getDate all
 * read and change in place. Each gift is a group with exactly one child, the reason editor, and
 * its "status" entry mirrors whether that group is expanded. Saving first runs isSave, and only
 * when it returns -1 does SaveGiftSendDetail post the JSON built by getDate; the handler then logs
 * the reply locally and shows its message.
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
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sylelix.nestlesuper.R;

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
 * Screen for checking one delivery; the DeliverID extra is required, because init and getDate read
 * it from the launching intent without a null check.
 */
public class GiftSendDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.exListView)
	private ExpandableListView exListView;
	@ViewInject(id = R.id.savelayout)
	private RelativeLayout savelayout;
	@ViewInject(id = R.id.order)
	private TextView order;
	@ViewInject(id = R.id.sendtime)
	private TextView sendtime;
	/**
	 * Label written as the log flag in every local log entry that the save result produces.
	 */
	String menu = "发货明细表";
	FinalDb finalDb;
	Dialog gDialog;
	/**
	 * Rows flagged isLogin=1, loaded in init; savaLog and the save result both read element 0, so
	 * each list needs at least one row by the time a save reply arrives.
	 */
	List<UserInfo> userInfos;
	List<ShopDB> shopDBs2;
	/**
	 * Delivery number from the intent; it is shown in the header and URL-encoded into the list
	 * request.
	 */
	String DeliverID;
	String ArrivalDays;

	/**
	 * Single adapter instance, also used by onRightOnclick and the quantity dialog to expand a
	 * group through openChild.
	 */
	ExAdapter eAdapter;

	/**
	 * One map per gift, keyed by field name; the same map objects are shared with the adapter's
	 * listeners, so edits made there reach isSave and getDate without copying.
	 */
	private List<Map<String, String>> groupArray;

	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;

	@Override
	protected void onLeftOnclick(int type) {

	}

	/**
	 * Handles the callback codes passed with the prompts; 1 follows a successful save and 71 is
	 * the code sent with the mismatch prompt from the save button.
	 */
	@Override
	protected void onRightOnclick(int type) {
		// Returns result code 991 with the original intent so the calling screen can tell the
		// delivery was saved.
		if (type == 1) {
			Intent inte = getIntent();
			setResult(991, inte);
			this.finish();
		} else if (type == 71) {
			// isSave gives the first gift whose mismatch still lacks a reason; that group is
			// marked open, expanded and scrolled so its child row, one flat position below the
			// group header, comes into view.
			int idx = isSave();
			groupArray.get(idx).put("status", "1");
			eAdapter.openChild(idx);
			exListView.smoothScrollToPosition(exListView.getFlatListPosition(
					ExpandableListView.getPackedPositionForGroup(idx)) + 1);

		}
	}

	/**
	 * Binds the header from the intent extras, attaches the adapter and listeners, and only then
	 * starts the load, so the handler always has an adapter to notify.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_giftsenddetail);
		title.setText("发货明细表");
		finalDb = DataBaseUtil.getFinalDB(mContext);
		// 查询用户名称
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");

		// 查询是否登陆
		shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");

		DeliverID = getIntent().getExtras().getString("DeliverID");
		order.setText("发货单号 : " + DeliverID);
		// ArrivalDays is inserted into HTML markup so the day count can be shown bold and in a
		// different colour from the text around it.
		String stext = "<font color=#B6B6B6>距离到货时间还有</font><font color=#ff0000 ><B>"
				+ getIntent().getExtras().getString("ArrivalDays")
				+ "</B></font><font color=#B6B6B6 >天</font>";
		Spanned content = Html.fromHtml(stext);
		sendtime.setText(content);

		// Created empty before the adapter so getGroupCount returns 0 until the server reply
		// arrives.
		groupArray = new ArrayList();
		exListView.setFocusable(false);
		eAdapter = new ExAdapter();
		exListView.setAdapter(eAdapter);
		
		 // Returning true consumes group clicks, so the list never expands or collapses by itself;
		 // expansion happens only through openChild and closeChild, which keeps the "status" flag
		 // in step.
		 exListView.setOnGroupClickListener(new
		 ExpandableListView.OnGroupClickListener() {
			 
		
		public boolean onGroupClick(ExpandableListView parent, View v,
		int groupPosition, long id) {
		 
		 return true;
		 
		 }
		 });
		 
		 
		 // Child clicks are consumed as well; the controls inside the child row have their own
		 // listeners.
		 exListView.setOnChildClickListener(new
		 ExpandableListView.OnChildClickListener() {
		
		 public boolean onChildClick(ExpandableListView parent, View v,
		 int groupPosition, int childPosition, long id) {
		
		
		
		 return true;
		 }
		 });
		 

		
		 // Saving is blocked while any gift has an unexplained quantity difference; in that case a
		 // prompt carrying code 71 is shown instead of posting.
		 savelayout.setOnClickListener(new View.OnClickListener() {

			
				public void onClick(View v) {
					if (isSave() == -1) {
						SaveGiftSendDetail();
					} else {
						getMyGiftDialog("发货量与收货量不一致,请填写差异原因", 71);

					}
				}
			});
		 
		
		// Loading starts last, after every view and listener is in place.
		getGiftSendDetail();
	}
	
/**
 * Created on the main thread, so both replies are handled on the UI thread and may touch views;
 * what 0 is the list reply and what 1 is the save reply.
 */
private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// The loading dialog is closed before parsing, so it also goes away when the reply is
			// null or cannot be parsed.
			dismissLoadingDialog();
			switch (msg.what) {
			case 0:

				try {
					if (result != null) {
						System.out.println("==========返回数据" + result);

						// The list reply is a JSON array with one object per gift; a missing key
						// in any object throws and falls through to the catch below.
						JSONArray json = new JSONArray(result);
						for (int i = 0; i < json.length(); i++) {
							System.out.println("==========长度"
									+ json.length() + "=============="
									+ i);
							Map<String, String> map = new HashMap();
							JSONObject jso = json.getJSONObject(i);
							map.put("rowid", jso.getString("rowid"));
							map.put("GiftID", jso.getString("GiftID"));
							map.put("GiftCode", jso.getString("GiftCode"));
							map.put("GiftName", jso.getString("GiftName"));
							map.put("max_length", jso.getString("max_length"));
							map.put("VALUE", jso.getString("VALUE"));
							map.put("MaxValue", jso.getString("MaxValue"));
							// New rows start collapsed, matching the groups the list view shows
							// after notifyDataSetChanged.
							map.put("status", "0");// 折叠是0，展开是1
							
							// Each ValueList entry is stored under its ColumnNameEn key, so keys
							// read elsewhere but never set here, such as DeliverQty, can only come
							// from these entries; a matching name overwrites a fixed key put
							// above.
							JSONArray js = jso.getJSONArray("ValueList");
							for (int j = 0; j < js.length(); j++) {

								map.put(js.getJSONObject(j).getString(
										"ColumnNameEn"),
										js.getJSONObject(j).getString("VALUE"));
							}
							// Reason labels become DictID0, DictID1, and so on in list order; the
							// child row shows only the first four.
							JSONArray js2 = jso.getJSONArray("DictionaryList");
							for (int j = 0; j < js2.length(); j++) {

								map.put("DictID" + j,
										js2.getJSONObject(j)
												.getString("DictName"));
							}
					
							// Put after the ValueList loop, so this value wins over any column
							// with the same name.
							map.put("DeliverID", jso.getString("DeliverID"));
							groupArray.add(map);

						}
						System.out.println("解析没有异常======="
								+ groupArray.size());
						eAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext,
								"网络不给力",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("解析异常=======");
					// On a parse error the rows added so far are dropped, so the screen never
					// shows a partial list.
					groupArray.clear();
					eAdapter.notifyDataSetChanged();
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
				}
				break;
			// The save reply is expected to be an object with success and message; if either is
			// missing the outcome is treated as failure with a fixed message instead of being
			// discarded.
			case 1:
				try {
					if (result != null) {
						JSONObject object = new JSONObject(result);

						String success;
						String message;
						try {
							success = object.getString("success");
							message = object.getString("message");

						} catch (JSONException e) {
							e.printStackTrace();
							success = "0";
							message = "签收失败";
						}

						// Every save reply that parses is logged locally with project and shop
						// names from the first logged-in shop row, whether it succeeded or not.
						savaLog(menu, shopDBs2.get(0).getProjectName() + "--"
								+ shopDBs2.get(0).getShopName() + "--" + message);

						// Only the exact string "1" counts as success; the dialog code 1 leads to
						// onRightOnclick closing the screen with result 991.
						if ("1".equals(success)) {
							getMyGiftDialog(message, 1);
						} else {
							getMyGiftDialog(message, 0);
						}

					} else {
						Toast.makeText(mContext, "网络不给力",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
				}

				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns the index of the first gift that cannot be saved, or -1 when all can; rows missing
	 * either quantity are skipped.
	 */
	public int isSave() {
		int i = 0;
		for (Map<String, String> map : groupArray) {
			if (map.get("DeliverQty") != null && map.get("InQty") != null) {
				// DeliverQty is trimmed but InQty is not, so the two must match as text; for
				// example DeliverQty "10" and InQty "8" with no Remark returns that row's index.
				if (!(map.get("DeliverQty").trim().equals(map.get("InQty")))) {
					if (map.get("Remark") == null
							|| map.get("Remark").trim().length() <= 0) {
						return i;
					}
					// Reason 4 is the free-text option: choosing it also requires a non-blank
					// OtherReason.
					if (map.get("Remark").trim().equals("4")
							&& (map.get("OtherReason") == null || map.get(
									"OtherReason").trim().length() == 0)) {

						return i;
					}
				}
			}
			i++;

		}

		return -1;
	}

	/**
	 * Sends the list request on a new thread and passes the reply, or null on any error, to the
	 * handler as message 0.
	 */
	private void getGiftSendDetail() {
		showLoadingDialog("正在加载。。。");
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				String ProjectID = SharedPreferencesUtil
						.getString(mContext, "ProjectID", null);

				String ShopID = SharedPreferencesUtil
						.getString(mContext, "ShopID", null);
				// Only DeliverID is URL-encoded; the other values are concatenated as read, and
				// missing preferences appear as the text "null".
				String ReportCode = getIntent().getExtras().getString(
						"ReportCode");
				String PromoterID = SharedPreferencesUtil
						.getString(mContext, "PromoterID", null);

				String url = "";
				try {
					// If encoding throws, url stays empty and the request below fails, so the
					// handler receives null and shows the network toast.
					url = "http://app.example/Nestle/App/GetGiftDailyList?"
							+ "ProjectId=" + ProjectID + "&ReportCode="
							+ ReportCode + "&ShopID=" + ShopID
							+ "&PromoterID=" + PromoterID + "&DeliverID="
							+ URLEncoder.encode(DeliverID, "UTF-8")
							+ "&SaleDate=" + DateUtil.getNowDate()
							+ "&Where=";
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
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
		});
		thread.start();
	}

	/**
	 * Posts every row on a new thread and sends the reply, or null on failure, to the handler as
	 * message 1; callers run isSave first.
	 */
	private void SaveGiftSendDetail() {
		showLoadingDialog("正在加提交。。。");
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://app.example"
						+ "/Nestle/App/AddGiftDailyReport";

				String result = null;
				// getDate is called twice, once for the printout and once for the post, and each
				// call rebuilds the JSON from the current rows.
				System.out.println(getDate());
				try {

					result = HttpTools.GetContentByPost(url, getDate());

				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				handler.sendMessage(message);
			}

		});
		thread.start();

	}

	/**
	 * Builds the upload body by string concatenation as a JSON array with one object per gift,
	 * each carrying the shared identifiers plus that gift's quantities and reason.
	 */
	private String getDate() {

		String ProjectID = SharedPreferencesUtil
				.getString(mContext, "ProjectID", null);

		String ShopID = SharedPreferencesUtil
				.getString(mContext, "ShopID", null);
		String ReportCode = getIntent().getExtras().getString("ReportCode");
		String PromoterID = SharedPreferencesUtil
				.getString(mContext, "PromoterID", null);
		String DeliverID = getIntent().getExtras().getString("DeliverID");
		String UserID = SharedPreferencesUtil
				.getString(mContext, "UserID", "");

		String s = "[";
		// Values are inserted unescaped apart from OtherReason, and a missing key is written as
		// the text null inside quotes, for example "Remark":"null".
		for (Map<String, String> map : groupArray) {
			Map<String, String> map1 = map;
			s += "{\"ShopID\":\"";
			s += ShopID;
			s += "\",\"DeliverID\":\"";
			s += DeliverID;
			s += "\",\"PromoterID\":\"";
			s += PromoterID;
			s += "\",\"ProjectID\":\"";
			s += ProjectID;
			s += "\",\"GiftID\":\"";
			s += map1.get("GiftID");
			s += "\",\"InQty\":\"";
			s += map1.get("InQty");
			s += "\",\"DeliverQty\":\"";
			s += map1.get("DeliverQty");
			s += "\",\"Remark\":\"";
			s += map1.get("Remark");
			s += "\",\"OtherReason\":\"";
			// 用户输入的原因需转义后再拼入JSON
			String otherReason = map1.get("OtherReason");
			if (otherReason != null) {
				// JSONObject.quote escapes quotes, backslashes and control characters and wraps
				// the result in quotes; the substring removes that outer pair because the
				// surrounding quotes are already written.
				String quoted = JSONObject.quote(otherReason);
				otherReason = quoted.substring(1, quoted.length() - 1);
			}
			s += otherReason;

			s += "\",\"Creator\":\"";
			s += UserID;
			s += "\",\"Editor\":\"";
			s += UserID;
			// StockQty is always sent as "0".
			s += "\",\"StockQty\":\"0";
			s += "\"},";

		}
		// Each object ends with a comma, so the last one is cut before closing; with two gifts the
		// result is [{...},{...}], and with none it is [].
		String as = (groupArray.isEmpty() ? s : s.substring(0, s.length() - 1)) + "]";

		return as;
	}

	/*
	 * 保存本地日志
	 */
	public void savaLog(String msg, String msg2) {
		// Writes one local log row for the first logged-in user, stamped with the current
		// date-time and date.
		LocalLog localLog = new LocalLog();
		localLog.setLOGINID(userInfos.get(0).getUserName());
		localLog.setLogFlag(msg);
		localLog.setLogInfo(msg2);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}

	/**
	 * Opens the received-quantity editor for gift num; the typed value is only written back on
	 * confirm.
	 */
	public void getMyDialog(int num) {

		final int pos = num;
		final Map<String, String> gmap = groupArray.get(pos);
		// MaxValue is parsed as a float and truncated, so "12.0" gives 12; 0 means no value cap,
		// and the digit count from max_length limits input instead.
		final int maxValue = (int) Float.parseFloat(gmap.get("MaxValue")
				.trim());
		final int maxLength = Integer.parseInt(gmap.get("max_length").trim());
		gDialog = null;
		gDialog = new AlertDialog.Builder(mContext).create();
		gDialog.show();
		gDialog.getWindow().setContentView(R.layout.mydialogstyle5);
		final EditText ntext = (EditText) gDialog.getWindow().findViewById(
				R.id.num);
		// Starts from the current InQty with the cursor at the end.
		ntext.setText(gmap.get("InQty"));
		ntext.setSelection(ntext.getText().toString().length());
		ntext.setFocusable(true);
		gDialog.getWindow().findViewById(com.library.R.id.cancel)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						gDialog.dismiss();
					}

				});
		gDialog.getWindow().findViewById(R.id.confirm)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						gDialog.dismiss();
						// The typed text is stored as is; when it differs from DeliverQty the
						// group is opened so the reason options are visible right away.
						gmap.put("InQty", ntext.getText().toString());
						if (!(ntext.getText().toString().equals(gmap
								.get("DeliverQty")))) {

							gmap.put("status", "1");
							eAdapter.openChild(pos);

						
						}
						// gmap is the same object already in the list, so this set and the refresh
						// mainly redraw the header with the new quantity.
						groupArray.set(pos, gmap);
						eAdapter.notifyDataSetChanged();

					}

				});
		gDialog.getWindow().findViewById(R.id.reduce)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Minus stops at 0, so the value never goes negative.
						if (Integer.parseInt(ntext.getText().toString().trim()) > 0) {
							ntext.setText(""
									+ (Integer.parseInt(ntext.getText()
											.toString().trim()) - 1));
							ntext.setSelection(ntext.getText().toString()
									.length());
						}
					}

				});
		gDialog.getWindow().findViewById(top.zibin.luban.R.id.add)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no value cap, plus stops at the largest number of maxLength digits;
						// for max_length 3 the limit is 999.
						if (maxValue == 0) {
							String max = "";
							for (int i = 0; i < maxLength; i++) {
								max += "9";
							}
							if (Integer.parseInt(ntext.getText().toString()
									.trim()) < Integer.parseInt(max)) {
								ntext.setText(""
										+ (Integer.parseInt(ntext.getText()
												.toString().trim()) + 1));
								ntext.setSelection(ntext.getText().toString()
										.length());
							}
						} else {
							// With a cap, plus stops at maxValue; for MaxValue "50" the value
							// cannot pass 50.
							if (Integer.parseInt(ntext.getText().toString()
									.trim()) < maxValue) {
								ntext.setText(""
										+ (Integer.parseInt(ntext.getText()
												.toString().trim()) + 1));
								ntext.setSelection(ntext.getText().toString()
										.length());
							}
						}
					}

				});

		// The length filter applies only when there is no value cap, matching the plus button's
		// digit limit.
		if (maxValue == 0) {
			ntext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		// Normalises every edit; each setText here fires this watcher again, and the nested call
		// sees the already corrected text.
		ntext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String va = ntext.getText().toString();
				// An emptied field becomes "0", so the parseInt calls on the buttons always get
				// digits.
				if (va.trim().length() == 0) {
					ntext.setText("0");
				}
				else if(va.substring(0, 1).equals("0") && va.trim().length() > 1){
					ntext.setText("" + Integer.parseInt(va));
				}
				// Typing past the cap drops the last character, so with maxValue 50 typing "503"
				// leaves "50".
				if (maxValue > 0 && va.trim().length() > 0) {
					if (Integer.parseInt(va) > maxValue) {
						ntext.setText(ntext
								.getText()
								.toString()
								.trim()
								.substring(
										0,
										ntext.getText().toString().trim()
												.length() - 1));
					}
				}
				ntext.setSelection(ntext.getText().toString().length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		// 让对话框中的输入框可以弹出软键盘
		gDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Asks for the soft keyboard as soon as the dialog shows, after the flags above make its
		// input focusable.
		gDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * Adapter over groupArray: each gift is a group showing name, code, sent and received
	 * quantities, with exactly one child holding the reason choices.
	 */
	public class ExAdapter extends BaseExpandableListAdapter {

		private LayoutInflater inflater;

		public ExAdapter() {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// Every child maps to its group's row map, since the child edits that same row.
			return groupArray.get(groupPosition);

		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}

		@Override
		public View getChildView(final int gpos, final int cpos,
				boolean isLastChild, View convertView, final ViewGroup parent) {

			// The child view is inflated fresh on every call, so its listeners always hold the
			// current row's map.
			ChildViewHolder holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.activity_giftsenddetail_content, null);
			holder.up = (ImageView) convertView.findViewById(com.library.R.id.up);
			holder.radio1 = (LinearLayout) convertView.findViewById(R.id.radio1);
			holder.radio2 = (LinearLayout) convertView.findViewById(R.id.radio2);
			holder.radio3 = (LinearLayout) convertView.findViewById(R.id.radio3);
			holder.radio4 = (LinearLayout) convertView.findViewById(R.id.radio4);
			holder.radioimg1 = (ImageView) convertView
					.findViewById(R.id.radioimg1);
			holder.radioimg2 = (ImageView) convertView
					.findViewById(R.id.radioimg2);
			holder.radioimg3 = (ImageView) convertView
					.findViewById(R.id.radioimg3);
			holder.radioimg4 = (ImageView) convertView
					.findViewById(R.id.radioimg4);
			holder.radiotext1 = (TextView) convertView
					.findViewById(R.id.radiotext1);
			holder.radiotext2 = (TextView) convertView
					.findViewById(R.id.radiotext2);
			holder.radiotext3 = (TextView) convertView
					.findViewById(R.id.radiotext3);
			holder.radiotext4 = (TextView) convertView
					.findViewById(R.id.radiotext4);
			holder.other = (EditText) convertView.findViewById(R.id.other);

			convertView.setTag(holder);
			final Map<String, String> gmap = groupArray.get(gpos);

			// The four option labels come from DictID0 to DictID3 filled in by the handler.
			holder.radiotext1.setText(gmap.get("DictID0"));
			holder.radiotext2.setText(gmap.get("DictID1"));
			holder.radiotext3.setText(gmap.get("DictID2"));
			holder.radiotext4.setText(gmap.get("DictID3"));

			// Remark holds "1" to "4" for the chosen option; only that option's image is shown
			// selected, and with no Remark all four are unselected.
			if (gmap.get("Remark") != null && gmap.get("Remark").length() > 0) {
				switch (Integer.parseInt(gmap.get("Remark"))) {
				case 1:
					holder.radioimg1.setImageResource(R.drawable.ok_on);
					holder.radioimg2.setImageResource(R.drawable.ok);
					holder.radioimg3.setImageResource(R.drawable.ok);
					holder.radioimg4.setImageResource(R.drawable.ok);
					break;
				case 2:
					holder.radioimg1.setImageResource(R.drawable.ok);
					holder.radioimg2.setImageResource(R.drawable.ok_on);
					holder.radioimg3.setImageResource(R.drawable.ok);
					holder.radioimg4.setImageResource(R.drawable.ok);

					break;
				case 3:
					holder.radioimg1.setImageResource(R.drawable.ok);
					holder.radioimg2.setImageResource(R.drawable.ok);
					holder.radioimg3.setImageResource(R.drawable.ok_on);
					holder.radioimg4.setImageResource(R.drawable.ok);
					break;
				case 4:
					holder.radioimg1.setImageResource(R.drawable.ok);
					holder.radioimg2.setImageResource(R.drawable.ok);
					holder.radioimg3.setImageResource(R.drawable.ok);
					holder.radioimg4.setImageResource(R.drawable.ok_on);
					break;
				}
			} else {
				holder.radioimg1.setImageResource(R.drawable.ok);
				holder.radioimg2.setImageResource(R.drawable.ok);
				holder.radioimg3.setImageResource(R.drawable.ok);
				holder.radioimg4.setImageResource(R.drawable.ok);
			}

			// Each option marks itself, unmarks the option recorded in Remark, and then stores its
			// own number, so at most one image shows selected.
			holder.radio1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					holder.radioimg1.setImageResource(R.drawable.ok_on);

					if (gmap.get("Remark") != null
							&& gmap.get("Remark").length() > 0) {
						switch (Integer.parseInt(gmap.get("Remark"))) {
						case 2:
							holder.radioimg2.setImageResource(R.drawable.ok);
							break;
						case 3:
							holder.radioimg3.setImageResource(R.drawable.ok);
							break;
						case 4:
							holder.radioimg4.setImageResource(R.drawable.ok);
							break;
						}
					}
					// Writing into the shared map is what isSave and getDate read; nothing else is
					// needed to keep the choice.
					gmap.put("Remark", "1");
				}

			});
			holder.radio2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					holder.radioimg2.setImageResource(R.drawable.ok_on);

					if (gmap.get("Remark") != null
							&& gmap.get("Remark").length() > 0) {
						switch (Integer.parseInt(gmap.get("Remark"))) {
						case 1:
							holder.radioimg1.setImageResource(R.drawable.ok);
							break;
						case 3:
							holder.radioimg3.setImageResource(R.drawable.ok);
							break;
						case 4:
							holder.radioimg4.setImageResource(R.drawable.ok);
							break;
						}
					}
					gmap.put("Remark", "2");
				}

			});
			holder.radio3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					holder.radioimg3.setImageResource(R.drawable.ok_on);

					if (gmap.get("Remark") != null
							&& gmap.get("Remark").length() > 0) {
						switch (Integer.parseInt(gmap.get("Remark"))) {
						case 1:
							holder.radioimg1.setImageResource(R.drawable.ok);
							break;
						case 2:
							holder.radioimg2.setImageResource(R.drawable.ok);
							break;
						case 4:
							holder.radioimg4.setImageResource(R.drawable.ok);
							break;
						}
					}
					gmap.put("Remark", "3");
				}

			});
			holder.radio4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					holder.radioimg4.setImageResource(R.drawable.ok_on);

					if (gmap.get("Remark") != null
							&& gmap.get("Remark").length() > 0) {
						switch (Integer.parseInt(gmap.get("Remark"))) {
						case 1:
							holder.radioimg1.setImageResource(R.drawable.ok);
							break;
						case 2:
							holder.radioimg2.setImageResource(R.drawable.ok);
							break;
						case 3:
							holder.radioimg3.setImageResource(R.drawable.ok);
							break;
						}
					}
					// Option 4 is the one isSave pairs with a required OtherReason.
					gmap.put("Remark", "4");
				}

			});
			// The text is restored before the watcher is added, so redrawing the row does not
			// rewrite the stored reason.
			holder.other.setText(gmap.get("OtherReason"));
			holder.other.setSelection(holder.other.getText().toString()
					.length());
			// Every keystroke copies the whole text into OtherReason, keeping the map current
			// without a separate save step.
			holder.other.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					gmap.put("OtherReason", holder.other.getText().toString());

					holder.other.setSelection(holder.other.getText().toString()
							.length());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}

			});
			// The arrow flips "status" between "0" and "1" and expands or collapses to match; this
			// is the only way to close a group from the child row.
			holder.up.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (Integer.parseInt(String.valueOf(gmap.get("status"))) == 0) {
						gmap.put("status", "1");
						groupArray.set(gpos, gmap);
						openChild(gpos);

					} else {
						gmap.put("status", "0");
						groupArray.set(gpos, gmap);
						closeChild(gpos);
					}
				}

			});

			return convertView;
		}

		/**
		 * Always one child, the reason editor, whatever the row.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {

			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupArray.get(groupPosition);
		}

		@Override
		public int getGroupCount() {

			return groupArray.size();
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		/**
		 * Group rows reuse convertView through the tag holder; listeners are set on every bind so
		 * they point at the current position.
		 */
		@Override
		public View getGroupView(final int pos, boolean isExpanded,
				View convertView, ViewGroup parent) {

			GroupViewHolder holder;
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.activity_giftsenddetail_title, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.remark = (TextView) convertView.findViewById(R.id.remark);
				holder.sendcount = (TextView) convertView.findViewById(R.id.sendcount);
				holder.collectcount = (TextView) convertView.findViewById(R.id.collectcount);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			final Map<String, String> map = groupArray.get(pos);

			holder.name.setText(map.get("GiftName"));
			
			holder.code.setText(map.get("GiftCode"));
			// DeliverQty and InQty are shown as the raw strings in the map, empty until set.
			holder.sendcount.setText(map.get("DeliverQty"));
			holder.collectcount.setText(map.get("InQty"));
		

			// Tapping the received count or anywhere on the row opens the quantity dialog for that
			// gift.
			holder.collectcount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					

					getMyDialog(pos);
				}

			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					

					getMyDialog(pos);
				}

			});

			// Toggles the reason child the same way as the arrow in the child row, keeping
			// "status" and the expanded state in step.
			holder.remark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (Integer.parseInt(String.valueOf(map.get("status"))) == 0) {
						map.put("status", "1");
						groupArray.set(pos, map);
						openChild(pos);

					} else {
						map.put("status", "0");
						groupArray.set(pos, map);
						closeChild(pos);
					}

				}

			});
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Children are not selectable; interaction happens through the controls inside them.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		/**
		 * Expanding the last group does not bring its child into view on its own, so the list also
		 * scrolls to its final item.
		 */
		public void openChild(int pos) {
			exListView.expandGroup(pos);
			if(pos == groupArray.size() -1 ){
				exListView.smoothScrollToPosition(exListView.getCount() - 1);
			}
			
		}

		public void closeChild(int pos) {
			exListView.collapseGroup(pos);

		}

		/**
		 * Holds the four option rows with their images and labels, the collapse arrow and the
		 * free-text reason field.
		 */
		public class ChildViewHolder {

			LinearLayout radio1;
			LinearLayout radio2;
			LinearLayout radio3;
			LinearLayout radio4;
			ImageView radioimg1;
			ImageView radioimg2;
			ImageView radioimg3;
			ImageView radioimg4;

			TextView radiotext1;
			TextView radiotext2;
			TextView radiotext3;
			TextView radiotext4;
			ImageView up;
			EditText other;
		}

		/**
		 * Holds the header views, reused through the row's tag.
		 */
		public class GroupViewHolder {

			TextView name;
			TextView code;
			TextView remark;
			TextView sendcount;
			TextView collectcount;
		}

	}
}
