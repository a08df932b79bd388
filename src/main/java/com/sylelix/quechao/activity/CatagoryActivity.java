/*
 * Shows the product categories a promoter can report on for one menu, and sends a tapped category
 * to the matching report or gift screen. Each resume starts background threads that fetch the
 * category list and, unless the type is Gifts, a sales total. Each thread posts its raw response
 * to the shared handler, which parses the JSON on the main thread and fills the list or the
 * summary text. Menu settings come from the launching intent, while project, shop and promoter IDs
 * come from shared preferences. For the monthly-sales menu, a popup lets the user pick a sales
 * source, which is saved under SalesInfoSourceString.
 */
package com.sylelix.quechao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.activity.FreshnessActivity;
import com.sylelix.nestle.activity.ActGiftActivity;
import com.sylelix.nestle.activity.GiftApplyActivity;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class CatagoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Message codes for the handler, which switches on their values, so 0 to 3 must stay distinct;
	 * case 0 in the handler is this one.
	 */
	protected static final int GET_PROMOTER_CATAGORY = 0;
	protected static final int GETDAYWEEKMONTHSUMMONEY = 1;
	/**
	 * Request code used when the monthly sales report is opened for a result.
	 */
	public static final int MONTH_BACK = 1;
	protected final int GET_SIGN_LIST = 2;
	protected final int GET_GIFT_LIST = 3;

	@ViewInject(id = R.id.lv_job_status)
	private ListView lv_job_status;

	@ViewInject(id = R.id.tv_catagory_amount)
	private TextView tv_catagory_amount;
	@ViewInject(id = com.library.R.id.top)
	private LinearLayout top;
	@ViewInject(id = R.id.choose_soure)
	private TextView choose_soure;
	@ViewInject(id = R.id.soure)
	private LinearLayout soure;

	/**
	 * Shows the split options inside the popup; it is only created on the monthly-sales path.
	 */
	private ProjectAdapter2 projectAdapter;
	ListPopupWindow lpw;
	String salesInfoSource;

	/**
	 * Sales-source options parsed from the intent; onItemClick indexes this array directly, which
	 * relies on the popup adapter showing the same array in the same order.
	 */
	String[] split;
	@ViewInject(id = R.id.title)
	private TextView title;
	/**
	 * MENUID from the intent; it decides whether the summary bar is hidden and is sent with the
	 * sub-menu requests.
	 */
	private String menuId;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.catagory);
		Log.e("SqlUtil", "CatagoryActivity");
		String reportCode = getIntent().getStringExtra("ReportCode");
		Log.e("CatagoryActivity", reportCode);
		// MENUNAME must be present, since equals is called on it here and again on the loader
		// thread.
		ShopName = getIntent().getExtras().getString("MENUNAME");
		lpw = new ListPopupWindow(this);
		// The source picker appears only for the monthly-sales menu when the intent flag is 1;
		// SalesMonth_SalesInfoSoure and SalesInfoSource must then also be set, because both are
		// read without null checks.
		if (ShopName.equals("月销量") && getIntent().getStringExtra("SalesMonth_IsDisplaySalesInfoSoure").equals("1")) {
			soure.setVisibility(View.VISIBLE);
			// The pipe is escaped because split takes a regex; for example, A|B|C gives [A, B, C],
			// and an empty string gives a single empty entry.
			split = getIntent().getStringExtra("SalesMonth_SalesInfoSoure").split("\\|");
			LogUtil.e("msg", split.toString());
			projectAdapter = new ProjectAdapter2(this, split);
			// With no preselected source, the first option becomes the stored default, unless that
			// option is empty.
			if (getIntent().getStringExtra("SalesInfoSource").equals("") && !split[0].equals("")) {
				Log.d("CatagoryActivity", "split=================" + split[0]);
				SharedPreferencesUtil.putString(mContext, "SalesInfoSourceString", split[0]);
			}
			// A preselected source from the intent wins over the first option and is stored under
			// the same key, so the label and the preferences agree.
			if (!getIntent().getStringExtra("SalesInfoSource").equals("")) {
				salesInfoSource = getIntent().getStringExtra("SalesInfoSource");
				choose_soure.setText(salesInfoSource);
				SharedPreferencesUtil.putString(mContext, "SalesInfoSourceString", salesInfoSource);
			} else {
				choose_soure.setText(split[0]);
			}
			choose_soure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					show();
				}
			});
		} else {
			soure.setVisibility(View.GONE);
		}
		// TYPE selects the Gifts flow, which changes the category endpoint and skips the sales
		// total.
		type = getIntent().getExtras().getString("TYPE");
		title.setText(ShopName);
		menuId = getIntent().getStringExtra("MENUID");
		// The summary bar is hidden for the daily out-of-stock menu, for the Gifts type and for
		// the fixed menu name below; each case is checked on its own.
		if (CheckUtil.checkEquels("MUN_GOODS_DAILY_OOS", menuId)) {
			top.setVisibility(View.GONE);
		}
		if (CheckUtil.checkEquels("Gifts", type)) {
			top.setVisibility(View.GONE);
		}
		if (ShopName.equals("\u4ea7\u54c1\u65b0\u9c9c\u5ea6")) {
			Log.d("CatagoryActivity", ShopName);
			top.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// The list and the total are fetched again each time the screen returns to the front, not
		// only on first launch.
		super.onResume();
		get_promoter_catagory();
		GetDayWeekMonthSumMoney();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {

		default:
			break;
		}

	}

	// 显示上汇总表供选择的下拉框
	public void show() {
		// Sizes the popup 500 px tall and 20 px wider than the label it hangs from; it is modal,
		// so it takes all touch input while shown.
		lpw.setHeight(500);
		lpw.setWidth(choose_soure.getWidth() + 20);
		lpw.setAdapter(projectAdapter);
		lpw.setAnchorView(choose_soure);
		lpw.setModal(true);

		// Selections are handled by onItemClick below.
		lpw.setOnItemClickListener(this);
		lpw.show();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs every time the window regains focus, not only on first display.
		if (hasFocus) {
			initPopupWindows();
		}
	}

	private void GetDayWeekMonthSumMoney() {
		// The Gifts type shows no total, so neither a request nor a loading dialog is made for it.
		if (CheckUtil.checkEquels("Gifts", type) == true) {
		} else {
			showLoadingDialog(".......");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// IDs are read on the worker thread; a missing ProjectID becomes the text null
					// in the URL, and a missing shop or promoter becomes an empty value.
					String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
					String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
					String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
					String url = "http://app.fieldsales.example/Retail/App/GetDayWeekMonthSumMoney?ReportCode="
							+ getIntent().getStringExtra("ReportCode") + "&ProjectID=" + ProjectID + "&ShopID=" + ShopID
							+ "&PromoterID=" + PromoterID;
					System.out.println(url);
					// The network call blocks, hence the separate thread; the result, which may be
					// null, is passed to the handler, which runs on the thread that created it.
					String result = HttpTools.GetContent(url);
					Message message = handler.obtainMessage();
					message.what = GETDAYWEEKMONTHSUMMONEY;
					message.obj = result;
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	// 获取产品目录
	private void get_promoter_catagory() {
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
				String Is_Display = getIntent().getStringExtra("Is_DisplayGoodsType_Page");
				String menuid = getIntent().getStringExtra("MENUID");
				String reportCode = getIntent().getStringExtra("ReportCode");
				String url = "";
				// Gifts uses the list endpoint, which also takes ReportCode and names the flag
				// IsDisplay; other types use the promoter endpoint with Is_Display.
				if (CheckUtil.checkEquels("Gifts", type)) {
					url = "http://app.fieldsales.example/Retail/App/GetCatagoryList?PromoterID=" + PromoterID + "&ProjectID="
							+ ProjectID + "&IsDisplay=" + Is_Display + "&MENUID=" + menuid + "&ShopID=" + ShopID
							+ "&ReportCode=" + reportCode;
				} else {
					url = "http://app.fieldsales.example/Retail/App/NewGetPromoterCatagory?PromoterID=" + PromoterID
							+ "&ProjectID=" + ProjectID + "&Is_Display=" + Is_Display + "&MENUID=" + menuid + "&ShopID="
							+ ShopID;
				}
				// This fixed menu name overrides the choice above and always uses the Gifts-style
				// endpoint, whatever TYPE is.
				if (ShopName.equals("\u4ea7\u54c1\u65b0\u9c9c\u5ea6")) {
					url = "http://app.fieldsales.example/Retail/App/GetCatagoryList?PromoterID=" + PromoterID + "&ProjectID="
							+ ProjectID + "&IsDisplay=" + Is_Display + "&MENUID=" + menuid + "&ShopID=" + ShopID
							+ "&ReportCode=" + reportCode;
				}
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = GET_PROMOTER_CATAGORY;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Fetches the sub-menu for menuId; the handler then opens the daily gift detail screen with
	 * the first row. The request is identical to the one in invGift and is told apart only by its
	 * message code.
	 */
	private void getNewCust() {
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String url = "http://app.fieldsales.example/Retail/App/GetCustomerSonMenu?MENUID=" + menuId
						+ "&ProjectID=" + ProjectID;
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = GET_SIGN_LIST;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Same request as getNewCust, but GET_GIFT_LIST makes the handler open the gift stock detail
	 * screen instead.
	 */
	private void invGift() {
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String url = "http://app.fieldsales.example/Retail/App/GetCustomerSonMenu?MENUID=" + menuId
						+ "&ProjectID=" + ProjectID;
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = GET_GIFT_LIST;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Category ID of the last tapped row; the sub-menu handlers copy it into the next screen's map
	 * as GiftTypeID.
	 */
	protected String currentGoodTypeId;
	protected String type;
	String ShopName = "";

	/**
	 * Created with the activity on the main thread, so every branch may touch views; each branch
	 * first closes the loading dialog.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				// A null result means the request failed, and only a toast is shown.
				if (result != null) {
					int size = 0;
					JSONArray array = null;
					// Bad JSON leaves size at 0, so it ends in the same no-products dialog as an
					// empty list.
					try {
						array = new JSONArray(result);
						size = array.length();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (size == 0) {
						new AlertDialog.Builder(mContext).setTitle("提示").setMessage("该项目没有产品")
								.setPositiveButton("确定", null).show();
						return false;
					}
					String[] GoodsTypeName = new String[size];
					String[] GoodsTypeID = new String[size];
					Boolean[] is_checked = new Boolean[size];
					// Builds three parallel arrays by index; if a row lacks a key, that slot and
					// the later ones in the row stay null and the check stays false.
					for (int i = 0; i < size; i++) {
						is_checked[i] = false;
						try {
							GoodsTypeName[i] = array.getJSONObject(i).getString("GoodsTypeName");
							GoodsTypeID[i] = array.getJSONObject(i).getString("GoodsTypeID");
							String IsSaveData = array.getJSONObject(i).getString("IsSaveData");
							is_checked[i] = false;
							// Only IsSaveData equal to 1 checks the row; for example,
							// {GoodsTypeName: Milk, GoodsTypeID: 7, IsSaveData: 1} shows Milk
							// checked, and tapping it opens with ID 7.
							if ("1".equals(IsSaveData)) {
								is_checked[i] = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					CatagoryAdapter adapter = new CatagoryAdapter(is_checked, GoodsTypeName, GoodsTypeID);
					lv_job_status.setAdapter(adapter);
				} else {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				}
				break;
			case GETDAYWEEKMONTHSUMMONEY:
				if (result != null) {
					String SumData = "";
					try {
						// Only SumData of the first object is used; if parsing fails it stays
						// empty and is still formatted.
						SumData = new JSONArray(result).getJSONObject(0).getString("SumData");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The grouped amount is shown bold and red between non-breaking spaces,
					// rendered through Html.fromHtml.
					String content = "销售总金额:&#160;<font color=#ff4539 ><B>" + HttpTools.getMicrometer(SumData)
							+ "</B></font>&#160;&#160;&#160;元";
					Spanned content2 = Html.fromHtml(content);
					tv_catagory_amount.setText(content2);
				} else {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				}
				break;
			case GET_SIGN_LIST:
				if (result != null) {
					// Only the first sub-menu row is used, and an empty array does nothing; the
					// detail screen gets that row's fields plus the current category as
					// GiftTypeID.
					try {
						JSONArray array = new JSONArray(result);
						if (array.length() > 0) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("MENUID", array.getJSONObject(0).getString("MENUID"));
							map.put("WEBID", array.getJSONObject(0).getString("WEBID"));
							map.put("PRMENUID", array.getJSONObject(0).getString("PRMENUID"));
							map.put("SORTORDER", array.getJSONObject(0).getString("SORTORDER"));
							map.put("MENUNAME", array.getJSONObject(0).getString("MENUNAME"));
							map.put("IsSaved", array.getJSONObject(0).getString("IsSaved"));
							map.put("ReportCode", array.getJSONObject(0).getString("ReportCode"));
							map.put("GiftTypeID", currentGoodTypeId);
							Bundle bundle = new Bundle();
							bundle.putSerializable("map", (Serializable) map);
							Util.go2Activity(mContext, GiftDailyDetailActivity.class, bundle, true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				}
				break;
			// Same as GET_SIGN_LIST, but it opens the gift stock detail screen.
			case GET_GIFT_LIST:
				if (result != null) {
					try {
						JSONArray array = new JSONArray(result);
						if (array.length() > 0) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("MENUID", array.getJSONObject(0).getString("MENUID"));
							map.put("WEBID", array.getJSONObject(0).getString("WEBID"));
							map.put("PRMENUID", array.getJSONObject(0).getString("PRMENUID"));
							map.put("SORTORDER", array.getJSONObject(0).getString("SORTORDER"));
							map.put("MENUNAME", array.getJSONObject(0).getString("MENUNAME"));
							map.put("IsSaved", array.getJSONObject(0).getString("IsSaved"));
							map.put("ReportCode", array.getJSONObject(0).getString("ReportCode"));
							map.put("GiftTypeID", currentGoodTypeId);
							Bundle bundle = new Bundle();
							bundle.putSerializable("map", (Serializable) map);
							Util.go2Activity(mContext, InvGiftStockDetailActivity.class, bundle, true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Binds one radio button and one name per category from three parallel arrays, and turns a tap
	 * into navigation chosen by the intent's MENUID.
	 */
	public class CatagoryAdapter extends BaseAdapter {

		private String[] GoodsTypeName;
		private String[] GoodsTypeID;
		private Boolean[] is_cheched;
		private LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		public CatagoryAdapter(Boolean[] is_cheched, String[] GoodsTypeName, String[] GoodsTypeID) {
			this.is_cheched = is_cheched;
			this.GoodsTypeName = GoodsTypeName;
			this.GoodsTypeID = GoodsTypeID;
		}

		@Override
		public int getCount() {
			// The row count comes from the check array, so the name and ID arrays must be at least
			// as long.
			return is_cheched.length;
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
			ViewHolder holder = null;
			// Recycles rows through a ViewHolder stored in the tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_home_item, null);
				holder = new ViewHolder();
				holder.rb_left = (RadioButton) convertView.findViewById(R.id.rb_left);
				holder.tv_home_content_item = (TextView) convertView.findViewById(R.id.tv_home_content_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.rb_left.setChecked(is_cheched[position]);
			holder.tv_home_content_item.setText(GoodsTypeName[position]);
			// The listener is replaced on every bind, so a recycled row opens the category now at
			// its position, not the one it showed before.
			final int itemPosition = position;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored in the field so that later sub-menu responses can pass it on.
					currentGoodTypeId = GoodsTypeID[itemPosition];
					Bundle bundle = new Bundle();
					getIntent().getStringExtra("shopCode");
					String MENUNAME = getIntent().getStringExtra("MENUNAME");
					String menuid = getIntent().getStringExtra("MENUID");
					String ReportCode = getIntent().getStringExtra("ReportCode");
					String TYPE = getIntent().getStringExtra("TYPE");
					// Every target gets this bundle; shopCode comes from the app context rather
					// than from the intent.
					bundle.putString("shopCode", AppContext.getSCode());
					bundle.putString("MENUNAME", MENUNAME);
					bundle.putString("MENUID", menuid);
					bundle.putString("ReportCode", ReportCode);
					bundle.putString("GoodsTypeID", GoodsTypeID[itemPosition]);
					bundle.putString("TYPE", TYPE);
					bundle.putBoolean(AppConfig.GET_CHART_LIST, true);
					Log.e("CatagoryAdapter", "======" + ReportCode);
					// Routes by the launching MENUID; an ID not listed here does nothing on tap.
					if ("MUN_APP_FUNCTION".equals(menuid)) {
						// app function menu opens nothing here
					} else if ("MUN_GOODS_DAILY_SALES".equals(menuid)) {
						Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
					} else if ("MUN_GOODSTYPE_SALES".equals(menuid)) {
						Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
					} else if ("MUN_GOODS_MONTH_SALES".equals(menuid)) {
						// Monthly sales passes the chosen source label and opens the report for a
						// result under MONTH_BACK.
						bundle.putString("chooseType", choose_soure.getText().toString().trim());
						Util.go2ActivityForResult(mContext, SalesReportActivity.class, bundle, MONTH_BACK, true);
					} else if ("MUN_GOODS_MONTH_SALES".equals(menuid)) {
						Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
					} else if ("MUN_GOODS_WEEK_SALES".equals(menuid)) {
						Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
					} else if ("MUN_GOODS_DAILY_OOS".equals(menuid)) {
						Util.go2Activity(mContext, DayStockOutActivity.class, bundle, true);
					} else if ("MUN_GIFT_APPLICATION".equals(menuid)) {
						Util.go2Activity(mContext, GiftApplyActivity.class, bundle, true);
					} else if ("MUN_GIFT_SIGNIN".equals(menuid)) {
						// The gift sign-in and stock screens get a serialized map in the bundle in
						// addition to the plain extras.
						Map<String, String> map = new HashMap<String, String>();
						map.put("MENUID", AppContext.getSCode());
						map.put("MENUNAME", MENUNAME);
						map.put("MENUID", menuid);
						map.put("ReportCode", ReportCode);
						map.put("GoodsTypeID", GoodsTypeID[itemPosition]);
						map.put("TYPE", TYPE);
						map.put("GiftTypeID", currentGoodTypeId);
						bundle.putSerializable("map", (Serializable) map);
						Util.go2Activity(mContext, GiftDailyDetailActivity.class, bundle, true);
					} else if ("MUN_GIFT_CHECK_STOCK".equals(menuid)) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("MENUID", AppContext.getSCode());
						map.put("MENUNAME", MENUNAME);
						map.put("MENUID", menuid);
						map.put("ReportCode", ReportCode);
						map.put("GoodsTypeID", GoodsTypeID[itemPosition]);
						map.put("TYPE", TYPE);
						map.put("GiftTypeID", currentGoodTypeId);
						bundle.putSerializable("map", (Serializable) map);
						Util.go2Activity(mContext, InvGiftStockDetailActivity.class, bundle, true);
					} else if ("MUN_GIFTS_OUT".equals(menuid)) {
						// Gift outflow also receives the row ID under GiftTypeID.
						bundle.putString("GiftTypeID", GoodsTypeID[itemPosition]);
						Util.go2Activity(mContext, ActGiftActivity.class, bundle, true);
					} else if ("MUN_GOODS_FRESH".equals(menuid)) {// 新鲜度
						Util.go2Activity(mContext, FreshnessActivity.class, bundle, true);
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

	/**
	 * listview的adapter
	 *
	 */
	public class ProjectAdapter2 extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		/**
		 * Options shown in the popup, one plain text row each; this is the same array as split.
		 */
		private String[] list;

		public ProjectAdapter2(Context context, String[] list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Position serves as the ID; onItemClick reads split by position instead.
			return position;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			// Same ViewHolder recycling as in CatagoryAdapter.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.check_project, null);
				holder = new ViewHolder();
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_content.setText(list[arg0]);

			return convertView;
		}

		private class ViewHolder {
			private TextView tv_content;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes split because the popup adapter was built from that array; the choice
		// replaces the label and the stored SalesInfoSourceString, and then the popup closes.
		choose_soure.setText(split[position]);
		SharedPreferencesUtil.putString(mContext, "SalesInfoSourceString", split[position]);
		Log.d("CatagoryActivity", split[position]);
		lpw.dismiss();
	}

	@Override
	protected void onLeftOnclick(int type) {
		
	}

	@Override
	protected void onRightOnclick(int type) {
		
	}
}
