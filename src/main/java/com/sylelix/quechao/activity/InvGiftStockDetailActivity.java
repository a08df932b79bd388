/*
 * Shows and edits the gift stock report for one gift type. The intent's "map" supplies the menu
 * title, report code and gift type. First a tips request runs, and its reply starts the list
 * request. Later lists are requested again each time the search text changes. All network calls
 * run on plain threads and post to one Handler, which parses replies on the main thread. Rows
 * edited in a separate item screen come back through onActivityResult. They are kept in slmap,
 * which overrides server values on every reload. They are posted in a single batch when the save
 * button is pressed.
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
import com.library.utils.LogUtil;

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

public class InvGiftStockDetailActivity extends BaseActivity {
	/**
	 * Local database handle, opened in init and used to read the logged-in user and shop and to
	 * store log entries.
	 */
	FinalDb finalDb;
	@ViewInject(id = R.id.left)
	private ImageButton left;
	@ViewInject(id = R.id.tv_sales_report_time)
	private TextView tv_sales_report_time;
	@ViewInject(id = R.id.bt_title_right)
	private Button bt_title_right;
	@ViewInject(id = R.id.listview)
	private ListView listview;
	@ViewInject(id = R.id.keyword)
	private EditText keyword;
	/**
	 * Rows currently shown by the list adapter, rebuilt on every successful list reply; each row's
	 * "location" is its index here.
	 */
	List<Map<String, String>> lmap;
	/**
	 * Rows edited in the item screen and not yet saved, at most one per GiftID; a non-empty list
	 * enables saving and triggers the unsaved-data prompt on exit.
	 */
	List<Map<String, String>> slmap;
	GiftAdapter Gadapter;
	/**
	 * Search text sent URL-encoded as the Where parameter; empty until the user types.
	 */
	String StrWhere = "";
	List<UserInfo> userInfos;
	List<ShopDB> shopDBs2;
	/**
	 * Menu name from the intent, reused as the flag of each save log entry.
	 */
	String menu = "";
	/**
	 * Intent extras for this report; ReportCode is read from here for both requests.
	 */
	Map<String, String> map;
	String giftTypeID;
	Dialog myDialog;
	/**
	 * Sequence number of the latest list request; replies carrying an older number are ignored, so
	 * only the newest search result is shown.
	 */
	int detailRequest = 0;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.gift_detail_report);
		slmap = new ArrayList<Map<String, String>>();
		// Requires a Serializable "map" extra; without extras this line throws before the screen
		// is set up.
		map = (Map<String, String>) getIntent().getExtras().getSerializable(
				"map");
		giftTypeID = map.get("GiftTypeID");
		finalDb = DataBaseUtil.getFinalDB(mContext);
		// Only rows flagged isLogin=1 are kept; savaLog and the save reply later read element 0 of
		// these lists.
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
		menu = map.get("MENUNAME");
		((TextView) findViewById(R.id.title)).setText(map.get("MENUNAME"));
		keyword.setHint("请输入赠品名称或编号");
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String key = keyword.getText().toString();
				if (key != null) {
					StrWhere = key;
					getInvGiftDetail();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gofinish();
			}
		});
		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setText("保存");
		bt_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving only sends rows in slmap, so with no edits a notice dialog that leaves
				// the screen open is shown instead.
				if (slmap.size() > 0) {
					SaveGiftDetail();
				} else {
					getMyDialog("请先修改数据", "0");
				}
			}
		});
		// Only the tips request is started here; the first gift list request is started when its
		// reply arrives in case 2.
		ShowReportTips();
	}

	@Override
	protected void onLeftOnclick(int type) {
	}

	@Override
	protected void onRightOnclick(int type) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs each time the window regains focus, so the inherited initPopupWindows is called
		// again after every dialog or child screen closes.
		if (hasFocus) {
			initPopupWindows();
		}
	}

	/**
	 * Stores a local log row stamped with the current date and time; needs at least one logged-in
	 * UserInfo row or get(0) throws.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Only the first back press event is handled; it goes through gofinish and is consumed by
		// returning true.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			gofinish();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;

	}

	/**
	 * Created with the activity, so callbacks run on the main thread that built it; what=0 is a
	 * list reply, 1 a save reply and 2 a tips reply.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// Every message closes the loading dialog, including stale list replies that are
			// otherwise ignored.
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				// arg1 holds the sequence number taken when the request started; e.g. typing "ab"
				// sends requests 1 and 2, and a late reply 1 is skipped.
				if (msg.arg1 != detailRequest) {
					break;
				}
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {
					lmap = new ArrayList<Map<String, String>>();
					try {
						JSONArray array = new JSONArray(result);
						JSONArray ja;
						// Each outer element is one gift row; its InvGiftStockList holds one entry
						// per report column, and all entries repeat the same gift ID, code, name
						// and shop.
						for (int i = 0; i < array.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							ja = array.getJSONObject(i).getJSONArray(
									"InvGiftStockList");
							for (int j = 0; j < ja.length(); j++) {
								map.put("GiftID", ja.getJSONObject(j)
										.getString("GiftID"));
								map.put("GiftCode", ja.getJSONObject(j)
										.getString("GiftCode"));
								map.put("GiftName", ja.getJSONObject(j)
										.getString("GiftName"));
								map.put("GiftCatagoryName", ja.getJSONObject(j)
										.getString("GiftCatagoryName"));
								map.put("ShopID", ja.getJSONObject(j)
										.getString("ShopID"));
								// Each ColumnCode fills its own key prefix, and a show flag marks
								// that the column exists; numeric values that are blank after
								// trimming become "0".
								if ("StockQty".equals(ja.getJSONObject(j)
										.getString("ColumnCode"))) {
									map.put("showStockQty", "1");
									map.put("StColumnName", ja.getJSONObject(j)
											.getString("ColumnName"));
									map.put("StDATA_TYPE", ja.getJSONObject(j)
											.getString("DATA_TYPE"));
									map.put("Stmax_length", ja.getJSONObject(j)
											.getString("max_length"));
									map.put(
											"StVALUE",
											ja.getJSONObject(j)
													.getString("VALUE").trim()
													.length() == 0 ? "0" : ja
													.getJSONObject(j)
													.getString("VALUE").trim());
								} else if ("IdealStockQty".equals(ja
										.getJSONObject(j).getString("ColumnCode"))) {
									map.put("showIdealStockQty", "1");
									map.put("IdColumnName", ja.getJSONObject(j)
											.getString("ColumnName"));
									map.put("IdDATA_TYPE", ja.getJSONObject(j)
											.getString("DATA_TYPE"));
									map.put("Idmax_length", ja.getJSONObject(j)
											.getString("max_length"));
									map.put(
											"IdVALUE",
											ja.getJSONObject(j)
													.getString("VALUE").trim()
													.length() == 0 ? "0" : ja
													.getJSONObject(j)
													.getString("VALUE").trim());
								} else if ("StockQtyDiffrence".equals(ja
										.getJSONObject(j).getString("ColumnCode"))) {
									map.put("showStockQtyDiffrence", "1");
									map.put("SDColumnName", ja.getJSONObject(j)
											.getString("ColumnName"));
									map.put("SDDATA_TYPE", ja.getJSONObject(j)
											.getString("DATA_TYPE"));
									map.put("SDmax_length", ja.getJSONObject(j)
											.getString("max_length"));
									map.put(
											"SDVALUE",
											ja.getJSONObject(j)
													.getString("VALUE").trim()
													.length() == 0 ? "0" : ja
													.getJSONObject(j)
													.getString("VALUE").trim());
								} else if ("DiffrenceRemark".equals(ja
										.getJSONObject(j).getString("ColumnCode"))) {
									map.put("showDiffrenceRemark", "1");
									map.put("DRColumnName", ja.getJSONObject(j)
											.getString("ColumnName"));
									map.put("DRDATA_TYPE", ja.getJSONObject(j)
											.getString("DATA_TYPE"));
									map.put("DRmax_length", ja.getJSONObject(j)
											.getString("max_length"));
									// Remark text values are stored untrimmed and may stay empty,
									// unlike the numeric columns.
									map.put("DRVALUE", ja.getJSONObject(j)
											.getString("VALUE"));
									map.put("DRSearchValue", ja.getJSONObject(j)
											.getString("SearchValue"));
								} else if ("Remark".equals(ja.getJSONObject(j)
										.getString("ColumnCode"))) {
									map.put("showRemark", "1");
									map.put("ReColumnName", ja.getJSONObject(j)
											.getString("ColumnName"));
									map.put("ReDATA_TYPE", ja.getJSONObject(j)
											.getString("DATA_TYPE"));
									map.put("Remax_length", ja.getJSONObject(j)
											.getString("max_length"));
									map.put("ReVALUE", ja.getJSONObject(j)
											.getString("VALUE"));
								} else if ("CancelStockQty".equals(ja
										.getJSONObject(j).getString("ColumnCode"))) {
									map.put("showCancelStockQty", "1");
									map.put("CColumnName", ja.getJSONObject(j)
											.getString("ColumnName"));
									map.put("CDATA_TYPE", ja.getJSONObject(j)
											.getString("DATA_TYPE"));
									map.put("Cmax_length", ja.getJSONObject(j)
											.getString("max_length"));
									map.put(
											"CVALUE",
											ja.getJSONObject(j)
													.getString("VALUE").trim()
													.length() == 0 ? "0" : ja
													.getJSONObject(j)
													.getString("VALUE").trim());
									LogUtil.e("msg", "大王叫我来巡山罗~");
								}
								// Locally edited values override the ones from the server
								for (Map<String, String> m : slmap) {
									if (m.get("GiftID").equals(
											ja.getJSONObject(j).getString(
													"GiftID"))) {
										map.put("StVALUE", m.get("StVALUE"));
										map.put("IdVALUE", m.get("IdVALUE"));
										map.put("SDVALUE", m.get("SDVALUE"));
										map.put("DRVALUE", m.get("DRVALUE"));
										map.put("ReVALUE", m.get("ReVALUE"));
										map.put("CVALUE", m.get("CVALUE"));
										break;
									}
								}
							}
							// Row index saved so the edited row can be written back to the same
							// position in lmap when the item screen returns.
							map.put("location", i + "");
							lmap.add(map);
						}
						// Only set once the whole reply parses; on a JSONException the earlier
						// adapter and rows stay on screen.
						Gadapter = new GiftAdapter(lmap);
						listview.setAdapter(Gadapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 1:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {
					String success = "";
					String message = "";
					try {
						JSONObject ja = new JSONObject(result);
						success = ja.getString("success");
						message = ja.getString("message");
					} catch (Exception e) {
						message = "保存失败";
					}
					// Logged whether or not saving succeeded; the entry shows the first logged-in
					// shop's project and shop name with the server message.
					savaLog(menu,
							shopDBs2.get(0).getProjectName() + "--"
									+ shopDBs2.get(0).getShopName() + "--"
									+ message);
					// An unparsable reply leaves success empty and sets a fixed failure text, so
					// the dialog keeps the screen open; only "1" lets confirm close it.
					if (success.equals("1")) {
						getMyDialog(message, "1");
					} else {
						getMyDialog(message, "0");
					}
				}
				break;
			case 2:
				// Called before the result is checked, so the gift list still loads when the tips
				// request fails.
				getInvGiftDetail();
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {
					String InfoDesc = null;
					try {
						// Only the first element's InfoDesc is shown; if parsing fails the label
						// is set with null.
						InfoDesc = new JSONArray(result).getJSONObject(0)
								.getString("InfoDesc");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					tv_sales_report_time.setText(InfoDesc);
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run too, which the plain
			// Handler leaves empty.
			return false;
		}
	});

	private void ShowReportTips() {
		showLoadingDialog("正在加载");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Preferences are read on the worker thread; a missing ProjectID is sent as an
				// empty value.
				String ProjectID = (String) SharedPreferencesUtil.getString(
						mContext, "ProjectID", "");
				String url = "http://app.example/Portal/App/ShowReportTips"
						+ "?ProjectID="
						+ ProjectID
						+ "&ReportCode="
						+ InvGiftStockDetailActivity.this.map.get("ReportCode");
				System.out.println("标签：" + url);
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = 2;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	private void getInvGiftDetail() {
		showLoadingDialog("正在加载...");
		// Taken on the calling thread before the worker starts, so each request carries its own
		// number in arg1.
		final int req = ++detailRequest;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = (String) SharedPreferencesUtil.getString(
						mContext, "ProjectID", "");
				String ShopID = (String) SharedPreferencesUtil.getString(
						mContext, "ShopID", "");
				String PromoterID = (String) SharedPreferencesUtil.getString(
						mContext, "PromoterID", "");
				String url = null;
				try {
					url = "http://app.example/Portal/App/GetInvGiftStockList"
							+ "?ProjectID=" + ProjectID + "&ReportCode="
							+ map.get("ReportCode") + "&ShopID=" + ShopID
							+ "&SaleDate=" + DateUtil.getNowDate()
							+ "&GiftTypeID=" + giftTypeID + "&PromoterID="
							+ PromoterID + "&Where="
							+ URLEncoder.encode(StrWhere, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				System.out.println(url);
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = 0;
				message.arg1 = req;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Adapts a list of parsed rows; clicking a row opens the item screen with that row's map, and
	 * the edited copy returns in onActivityResult.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row view and ignores convertView, so the holder is only a
			// local grouping of the four views.
			View view = inflater.inflate(R.layout.gift_list_item2, null);
			ViewHolder holder = new ViewHolder();
			holder.code = (TextView) view.findViewById(R.id.code);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.text = (TextView) view.findViewById(R.id.text);
			holder.text2 = (TextView) view.findViewById(R.id.text2);
			Map<String, String> map = list.get(position);
			holder.code.setText(map.get("GiftCode"));
			holder.name.setText(map.get("GiftName"));
			// Shows the column name followed by the value in bold colour; &#160; keeps a
			// non-breaking space between them, and text shows the ideal quantity while text2 shows
			// the stock quantity.
			String content = map.get("IdColumnName")
					+ "&#160;<font color=#42add9 ><B>" + map.get("IdVALUE")
					+ "</B></font>";
			String content2 = map.get("StColumnName")
					+ "&#160;<font color=#42add9 ><B>" + map.get("StVALUE")
					+ "</B></font>";
			Spanned s = Html.fromHtml(content);
			Spanned s2 = Html.fromHtml(content2);
			holder.text.setText(s);
			holder.text2.setText(s2);
			final int po = position;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bu = new Bundle();
					bu.putSerializable("map", (Serializable) list.get(po));
					// Request code 1 is sent, but onActivityResult switches on the result code and
					// ignores the request code.
					Util.go2ActivityForResult(mContext,
							InvGiftStockDetailItemActivity.class, bu, 1, true);
				}
			});

			return view;
		}

		private class ViewHolder {
			private TextView code;
			private TextView name;
			private TextView text;
			private TextView text2;
		}
	}

	private void SaveGiftDetail() {
		showLoadingDialog("正在保存...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				SharedPreferencesUtil.getString(mContext, "ShopID", "");
				SharedPreferencesUtil.getString(mContext, "PromoterID", "");
				String url = "http://app.example/Portal/App/AddInvGiftStock";
				// Built on the worker thread from slmap as it is when the thread runs.
				String data = getData();
				System.out.println(data);
				String result = null;
				try {
					// Any exception leaves result null, which the handler reports as a network
					// failure.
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
	 * Builds the JSON array body for saving, with one object per edited row in slmap, carrying
	 * both ID fields and the current user as creator and editor.
	 */
	public String getData() {
		String ProjectID = (String) SharedPreferencesUtil.getString(mContext,
				"ProjectID", "");
		String PromoterID = (String) SharedPreferencesUtil.getString(mContext,
				"PromoterID", "");
		String UserID = (String) SharedPreferencesUtil.getString(mContext,
				"UserID", "");
		JSONArray array = new JSONArray();
		try {
			for (Map<String, String> m : slmap) {
				JSONObject o = new JSONObject();
				o.put("ShopID", String.valueOf(m.get("ShopID")));
				o.put("GiftID", String.valueOf(m.get("GiftID")));
				o.put("PromoterID", String.valueOf(PromoterID));
				o.put("ProjectID", String.valueOf(ProjectID));
				o.put("StockQty", String.valueOf(m.get("StVALUE")));
				o.put("IdealStockQty", String.valueOf(m.get("IdVALUE")));
				// The difference is recomputed from the two quantities rather than taken from
				// SDVALUE; e.g. stock 12 and ideal 15 send "-3". Both values must be integer text
				// or parseInt throws.
				o.put("StockQtyDiffrence",
						String.valueOf(Integer.parseInt(m.get("StVALUE"))
								- Integer.parseInt(m.get("IdVALUE"))));
				o.put("DiffrenceRemark", String.valueOf(m.get("DRVALUE")));
				o.put("Remark", String.valueOf(m.get("ReVALUE")));
				// Every saved row is sent with Status "0".
				o.put("Status", "0");
				o.put("CancelStockQty", String.valueOf(m.get("CVALUE")));
				o.put("Creator", String.valueOf(UserID));
				o.put("Editor", String.valueOf(UserID));
				array.put(o);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	public void gofinish() {
		// Unsaved edits call for a confirm dialog whose confirm button closes the screen; with no
		// edits the screen closes at once.
		if (slmap.size() > 0) {
			getMyDialog("数据未保存，确定退出吗？");
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Only result code 97 is handled; any other result, including a cancelled child screen,
		// changes nothing.
		case 97:
			try {
				Map<String, String> m = (Map<String, String>) data.getExtras()
						.getSerializable("map");
				// slmap keeps the object returned by Util.deepCopy2, while lmap keeps m itself.
				Map<String, String> m2 = (Map<String, String>) Util
						.deepCopy2(m);
				boolean b = false;
				int i = 0;
				// Replaces an existing entry with the same GiftID or appends one, keeping at most
				// one pending edit per gift.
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
				// "location" must be a valid index into lmap; a bad value or missing data throws
				// and is only logged.
				lmap.set(Integer.parseInt(m.get("location").trim()), m);
				Gadapter.notifyDataSetChanged();
			} catch (Exception e) {
				LogUtil.e("msg", e.toString());
			}
			break;
		}
	}

	/**
	 * Two-button prompt: confirm dismisses and finishes the activity, and the second button,
	 * relabelled as cancel, only dismisses.
	 */
	public void getMyDialog(String sid) {
		myDialog = null;
		myDialog = new AlertDialog.Builder(mContext).create();
		// The custom layout is set on the window after show(), because the dialog installs its own
		// content when it is first shown and would replace it.
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		// Neither back nor a touch outside can close it, so one of its buttons must be used.
		myDialog.setCancelable(false);
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(R.id.content))
				.setText(sid);
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
				.setText("取消");
		myDialog.getWindow().findViewById(R.id.confirm)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDialog.dismiss();
						finish();
					}
				});
		myDialog.getWindow().findViewById(R.id.BaiduMap)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
	}

	/**
	 * One-button notice: the second button and its divider are hidden, and confirm finishes the
	 * activity only when s is "1".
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
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDialog.dismiss();
						if (s.equals("1")) {
							finish();
						}
					}
				});
	}
}
