/*
 * Shows the day's work menu for the current shop, user and project, loads it from the server, and
 * opens a screen for each row the user taps. It also runs a location-stamped check-in:
 * locationinit starts the location client, MyLocationListenner stores the first fix, and then
 * calls save2serves or EndVisit depending on Visit. Each request runs on a background thread and
 * posts its reply to handler, which updates the stored job status, marks the row at pop as saved
 * and shows dialogs. The shared state is homelist, pop and the coordinates, so pop must point at
 * the tapped row before a check-in result arrives.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.MainGoodsShelfActivity;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.CatagoryActivity;
import com.sylelix.quechao.activity.DayStockOutActivity;
import com.sylelix.quechao.activity.GiftDailyActivity;
import com.sylelix.quechao.activity.InvGiftStockActivity;
import com.sylelix.quechao.activity.JobStatusActivity;
import com.sylelix.quechao.activity.MyClassViewActivity;
import com.sylelix.quechao.activity.NewCustomerActivity;
import com.sylelix.quechao.activity.SalesReportActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notes:主界面
 */
public class HomeActivity extends BaseActivity {
	@ViewInject(id = R.id.lv_home)
	private ListView lv_home;
	/**
	 * Backing list for HomeAdapter, shared by reference, so clearing or editing it and then
	 * calling notifyDataSetChanged refreshes the ListView.
	 */
	private List<Map<String, String>> homelist;
	private HomeAdapter adapter;
	@ViewInject(id = R.id.shop_name)
	private TextView shopName;
	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = R.id.bt_home_status)
	private Button bt_home_status;

	/**
	 * Message.what codes that tell handler which request a reply belongs to; each background
	 * thread sets one of these.
	 */
	protected static final int GET_MYWORKINGLIST = 0;
	protected static final int SAVE2SERVES = 1;
	protected static final int END = 2;

	public static final int TYPE_ON = 1;
	public static final int TYPE_OFF = 2;

	/**
	 * Index of the last tapped row. Check-in replies mark this row saved, and onRightOnclick reads
	 * its menu name.
	 */
	private int pop;
	private int type;

	/**
	 * Created while the activity is built, so it is bound to the main thread's looper and may
	 * touch views. It returns false, so Handler's own empty handleMessage also runs. Every branch
	 * first dismisses the loading dialog shown before the request.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String result = (String) msg.obj;
			dismissLoadingDialog();
			JSONObject object = null;
			JSONArray array;
			switch (msg.what) {
			case GET_MYWORKINGLIST:
				// A null reply means the request failed or threw. The toast is shown and the
				// current list is left untouched.
				if (result == null) {
					Toast.makeText(HomeActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
					break;
				}
				try {
					array = new JSONArray(result);
				} catch (JSONException e1) {
					e1.printStackTrace();
					// Unparseable text is treated as an empty array, so the list below is cleared
					// and the screen shows no rows.
					array = new JSONArray();
				}
				homelist.clear();
				int size = array.length();
				if (size != 0) {
					for (int i = 0; i < size; i++) {
						Map<String, String> m = new HashMap<String, String>();
						// A missing key throws here, so the keys read before it stay in the map,
						// and the partly filled row is still added.
						try {
							m.put("MENUID", array.getJSONObject(i).getString("MENUID"));
							m.put("MENUNAME", array.getJSONObject(i).getString("MENUNAME"));
							m.put("ReportCode", array.getJSONObject(i).getString("ReportCode"));
							m.put("TYPE", array.getJSONObject(i).getString("TYPE"));
							m.put("Is_DisplayGoodsType_Page", array.getJSONObject(i).getString("Is_DisplayGoodsType_Page"));
							m.put("IsSaved", array.getJSONObject(i).getString("IsSaved"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						homelist.add(m);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case SAVE2SERVES:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					break;
				}
				String success;
				String message;
				System.out.println(result);
				try {
					object = new JSONObject(result);
					success = object.getString("success");
					message = object.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
					success = "0";
					message = "签到失败";
				}
				// "1" is a plain success: status "2" is stored under key, and the row is marked
				// saved. Dialog type 1 is the code onLeftOnclick turns into opening
				// LocationActivity.
				if ("1".equals(success)) {
					SharedPreferencesUtil.putString(mContext, key, "2");
					setStatusText();
					getMyDialog("签到操作成功", "查看地图", 1);
					Map<String, String> ma = homelist.get(pop);
					ma.put("IsSaved", "1");
					homelist.set(pop, ma);
					adapter.notifyDataSetChanged();
				} else if ("2".equals(success)) {
					SharedPreferencesUtil.putString(mContext, key, "2");
					setStatusText();
					try {
						int AllowTimes = Integer.parseInt(object.getString("AllowTimes"));
						int sAllowTimes = Integer.parseInt(SharedPreferencesUtil.getString(mContext, getAllowTimesKey(), "0"));
						if (AllowTimes > sAllowTimes) {
							sAllowTimes++;
							// "".trim() applies only to the empty string, so this simply writes
							// the incremented count as decimal text.
							SharedPreferencesUtil.putString(mContext, getAllowTimesKey(), sAllowTimes + "".trim());
							getMyDialog(message, "重试", 99);
						} else {
							getRightMyDialog(message, 99);
						}
					} catch (Exception e) {
						getMyDialog(message, "重试", 99);
					}
					Map<String, String> ma = homelist.get(pop);
					ma.put("IsSaved", "1");
					homelist.set(pop, ma);
					adapter.notifyDataSetChanged();
				} else {
					getRightMyDialog(message, 0);
				}
				break;
			case END:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					break;
				}
				String esuccess = "0";
				try {
					object = new JSONObject(result);
					esuccess = object.getString("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Ending a visit stores status "3", the step after check-in's "2".
				if ("1".equals(esuccess)) {
					SharedPreferencesUtil.putString(mContext, key, "3");
					setStatusText();
					getRightMyDialog("结束拜访操作成功", 1);
					Map<String, String> ma = homelist.get(pop);
					ma.put("IsSaved", "1");
					homelist.set(pop, ma);
					adapter.notifyDataSetChanged();
				} else {
					String emessage = "结束拜访失败";
					// object stays null when the reply could not be parsed, so the fixed failure
					// text is kept.
					if (object != null) {
						try {
							emessage = object.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
							emessage = "结束拜访失败";
						}
					}
					getRightMyDialog(emessage, 0);
				}

				break;
			}
			return false;
		}
	});
	private LocationClient mLocClient;
	private MyLocationListenner listenner;
	/**
	 * Default to 0.0 until a location fix arrives; the listener also maps missing fixes back to
	 * 0.0.
	 */
	private double longitude = 0.0;
	private double latitude = 0.0;
	/**
	 * Preference key holding today's job status, built in init from user, SID, project and the
	 * current date, so a new day starts with no stored status.
	 */
	private String key;
	private int Visit = 0;// 签到类型 0 签到 1 结束拜访

	public HomeActivity() {
	}

	/**
	 * Called by BaseActivity. The ViewInject fields are read after setContentView here, so the
	 * layout must be set before they are used.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home);

		title.setText("我的工作");

		String ShopName = SharedPreferencesUtil.getString(mContext, "ShopName", "");
		shopName.setText(ShopName);

		homelist = new ArrayList<Map<String, String>>();
		adapter = new HomeAdapter(homelist);
		lv_home.setAdapter(adapter);

		SharedPreferencesUtil.getString(mContext, "", "1");
		// The date suffix makes the status per user, shop session, project and day.
		key = "JobStatusName" + SharedPreferencesUtil.getString(mContext, "UserID", "") + AppContext.getSID() + SharedPreferencesUtil.getString(mContext, "ProjectID", "") + DateUtil.getNowDate();

		bt_home_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "home" flag tells JobStatusActivity it was opened from this screen.
				Bundle bundle = new Bundle();
				bundle.putBoolean("home", true);
				Util.go2Activity(mContext, JobStatusActivity.class, bundle, true);
			}
		});

	}

	/**
	 * Runs on every return to the screen, so the status text and the menu are refreshed after each
	 * sub-screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		setStatusText();
		get_myworkinglist();
	}

	/**
	 * Reads the job status stored under a key built from user, project, SID and today's date, and
	 * shows an empty label when none is stored.
	 */
	private void setStatusText() {
		String status = SharedPreferencesUtil.getString(mContext,
				"JobStatusName" + SharedPreferencesUtil.getString(mContext, "UserID", "") + SharedPreferencesUtil.getString(mContext, "ProjectID", "") + AppContext.getSID() + DateUtil.getNowDate(),
				"");
		bt_home_status.setText(status);
	}

	/**
	 * 网络获取 工作页面
	 * 
	 */
	private void get_myworkinglist() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userid = SharedPreferencesUtil.getString(mContext, "UserID", "");
				// These default to null, which string concatenation writes into the URL as the
				// text "null".
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);

				String url = "http://app.sample-host.example/Service/App/GetNewMyworkingList?ShopId=" + ShopID + "&UserId=" + userid + "&ProjectId=" + ProjectID;
				String result = null;
				System.out.println(url);
				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = GET_MYWORKINGLIST;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		releaseLocation();
		super.onDestroy();
	}

	/**
	 * Stops and unregisters the client and then drops it, so repeated calls do nothing, and
	 * locationinit always starts from a fresh client.
	 */
	private void releaseLocation() {
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(listenner);
			mLocClient = null;
		}
	}

	/**
	 * Starts a check-in attempt. The loading dialog stays up until handler receives the server
	 * reply.
	 */
	public void locationinit() {
		showLoadingDialog("正在加载...");
		releaseLocation();
		mLocClient = new LocationClient(this);
		listenner = new MyLocationListenner();
		mLocClient.registerLocationListener(listenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 60000 ms interval would repeat fixes every minute, but the listener stops the client
		// after the first one, so each call yields one fix and one upload.
		option.setScanSpan(60000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	/**
	 * Must run after locationinit, because it stops mLocClient and needs it to be non-null.
	 * position selects the row whose menu name is sent along with the coordinates.
	 */
	private void save2serves(final int position) {

		showLoadingDialog("正在签到...");
		// The dialog cannot be cancelled, so the user cannot act again until handler dismisses it.
		setDialogCancelable(false);

		mLocClient.stop();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);

				String url = "";
				try {
					url = "http://app.sample-host.example/Service/App/SuperAddPromoterAttentanceLog?ShopID=" + ShopID + "&PromoterID=" + PromoterID
							+ "&ProjectID=" + ProjectID + "&LONG=" + longitude + "&LAT=" + latitude + "&MenuName="
							+ URLEncoder.encode(homelist.get(position).get("MENUNAME"), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				System.out.println("签到：" + url);
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = SAVE2SERVES;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Same request shape as save2serves but to the end-visit endpoint, with its reply handled
	 * under END. It does not stop the location client itself.
	 */
	private void EndVisit(final int position) {

		showLoadingDialog("正在结束拜访...");
		setDialogCancelable(false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);

				String url = "";
				try {
					url = "http://app.sample-host.example/Service/App/SuperEndVisitAddPromoterAttentanceLog?ShopID=" + ShopID + "&PromoterID=" + PromoterID
							+ "&ProjectID=" + ProjectID + "&LONG=" + longitude + "&LAT=" + latitude + "&MenuName="
							+ URLEncoder.encode(homelist.get(position).get("MENUNAME"), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				System.out.println("退出签到：" + url);
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = END;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * listview的适配 器
	 * 
	 * 
	 */
	public class HomeAdapter extends BaseAdapter {
		/**
		 * Uses the outer activity's system service, so the adapter can only be built from a live
		 * HomeActivity.
		 */
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private List<Map<String, String>> list;

		public HomeAdapter(List<Map<String, String>> list) {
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

		/**
		 * Reuses convertView and its ViewHolder when offered. The click listener is set again on
		 * every bind because a recycled view may now show a different position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_home_item, null);
				holder = new ViewHolder();
				holder.rb_left = (RadioButton) convertView.findViewById(R.id.rb_left);
				holder.in_icon = (ImageView) convertView.findViewById(R.id.in_icon);
				holder.tv_home_content_item = (TextView) convertView.findViewById(R.id.tv_home_content_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Map<String, String> m = list.get(position);
			// The radio button only mirrors IsSaved == "1", and handler sets that after a
			// successful check-in or end visit.
			holder.rb_left.setChecked("1".equals(m.get("IsSaved")) ? true : false);
			holder.tv_home_content_item.setText(m.get("MENUNAME"));
			final int po = position;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the tapped row before leaving, so later check-in replies and the
					// report dialog refer to it.
					pop = po;
					Bundle bundle = new Bundle();
					bundle.putString("shopCode", AppContext.getSCode());
					bundle.putString("MENUNAME", m.get("MENUNAME"));
					bundle.putString("MENUID", m.get("MENUID"));
					bundle.putString("ReportCode", m.get("ReportCode"));
					bundle.putString("TYPE", m.get("TYPE"));
					bundle.putString("Is_DisplayGoodsType_Page", m.get("Is_DisplayGoodsType_Page"));// 1为跳转商品类别页面
					// The goods-category flag wins over MENUID, so such rows always open
					// CatagoryActivity whatever their id. MUN_APP_FUNCTION rows and ids matching
					// no branch do nothing.
					if (("1").equals(m.get("Is_DisplayGoodsType_Page"))) {
						Util.go2Activity(mContext, CatagoryActivity.class, bundle, true);
					} else if ("MUN_APP_FUNCTION".equals(m.get("MENUID"))) {
						// 功能菜单
					} else if ("MUN_GOODS_DAILY_SALES".equals(m.get("MENUID"))) {
						// 商品进销存报表
						Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
					} else if ("MUN_GOODSTYPE_SALES".equals(m.get("MENUID"))) {
						// 销量走势销量报表
						Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
					} else if ("MUN_WEEK_WORK_SCH".equals(m.get("MENUID"))) {
						// 本周工作安排
						Util.go2Activity(mContext, MyClassViewActivity.class, bundle, true);
					} else if ("MUN_GOODS_MONTH_SALES".equals(m.get("MENUID"))) {
						// 商品月销量报表
						Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
					} else if ("MUN_GOODS_MONTH_SALES".equals(m.get("MENUID"))) {
						// 商品月销量报表
						Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
					} else if ("MUN_STORAGE_PHOTO".equals(m.get("MENUID"))) {
						// 上架陈列拍照
						Util.go2Activity(mContext, MainGoodsShelfActivity.class, bundle, true);
					} else if ("MUN_GOODS_WEEK_SALES".equals(m.get("MENUID"))) {
						// 商品周销量报表
						Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
					} else if ("MUN_GOODS_DAILY_OOS".equals(m.get("MENUID"))) {
						// 每日缺货
						Util.go2Activity(mContext, DayStockOutActivity.class, bundle, true);
					} else if ("MUN_NEW_CUSTOMER".equals(m.get("MENUID"))) {
						// 新客户开发
						Util.go2Activity(mContext, NewCustomerActivity.class, bundle, true);
					} else if ("MUN_MATERIAL_SIGNIN".equals(m.get("MENUID"))) {
						// 海报赠品签收
						Util.go2Activity(mContext, GiftDailyActivity.class, bundle, true);
					} else if ("MUN_CHECK_STOCK".equals(m.get("MENUID"))) {
						// 赠品库存
						Util.go2Activity(mContext, InvGiftStockActivity.class, bundle, true);
					} else if ("MUN_GIFT_APPLICATION".equals(m.get("MENUID"))) {
						// 赠品申请
						Util.go2Activity(mContext, GiftApplyActivity.class, bundle, true);
					} else if ((m.get("MENUID")).equals("MENU_VISIT_SHOP")) {
						// 签到开始工作
						Util.go2Activity(mContext, VisitShopActivity.class, bundle, true);
					} else if (m.get("MENUID").equals("MUN_GOODS_STOCK")) {
						// 库存
						Util.go2Activity(mContext, InventoryActivity.class, bundle, true);
					} else if (m.get("MENUID").equals("MUN_PHOTO_REPORT")) {
						//拍照上报
						Util.go2Activity(mContext, MainGoodsShelfActivity.class, bundle, true);
					} else if (m.get("MENUID").equals("MUN_FIRST_DAY_REPORT")) {
						//首日上报
						Util.go2Activity(mContext, DayReportActivity.class, bundle, true);
					}
				}
			});

			return convertView;
		}

		private class ViewHolder {
			private RadioButton rb_left;
			private ImageView in_icon;
			private TextView tv_home_content_item;
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		/**
		 * The listener is always invoked with Visit still 0, so every fix leads to a check-in
		 * upload for row pop.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				longitude = 0.0;
				latitude = 0.0;
			} else {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
			}
			// Double.MIN_VALUE coordinates are treated as having no fix and reset to 0.0 before
			// being sent.
			if (longitude == Double.MIN_VALUE) {
				longitude = 0.0;
			}
			if (latitude == Double.MIN_VALUE) {
				latitude = 0.0;
			}
			// Also published to AppContext's static fields so other screens can read the last
			// position.
			AppContext.longitude = longitude;
			AppContext.latitude = latitude;

			mLocClient.stop();
			if (Visit == 0) {
				save2serves(pop);
			} else {
				EndVisit(pop);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onLeftOnclick(int type) {
		if (type == 1) {
			Bundle bundle1 = new Bundle();
			bundle1.putInt(LocationActivity.TAG, 1);
			bundle1.putString("shopCode", AppContext.getSCode());
			Util.go2Activity(mContext, LocationActivity.class, bundle1, true);
		} else if (type == 99) {
			locationinit();
		}
	}

	@Override
	protected void onRightOnclick(int type) {
		// Code 99 opens ReportActivity for the row at pop, passing its menu name.
		if (type == 99) {
			Bundle bu = new Bundle();
			bu.putString("MenuName", homelist.get(pop).get("MENUNAME"));
			Util.go2Activity(mContext, ReportActivity.class, bu, true);
		}

	}

	/**
	 * The key has no date part, unlike key, so the retry count for a shop, promoter and project
	 * pair carries across days. Example: shop S1, promoter P2 and project J3 give
	 * "S1_P2_J3_AllowTimes".
	 */
	private String getAllowTimesKey() {
		String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
		String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
		String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
		return ShopID + "_" + PromoterID + "_" + ProjectID + "_AllowTimes";
	}
}
