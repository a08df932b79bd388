/*
 * Shows one shop's goods, each with up to four yes/no checks (the columns GoodsCut, GoodsOOS,
 * GoodsLock and GoodsNomal), lets the user change them one good at a time, and posts the changed
 * goods to the server. On start, ShowReportTips fetches the report settings, and its handler
 * branch then calls get_sales_report. The report reply comes as one row per good per column; it is
 * regrouped into one Good2 per good, cached in the local FinalDb table and shown through
 * SalesReportAdapter. Tapping a row opens the detail screen, and the returned values update
 * list_show, the parallel Boolean arrays and addlist, which the save button serializes in
 * AddSaleOrdersGoodsOOS. Worker threads only fetch text; all reply parsing and view updates run in
 * handler's callback, which shares the activity fields with the keyword filter and the adapter.
 */
package com.sylelix.quechao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.VisitShopUtil;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日断货，缺货，锁码。
 * 
 */
@SuppressLint("NewApi")
public class DayStockOutActivity extends BaseActivity implements OnLayoutChangeListener {
	/**
	 * Shows the InfoDesc text taken from the report-tips reply.
	 */
	@ViewInject(id = R.id.tv_sales_report_time)
	private TextView tv_sales_report_time;
	/**
	 * Search box; every text change reruns the local filter set up in init.
	 */
	@ViewInject(id = R.id.keyword)
	private EditText keyword;
	@ViewInject(id = R.id.listview)
	private ListView listview;
	@ViewInject(id = R.id.bt_title_right)
	private Button bt_title_right;
	@ViewInject(id = R.id.title)
	private TextView title;
	/**
	 * Root view whose bottom edge onLayoutChange watches to tell when the soft keyboard opens or
	 * closes.
	 */
	@ViewInject(id = R.id.root_layout)
	private View activityRootView;
	/**
	 * Rows with isLogin=1 from the local database; savaLog reads index 0 of both lists, so each
	 * must hold at least one row when a submit reply arrives.
	 */
	List<ShopDB> shopDBs2;
	List<UserInfo> userInfos;
	/**
	 * Last parsed report reply; the SHOWREPORTTIPS branch declares its own local array that hides
	 * this field.
	 */
	JSONArray array = null;
	/**
	 * Number of consecutive reply rows that belong to one good, counted on the first good; the
	 * regrouping loop completes a Good2 every total rows. It is a field and is only ever
	 * incremented.
	 */
	int total = 0;
	/**
	 * Goods currently shown, in adapter order; an index into it matches the Boolean arrays and the
	 * po extra sent to the detail screen.
	 */
	private List<Good2> list_show = new ArrayList<Good2>();
	/**
	 * Goods changed on the detail screen, one entry per GoodsID and GoodsName pair; submit sends
	 * exactly these, and a non-empty list makes the back button ask before leaving.
	 */
	private List<Good2> addlist;
	private SalesReportAdapter adapter;
	/**
	 * Scope values read in init; together with UserID they form the where clause of every Good2
	 * query and the preference keys.
	 */
	private String menuid;
	private String GoodsTypeID;
	private String mProjectID;
	private String mshopID;
	/**
	 * Set to false once a submit reply has been handled, after which the back button leaves
	 * without the unsaved-data dialog.
	 */
	boolean flag = true;
	private String SimpleName;
	/**
	 * SimpleName and LimitTime come from the tips reply and choose the period part of getKey;
	 * AppUpdateDateVision is stored per scope after each report load.
	 */
	private String LimitTime;
	private String AppUpdateDateVision;
	/**
	 * Values of Message.what for the replies posted to handler.
	 */
	protected static final int GET_SALES_REPORT = 0;
	protected static final int ADDSALEORDERSGOODSOOS = 1;
	protected static final int FAIL = 3;
	protected static final int SHOWREPORTTIPS = 4;
	/**
	 * Opened once in init and reused for the login lookups and savaLog.
	 */
	FinalDb finalDb;

	// 每行商品的勾选状态
	private Boolean[] GoodsCut;
	/**
	 * Each array holds list_show.size() entries and is rebuilt after every load and every filter;
	 * entries stay null for a column whose flag is false, so decisions on them are guarded by that
	 * flag.
	 */
	private Boolean[] GoodsOOS;
	private Boolean[] GoodsLock;
	private Boolean[] GoodsNomal;

	/**
	 * Set true when the first good of a report reply has a row with the matching ColumnNameEn;
	 * each flag decides whether its column is drawn, read from the arrays, passed to the detail
	 * screen and sent to the server. Nothing in this class sets them back to false.
	 */
	boolean goodsCut = false;
	boolean goodsOOS = false;
	boolean goodsLock = false;
	boolean goodsNomal = false;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.day_stock_out);
		Log.e("SqlUtil", "DayStockOutActivity");
		finalDb = DataBaseUtil.getFinalDB(mContext);
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");

		// The MENUID extra scopes every cached row and preference key, together with UserID,
		// GoodsTypeID, ShopID and ProjectID.
		menuid = getIntent().getStringExtra("MENUID");
		LogUtil.e("msg", menuid);

		GoodsTypeID = getIntent().getStringExtra("GoodsTypeID");
		// A missing GoodsTypeID becomes "0"; that value also makes onWindowFocusChanged call
		// initPopupWindows and keeps the success dialog from closing the screen.
		if (GoodsTypeID == null) {
			GoodsTypeID = "0";
		}
		mshopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");

		mProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");

		// Starts empty for each new activity; edits stay only in memory and in list_show until a
		// successful submit writes them to the table.
		addlist = new ArrayList<Good2>();

		/**
		 * 顶部
		 */

		findViewById(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation only while there are edits and no submit reply has been
				// handled yet.
				if (addlist != null && addlist.size() > 0) {
					if (flag) {
						getMyDialog("数据未保存，确定退出吗？");
					} else {
						finish();
					}
				} else {
					finish();
				}

			}
		});
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// Each change reloads the whole cached list from the local table rather than
				// narrowing the previous result, so deleting characters widens the match again.
				String key = keyword.getText().toString();
				if (key != null) {
					List<Good2> list_all = Good2.getAllByUserId(mContext, SharedPreferencesUtil.getString(mContext, "UserID", ""), menuid, GoodsTypeID, mshopID, mProjectID);
					list_show.clear();
					for (int i = 0; i < list_all.size(); i++) {
						String GoodsName = list_all.get(i).GoodsName;
						String GoodsGode = list_all.get(i).GoodsCode;
						// Case-insensitive substring match on name or code; an empty key matches
						// every good, since contains is true for an empty string. Example: key
						// "ab" matches GoodsCode "XAB12".
						Boolean result1 = GoodsName.toLowerCase().contains(key.toLowerCase());
						Boolean result2 = GoodsGode.toLowerCase().contains(key.toLowerCase());
						if (result1 || result2) {
							// add显示
							for (Good2 g2 : addlist) {
								if (g2.getGoodsID().equals(list_all.get(i).getGoodsID()) && g2.getGoodsName().equals(list_all.get(i).getGoodsName())) {
									list_all.set(i, g2);
									break;
								}
							}
							list_show.add(list_all.get(i));
						}
					}
					// The arrays are rebuilt to the filtered size so their indexes keep matching
					// list_show and the adapter positions.
					GoodsCut = new Boolean[list_show.size()];
					GoodsOOS = new Boolean[list_show.size()];
					GoodsLock = new Boolean[list_show.size()];
					GoodsNomal = new Boolean[list_show.size()];
					for (int i = 0; i < list_show.size(); i++) {
						if (goodsCut) {
							GoodsCut[i] = list_show.get(i).getGoodsCut();
						}
						if (goodsOOS) {
							GoodsOOS[i] = list_show.get(i).getGoodsOOS();
						}
						if (goodsLock) {
							GoodsLock[i] = list_show.get(i).getGoodsLock();
						}
						if (goodsNomal) {
							GoodsNomal[i] = list_show.get(i).getGoodsNomal();
						}
					}
					// A fresh adapter over the filtered list; the positions it hands to the detail
					// screen are what onActivityResult later uses.
					adapter = new SalesReportAdapter(list_show);
					listview.setAdapter(adapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setText("保存");
		bt_title_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs a connection and at least one edited good; with no edits, a
				// one-button dialog with success code "0" appears, and that dialog never closes
				// the screen.
				if (NetworkUtil.checkConnection(mContext)) {
					if (addlist != null && addlist.size() > 0) {
						submit();
					} else {
						getMyDialog("请先修改数据", "0");
					}
				} else {
					Toast.makeText(mContext, "网络信号不好或是没打开,请检查。", Toast.LENGTH_SHORT).show();
				}
			}
		});

		String MENUNAME = getIntent().getStringExtra("MENUNAME");
		title.setText(MENUNAME);
		// Starts the load chain: tips first, then the report from the tips branch of handler, so
		// SimpleName and LimitTime are set before getKey runs.
		ShowReportTips();
		// 监听键盘是否显示
		keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;// 屏幕高度的三分之一作为键盘弹出的阈值
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume so that onLayoutChange hears the size changes of the root
		// view.
		activityRootView.addOnLayoutChangeListener(this);
	}

	private void ShowReportTips() {
		// The SHOWREPORTTIPS branch closes this loading dialog before get_sales_report opens the
		// next one.
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String ReportCode = getIntent().getStringExtra("ReportCode");
				// Runs on a worker thread; a null result is passed through and reported by the
				// handler.
				String result = HttpTools.GetContent("http://app.example/Api/App/ShowReportTips?ProjectID=" + ProjectID + "&ReportCode=" + ReportCode);
				System.out.println("http://app.example/Api/App/ShowReportTips?ProjectID=" + ProjectID + "&ReportCode=" + ReportCode);
				Message message = handler.obtainMessage();
				message.what = SHOWREPORTTIPS;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so it uses the main thread's looper; the callback
	 * handles all four reply codes and returns false in every case.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String result = (String) msg.obj;

			switch (msg.what) {
			case GET_SALES_REPORT:
				// A null reply, or one that is not a JSON array, only closes the loading dialog
				// and leaves the previous list in place.
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					dismissLoadingDialog();
					break;
				}
				try {
					array = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();
					dismissLoadingDialog();
					break;
				}
				int size = array.length();

				list_show = new ArrayList<Good2>();
				// Deletes the cached rows for this user, menu, goods type, project and shop first,
				// so after the loop below the table holds only the newest reply.
				Good2.clearAll(mContext, SharedPreferencesUtil.getString(mContext, "UserID", ""), menuid, GoodsTypeID, mshopID, mProjectID);

				// 保存数据库
				Good2 good = new Good2();
				// 统计第一个商品占几行，并记录出现了哪些列
				int index = 0;
				// Counts how many leading rows share the first row's GoodsID and records which
				// ColumnNameEn values they carry; the reply must list each good's rows together,
				// and every good must have the same columns. Example: rows A-GoodsCut, A-GoodsOOS,
				// B-GoodsCut give total 2 with goodsCut and goodsOOS set. A row that throws is
				// skipped by moving index on.
				while (true) {
					try {
						if (index < size && array.getJSONObject(0).getString("GoodsID").equals(array.getJSONObject(index).getString("GoodsID"))) {
							total++;
							String ColumnNameEn = array.getJSONObject(index).getString("ColumnNameEn");
							if (ColumnNameEn.equals("GoodsCut")) {
								goodsCut = true;
							} else if (ColumnNameEn.equals("GoodsOOS")) {
								goodsOOS = true;
							} else if (ColumnNameEn.equals("GoodsNomal")) {
								goodsNomal = true;
								LogUtil.e("msg", "进来啦！！！有上架 我曹草草" + goodsNomal);
							} else if (ColumnNameEn.equals("GoodsLock")) {
								goodsLock = true;
							}
							index++;
							continue;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						index++;
						continue;
					}
					break;
				}

				// Copies the fields of each row into the same Good2, and a VALUE of "1" turns that
				// row's column on. Example with total 2 and six rows: at j = 1, 3 and 5, (j + 1) %
				// 2 is 0, so three goods are added and saved. A row that throws is logged and
				// skipped, and its fields are missing from its good.
				for (int j = 0; j < size; j++) {
					try {
						good.setUserId(SharedPreferencesUtil.getString(mContext, "UserID", ""));
						good.setMenuid(menuid);
						// Overwritten on every row, so the id ends up as the index of the good's
						// last row; with total 2 the goods get 1, 3 and 5.
						good.setId(j);
						String GoodsID = array.getJSONObject(j).getString("GoodsID");
						good.setGoodsID(GoodsID);
						good.setGoodsCode(array.getJSONObject(j).getString("GoodsCode"));
						good.setGoodsName(array.getJSONObject(j).getString("GoodsName"));
						String ColumnNameEn = array.getJSONObject(j).getString("ColumnNameEn");
						if ("GoodsCut".equals(ColumnNameEn)) {
							String VALUE = array.getJSONObject(j).getString("VALUE");
							if ("1".equals(VALUE)) {
								good.setGoodsCut(true);
							} else {
								good.setGoodsCut(false);
							}
						} else if ("GoodsOOS".equals(ColumnNameEn)) {
							String VALUE = array.getJSONObject(j).getString("VALUE");
							if ("1".equals(VALUE)) {
								good.setGoodsOOS(true);
							} else {
								good.setGoodsOOS(false);
							}
						} else if ("GoodsLock".equals(ColumnNameEn)) {
							String VALUE = array.getJSONObject(j).getString("VALUE");
							if ("1".equals(VALUE)) {
								good.setGoodsLock(true);
							} else {
								good.setGoodsLock(false);
							}
						} else if ("GoodsNomal".equals(ColumnNameEn)) {
							String VALUE = array.getJSONObject(j).getString("VALUE");
							if ("1".equals(VALUE)) {
								good.setGoodsNomal(true);
							} else {
								good.setGoodsNomal(false);
							}
						}
						good.setProjectID(mProjectID);
						good.setTableName(array.getJSONObject(j).getString("TableName"));
						good.setDATA_TYPE(array.getJSONObject(j).getString("DATA_TYPE"));
						good.setMax_length(array.getJSONObject(j).getString("max_length"));
						good.setShopID(array.getJSONObject(j).getString("ShopID"));
						good.setSaleDate(array.getJSONObject(j).getString("SaleDate"));
						good.setGoodsTypeID(GoodsTypeID);
						if (((j + 1) % total) == 0) {// 循环了total次，一个商品的各列已读完
							list_show.add(good);
							// Good2.save updates the flags of a matching row or inserts a new one;
							// a new object is then started so the next good shares no fields with
							// this one.
							Good2.save(mContext, good, SharedPreferencesUtil.getString(mContext, "UserID", ""), menuid, mshopID, mProjectID);
							good = new Good2();
						}
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.e("msg", "爆炸了 我曹  出现数据重复了吧");
						LogUtil.e("msg", e.getMessage());
					}
				}

				// Arrays sized to the goods just built; only the flagged columns are filled from
				// them.
				GoodsCut = new Boolean[list_show.size()];
				GoodsOOS = new Boolean[list_show.size()];
				GoodsLock = new Boolean[list_show.size()];
				GoodsNomal = new Boolean[list_show.size()];
				LogUtil.e("msg", "GoodsLock.length----" + GoodsOOS.length);
				LogUtil.e("msg", "GoodsLock.length----" + GoodsLock.length);
				for (int i = 0; i < list_show.size(); i++) {
					if (goodsCut) {
						GoodsCut[i] = list_show.get(i).getGoodsCut();
					}
					if (goodsOOS) {
						GoodsOOS[i] = list_show.get(i).getGoodsOOS();
					}
					if (goodsLock) {
						GoodsLock[i] = list_show.get(i).getGoodsLock();
					}
					if (goodsNomal) {
						GoodsNomal[i] = list_show.get(i).getGoodsNomal();
					}

				}

				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				// Stores the tips' AppUpdateDateVision under a key made of user, project, shop,
				// menu and goods type; the SHOWREPORTTIPS branch reads the same key.
				SharedPreferencesUtil.putString(mContext, SharedPreferencesUtil.getString(mContext, "UserID", "") + ProjectID + mshopID + menuid + GoodsTypeID + "AppUpdateDateVision",
						AppUpdateDateVision);

				adapter = new SalesReportAdapter(list_show);
				listview.setAdapter(adapter);

				// Marks the current period as loaded; getKey also closes the loading dialog, which
				// is how this branch dismisses it.
				SharedPreferencesUtil.putBoolean(mContext, getKey(), true);
				System.out.println("开始读取网络的key值:" + getKey());
				System.out.println("开始读取网络的key值:" + SharedPreferencesUtil.getBoolean(mContext, getKey(), false));
				break;
			case ADDSALEORDERSGOODSOOS:
				// Submit reply. A null result only closes the loading dialog; an unparsable one
				// shows a fixed failure message and leaves success empty unless it was read before
				// the error.
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					dismissLoadingDialog();
					break;
				}
				String success = "";
				String message = "";
				try {
					JSONObject object = new JSONObject(result);
					success = object.getString("success");
					message = object.getString("message");

				} catch (JSONException e) {
					e.printStackTrace();
					message = "提交失败";
				}

				if (SqlUtil.isPTD3()) {
					new SqlUtil().setSqlListReportDataFinalDb(result);
				}
				// Writes a local log entry with the project name, the shop name and the server
				// message.
				savaLog("周缺断货", shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + message);
				String t_success = success;
				// On success "1", the menu is marked checked for today, every edited good is
				// written to the local table so that later filters show the new values, and
				// getChartData is called; the dialog appears either way.
				if ("1".equals(t_success)) {
					VisitShopUtil.putBoolean(mContext, AppContext.getSCode(), menuid + DateUtil.getNowDate() + "is_checked", true);
					int size2 = addlist.size();
					for (int i = 0; i < size2; i++) {
						Good2 good2 = addlist.get(i);
						Good2.save(mContext, good2, SharedPreferencesUtil.getString(mContext, "UserID", ""), menuid, mshopID, mProjectID);
					}
					getChartData();
				}
				getMyDialog(message, t_success);
				// Any handled reply, successful or not, turns off the unsaved-data prompt for the
				// back button.
				flag = false;

				dismissLoadingDialog();
				break;
			case FAIL:
				dismissLoadingDialog();
				break;
			case SHOWREPORTTIPS:
				dismissLoadingDialog();
				// Tips reply: its first object supplies the header text and the period settings
				// used by getKey. A parse error leaves these fields as they were and still loads
				// the report.
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					dismissLoadingDialog();
					break;
				}

				String InfoDesc = null;
				try {
					JSONArray array = new JSONArray(result);
					JSONObject object = array.getJSONObject(0);
					InfoDesc = object.getString("InfoDesc");
					SimpleName = object.getString("SimpleName");
					LimitTime = object.getString("LimitTime");
					AppUpdateDateVision = object.getString("AppUpdateDateVision");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				tv_sales_report_time.setText(InfoDesc);
				String t_ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String t_AppUpdateDateVision = SharedPreferencesUtil.getString(mContext, SharedPreferencesUtil.getString(mContext, "UserID", "") + t_ProjectID + mshopID + menuid
						+ GoodsTypeID + "AppUpdateDateVision", null);
				// Every branch requests the report with an empty Where value, so the stored
				// AppUpdateDateVision does not change what is loaded.
				if (null == t_AppUpdateDateVision) {
					get_sales_report("");
				} else if (!t_AppUpdateDateVision.equals(AppUpdateDateVision)) {
					get_sales_report("");
				} else {
					get_sales_report("");
				}

				break;

			default:
				dismissLoadingDialog();
				break;
			}

			return false;
		}
	});

	/**
	 * 提交数据
	 */
	private void submit() {
		// Hides the keyboard before posting; hideSoftInputFromWindow is given the token of the
		// currently focused view.
		showLoadingDialog("正在提交。。。");
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		AddSaleOrdersGoodsOOS();
	}

	/**
	 * Static, so it is shared by all instances of the activity.
	 */
	public static long lastClickTime;

	/**
	 * Returns true when called within 500 ms of the last call that returned false, and a fast call
	 * does not move lastClickTime. Example: calls at 1000, 1300 and 1600 ms return false, true,
	 * false, since 1600 is 600 ms after 1000.
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Posts the edited goods from a worker thread and hands the raw reply to handler as
	 * ADDSALEORDERSGOODSOOS; the body is built by string concatenation, with JsonString placed
	 * unquoted as a JSON array.
	 */
	private void AddSaleOrdersGoodsOOS() {
		showLoadingDialog("正在加载。。。");

		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://app.example/Api/App/AddSaleOrdersGoodsOOS";
				// SaleDate here is the submit time from DateUtil.getNowTime, not the SaleDate read
				// from the report rows.
				String SaleDate = DateUtil.getNowTime();
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
				String user_id = SharedPreferencesUtil.getString(mContext, "UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String date = null;
				String JsonString = getJsonString();
				String result = null;
				if (JsonString != null) {
					try {
						String ReportCode = getIntent().getStringExtra("ReportCode");
						date = "{\"SaleDate\":\"" + SaleDate + "\",\"PromoterID\":\"" + PromoterID + "\",\"Creator\":\"" + user_id + "\",\"Editor\":\"" + user_id + "\",\"JsonString\":"
								+ JsonString + ",\"ShopID\":\"" + mshopID + "\",\"ProjectID\":\"" + ProjectID + "\",\"ReportCode\":\"" + ReportCode + "\"}";
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					System.out.println("提交的数据______________:" + date);
					try {
						// A failed post leaves result null, which the handler reports as a network
						// problem.
						result = HttpTools.GetContentByPost(url, date);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message message = handler.obtainMessage();
					message.what = ADDSALEORDERSGOODSOOS;
					message.obj = result;
					handler.sendMessage(message);
				}
			}

			// Builds one JSON object per edited good with GoodsID and all four columns as "1" or
			// "0", and a column whose flag is off is always sent as "0". Example: one good with
			// GoodsCut on and only goodsCut set gives
			// [{"GoodsID":"7","GoodsCut":"1","GoodsOOS":"0","GoodsLock":"0","GoodsNomal":"0"}]. A
			// null or empty addlist gives an empty string.
			private String getJsonString() {
				String result = "";
				if (addlist == null) {
					result = "";
				} else {
					int size = addlist.size();
					if (size == 0) {
						result = "";
					} else {
						StringBuffer sb = new StringBuffer("[");
						for (int i = 0; i < size; i++) {
							String t_GoodsCut = "0";
							String t_GoodsOOS = "0";
							String t_GoodsLock = "0";
							String t_GoodsNomal = "0";
							if (addlist.get(i).getGoodsCut()) {
								t_GoodsCut = "1";
							}
							if (addlist.get(i).getGoodsOOS()) {
								t_GoodsOOS = "1";
							}
							if (addlist.get(i).getGoodsLock()) {
								t_GoodsLock = "1";
							}
							if (addlist.get(i).getGoodsNomal()) {
								t_GoodsNomal = "1";
							}
							sb.append("{\"GoodsID\":\"").append(addlist.get(i).GoodsID);
							if (goodsCut) {
								sb.append("\",\"GoodsCut\":\"").append(t_GoodsCut);
							} else {
								t_GoodsCut = "0";
								sb.append("\",\"GoodsCut\":\"").append(t_GoodsCut);
							}
							if (goodsOOS) {
								sb.append("\",\"GoodsOOS\":\"").append(t_GoodsOOS);
							} else {
								t_GoodsOOS = "0";
								sb.append("\",\"GoodsOOS\":\"").append(t_GoodsOOS);
							}
							if (goodsLock) {
								sb.append("\",\"GoodsLock\":\"").append(t_GoodsLock);
							} else {
								t_GoodsLock = "0";
								sb.append("\",\"GoodsLock\":\"").append(t_GoodsLock);
							}
							if (goodsNomal) {
								sb.append("\",\"GoodsNomal\":\"").append(t_GoodsNomal);
							} else {
								t_GoodsNomal = "0";
								sb.append("\",\"GoodsNomal\":\"").append(t_GoodsNomal);
							}
							sb.append("\"},");
						}
						// Drops the comma left after the last object before closing the array.
						sb.deleteCharAt(sb.length() - 1).append("]");
						result = sb.toString();
					}
				}
				return result;
			}
		}).start();
	}

	/**
	 * The key argument becomes the Where query value and SaleDate is today's date; ProjectID falls
	 * back to null here, and concatenation writes it as the text null.
	 */
	private void get_sales_report(final String key) {
		showLoadingDialog("加载中，请稍候。。。");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ReportCode = getIntent().getStringExtra("ReportCode");
				String TYPE = getIntent().getStringExtra("TYPE");
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
				String url = "http://app.example/Api/App/ExecUSP_Sys_Report_Init2?ProjectID=" + ProjectID + "&ReportCode=" + ReportCode + "&Type=" + TYPE + "&ShopID=" + mshopID + "&SaleDate="
						+ DateUtil.getNowDate() + "&GoodsTypeID=" + GoodsTypeID + "&Where" + "=" + key + "&PromoterID=" + PromoterID;
				LogUtil.e("msg", "每日缺断货表" + url);
				String result = HttpTools.GetContent(url);

				Message message = handler.obtainMessage();
				message.what = GET_SALES_REPORT;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 899:
			System.out.println("到这里一游过么=============================");
			int iresult = data.getExtras().getInt("po");
			Good2 g1 = list_show.get(iresult);
			// Only columns present in the report are copied back, into both the array and the
			// shown good; the GoodsNomal value arrives in the IsGoodsNoma2 extra.
			if (goodsOOS) {
				GoodsOOS[iresult] = data.getExtras().getBoolean("GoodsOOS");
				g1.setGoodsOOS(GoodsOOS[iresult]);
			}
			if (goodsCut) {
				GoodsCut[iresult] = data.getExtras().getBoolean("GoodsCut");
				g1.setGoodsCut(GoodsCut[iresult]);
			}
			if (goodsLock) {
				GoodsLock[iresult] = data.getExtras().getBoolean("GoodsLock");
				g1.setGoodsLock(GoodsLock[iresult]);
			}
			if (goodsNomal) {
				GoodsNomal[iresult] = data.getExtras().getBoolean("IsGoodsNoma2");
				g1.setGoodsNomal(GoodsNomal[iresult]);
			}

			adapter.notifyDataSetChanged();

			// Merges into addlist: an entry with the same GoodsID and GoodsName takes the new
			// flags, otherwise the shown good itself is appended, so addlist and list_show can
			// hold the same object.
			if (addlist.size() > 0) {
				boolean b = false;
				int i = 0;
				for (Good2 g2 : addlist) {
					if (g2.getGoodsID().equals(list_show.get(iresult).getGoodsID()) && g2.getGoodsName().equals(list_show.get(iresult).getGoodsName())) {
						b = true;
						if (goodsCut) {
							g2.setGoodsCut(GoodsCut[iresult]);
						}
						if (goodsOOS) {
							g2.setGoodsOOS(GoodsOOS[iresult]);
						}
						if (goodsLock) {
							g2.setGoodsLock(GoodsLock[iresult]);
						}
						if (goodsNomal) {
							g2.setGoodsNomal(GoodsNomal[iresult]);
						}
						addlist.set(i, g2);
						break;
					}
					i++;
				}
				if (!b) {
					addlist.add(g1);
				}
			} else {
				addlist.add(g1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws each row from the activity's Boolean arrays rather than from the Good2 objects, so the
	 * arrays must be rebuilt before each new adapter is set.
	 */
	public class SalesReportAdapter extends BaseAdapter {

		public LayoutInflater inflater;
		public List<Good2> goods;
		public boolean GoodsCutb;
		public boolean GoodsOOSb;
		public boolean GoodsLockb;
		public boolean GoodsNomalb;

		public SalesReportAdapter(List<Good2> goods) {
			this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.goods = goods;
		}

		private class ViewHolder {
			private TextView code;
			private TextView name;
			private TextView oos;
			private TextView cut;
			private TextView lockName;
			private TextView GoodsNomalText;
			private ImageView radio_button0;
			private ImageView radio_button1;
			private ImageView radio_button2;
			private ImageView radio_button4;
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		/**
		 * getItem and getItemId return fixed values; the row code reads goods directly by
		 * position.
		 */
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

			// Copies the row's values into the public fields; the drawing below reads the arrays
			// again directly.
			if (goodsCut) {
				GoodsCutb = GoodsCut[position];
			}
			if (goodsOOS) {
				GoodsOOSb = GoodsOOS[position];
			}
			if (goodsLock) {
				GoodsLockb = GoodsLock[position];
			}
			if (goodsNomal) {
				GoodsNomalb = GoodsNomal[position];
			}

			ViewHolder holder;
			// View-holder reuse: a recycled row keeps its holder in the tag, so every visibility
			// and image below is set again for each position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.goods_list_item, null);
				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.oos = (TextView) convertView.findViewById(R.id.goods_oos);
				holder.lockName = (TextView) convertView.findViewById(R.id.goods_lock);
				holder.cut = (TextView) convertView.findViewById(R.id.goods_cut);
				holder.GoodsNomalText = (TextView) convertView.findViewById(R.id.GoodsNomalText);
				holder.radio_button4 = (ImageView) convertView.findViewById(R.id.radio_button4);
				holder.radio_button0 = (ImageView) convertView.findViewById(R.id.radio_button0);
				holder.radio_button1 = (ImageView) convertView.findViewById(R.id.radio_button1);
				holder.radio_button2 = (ImageView) convertView.findViewById(R.id.radio_button2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each column's label and check image are shown only when its flag is set, and hidden
			// otherwise.
			if (goodsCut) {
				holder.cut.setVisibility(View.VISIBLE);
				holder.cut.setText("断货：");
				holder.radio_button1.setVisibility(View.VISIBLE);
			} else {
				holder.cut.setVisibility(View.GONE);
				holder.radio_button1.setVisibility(View.GONE);
			}
			if (goodsOOS) {
				holder.oos.setVisibility(View.VISIBLE);
				holder.oos.setText("缺货：");
				holder.radio_button0.setVisibility(View.VISIBLE);
			} else {
				holder.oos.setVisibility(View.GONE);
				holder.radio_button0.setVisibility(View.GONE);
			}
			if (goodsLock) {
				holder.lockName.setVisibility(View.VISIBLE);
				holder.lockName.setText("锁码：");
				holder.radio_button2.setVisibility(View.VISIBLE);
			} else {
				holder.lockName.setVisibility(View.GONE);
				holder.radio_button2.setVisibility(View.GONE);
			}
			if (goodsNomal) {
				holder.GoodsNomalText.setVisibility(View.VISIBLE);
				holder.GoodsNomalText.setText("上架：");
				holder.radio_button4.setVisibility(View.VISIBLE);
			} else {
				holder.GoodsNomalText.setVisibility(View.GONE);
				holder.radio_button4.setVisibility(View.GONE);
			}

			String goodsCode = goods.get(position).getGoodsCode();
			String goodsName = goods.get(position).getGoodsName();
			if (!CheckUtil.isNull(goodsCode) && goodsCode != null) {
				holder.code.setText(goodsCode);
			}
			if (!CheckUtil.isNull(goodsName) && goodsName != null) {
				holder.name.setText(goodsName);
			}

			System.out.println("GoodsOOS2" + String.valueOf(GoodsOOS[position]));
			System.out.println("GoodsCut2" + String.valueOf(GoodsCut[position]));

			// Picks check_on or checked_off from the array entry, only for the columns present in
			// the report.
			if (goodsNomal) {
				if (GoodsNomal[position]) {
					holder.radio_button4.setImageResource(R.drawable.check_on);
				} else {
					holder.radio_button4.setImageResource(R.drawable.checked_off);
				}
			}
			if (goodsOOS) {
				if (GoodsOOS[position]) {
					holder.radio_button0.setImageResource(R.drawable.check_on);
				} else {
					holder.radio_button0.setImageResource(R.drawable.checked_off);
				}
			}
			if (goodsCut) {
				if (GoodsCut[position]) {
					holder.radio_button1.setImageResource(R.drawable.check_on);
				} else {
					holder.radio_button1.setImageResource(R.drawable.checked_off);
				}
			}
			if (goodsLock) {
				if (GoodsLock[position]) {
					holder.radio_button2.setImageResource(R.drawable.check_on);
				} else {
					holder.radio_button2.setImageResource(R.drawable.checked_off);
				}
			}
			// A new listener is made on each bind and captures the position; it passes the current
			// values plus an is-flag for each column, and starts the detail screen with request
			// code 899.
			convertView.setOnClickListener(new OnClickListener() {
				final int po = position;

				@Override
				public void onClick(View arg0) {
					// 去详细的检查页面
					Intent in = new Intent(DayStockOutActivity.this, DayStockOutDetailActivity.class);
					in.putExtra("po", po);
					in.putExtra("name", goods.get(position).getGoodsName());
					in.putExtra("code", goods.get(position).getGoodsCode());
					in.putExtra("MENUNAME", getIntent().getStringExtra("MENUNAME"));

					if (goodsOOS) {
						in.putExtra("GoodsOOS", GoodsOOS[po]);
						in.putExtra("isOOS", true);
					} else {
						in.putExtra("isOOS", false);
					}
					if (goodsCut) {
						in.putExtra("GoodsCut", GoodsCut[po]);
						in.putExtra("isCut", true);
					} else {
						in.putExtra("isCut", false);
					}
					if (goodsLock) {
						in.putExtra("GoodsLock", GoodsLock[po]);
						in.putExtra("isLock", true);
					} else {
						in.putExtra("isLock", false);
					}

					// GoodsNomal uses the keys IsGoodsNoma1 and AcquiescenceGoodsNomal instead of
					// the pattern the other three columns follow.
					if (goodsNomal) {
						in.putExtra("IsGoodsNoma1", true);
						in.putExtra("AcquiescenceGoodsNomal", GoodsNomal[po]);
					} else {
						in.putExtra("AcquiescenceGoodsNomal", false);
					}
					Log.d("SalesReportAdapter", "goodsNomal:" + goodsNomal + "====" + (GoodsNomal[po]));
					startActivityForResult(in, 899);
				}
			});

			return convertView;
		}

	}

	// 内部类。
	@Table(name = "Good2")
	public static class Good2 {
		/**
		 * FinalDb entity for the table Good2, one row per good for each user, menu, goods type,
		 * project and shop; Id maps to the key column id.
		 */
		@Id(column = "id")
		private int Id;
		private String UserId;
		private String GoodsID;
		private String GoodsName;
		private String DATA_TYPE;
		private String max_length;
		private String menuid;
		private String TableName;
		private String ShopID;
		private String SaleDate;
		private String GoodsCode;
		private String GoodsTypeID;

		private String ProjectID;
		private boolean GoodsCut;// 断货
		private boolean GoodsOOS;// 缺货
		private String ColumnNameEn;

		private boolean GoodsLock;// 锁码
		/**
		 * Read and written through getGoodsNomal and setGoodsNomal.
		 */
		private boolean IsGoodsNomal;// 上架

		public boolean getGoodsNomal() {
			return IsGoodsNomal;
		}

		public void setGoodsNomal(boolean IsGoodsNomal) {
			this.IsGoodsNomal = IsGoodsNomal;
		}

		public String getColumnNameEn() {
			return ColumnNameEn;
		}

		public void setColumnNameEn(String GoodsNomal) {
			this.ColumnNameEn = GoodsNomal;
		}

		public Good2() {

		}

		public String getGoodsID() {
			return GoodsID;
		}

		public void setGoodsID(String goodsID) {
			GoodsID = goodsID;
		}

		public String getGoodsName() {
			return GoodsName;
		}

		public void setGoodsName(String goodsName) {
			GoodsName = goodsName;
		}

		public String getDATA_TYPE() {
			return DATA_TYPE;
		}

		public void setDATA_TYPE(String dATA_TYPE) {
			DATA_TYPE = dATA_TYPE;
		}

		public String getMax_length() {
			return max_length;
		}

		public void setMax_length(String max_length) {
			this.max_length = max_length;
		}

		public int getId() {
			return Id;
		}

		public void setId(int id) {
			Id = id;
		}

		public String getUserId() {
			return UserId;
		}

		public void setUserId(String userId) {
			UserId = userId;
		}

		// 转义双引号，避免拼接查询条件时被注入
		private static String escapeSql(String value) {
			// String.valueOf turns a null argument into the text null, and each double quote is
			// doubled so the value stays inside the double-quoted literal it is placed in.
			return String.valueOf(value).replace("\"", "\"\"");
		}

		/**
		 * Looks for rows with the same GoodsID, menu, shop, user, project, goods type and code. If
		 * any exist, only the first gets the four flags copied in and keeps its other stored
		 * fields; otherwise the whole object is inserted.
		 */
		public static void save(Context context, Good2 good, String UserId, String menuid, String shopid, String ProjectID) {
			FinalDb finalDb = DataBaseUtil.getFinalDB(context);
			List<Good2> list = finalDb
					.findAllByWhere(Good2.class, "GoodsID=\"" + escapeSql(good.getGoodsID()) + "\"and menuid=\"" + escapeSql(menuid) + "\"and ShopID = \"" + escapeSql(shopid) + "\"and UserId = \"" + escapeSql(UserId)
							+ "\"and ProjectID = \"" + escapeSql(ProjectID) + "\"and GoodsTypeID = \"" + escapeSql(good.getGoodsTypeID()) + "\"and GoodsCode=\"" + escapeSql(good.getGoodsCode()) + "\"");
			if (list.size() > 0) {
				System.out.println("对应的数据有多少条======" + list.size());
				Good2 temp = list.get(0);
				temp.setGoodsCut(good.getGoodsCut());
				temp.setGoodsOOS(good.getGoodsOOS());
				temp.setGoodsLock(good.getGoodsLock());
				temp.setGoodsNomal(good.getGoodsNomal());
				finalDb.update(temp);
				System.out.println("保存修改数据成功");
			} else {
				finalDb.save(good);
				System.out.println("保存数据成功");

			}
		}

		/**
		 * Returns every cached good for one user, menu, goods type, project and shop; the keyword
		 * filter relies on it.
		 */
		public static List<Good2> getAllByUserId(Context context, String UserId, String menuid, String gid, String shopid, String ProjectID) {
			FinalDb finalDb = DataBaseUtil.getFinalDB(context);
			List<Good2> list = finalDb.findAllByWhere(Good2.class, "UserId=\"" + escapeSql(UserId) + "\" and menuid=\"" + escapeSql(menuid) + "\" and GoodsTypeID=\"" + escapeSql(gid) + "\" and ProjectID=\""
					+ escapeSql(ProjectID) + "\" and ShopID=\"" + escapeSql(shopid) + "\"");
			return list;
		}

		/**
		 * Deletes the same scope that getAllByUserId reads; the report branch of handler calls it
		 * before saving a fresh reply.
		 */
		public static void clearAll(Context context, String UserId, String menuid, String gid, String shopid, String ProjectID) {
			FinalDb finalDb = DataBaseUtil.getFinalDB(context);
			finalDb.deleteByWhere(Good2.class, "UserId=\"" + escapeSql(UserId) + "\" and menuid=\"" + escapeSql(menuid) + "\" and GoodsTypeID=\"" + escapeSql(gid) + "\" and ProjectID=\"" + escapeSql(ProjectID) + "\" and ShopID=\""
					+ escapeSql(shopid) + "\"");

		}

		public static void clearOne(Context context, Good2 good, String UserId, String menuid, String shopid) {

		}

		public String getMenuid() {
			return menuid;
		}

		public void setMenuid(String menuid) {
			this.menuid = menuid;
		}

		public String getTableName() {
			return TableName;
		}

		public void setTableName(String tablename) {
			TableName = tablename;
		}

		public String getShopID() {
			return ShopID;
		}

		public void setShopID(String shopID) {
			ShopID = shopID;
		}

		public String getSaleDate() {
			return SaleDate;
		}

		public void setSaleDate(String saleDate) {
			SaleDate = saleDate;
		}

		public String getProjectID() {
			return ProjectID;
		}

		public void setProjectID(String projectID) {
			ProjectID = projectID;
		}

		/**
		 * Boxed accessors over primitive fields: the getters never return null, and passing a null
		 * Boolean to a setter throws when it is unboxed.
		 */
		public Boolean getGoodsCut() {
			return GoodsCut;
		}

		public void setGoodsCut(Boolean goodsCut) {
			GoodsCut = goodsCut;
		}

		public Boolean getGoodsOOS() {
			return GoodsOOS;
		}

		public void setGoodsOOS(Boolean goodsOOS) {
			GoodsOOS = goodsOOS;
		}

		public String getGoodsCode() {
			return GoodsCode;
		}

		public void setGoodsCode(String goodsCode) {
			GoodsCode = goodsCode;

		}

		public String getGoodsTypeID() {
			return GoodsTypeID;
		}

		public void setGoodsTypeID(String goodsTypeID) {
			GoodsTypeID = goodsTypeID;
		}

		public Boolean getGoodsLock() {
			return GoodsLock;
		}

		public void setGoodsLock(Boolean goodsLock) {
			GoodsLock = goodsLock;
		}
	}

	public void onClick(View v) {
	}

	/**
	 * Calls super first, then hides the keyboard using the focused view's window token.
	 */
	@Override
	public void finish() {
		super.finish();
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * 全角与半角转换公式
	 */
	public static String ToDBC(String input) {
		// Maps full-width forms to half-width: the ideographic space 12288 becomes the plain space
		// 32, and code points 65281 to 65374 are shifted down by 65248. Example: full-width A,
		// 65313, becomes 65, plain A; every other character is left as it is.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * Holds the last dialog shown; each getMyDialog call replaces it, and the button listeners
	 * dismiss whichever dialog is stored when they are clicked.
	 */
	Dialog myDialog;

	/**
	 * One-button message dialog: sid is the text and s the success code. Confirm closes the screen
	 * only when s is "1" and GoodsTypeID is not "0". Example: a successful save with GoodsTypeID
	 * "0" only dismisses the dialog.
	 */
	public void getMyDialog(final String sid, final String s) {
		myDialog = null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(sid);
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setVisibility(View.GONE);
		// The second button and its divider line are hidden, leaving a single confirm button.
		myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);

		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				if (s.equals("1") && !GoodsTypeID.trim().equals("0")) {
					finish();
				}

			}
		});

	}

	/**
	 * Two-button confirmation used by the back button: confirm dismisses and finishes the
	 * activity, and the second button, relabelled as cancel, only dismisses.
	 */
	public void getMyDialog(final String sid) {
		myDialog = null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(sid);
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setText("取消");

		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				DayStockOutActivity.this.finish();
			}
		});
		myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}

	/**
	 * Saves a LocalLog row stamped with the first logged-in user name and the current date and
	 * time.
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
	 * Builds the preference key that marks a report period as loaded: user, project, shop, goods
	 * type, menu, a period string and a fixed suffix. SimpleName M, W or D picks month, week or
	 * day, and when the current day or week number is at least LimitTime, the previous period is
	 * used. Example: SimpleName M, LimitTime 5 and day 10 give DateUtil.getLastMonth(). A null
	 * SimpleName gives an empty period, and any other unknown value leaves key null, which is
	 * written as null.
	 */
	private String getKey() {
		String key = null;
		if (null == SimpleName) {
			key = "";
		} else if ("M".equals(SimpleName)) {
			// 月
			int day = DateUtil.getIntDay();
			int limitTime = Integer.parseInt(LimitTime);
			if (day >= limitTime) {
				key = DateUtil.getLastMonth();
			} else {
				key = DateUtil.getMonth();
			}
		} else if ("W".equals(SimpleName)) {
			// 周
			int week = DateUtil.getIntWeek();
			int limitTime = Integer.parseInt(LimitTime);
			if (week >= limitTime) {
				key = DateUtil.getLastWeek();
			} else {
				key = DateUtil.getWeek();
			}
		} else if ("D".equals(SimpleName)) {
			// 日
			int day = DateUtil.getIntDay();
			int limitTime = Integer.parseInt(LimitTime);
			if (day >= limitTime) {
				key = DateUtil.getLastDay();
			} else {
				key = DateUtil.getDay();
			}
		}
		String t_ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
		String sk = SharedPreferencesUtil.getString(mContext, "UserID", "") + t_ProjectID + mshopID + GoodsTypeID + menuid + key + "is_submit_daystockout";
		// Every caller also closes the loading dialog through this call.
		dismissLoadingDialog();
		return sk;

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
		if (hasFocus) {
			// With GoodsTypeID "0", initPopupWindows runs each time the window regains focus.
			if (GoodsTypeID.equals("0")) {
				initPopupWindows();
			}
		}
	}

	/**
	 * Set in init to one third of the display height; for example, a 1920 px display gives 640.
	 */
	private int keyHeight = 0;

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// A drop of the root view's bottom by more than keyHeight counts as the keyboard opening
		// and calls overPopupWindows, and a rise by more than keyHeight calls initPopupWindows.
		// Zero bottoms, as on the first layout, are ignored. Example: with keyHeight 640, a bottom
		// moving from 1800 to 900 drops by 900.
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
			overPopupWindows();
		} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
			initPopupWindows();
		}
	}

}
