/*
 * Runs a screen that lists goods for the current shop, lets the user edit each good's values in a
 * detail screen, and posts the result to one of three save endpoints. Each good is a group of
 * Good3 rows (one row per column) that share a GoodsID, so most lists here are lists of groups.
 * Startup requests report tips; the SHOWREPORTTIPS branch of handler then either rebuilds the list
 * from the local Good3 cache or calls get_sales_report, whose response arrives as
 * GET_SALES_REPORT. Edits come back through onActivityResult, which updates list_show, list_choose
 * and list_show_all and rebuilds goodsFreshListDATA. The save button runs submit, and its response
 * returns through handler on the main thread.
 */
package com.sylelix.mvp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.action.Good3;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.VisitShopUtil;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.SalesReportDetailActivity2;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.MD5Util;
import com.library.utils.NetworkUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLayoutChangeListener so that onLayoutChange can watch the root layout's bottom edge
 * move when the soft keyboard opens or closes.
 */
public class FreshnessActivity extends BaseActivity implements View.OnLayoutChangeListener {
	@ViewInject(id = R.id.keyword)
	private EditText keyword;
	@ViewInject(id = R.id.bt_title_right)
	private Button bt_title_right;
	@ViewInject(id = R.id.listview)
	private ListView listview;
	@ViewInject(id = R.id.root_layout)
	private View activityRootView;
	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;
	// 直接显示
	private List<List<Good3>> list_show;
	/**
	 * Replaced with a new instance on every search keystroke. Otherwise it is created once and
	 * refreshed with notifyDataSetChanged.
	 */
	private SalesReportAdapter adapter;
	// 全部的
	private List<List<Good3>> list_show_all;
	// 选择的
	private List<List<Good3>> list_choose;

	private ArrayList<Good3> list2;
	/**
	 * Becomes true when a detail screen returns RESULT_OK. While it is true, back navigation asks
	 * for confirmation through goReturn instead of finishing. It is cleared only after the user
	 * confirms a successful save dialog.
	 */
	private boolean isUdpate = false;

	/**
	 * Values for Message.what posted to handler. The three save codes share one branch, so they
	 * differ only in which worker thread posts them.
	 */
	protected static final int GET_SALES_REPORT = 0;
	protected static final int ADDSALEORDERS = 1;
	protected static final int ADDSALESORDERMONTH = 2;
	protected static final int FAIL = 3;
	protected static final int SHOWREPORTTIPS = 4;
	protected static final int ADDSALESORDERWEEK = 5;
	// 商品类型ID
	private String GoodsTypeID;
	// 项目ID
	private String ProjectID;
	/**
	 * Taken from the MENUID extra. It chooses the save endpoint in submit and is part of the
	 * cache, version and submit-flag keys.
	 */
	private String menuid;
	/**
	 * Set from report tips. It must be "M", "W" or "D" for getKey to pick a month, week or day
	 * period string; any other value leaves that part of the key null.
	 */
	private String SimpleName;
	/**
	 * Decimal threshold compared by getKey with the current day or week number. An empty value
	 * from the server is stored as "0".
	 */
	private String LimitTime;
	// 更新的版本
	private String AppUpdateDateVision;
	// 商店id
	private String ShopID;
	// 总表数据
	private List<List<Good3>> Goo3Data;
	/**
	 * Shared by every custom dialog. Each new dialog overwrites it, so the click listeners always
	 * dismiss the most recently built one.
	 */
	private AlertDialog myDialog;
	private Context mContext;
	/**
	 * Promoter, userName, LoginID and CheckDate are assigned only by get_sales_report's worker
	 * thread. AddSaleOrders reads userName, LoginID and CheckDate when it builds its request.
	 */
	String Promoter;
	String userName;
	String LoginID;
	String CheckDate;
	SimpleDateFormat df;
	/**
	 * Stays "0" unless report tips for the monthly menu supply SaleQty. It is handed to every
	 * detail screen opened from the list.
	 */
	private String SaleQty = "0";
	/**
	 * "0" forces the list to be fetched from the server. Any other value allows the local Good3
	 * cache to be used when the stored version matches.
	 */
	String SalesMonth_ReadLocalData = "1";
	/**
	 * months, weeks and days are only ever set to 1, by submit. The save branch of handler tests
	 * days, then weeks, then months, so the first one set decides the log label.
	 */
	int months;
	int weeks;
	int days;
	// 上报的总数据
	String goodsFreshListDATA = "";
	/**
	 * Receives the response's success field. "1" is the only value treated as success.
	 */
	String t_success = "";// 上报成功或失败标识
	/**
	 * Copied from the PromptString extra of a detail result. When it equals "0", the save button
	 * asks a confirmation question through getRightMyDialog instead of submitting.
	 */
	String promptString = "";
	/**
	 * Created without an explicit Looper while the activity is constructed, so every branch runs
	 * on the main thread. That is why the worker threads post their raw response strings here
	 * instead of touching views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Each worker sets obj to the raw response body, or to null when the request produced
			// nothing.
			String result = (String) msg.obj;
			// Stays 0 if the body is not a JSON array, so an unparsable body is handled like an
			// empty list and no adapter is attached.
			int size = 0;
			switch (msg.what) {
			case GET_SALES_REPORT:// 获取销售数据
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					dismissLoadingDialog();
					break;
				}

				JSONArray array;
				try {
					array = new JSONArray(result);
					size = array.length();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Marks the current period as submitted and stores AppUpdateDateVision under a key
				// built from user, project, ShopID, menu and goods type. SHOWREPORTTIPS compares
				// against this stored value on a later visit to decide whether the cache is
				// current.
				if (size != 0) {
					SharedPreferencesUtil.putBoolean(mContext, getKey(), true);
					SharedPreferencesUtil.putString(
							mContext,
							"Good3"
									+ SharedPreferencesUtil.getString(mContext,
											"UserID", "") + ProjectID + ShopID
									+ menuid + GoodsTypeID
									+ "AppUpdateDateVision", AppUpdateDateVision);

					// list_show_all was filled by get_sales_report's worker before it posted this
					// message. After the assignments, list_show, Goo3Data and list_show_all refer
					// to the same list, so a change made through one is visible through the
					// others.
					get_amount(list_show_all);
					list_show = list_show_all;
					Goo3Data = list_show_all;

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					} else {
						adapter = new SalesReportAdapter(list_show);
					}
					// Called in both branches so that a newly created adapter is attached to the
					// list view.
					listview.setAdapter(adapter);
				}

				dismissLoadingDialog();
				break;

			// The three save endpoints return the same JSON shape with success and message fields,
			// so one branch handles all of them.
			case ADDSALEORDERS:
			case ADDSALESORDERMONTH:
			case ADDSALESORDERWEEK:
				Log.d("FreshnessActivity", "保存操作！！！");
				if (result == null) {
					Toast.makeText(mContext, "保存失败", Toast.LENGTH_LONG).show();
					dismissLoadingDialog();
					break;
				}

				// A shared static flag, set for any non-null save response whether or not it
				// reports success.
				AppConfig.UPDATA_MAIN_COUNT = true;
				String success = null;
				String message = null;
				// getString throws when a key is missing. A body without success leaves both
				// values null. A body that has success but lacks message keeps success and leaves
				// message null.
				try {
					JSONObject object = new JSONObject(result);
					success = object.getString("success");
					message = object.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				t_success = success;
				
				// When SqlUtil.isPTD3 is true, the raw response is recorded against the ReportCode
				// extra captured in init.
				if(SqlUtil.isPTD3()){
					new SqlUtil().setReportCodeSqlSqlListReportDataFinalDb(reportCode, result);
				}
				
				// On success, getRightMyDialog is called with code 123 and getChartData runs
				// before the result dialog below is built.
				if ("1".equals(t_success)) {
					getRightMyDialog(message, 123);
					getChartData();
				}

				// The log text is the project and shop name of the first logged-in shop row plus
				// the server message, so shopDBs2 must hold at least one row here.
				if (days == 1) {
					savaLog("日销量", shopDBs2.get(0).getProjectName() + "--"
							+ shopDBs2.get(0).getShopName() + "--" + message);
				} else if (weeks == 1) {
					savaLog("周销量", shopDBs2.get(0).getProjectName() + "--"
							+ shopDBs2.get(0).getShopName() + "--" + message);
				} else if (months == 1) {
					savaLog("月销量", shopDBs2.get(0).getProjectName() + "--"
							+ shopDBs2.get(0).getShopName() + "--" + message);
				}

				// Builds a dialog on the mydialogstyle layout that shows the server message. The
				// extra view and the divider are hidden, so only the confirm control remains.
				myDialog = new AlertDialog.Builder(mContext).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.mydialogstyle);

				TextView tv = (TextView) myDialog.getWindow().findViewById(
						com.library.R.id.content);
				tv.setText(message);
				final String mussageString = message;
				myDialog.getWindow().findViewById(R.id.BaiduMap)
						.setVisibility(View.GONE);
				myDialog.getWindow().findViewById(R.id.line)
						.setVisibility(View.GONE);
				myDialog.getWindow().findViewById(R.id.confirm)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.d("FreshnessActivity", "shenmeccccccc");

								
								// Finishes the screen when the message equals one fixed text,
								// whatever t_success holds.
								if ("产品新鲜度上报成功".equals(mussageString)) {
									finish();
								}

								// On success, isUdpate is cleared and the screen finishes whenever
								// GoodsTypeID is not "0". Both branches of the months test finish,
								// so when GoodsTypeID is "0" the screen stays open.
								if ("1".equals(t_success)) {
									isUdpate = false;
									myDialog.dismiss();
									if (!GoodsTypeID.trim().equals("0")) {
										if (months == 1) {
											finish();
										} else {
											finish();
										}
									}
								} else {
									myDialog.dismiss();
								}
							}
						});

				dismissLoadingDialog();
				break;

			// The tips response is a JSON array. Only its first object is read, and it carries the
			// period configuration and version.
			case SHOWREPORTTIPS:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					dismissLoadingDialog();
					break;
				}

				String InfoDesc = null;// 标题
				String t_time = null;
				JSONObject object;

				// Keys are read in order. If one is missing, the exception skips the rest, so
				// later fields keep their previous values. For example, a missing
				// SalesMonth_ReadLocalData leaves the default "1", which allows the cache.
				try {
					array = new JSONArray(result);
					object = array.getJSONObject(0);
					InfoDesc = object.getString("InfoDesc");
					Log.d("SalesTimeReportActivity", "返回的标题内容是：" + InfoDesc);
					SimpleName = object.getString("SimpleName");
					t_time = object.getString("LimitTime");
					SalesMonth_ReadLocalData = object
							.getString("SalesMonth_ReadLocalData");
					// Storing "0" keeps Integer.parseInt in getKey working. With a limit of 0 the
					// day or week number is always at least 0, so getKey always chooses the
					// previous-period string.
					if (t_time == null || "".equals(t_time)) {
						LimitTime = "0";
					} else {
						LimitTime = t_time;
					}
					AppUpdateDateVision = object
							.getString("AppUpdateDateVision");

					if (menuid.equals("MUN_GOODS_MONTH_SALES")) {// 月销量
						SaleQty = object.getString("SaleQty");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Reads the stored version using the ShopID preference. The result is null when no
				// GET_SALES_REPORT with rows has stored one for this key.
				String t_ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", "");
				String t_AppUpdateDateVision = SharedPreferencesUtil
						.getString(mContext, "Good3"
								+ SharedPreferencesUtil.getString(mContext,
										"UserID", "") + ProjectID + t_ShopID
								+ menuid + GoodsTypeID + "AppUpdateDateVision",
								null);

				LogUtil.e("msg", "66666666666" + AppUpdateDateVision);
				
				// The list is fetched from the server when local reading is disabled, no version
				// is stored, the stored version differs, or the cache holds no rows for this key.
				// Otherwise the cache is used. Example: stored "5", server "5", 40 cached rows, so
				// the cache path runs. On the fetch paths the loading dialog stays up until
				// GET_SALES_REPORT dismisses it.
				if (SalesMonth_ReadLocalData.equals("0")) {
					get_sales_report("");
				} else {
					if (t_AppUpdateDateVision == null) {
						get_sales_report("");
					} else {
						if (!t_AppUpdateDateVision
								.equals(AppUpdateDateVision)) {
							get_sales_report("");
						} else {
							if (Good3
									.getAllByUserId(
											mContext,
											SharedPreferencesUtil.getString(
													mContext, "UserID", ""),
											menuid, GoodsTypeID, ShopID,
											ProjectID).size() == 0) {
								get_sales_report("");
							} else {
								// Queries the cache again with the same arguments as the size
								// check above to get the rows themselves.
								List<Good3> list_all = Good3.getAllByUserId(
										mContext,
										SharedPreferencesUtil.getString(
												mContext, "UserID", ""),
										menuid, GoodsTypeID, ShopID, ProjectID);

								// The cached rows are grouped by runs of equal GoodsID, so rows
								// must be stored in GoodsID order for each good to form one group.
								list_show_all = get_list_show(list_all);
								Goo3Data = get_Goo3Data(list_all);

								get_amount(list_show_all);
								list_show = list_show_all;
								Goo3Data = list_show_all;
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								} else {
									adapter = new SalesReportAdapter(list_show);
								}
								
								listview.setAdapter(adapter);
								// Reads the submit flag for the current period. If none is
								// recorded, the cached rows for this key are removed and written
								// back as copies whose Value is "0".
								String key = getKey();
								Boolean is_submit = SharedPreferencesUtil
										.getBoolean(mContext, key, false);
								if ( !is_submit) {
									// Clears the old rows first. The loop then saves one copy per
									// flattened row with id i, so three goods with two columns
									// each become six rows with ids 0 to 5.
									Good3.clearAll(
											mContext,
											SharedPreferencesUtil.getString(
													mContext, "UserID", ""),
											menuid, GoodsTypeID, ShopID,
											ProjectID);
									List<Good3> t_list_all = get_list_all(list_show_all);

									for (int i = 0; i < t_list_all.size(); i++) {

										Good3 good = new Good3();
										good.setUserId(SharedPreferencesUtil
												.getString(mContext, "UserID",
														""));
										good.setMenuid(menuid);
										good.setId(i);
										good.setGoodsID(t_list_all.get(i)
												.getGoodsID());
										good.setGoodsCode(t_list_all.get(i)
												.getGoodsCode());
										good.setGoodsName(t_list_all.get(i)
												.getGoodsName());
										good.setIsMustInput(t_list_all.get(i)
												.getIsMustInput());
										good.setDATA_TYPE(t_list_all.get(i)
												.getDATA_TYPE());
										good.setMax_length(t_list_all.get(i)
												.getMax_length());
										good.setColumnName(t_list_all.get(i)
												.getColumnName());
										good.setColumnNameEn(t_list_all.get(i)
												.getColumnNameEn());
										good.setGoodsTypeID(GoodsTypeID);
										good.setPrice(t_list_all.get(i)
												.getPrice());

										good.setShopID(t_list_all.get(i)
												.getShopID());

										good.setMinValue(t_list_all.get(i)
												.getMinValue());
										good.setMaxValue(t_list_all.get(i)
												.getMaxValue());
										good.setValue("0");
										good.setProjectID(t_list_all.get(i)
												.getProjectID());

										Good3.save(
												mContext,
												good,
												menuid,
												GoodsTypeID,
												ProjectID);

									}
									// Notifies the adapter and reattaches it. The displayed groups
									// are still the objects read from the cache, not the
									// zero-valued copies that were just saved.
									adapter.notifyDataSetChanged();
									listview.setAdapter(adapter);
								}
								dismissLoadingDialog();
							}
						}
					}
				}
				break;

			default:
				break;
			}
			return false;
		}

		// Builds the preference key that records whether the current period was submitted, as user
		// + project + ShopID preference + menu + period string. Example: SimpleName "M", LimitTime
		// "25", day 26 gives 26 >= 25 and uses DateUtil.getLastMonth. Day 10 uses
		// DateUtil.getMonth instead. LimitTime must parse as an integer, or Integer.parseInt
		// throws.
		private String getKey() {
			String week = null;
			if ("M".equals(SimpleName)) {
				int day = DateUtil.getIntDay();
				int limitTime = Integer.parseInt(LimitTime);
				if (day >= limitTime) {
					week = DateUtil.getLastMonth();
				} else {
					week = DateUtil.getMonth();
				}
			} else if ("W".equals(SimpleName)) {
				int week2 = DateUtil.getIntWeek();
				int limitTime = Integer.parseInt(LimitTime);
				if (week2 >= limitTime) {
					week = DateUtil.getLastWeek();
				} else {
					week = DateUtil.getWeek();
				}
			} else if ("D".equals(SimpleName)) {
				int day = DateUtil.getIntDay();
				int limitTime = Integer.parseInt(LimitTime);
				if (day >= limitTime) {
					week = DateUtil.getLastDay();
				} else {
					week = DateUtil.getDay();
				}
			}

			// This local ShopID comes from preferences and hides the field of the same name for
			// the rest of the method.
			String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID",
					"");
			return SharedPreferencesUtil.getString(mContext, "UserID", "")
					+ ProjectID + ShopID + menuid + week + "is_submit_good";
		}
	});

	/**
	 * Opened in init. It loads the logged-in user and shop rows and saves LocalLog rows in
	 * savaLog.
	 */
	FinalDb finalDb;
	List<UserInfo> userInfos;
	List<ShopDB> shopDBs2;
	/**
	 * Captured in init from the ReportCode extra and used as the SqlUtil key for save responses.
	 */
	String reportCode = "";

	/**
	 * Sets the layout, loads the logged-in user and shop rows, reads the intent extras, wires the
	 * back, search and save controls, then shows the loading dialog and starts the report tips
	 * request. The handler continues the loading from there.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_freshness);
		mContext = this;
		finalDb = DataBaseUtil.getFinalDB(mContext);
		// savaLog uses userInfos.get(0) and the save branch uses shopDBs2.get(0), so both queries
		// must return at least one row before any save completes.
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isUdpate) {
					goReturn();
				} else {
					finish();
				}
			}
		});

		list_choose = new ArrayList<List<Good3>>();
		// A missing GoodsTypeID becomes "0". That value makes onWindowFocusChanged call
		// initPopupWindows and keeps the screen open after a successful save.
		GoodsTypeID = getIntent().getStringExtra("GoodsTypeID");
		ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
		if (GoodsTypeID == null) {
			GoodsTypeID = "0";
		}
		reportCode = getIntent().getStringExtra("ReportCode");
		Log.e("SqlUtil", "FreshnessActivity===" + reportCode);
		menuid = getIntent().getStringExtra("MENUID");
		// A non-empty ShopID preference takes precedence over the ShopID extra.
		if (!SharedPreferencesUtil.getString(mContext, "ShopID", "")
				.equals("")) {
			ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
		} else {
			ShopID = getIntent().getStringExtra("ShopID");
		}

		// Filters on every keystroke. list_show gets a new list, so list_show_all is never changed
		// by searching. Each new adapter means a row click reads positions from the filtered
		// list_show.
		keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					String key = keyword.getText().toString();
					list_show = new ArrayList<List<Good3>>();
					// An empty search restores the full list. list_show keeps the fresh empty list
					// when list_show_all is still null.
					if ("".equals(key)) {
						if (list_show_all != null) {
							list_show = list_show_all;
						}

						adapter = new SalesReportAdapter(list_show);

						listview.setAdapter(adapter);

						get_amount(list_show_all);

						LogUtil.e("msg", "搜索为空====");
					} else {
						if (list_show_all != null && list_show_all.size() > 0) {
							for (int i = 0; i < list_show_all.size(); i++) {
								List<Good3> list = list_show_all.get(i);
								// A group's name and code come from its last row that has a
								// non-null name or code. If every row lacks one, toLowerCase
								// throws, the catch below logs it, and filtering stops for that
								// keystroke.
								String value = null;
								String value2 = null;
								for (int j = 0; j < list.size(); j++) {

									String t_value = list.get(j).getGoodsName();
									if (t_value != null) {
										value = t_value;
									}
									
									t_value = list.get(j).getGoodsCode();
									if (t_value != null) {
										value2 = t_value;
									}
								}
								
								// Matching is a case-insensitive substring test on either name or
								// code. For example, key "ab" matches code "XAB12".
								Boolean goodsName_result = value.toLowerCase().contains(key.toLowerCase());
								Boolean goodsCode_result = value2.toLowerCase().contains(key.toLowerCase());

								if (goodsName_result || goodsCode_result) {
									list_show.add(list_show_all.get(i));
								}
							}

							listview.clearFocus();
							adapter = new SalesReportAdapter(list_show);

							System.out.println("搜索条件多少======"
									+ list_show.size());
							listview.setAdapter(adapter);
							get_amount(list_show_all);
							LogUtil.e("msg", "搜索条件多少======");
						}
					}
				} catch (Exception e) {
					LogUtil.e("msg", e.toString());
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

		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setText("保存");
		bt_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving requires a network connection. promptString "0" routes to
				// getRightMyDialog with code 456 instead of submit.
				if (NetworkUtil.checkConnection(mContext)) {
					if (promptString.equals("0")) {
						getRightMyDialog("以上SKU的统计数量为0，是否为缺货产品？", 456);

					} else {
						submit();
					}
				} else {
					Toast.makeText(mContext, "网络信号不好或是没打开,请检查。",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		String MENUNAME = getIntent().getStringExtra("MENUNAME");
		LogUtil.e("msg", "=======" + MENUNAME);
		title.setText(MENUNAME);

		// The dialog stays until a handler branch dismisses it.
		showLoadingDialog("加载中。。。");
		ShowReportTips();
		// Sets the keyboard threshold to one third of the display height. On a 1920-pixel display
		// that is 640.
		keyHeight =this.getWindowManager().getDefaultDisplay().getHeight()/3;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityRootView.addOnLayoutChangeListener(this);
	}
	
	/**
	 * Set to true in onActivityResult once any detail screen returns RESULT_OK. submit shows an
	 * information dialog instead of saving while it is false.
	 */
	boolean flag = false;
	// 通过布局改变的窗口来实现view位置的改变监听
	private int keyHeight = 0;
	/**
	 * Incremented once per accepted detail result.
	 */
	int intSize = -1;
	
	/**
	 * Zero bottoms are ignored. A drop larger than keyHeight calls overPopupWindows, and a rise
	 * larger than keyHeight calls initPopupWindows. Example: with keyHeight 640, a bottom change
	 * from 1800 to 1000 is a drop of 800, so overPopupWindows runs.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if(oldBottom!=0&&bottom!=0&&(oldBottom - bottom > keyHeight)){
			overPopupWindows();
		}else if(oldBottom!=0&&bottom!=0&&(bottom - oldBottom > keyHeight)){
			initPopupWindows();
		}	
	}
	
	/**
	 * initPopupWindows runs on each focus gain, but only when GoodsTypeID is "0".
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			if(GoodsTypeID.equals("0")){
				initPopupWindows();
			}
		}
	}
	
	/**
	 * Runs the GET off the main thread and always posts SHOWREPORTTIPS, with the body or null,
	 * because the handler reports a null body itself.
	 */
	private void ShowReportTips() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ReportCode = getIntent().getStringExtra("ReportCode");
				String url = "http://app.example/Service/App/ShowReportTips?ProjectID="
						+ ProjectID + "&ReportCode=" + ReportCode;
				System.out.println("标签：" + url);
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = SHOWREPORTTIPS;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Hides the keyboard, then checks that at least one detail result was accepted and
	 * goodsFreshListDATA is non-empty. If not, it shows an information dialog instead of posting.
	 * Otherwise the menu id selects the month, week or default save path.
	 */
	private void submit() {
		showLoadingDialog("正在提交。。。");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// getCurrentFocus supplies the window token, so a view must have focus here.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

		if (!flag || goodsFreshListDATA.equals("")
				|| goodsFreshListDATA == null) {
			dismissLoadingDialog();
			myDialog = new AlertDialog.Builder(mContext).create();
			myDialog.show();
			myDialog.getWindow().setContentView(R.layout.mydialogstyle);

			TextView tv = (TextView) myDialog.getWindow().findViewById(
					com.library.R.id.content);
			tv.setText("以上SKU的统计数量为0，是否为缺货产品？");
			myDialog.getWindow().findViewById(R.id.BaiduMap)
					.setVisibility(View.GONE);
			myDialog.getWindow().findViewById(R.id.line)
					.setVisibility(View.GONE);
			myDialog.getWindow().findViewById(R.id.confirm)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});

		} else {
			// The matching counter is set before the worker starts, so the save branch can label
			// its log entry when the response arrives.
			if ("MUN_GOODS_MONTH_SALES".equals(menuid)) {
				months = 1;
				AddSalesOrderMonth();
			} else if ("MUN_GOODS_WEEK_SALES".equals(menuid)) {
				weeks = 1;
				AddSalesOrderWeek();
			} else {
				days = 1;
				AddSaleOrders();
			}
		}
	}

	/**
	 * Posts list_choose to the weekly endpoint. Each group becomes an object with GoodsID and at
	 * most two column/value pairs. Example: rows Qty=5 and Price=3 become
	 * {"GoodsID":"g","Qty":"5","Price":"3"}.
	 */
	private void AddSalesOrderWeek() {
		showLoadingDialog("正在保存。。。");
		new Thread(new Runnable() {

			private String getJsonString() {
				String result = "";

				if (list_choose == null) {
					result = "";
				} else {
					int size = list_choose.size();
					if (size == 0) {
						result = "";
					} else {
						StringBuffer buffer = new StringBuffer("[");
						for (int i = 0; i < size; i++) {
							List<Good3> good3s = list_choose.get(i);
							String ColumnNameEn1 = "";
							String ColumnNameEn2 = "";
							String Value1 = "";
							String Value2 = "";
							String GoodsID = "";

							for (int j = 0; j < good3s.size(); j++) {
								String t_ColumnNameEn = good3s.get(j)
										.getColumnNameEn();
								if (t_ColumnNameEn != null) {
									// Row 0 supplies the first pair. Every later row overwrites
									// the second, so with three rows the last row's column wins.
									if (j == 0) {
										ColumnNameEn1 = t_ColumnNameEn;
									} else {
										ColumnNameEn2 = t_ColumnNameEn;
									}
								}

								String t_Value = good3s.get(j).getValue();
								// Values that are null, empty or a lone "." are skipped, which
								// leaves the pair's value as "".
								if (t_Value != null && !".".equals(t_Value) && !"".equals(t_Value)) {
									if (j == 0) {
										Value1 = t_Value;
									} else {
										Value2 = t_Value;
									}
								}
								
								String t_GoodsID = good3s.get(j).getGoodsID();
								if (t_GoodsID != null) {
									GoodsID = t_GoodsID;
								} 
							}

							// When CheckUtil.isNull reports no second column, only the first pair
							// is written.
							if (CheckUtil.isNull(ColumnNameEn2)) {
								buffer.append("{\"GoodsID\":\"").append(GoodsID).append("\",\"")
										.append(ColumnNameEn1).append("\":\"")
										.append(Value1)
										.append("\"},");
							} else {
								buffer.append("{\"GoodsID\":\"").append(GoodsID).append("\",\"")
										.append(ColumnNameEn1).append("\":\"")
										.append(Value1).append("\",\"")
										.append(ColumnNameEn2).append("\":\"")
										.append(Value2)
										.append("\"},");
							}

						}

						// Removes the trailing comma after the last object. This is reached only
						// when size > 0, so at least one object was appended.
						buffer.deleteCharAt(buffer.length() - 1)
								.append("]");

						LogUtil.e("msg", buffer.toString());
						result = buffer.toString();
					}
				}

				return result;
			}

			@Override
			public void run() {

				String url = "http://app.example/Service/App/AddSalesOrderWeek";

				String NowDate = DateUtil.getDateAndTime();
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", "");
				String user_id = SharedPreferencesUtil.getString(mContext,
						"UserID", "");

				String date = null;
				String JsonString = getJsonString();
				if (JsonString != null) {

					getIntent().getStringExtra("ReportCode");

					try {
						// JsonString is inserted without quotes so that it becomes a nested JSON
						// array. The other values are inserted as quoted strings.
						date = "{\"NowDate\":\"" + NowDate
								+ "\",\"PromoterID\":\"" + PromoterID
								+ "\",\"Creator\":\"" + user_id
								+ "\",\"Editor\":\"" + user_id
								+ "\",\"JsonString\":" + JsonString
								+ ",\"ShopID\":\"" + ShopID
								+ "\",\"ProjectID\":\"" + ProjectID
								+ "\"}";
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					System.out.println(date);

					String result = null;
					try {
						result = HttpTools.GetContentByPost(url, date);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The message is sent even when the post threw, with obj null, so the handler
					// can dismiss the dialog and report the failure.
					Message message = handler.obtainMessage();
					message.what = ADDSALESORDERWEEK;
					message.obj = result;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Posts list_choose to the monthly endpoint as a JSON array with one object per group. Each
	 * object holds the current yyyy-MM as SaleMonth, the GoodsID, one pair per row, ids from
	 * preferences, BillQty "0" and the chooseType extra as SalesInfoSource.
	 */
	private void AddSalesOrderMonth() {
		Log.d("FreshnessActivity", "点击了保存按钮");
		showLoadingDialog("正在保存。。。");
		new Thread(new Runnable() {

			private String get_date() {
				String result = "";

				if (list_choose == null) {
					result = "";
				} else {
					int size = list_choose.size();
					if (size == 0) {
						result = "";
					} else {
						StringBuffer buffer = new StringBuffer("[");
						String PromoterID = SharedPreferencesUtil.getString(
								mContext, "PromoterID", "");
						String user_id = SharedPreferencesUtil.getString(
								mContext, "UserID", "");
						// This ShopID comes from preferences and hides the field, so the monthly
						// body ignores a ShopID that came only from the intent.
						String ShopID = SharedPreferencesUtil.getString(
								mContext, "ShopID", "");

						Date date2 = new Date();
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM", Locale.getDefault());
						String String_date = dateFormat.format(date2);

						for (int i = 0; i < size; i++) {

							List<Good3> good3s = list_choose.get(i);
							StringBuffer da = new StringBuffer();
							String GoodsID = null;
							for (int j = 0; j < good3s.size(); j++) {
								String ColumnNameEn = null;
								String Value = null;

								String t_ColumnNameEn = good3s.get(j)
										.getColumnNameEn();
								if (t_ColumnNameEn != null) {
									ColumnNameEn = t_ColumnNameEn;
								} 
								
								String t_GoodsID = good3s.get(j)
										.getGoodsID();
								if (t_GoodsID != null) {
									GoodsID = t_GoodsID;
								}

								String t_Value = good3s.get(j).getValue();
								// Null, empty and "." values become "0". For example, rows
								// SaleQty="12" and Amount="." give "SaleQty":"12","Amount":"0".
								if (t_Value != null && !".".equals(t_Value) && !"".equals(t_Value)) {
									Value = t_Value;
								}

								if (Value == null || "".equals(Value)) {
									Value = "0";
								}

								if (ColumnNameEn == null || "".equals(ColumnNameEn)) {
									ColumnNameEn = "";
								}

								// Each pair begins by closing the previous value's quote, so the
								// text appended after GoodsID and after each earlier pair stays
								// valid.
								da.append("\",\"").append(ColumnNameEn)
										.append("\":\"").append((Value));

							}

							// GoodsID is the last non-null GoodsID among the group's rows, and it
							// is appended before the column pairs.
							buffer.append("{\"SaleMonth\":\"")
									.append(String_date).append("\",\"GoodsID")
									.append("\":\"").append((GoodsID))
									.append(da).append("\",\"PromoterID")
									.append("\":\"").append((PromoterID))
									.append("\",\"ProjectID")
									.append("\":\"").append((ProjectID))
									.append("\",\"Creator")
									.append("\":\"").append((user_id))
									.append("\",\"Editor")
									.append("\":\"").append((user_id))
									.append("\",\"ShopID")
									.append("\":\"").append((ShopID))
									.append("\",\"BillQty")
									.append("\":\"").append(("0"))
									.append("\",\"SalesInfoSource")
									.append("\":\"")
									.append((getIntent().getStringExtra("chooseType")))
									.append("\"},");
						}

						buffer.deleteCharAt(buffer.length() - 1)
								.append("]");

						result = buffer.toString();
					}
				}

				return result;
			}

			@Override
			public void run() {

				String url = "http://app.example/Service/App/AddSalesOrderMonth";
				String date = get_date();
				Log.i("tag", date);

				if (date != null) {

					String result = null;
					try {
						result = HttpTools.GetContentByPost(url, date);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message message = handler.obtainMessage();
					message.what = ADDSALESORDERMONTH;
					message.obj = result;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * 往本地数据库中写log
	 */
	public void savaLog(String msg, String msg2) {
		// Writes one LocalLog row. The login field is the first logged-in user's name, the flag is
		// the period label and the info is the caller's text, each stamped with the current time
		// and date.
		LocalLog localLog = new LocalLog();
		localLog.setLOGINID(userInfos.get(0).getUserName());
		localLog.setLogFlag(msg);
		localLog.setLogInfo(msg2);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}

	// 网络请求的方法
	private void AddSaleOrders() {
		// Posts the freshness list. The request body's GoodsFreshList is goodsFreshListDATA, which
		// onActivityResult builds.
		showLoadingDialog("正在保存。。。");
		new Thread(new Runnable() {

			/**
			 * 拼接所选商品的上报数据
			 */
			private String getSaleGoodsJsonString() {
				// Builds one object per chosen group, with GoodsID, every column as a pair and an
				// empty Remark. Null column names become "" and null values become "0", so rows
				// A=1 and B=null give {"GoodsID":"g","A":"1","B":"0","Remark":""}.
				String result = "";
				if (list_choose == null) {
					result = "";
				} else {
					int size = list_choose.size();
					if (size == 0) {
						result = "";
					} else {
						StringBuffer buffer = new StringBuffer("[");
						String Remark = "";
						for (int i = 0; i < size; i++) {
							List<Good3> good3s = list_choose.get(i);
							String goodsId = null;
							String[] ColumnNameEn = new String[good3s.size()];
							String[] Value = new String[good3s.size()];

							for (int j = 0; j < good3s.size(); j++) {
								String t_ColumnNameEn = good3s.get(j)
										.getColumnNameEn();
								if (t_ColumnNameEn != null) {
									ColumnNameEn[j] = t_ColumnNameEn;
								} else {
									ColumnNameEn[j] = "";
								}

								String t_goodsId = good3s.get(j).getGoodsID();
								if (t_goodsId != null) {
									goodsId = t_goodsId;
								}

								String t_Value = good3s.get(j).getValue();
								if (t_Value != null) {
									Value[j] = t_Value;
								} else {
									Value[j] = "0";
								}

							}

							String res = "";
							// Each pair ends with a comma, and the substring below drops the last
							// one before the Remark is appended.
							for (int pos = 0; pos < ColumnNameEn.length; pos++) {
								res = res + "\"" + ColumnNameEn[pos] + "\":\""
										+ Value[pos] + "\",";

							}
							buffer.append("{\"GoodsID\":\"").append(goodsId)
									.append("\",")
									.append((res).substring(0, (res).length() - 1))

									.append(",\"Remark\":\"")
									.append((Remark)).append("\"},");
						}

						buffer.deleteCharAt(buffer.length() - 1)
								.append("]");

						result = buffer.toString();
					}

				}

				return result;
			}

			@Override
			public void run() {
				// The body below reads the ShopID preference, CheckDate, LoginID and the MD5 of
				// userName. The last three are set by get_sales_report.
				String url = "http://app.example/Service/App/SaveProductFreshnessList";
				// 上报的时候的当期时间
				String NowDate = DateUtil.getDateAndTime();
				// 促销员的id
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", "");
				// 用户的id
				String user_id = SharedPreferencesUtil.getString(mContext,
						"UserID", "");
				// 商店的id
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", "");
				// 上报的数据
				String JsonString = null;
				Intent intent = getIntent();
				// 上报标签
				String ReportCode = intent.getStringExtra("ReportCode");
				LogUtil.e("msg", "==" + ReportCode);

				String SaleGoodsJsonString = getSaleGoodsJsonString();

				if (SaleGoodsJsonString != null) {

					// Built by concatenation. goodsFreshListDATA is already a comma-joined list of
					// objects, so wrapping it in brackets gives the array.
					JsonString = "{\"SGFID\":\"" + "0" + 
							"\",\"ShopID\":\"" + ShopID + 
							"\",\"CheckDateFrom\":\"" + CheckDate + 
							"\",\"PromoterID\":\"" + PromoterID +
							"\",\"ProjectID\":\"" + ProjectID + 
							"\",\"Remark\":\"" + "" + 
							"\",\"ReportCode\":\"" + ReportCode + 
							"\",\"LoginID\":\"" + LoginID + 
							"\",\"Key\":\""	+ MD5Util.MD5(userName) + 
							"\",\"GoodsFreshList\":["
							+ goodsFreshListDATA + "]" + "}";

					String result = null;
					System.out.println(JsonString);
					Log.d("FreshnessActivity", "=============" + url + JsonString);
					try {
						result = HttpTools.GetContentByPost(url, JsonString);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// 给handler传递数据
					Message message = handler.obtainMessage();
					message.what = ADDSALEORDERS;
					message.obj = result;
					String resultSuccess = null;
					// Parses success again on the worker thread. A null result makes the
					// JSONObject constructor throw, and the generic catch absorbs that, leaving
					// resultSuccess null.
					try {
						resultSuccess = new JSONObject(result).getString("success");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// On success, the visit check for this menu and today's date is recorded, and
					// every row of list_show_all is written back to the Good3 cache. A later visit
					// that uses the cache then shows the saved values.
					if ("1".equals(resultSuccess)) {
						VisitShopUtil.putBoolean(mContext, AppContext.getSCode(), menuid+DateUtil.getNowDate()+"is_checked", true);
						
						int size = list_show_all.size();
						for (int i = 0; i < size; i++) {
							List<Good3> list = list_show_all.get(i);
							for (int j = 0; j < list.size(); j++) {
								Good3 good3 = list.get(j);
								Good3.save(mContext, good3, menuid, GoodsTypeID, ProjectID);
							}
						}
					}
					// Sent after the cache writes, so the handler's success handling runs after
					// the rows are stored.
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Fetches page 1 of up to 5000 rows with GetGzip, converts each JSON element to a Good3 and
	 * groups them into list_show_all on this worker thread. It then posts GET_SALES_REPORT with
	 * the raw body. The handler reads list_show_all after the message arrives.
	 */
	private void get_sales_report(String key) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				String ProjectID = SharedPreferencesUtil
						.getString(mContext, "ProjectID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", "");
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", "");
				String Is_DisplayGoodsType_Page = getIntent()
						.getStringExtra("Is_DisplayGoodsType_Page");

				String menuid = getIntent().getStringExtra("MENUID");

				String reportCode = getIntent().getStringExtra("ReportCode");
				String type = getIntent().getStringExtra("TYPE");
				Promoter = SharedPreferencesUtil.getString(mContext,
						"PromoterCode", "");
				userName = SharedPreferencesUtil.getString(mContext,
						"userName", "");
				LoginID = SharedPreferencesUtil.getString(mContext, "LOGINID",
						"");
				// CheckDate is today's date in yyyy-MM-dd form. It is sent with this request and
				// reused as CheckDateFrom by AddSaleOrders.
				df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式

				CheckDate = df.format(new Date());// new Date()为获取当前系统时间
				String url = ("http://app.example/Service/App/GetProductFreshnessList?LoginID="
						+ LoginID
						+ "&ProjectID="
						+ ProjectID
						+ "&ShopID="
						+ ShopID
						+ "&Key="
						+ MD5Util.MD5(userName)
						+ "&CheckDate="
						+ CheckDate
						+ "&PagesIndex=" 
						+ "1"
						+ "&PageSize=" 
						+ "5000"
						+ "&Type=" 
						+ type 
						+ "&where=" 
						+ "" 
						+ "&ReportCode="
						+ reportCode + "&GoodsTypeID=" + GoodsTypeID + "&PromoterID=" + PromoterID);
				Log.d("FreshnessActivity", url);

				LogUtil.e("msg", "FreshnessActivity产品新鲜度列表数据请求接口"	+ url);

				String initGzip = HttpTools.GetGzip(url);
				Log.d("FreshnessActivity", "" + initGzip);
				Message message = handler.obtainMessage();
				message.what = GET_SALES_REPORT;
				message.obj = initGzip;

				JSONArray array = null;
				int size = 0;
				try {
					array = new JSONArray(initGzip);
					size = array.length();
				} catch (Exception e) {
					e.printStackTrace();
				}

				list_show_all = new ArrayList<List<Good3>>();
				List<Good3> list = new ArrayList<Good3>();
				String flag = "0";
				// Only adjacent rows with equal GoodsID share a group. IDs A, A, B, A become [A,
				// A], [B], [A]. An element missing any key throws before list.add, so it is
				// dropped, and later ids still follow i.
				for (int i = 0; i < size; i++) {
					try {
						Good3 good = new Good3();
						good.setUserId(SharedPreferencesUtil.getString(mContext,
								"UserID", ""));
						good.setMenuid(menuid);
						good.setId(i);
						String goodsID = array.getJSONObject(i).getString(
								"GoodsID");
						good.setGoodsID(goodsID);
						good.setGoodsCode(array.getJSONObject(i).getString(
								"GoodsCode"));
						good.setGoodsName(array.getJSONObject(i).getString(
								"GoodsName"));
						good.setIsMustInput(array.getJSONObject(i).getBoolean(
								"IsMustInput"));
						good.setDATA_TYPE(array.getJSONObject(i).getString(
								"DATA_TYPE"));
						good.setMax_length(array.getJSONObject(i).getString(
								"max_length"));
						good.setColumnName(array.getJSONObject(i).getString(
								"ColumnName"));
						String ColumnNameEn = array.getJSONObject(i).getString(
								"ColumnNameEn");
						good.setColumnNameEn(ColumnNameEn);

						good.setProjectID(ProjectID);
						good.setShopID(ShopID);
						good.setMinValue(array.getJSONObject(i).getString(
								"MinValue"));
						good.setMaxValue(array.getJSONObject(i).getString(
								"MaxValue"));
						good.setGoodsTypeID(GoodsTypeID);
						good.setDateFrom(array.getJSONObject(i).getString(
								"DateFrom"));

						good.setDateTo(array.getJSONObject(i).getString(
								"DateTo"));
						
						Log.d("1---VALUE", array.getJSONObject(i).getString(
								"VALUE"));

						good.setValue(array.getJSONObject(i).getString("VALUE"));

						// "0" marks that no group has started yet. The first row only records its
						// GoodsID, and a change of id closes the current group.
						if ("0".equals(flag) || flag.equals(goodsID)) {
							flag = goodsID;
						} else {

							list_show_all.add(list);
							list = new ArrayList<Good3>();
							flag = goodsID;
						}

						list.add(good);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Adds the last open group. With zero elements this adds one empty group, but the
				// handler ignores the list in that case because size is 0.
				list_show_all.add(list);
				handler.sendMessage(message);
			}
		}).start();
	}

	public void onClick(View v) {

	}

	/**
	 * Shows one row per group with the code and name from the group's first row and up to eight
	 * "column: value" lines. Tapping a row opens SalesReportDetailActivity2 for that group and
	 * waits for a result.
	 */
	public class SalesReportAdapter extends BaseAdapter {
		private List<List<Good3>> list;
		private LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public SalesReportAdapter(List<List<Good3>> list) {
			super();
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			// A new view is inflated on every call and convertView is not reused. The holder set
			// as the tag is not read back.
			View view = inflater.inflate(R.layout.goods_list_item33, null);
			ViewHolder hodler = new ViewHolder();
			hodler.code = (TextView) view.findViewById(R.id.code);
			hodler.name = (TextView) view.findViewById(R.id.name);
			hodler.out = (TextView) view.findViewById(R.id.out);
			hodler.out2 = (TextView) view.findViewById(R.id.out2);
			hodler.out3 = (TextView) view.findViewById(R.id.out3);
			hodler.out4 = (TextView) view.findViewById(R.id.out4);
			hodler.out5 = (TextView) view.findViewById(R.id.out5);
			hodler.out6 = (TextView) view.findViewById(R.id.out6);
			hodler.out7 = (TextView) view.findViewById(R.id.out7);
			hodler.out8 = (TextView) view.findViewById(R.id.out8);

			view.setTag(hodler);

			System.out.println("数量：：" + list.size());
			List<Good3> list2 = list.get(position);
			if (list2 != null && list2.size() > 0) {
				String GoodsCode = list2.get(0).getGoodsCode();
				String GoodsName = list2.get(0).getGoodsName();

				int count = list2.size();
				String[] ColumnNameEn = new String[count];
				String[] Value = new String[count];
				String Remark = "";

				String columns = "";

				if (columns.length() > 0) {
					Remark = columns.substring(0, columns.length() - 1);
				}

				hodler.code.setText(GoodsCode);
				hodler.name.setText(GoodsName);
				if (list2 != null && list2.size() > 0) {

					// The branches differ only in how many of the eight text lines they fill.
					// Unused lines are hidden. Each line is the column name, a non-breaking space,
					// then the value in bold colored text, rendered by Html.fromHtml.
					if (list2.size() == 1) {

						Spanned sp = Html
								.fromHtml(list2.get(0).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(0).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						hodler.out.setText(sp);
						hodler.out2.setVisibility(View.GONE);
						hodler.out3.setVisibility(View.GONE);
						hodler.out4.setVisibility(View.GONE);
						hodler.out5.setVisibility(View.GONE);
						hodler.out6.setVisibility(View.GONE);
						hodler.out7.setVisibility(View.GONE);
						hodler.out8.setVisibility(View.GONE);

					} else if (list2.size() == 2) {

						Spanned sp = Html
								.fromHtml(list2.get(0).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(0).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp2 = Html
								.fromHtml(list2.get(1).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(1).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						hodler.out.setText(sp);
						hodler.out2.setText(sp2);
						hodler.out3.setVisibility(View.GONE);
						hodler.out4.setVisibility(View.GONE);
						hodler.out5.setVisibility(View.GONE);
						hodler.out6.setVisibility(View.GONE);
						hodler.out7.setVisibility(View.GONE);
						hodler.out8.setVisibility(View.GONE);

					} else if (list2.size() == 3) {
						Spanned sp = Html
								.fromHtml(list2.get(0).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(0).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp2 = Html
								.fromHtml(list2.get(1).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(1).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						Spanned sp3 = Html
								.fromHtml(list2.get(2).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(2).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						hodler.out.setText(sp);
						hodler.out2.setText(sp2);
						hodler.out3.setText(sp3);
						hodler.out4.setVisibility(View.GONE);
						hodler.out5.setVisibility(View.GONE);
						hodler.out6.setVisibility(View.GONE);
						hodler.out7.setVisibility(View.GONE);
						hodler.out8.setVisibility(View.GONE);
					} else if (list2.size() == 4) {
						Spanned sp = Html
								.fromHtml(list2.get(0).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(0).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp2 = Html
								.fromHtml(list2.get(1).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(1).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						Spanned sp3 = Html
								.fromHtml(list2.get(2).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(2).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						Spanned sp4 = Html
								.fromHtml(list2.get(3).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(3).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						hodler.out.setText(sp);
						hodler.out2.setText(sp2);
						hodler.out3.setText(sp3);
						hodler.out4.setText(sp4);
						hodler.out5.setVisibility(View.GONE);
						hodler.out6.setVisibility(View.GONE);
						hodler.out7.setVisibility(View.GONE);
						hodler.out8.setVisibility(View.GONE);
					} else if (list2.size() == 5) {
						Spanned sp = Html
								.fromHtml(list2.get(0).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(0).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp2 = Html
								.fromHtml(list2.get(1).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(1).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						Spanned sp3 = Html
								.fromHtml(list2.get(2).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(2).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						Spanned sp4 = Html
								.fromHtml(list2.get(3).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(3).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp5 = Html
								.fromHtml(list2.get(4).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(4).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						hodler.out.setText(sp);
						hodler.out2.setText(sp2);
						hodler.out3.setText(sp3);
						hodler.out4.setText(sp4);
						hodler.out5.setText(sp5);
						hodler.out6.setVisibility(View.GONE);
						hodler.out7.setVisibility(View.GONE);
						hodler.out8.setVisibility(View.GONE);
					} else if (list2.size() == 6) {
						Spanned sp = Html
								.fromHtml(list2.get(0).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(0).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp2 = Html
								.fromHtml(list2.get(1).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(1).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						Spanned sp3 = Html
								.fromHtml(list2.get(2).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(2).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						Spanned sp4 = Html
								.fromHtml(list2.get(3).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(3).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp5 = Html
								.fromHtml(list2.get(4).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(4).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp6 = Html
								.fromHtml(list2.get(5).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(5).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						hodler.out.setText(sp);
						hodler.out2.setText(sp2);
						hodler.out3.setText(sp3);
						hodler.out4.setText(sp4);
						hodler.out5.setText(sp5);
						hodler.out6.setText(sp6);
						hodler.out7.setVisibility(View.GONE);
						hodler.out8.setVisibility(View.GONE);
					} else if (list2.size() == 7) {
						Spanned sp = Html
								.fromHtml(list2.get(0).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(0).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp2 = Html
								.fromHtml(list2.get(1).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(1).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						Spanned sp3 = Html
								.fromHtml(list2.get(2).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(2).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						Spanned sp4 = Html
								.fromHtml(list2.get(3).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(3).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp5 = Html
								.fromHtml(list2.get(4).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(4).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp6 = Html
								.fromHtml(list2.get(5).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(5).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp7 = Html
								.fromHtml(list2.get(6).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(6).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						hodler.out.setText(sp);
						hodler.out2.setText(sp2);
						hodler.out3.setText(sp3);
						hodler.out4.setText(sp4);
						hodler.out5.setText(sp5);
						hodler.out6.setText(sp6);
						hodler.out7.setText(sp7);
						hodler.out8.setVisibility(View.GONE);
					} else {
						Spanned sp = Html
								.fromHtml(list2.get(0).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(0).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp2 = Html
								.fromHtml(list2.get(1).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(1).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						Spanned sp3 = Html
								.fromHtml(list2.get(2).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(2).getValue()
										+ "</B></font>&#160;&#160;&#160;");
						Spanned sp4 = Html
								.fromHtml(list2.get(3).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(3).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp5 = Html
								.fromHtml(list2.get(4).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(4).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp6 = Html
								.fromHtml(list2.get(5).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(5).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp7 = Html
								.fromHtml(list2.get(6).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(6).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						Spanned sp8 = Html
								.fromHtml(list2.get(7).getColumnName()
										+ ":&#160;"
										+ "<font color=#42add9 ><B>"
										+ list2.get(7).getValue()
										+ "</B></font>&#160;&#160;&#160;");

						hodler.out.setText(sp);
						hodler.out2.setText(sp2);
						hodler.out3.setText(sp3);
						hodler.out4.setText(sp4);
						hodler.out5.setText(sp5);
						hodler.out6.setText(sp6);
						hodler.out7.setText(sp7);
						hodler.out8.setText(sp8);
					}
				}

				final int po = position;

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 设置进入某一个产品的销售上报数据的界面
						Intent intent = new Intent(FreshnessActivity.this,
								SalesReportDetailActivity2.class);
						// The position refers to list_show, which is the list this adapter was
						// built from. The cast needs the group to be an ArrayList, and the
						// grouping methods create ArrayLists.
						ArrayList<Good3> list = (ArrayList<Good3>) list_show
								.get(po);

						for (int i = 0; i < list.size(); i++) {
							Log.d("list--Value=====", list.get(i).getValue());

						}

						intent.putExtra("list", list);
						intent.putExtra("position", po);
						intent.putExtra("MENUNAME", getIntent().getStringExtra(
								"MENUNAME"));
						// Sent as a boolean that is true only for the monthly menu, not as the
						// menu id string.
						intent.putExtra("menuid",
								menuid.equals("MUN_GOODS_MONTH_SALES"));
						intent.putExtra("SaleQty", SaleQty);
						// Request code 0. The edited group comes back through onActivityResult
						// under the "list" and "position" extras.
						startActivityForResult(intent, 0);
					}
				});
			}

			return view;
		}

		private class ViewHolder {
			private TextView code;
			private TextView name;
			private TextView out;
			private TextView out2;
			private TextView out3;
			private TextView out4;
			private TextView out5;
			private TextView out6;
			private TextView out7;
			private TextView out8;
		}
	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

	/**
	 * Groups adjacent rows with the same GoodsID, as get_list_show does. An empty input returns a
	 * list holding one empty group.
	 */
	protected List<List<Good3>> get_Goo3Data(List<Good3> list_all) {
		String flag = "0";
		List<Good3> list = new ArrayList<Good3>();
		List<List<Good3>> Goo3Data = new ArrayList<List<Good3>>();
		for (int i = 0; i < list_all.size(); i++) {
			Good3 good = list_all.get(i);
			String goodsID = good.getGoodsID();
			if ("0".equals(flag)) {
				flag = goodsID;
			} else {

				if (!flag.equals(goodsID)) {
					Goo3Data.add(list);
					list = new ArrayList<Good3>();
					flag = goodsID;
				}

			}

			list.add(good);
		}
		Goo3Data.add(list);
		return Goo3Data;
	}

	/**
	 * Flattens the groups back into one list in their original order.
	 */
	protected List<Good3> get_Goo3Data1(List<List<Good3>> Goo3Data) {
		List<Good3> list = new ArrayList<Good3>();
		for (int i = 0; i < Goo3Data.size(); i++) {
			List<Good3> list2 = Goo3Data.get(i);

			for (int j = 0; j < list2.size(); j++) {
				list.add(list2.get(j));
			}
		}

		return list;
	}

	/**
	 * Flattens the groups in order. The handler uses this to rebuild cache rows from
	 * list_show_all.
	 */
	protected List<Good3> get_list_all(List<List<Good3>> list_show) {
		List<Good3> list = new ArrayList<Good3>();
		for (int i = 0; i < list_show.size(); i++) {
			List<Good3> list2 = list_show.get(i);

			for (int j = 0; j < list2.size(); j++) {
				list.add(list2.get(j));
			}
		}

		return list;
	}

	/**
	 * Totals the groups. A group with any column containing "Amount" adds those values. Otherwise,
	 * Qty and Price columns add qty × price. A Qty column with no Price column adds each Qty value
	 * × that row's own price. Example: Qty="3" and Price="2.5" add 7.5. Every row must have a
	 * non-null ColumnNameEn, and values must parse as floats.
	 */
	protected float get_amount(List<List<Good3>> list_show) {
		float amount = 0;
		if (list_show != null && list_show.size() > 0) {
			for (int i = 0; i < list_show.size(); i++) {
				List<Good3> list = list_show.get(i);

				String t_value1;
				String t_value2;
				
				String NPSUnitPrice = "0";
				String Value = "0";

				boolean exist_Amount = false;
				boolean exist_Qty = false;
				boolean exist_Price = false;
				// Stops scanning at the first Amount column, because that case ignores the Qty and
				// Price flags.
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getColumnNameEn().equals("GoodsAmount")
							|| list.get(j).getColumnNameEn().contains("Amount")) {
						exist_Amount = true;
						break;
					} 
					
					if (list.get(j).getColumnNameEn().equals("GoodsQty")
							|| list.get(j).getColumnNameEn().contains("Qty")) {
						exist_Qty = true;
					} 
					
					if (list.get(j).getColumnNameEn().equals("GoodsPrice")
							|| list.get(j).getColumnNameEn().contains("Price")) {
						exist_Price = true;
					}
				}

				//取ColumnNameEn = GoodsAmount
				if (exist_Amount) {
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).getColumnNameEn().equals("GoodsAmount") || list.get(j).getColumnNameEn().contains("Amount")) {
							String t_Value = list.get(j).getValue();
							if (t_Value != null && !".".equals(t_Value) && !"".equals(t_Value)) {
								Value = t_Value;
							}
							
							if (NPSUnitPrice != null && Value != null) {
								amount = amount + Float.parseFloat(Value);
							}
						}
					}
				}
				
				//不取ColumnNameEn = GoodsAmount
				//合计 = SUM(取ColumnNameEn = GoodsQty * 取ColumnNameEn = GoodsPrice)
				else if (exist_Qty && exist_Price) {
					t_value1 = "0";
					t_value2 = "0";
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).getColumnNameEn().equals("GoodsQty") ||  list.get(j).getColumnNameEn().contains("Qty")) {
							t_value1 = list.get(j).getValue();
						}
						
						if  (list.get(j).getColumnNameEn().equals("GoodsPrice") || list.get(j).getColumnNameEn().contains("Price")) {
							t_value2 = list.get(j).getValue();
						}
					}

					// With both columns present, the last matching Qty and Price rows are used.
					// The product is added only when both values are non-null, non-empty and not
					// ".".
					if (t_value1 != null && !".".equals(t_value1) && !"".equals(t_value1) && t_value2 != null
							&& !".".equals(t_value2) && !"".equals(t_value2)) {
						amount = amount + (Float.parseFloat(t_value1) * Float.parseFloat(t_value2));
					}
				}
				
				else  if (exist_Qty && !exist_Price){
					// Each Qty row is multiplied by its own getPrice. The check runs for every
					// row, so a row matching no Qty column repeats the last pair found.
					t_value1 = "0";
					t_value2 = "0";
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).getColumnNameEn().equals("GoodsQty") ||  list.get(j).getColumnNameEn().contains("Qty")) {
							t_value1 = list.get(j).getValue();
							t_value2 = list.get(j).getPrice();
						}

						if (t_value1 != null && !".".equals(t_value1) && !"".equals(t_value1) && t_value2 != null
								&& !".".equals(t_value2) && !"".equals(t_value2)) {
							amount = amount + (Float.parseFloat(t_value1) * Float.parseFloat(t_value2));
							System.out.println("amount___" + amount);
						}
					}
				}
				
				else{
					// 无金额、数量列，不计入合计
				}
			}
		}
		
		return amount;

	}

	/**
	 * Splits a flat row list into groups of adjacent rows with equal GoodsID, using "0" to mark
	 * that no group has started. Example: A, A, B gives [A, A], [B].
	 */
	protected List<List<Good3>> get_list_show(List<Good3> list_all) {
		String flag = "0";
		List<Good3> list = new ArrayList<Good3>();
		List<List<Good3>> list_show = new ArrayList<List<Good3>>();
		for (int i = 0; i < list_all.size(); i++) {
			Good3 good = list_all.get(i);
			String goodsID = good.getGoodsID();
			if ("0".equals(flag)) {
				flag = goodsID;
			} else {

				if (!flag.equals(goodsID)) {
					list_show.add(list);
					list = new ArrayList<Good3>();
					flag = goodsID;
				}

			}

			list.add(good);
		}
		list_show.add(list);
		return list_show;
	}

	/**
	 * Hides the keyboard after super.finish. It uses the focused view's window token, so a view
	 * must have focus.
	 */
	@Override
	public void finish() {
		super.finish();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Accepts an edited group from the detail screen and replaces it at position in list_show. It
	 * then replaces or adds the group in list_choose by GoodsID, rebuilds goodsFreshListDATA from
	 * all chosen groups, swaps the group into list_show_all and refreshes the list and total.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			isUdpate = true;
			flag=true;
			int position = data.getIntExtra("position", 0);

			Serializable list = data.getSerializableExtra("list");
			ArrayList<Good3> list2 = (ArrayList<Good3>) list;
			// Removing and then inserting at the same index keeps the row order the adapter shows.
			list_show.remove(position);
			list_show.add(position, list2);

			if (list2 == null) {
				return;
			}
			String ss = "";
			for (int kk = 0; kk < list2.size(); kk++) {
				String Value_Temp = list2.get(kk).getValue();
				ss = Value_Temp + "," + ss;
			}
			Log.d("value--------------", "每次传递过来的value:" + ss);
			intSize++;

			boolean restult = true;
			String GoodsID1 = list2.get(0).getGoodsID();
			Log.d("FreshnessActivity", "GoodsID1==============" + GoodsID1);
			// 点击一次的时候，用新的list替换ID相同的已选list

			for (int i = 0; i < list_choose.size(); i++) {

				// Two groups count as the same good when the GoodsIDs of their first rows are
				// equal, so re-editing a good replaces its earlier entry instead of adding a
				// second one.
				String t_GoodsID = list_choose.get(i).get(0).getGoodsID();
				if (GoodsID1.equals(t_GoodsID)) {
					list_choose.set(i, list2);
					restult = false;
					break;
				}

			}
			if (restult == true) {
				list_choose.add(list2);
			}
			String goodsFreshListDATA_temp = "";
			// 拼接提交数据
			for (int i = 0; i < list_choose.size(); i++) {
				// Each group's text is prepended, so chosen goods A then B yield "B,A". Groups
				// that produce "" are left out.
				if (!GoodsFreshListDATA(list_choose, i).equals("")) {
					goodsFreshListDATA_temp = GoodsFreshListDATA(list_choose,
							i) + "," + goodsFreshListDATA_temp;
				}

			}
			// Returning here keeps the previous goodsFreshListDATA and skips the list_show_all
			// update, the PromptString read and the super call below.
			if (goodsFreshListDATA_temp == null
					|| goodsFreshListDATA_temp.equals("")) {
				return;
			}
			goodsFreshListDATA_temp = goodsFreshListDATA_temp.substring(0,
					goodsFreshListDATA_temp.length() - 1);
			goodsFreshListDATA = goodsFreshListDATA_temp;

			Log.d("FreshnessActivity", "最后拼接出来的数据" + goodsFreshListDATA);

			String GoodsID = list2.get(0).getGoodsID();
			for (int i = 0; i < list_show_all.size(); i++) {

				String t_GoodsID = list_show_all.get(i).get(0).getGoodsID();
				if (GoodsID.equals(t_GoodsID)) {
					list_show_all.remove(i);
					list_show_all.add(i, list2);
					break;
				}

			}

			adapter.notifyDataSetChanged();
			get_amount(list_show_all);

		}

		// Read for any result code, as long as the method did not return above.
		if (data != null && data.hasExtra("PromptString")) {
			promptString = data.getStringExtra("PromptString");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 新鲜度数据上报拼接数据
	 */
	private String GoodsFreshListDATA(List<List<Good3>> goods3_2, int result) {
		// Turns group number result in goods3_2 into one JSON object. Row i becomes
		// ProductionDate(i/2+1) when i is even and ProductNoOfBactch(i/2+1) when i is odd, for i
		// from 0 to 29. Later rows, and values that are null, "" or "0", are skipped. Pairs are
		// prepended, so values "d1","5" give
		// {"SGFDID":"0","GoodsID":"G","ProductNoOfBactch1":"5","ProductionDate1":"d1"}.
		Log.d("FreshnessActivity", "list_choose.size():=======" + goods3_2.size());

		String goodsFreshListDATA = "";

		if (goods3_2.get(result) == null) {
			goodsFreshListDATA = "";
		} else if (goods3_2.get(result).size() > 0) {
			// 商品编号
			String GoodsID1 = goods3_2.get(result).get(0).getGoodsID();

			String SGFDID = "0";
			String GoodsID = "{\"SGFDID\":\"" + SGFDID + "\",\"GoodsID\":\""
					+ GoodsID1 + "\",";
			String end = "}";
			String DATA = "";

			int size = goods3_2.get(result).size();
			for (int i = 0; i < size; i++) {
				// 每一个一个值
				String value2 = goods3_2.get(result).get(i).getValue();

				if (value2 != null && !value2.equals("")
						&& !value2.equals("0")) {
					switch (i) {
					case 0:
						DATA = "\"ProductionDate1\":\"" + value2 + "\","
								+ DATA;
						break;
					case 1:
						DATA = "\"ProductNoOfBactch1\":\"" + value2
								+ "\"," + DATA;
						break;
					case 2:
						DATA = "\"ProductionDate2\":\"" + value2 + "\","
								+ DATA;
						break;
					case 3:
						DATA = "\"ProductNoOfBactch2\":\"" + value2
								+ "\"," + DATA;
						break;
					case 4:
						DATA = "\"ProductionDate3\":\"" + value2 + "\","
								+ DATA;
						break;
					case 5:
						DATA = "\"ProductNoOfBactch3\":\"" + value2
								+ "\"," + DATA;
						break;
					case 6:
						DATA = "\"ProductionDate4\":\"" + value2 + "\","
								+ DATA;
						break;
					case 7:
						DATA = "\"ProductNoOfBactch4\":\"" + value2
								+ "\"," + DATA;
						break;
					case 8:
						DATA = "\"ProductionDate5\":\"" + value2 + "\","
								+ DATA;
						break;
					case 9:
						DATA = "\"ProductNoOfBactch5\":\"" + value2
								+ "\"," + DATA;
						break;
					case 10:
						DATA = "\"ProductionDate6\":\"" + value2 + "\","
								+ DATA;
						break;
					case 11:
						DATA = "\"ProductNoOfBactch6\":\"" + value2
								+ "\"," + DATA;
						break;
					case 12:
						DATA = "\"ProductionDate7\":\"" + value2 + "\","
								+ DATA;
						break;
					case 13:
						DATA = "\"ProductNoOfBactch7\":\"" + value2
								+ "\"," + DATA;
						break;
					case 14:
						DATA = "\"ProductionDate8\":\"" + value2 + "\","
								+ DATA;
						break;
					case 15:
						DATA = "\"ProductNoOfBactch8\":\"" + value2
								+ "\"," + DATA;
						break;
					case 16:
						DATA = "\"ProductionDate9\":\"" + value2 + "\","
								+ DATA;
						break;
					case 17:
						DATA = "\"ProductNoOfBactch9\":\"" + value2
								+ "\"," + DATA;
						break;
					case 18:
						DATA = "\"ProductionDate10\":\""
								+ value2 + "\"," + DATA;
						break;
					case 19:
						DATA = "\"ProductNoOfBactch10\":\""
								+ value2 + "\"," + DATA;
						break;
					case 20:
						DATA = "\"ProductionDate11\":\""
								+ value2 + "\"," + DATA;
						break;
					case 21:
						DATA = "\"ProductNoOfBactch11\":\""
								+ value2 + "\"," + DATA;
						break;
					case 22:
						DATA = "\"ProductionDate12\":\""
								+ value2 + "\"," + DATA;
						break;
					case 23:
						DATA = "\"ProductNoOfBactch12\":\""
								+ value2 + "\"," + DATA;
						break;
					case 24:
						DATA = "\"ProductionDate13\":\""
								+ value2 + "\"," + DATA;
						break;
					case 25:
						DATA = "\"ProductNoOfBactch13\":\""
								+ value2 + "\"," + DATA;
						break;
					case 26:
						DATA = "\"ProductionDate14\":\""
								+ value2 + "\"," + DATA;
						break;
					case 27:
						DATA = "\"ProductNoOfBactch14\":\""
								+ value2 + "\"," + DATA;
						break;
					case 28:
						DATA = "\"ProductionDate15\":\""
								+ value2 + "\"," + DATA;
						break;
					case 29:
						DATA = "\"ProductNoOfBactch15\":\""
								+ value2 + "\"," + DATA;
						break;

					}
				}
			}
			// When every value was skipped, "" is returned, so onActivityResult leaves this group
			// out.
			if (!DATA.equals("")) {
				String substring1 = DATA.substring(0, DATA.length() - 1);
				goodsFreshListDATA = GoodsID + substring1 + end;
			}
			Log.d("FreshnessActivity", "拼接数据得的数据是：" + goodsFreshListDATA);

		}
		return goodsFreshListDATA;
	}

	/**
	 * Creates one ProgressDialog lazily and reuses it, changing only the message. Making it
	 * non-cancelable keeps the user waiting until a handler branch dismisses it.
	 */
	@Override
	public void showLoadingDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
		progressDialog.setCancelable(false);
	}

	protected ProgressDialog progressDialog;

	/**
	 * Dismisses only when the dialog is showing, so extra calls from several handler paths do
	 * nothing.
	 */
	@Override
	public void dismissLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Handles only the first back press, not key repeats. It prompts through goReturn when there
	 * are unsaved edits, otherwise finishes, and consumes the event in both cases.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isUdpate) {
				goReturn();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks whether to leave without saving. The second view is relabelled as cancel and only
	 * dismisses the dialog, while confirm dismisses it and finishes the screen.
	 */
	protected void goReturn() {
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);

		TextView tv = (TextView) myDialog.getWindow().findViewById(
				com.library.R.id.content);
		tv.setText("数据未保存，确定退出吗？");
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
				.setText("取消");
		myDialog.getWindow().findViewById(R.id.BaiduMap)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		myDialog.getWindow().findViewById(R.id.confirm)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						finish();
					}
				});

	}
}
