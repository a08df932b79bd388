/*
 * Runs the supervisor home screen: it downloads the user's project and the two groups of menu
 * tiles, stores the project and shop details in preferences and the local database, and shows a
 * four-item statistics strip. Each network call runs on its own thread and posts the raw response
 * text to the handler, keyed by the message code. The handler then parses it on the main thread.
 * The project response then triggers the message request, and confirming that message's dialog
 * posts a read receipt. One location fix fills LocationAddress and the coordinates, which the shop
 * picker receives.
 */
package com.sylelix.mvp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.nestle.activity.NewPersonageActivity;
import com.sylelix.nestle.activity.NewProjectActivity;
import com.sylelix.nestle.activity.NewUpdateShopActivity;
import com.sylelix.nestle.activity.SendMessageActivity;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.bean.SalesCount;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestle.view.DuDaoGridView;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.AppManager;
import com.sylelix.nestlesuper.R;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Handles its own view clicks and location callbacks, so the click listeners and the location
 * client are registered with this instance.
 */
public class MainSupervisorActivity extends BaseActivity implements OnClickListener, AMapLocationListener {
	/**
	 * Fields marked ViewInject are bound by id to the layout's views and are never assigned in
	 * this class.
	 */
	@ViewInject(id = R.id.project)
	private TextView project;
	@ViewInject(id = R.id.shopname)
	private TextView shopname;
	@ViewInject(id = R.id.gridView_project)
	private DuDaoGridView gridViewProject;
	@ViewInject(id = R.id.gridView_person)
	private DuDaoGridView gridViewPerson;
	@ViewInject(id = R.id.per)
	private View per;
	@ViewInject(id = R.id.chooseShop)
	private View chooseShop;
	@ViewInject(id = R.id.chooseShopfree)
	private View chooseShopfree;
	@ViewInject(id = R.id.uname)
	private TextView uname;
	@ViewInject(id = R.id.sign_main)
	private Button signMain;
	@ViewInject(id = R.id.cover)
	private View cover;
	@ViewInject(id = R.id.signsucceed)
	private ImageView signsucceed;
	@ViewInject(id = R.id.news)
	private View news;
	@ViewInject(id = R.id.analyUnits1)
	private TextView analyUnits1;
	@ViewInject(id = R.id.analyUnits2)
	private TextView analyUnits2;
	@ViewInject(id = R.id.analyUnits3)
	private TextView analyUnits3;
	@ViewInject(id = R.id.analyUnits4)
	private TextView analyUnits4;
	@ViewInject(id = R.id.analytitle1)
	private TextView analytitle1;
	@ViewInject(id = R.id.analytitle2)
	private TextView analytitle2;
	@ViewInject(id = R.id.analytitle3)
	private TextView analytitle3;
	@ViewInject(id = R.id.analytitle4)
	private TextView analytitle4;
	@ViewInject(id = R.id.analytext1)
	private TextView analytext1;
	@ViewInject(id = R.id.analytext2)
	private TextView analytext2;
	@ViewInject(id = R.id.analytext3)
	private TextView analytext3;
	@ViewInject(id = R.id.analytext4)
	private TextView analytext4;

	/**
	 * Message codes for the handler; they must stay distinct from each other, from GET_SENDMESSAGE
	 * (5) and from the animation steps 0 and 1.
	 */
	private static final int HTTP_GET_PROJECT = 204;
	private static final int HTTP_GET_FIEST = 205;
	/**
	 * Root view inflated in init and passed to setContentView.
	 */
	View conview;
	MyAdapter mAdapter;
	MyAdapter2 mAdapter2;

	/**
	 * Menu entries parsed from the first-page response: MenuType 1 goes to the person grid,
	 * MenuType 0 to the project grid. Each map holds MenuID, PrMenuID, Sortorder, MenuName and
	 * PrMenuName.
	 */
	List<Map<String, String>> MenuInfoList_person;
	List<Map<String, String>> MenuInfoList_project;
	FinalDb finalDb;
	/**
	 * Users whose isLogin column is 1, loaded in init. Only the first one's name is read, when the
	 * ShopDB row is built.
	 */
	List<UserInfo> users;
	/**
	 * Built fresh from each project response and handed to saveShopInfo.
	 */
	ShopDB shopDB;
	String appurl;

	/**
	 * Receives the response text from the worker threads and runs on the thread that created the
	 * activity, so the view updates below happen there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Null for the animation steps 0 and 1, which carry no payload, and also when
			// HttpTools returns no content.
			String result = (String) msg.obj;
			// Runs for every code, including the animation steps, so each network reply closes the
			// loading dialog that started its request.
			dismissLoadingDialog();
			switch (msg.what) {
			// Step 0 arrives 1500 ms after the sign button is pressed: it plays the slide-out
			// animation and schedules step 1 another 500 ms later.
			case 0:
				setAnimation(2);
				handler.sendEmptyMessageDelayed(1, 500);
				break;
			// Step 1 hides the cover once the slide-out has had time to play, 2000 ms after the
			// press in all.
			case 1:
				cover.setVisibility(View.GONE);
				break;
			case GET_SENDMESSAGE:// 获取消息
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {
					JSONObject jb;
					try {
						// Only the first message in the array is shown. An empty array or a
						// missing field throws JSONException, which is logged, and then no dialog
						// appears.
						jb = new JSONArray(result).getJSONObject(0);
						showSendMessage(jb.getString("MessageTitle"),
								jb.getString("MessageContent"), jb.getString("MessageID"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case HTTP_GET_PROJECT:
				if (result == null)
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
				else {
					try {
						// Only element 0 of the project list is used. Its fields go to preferences
						// for other screens and to a ShopDB row.
						JSONArray array = new JSONArray(result);
						SharedPreferencesUtil.putString(mContext, "ProjectName", array.getJSONObject(0).getString("ProjectName"));
						// Accumulated_Points is stored as text, with "0" when CheckUtil.isNull
						// reports the value as null.
						SharedPreferencesUtil.putString(mContext, "Accumulated_Points", CheckUtil.isNull(Double.valueOf(array.getJSONObject(0).getDouble("Accumulated_Points"))) ? "0" : "" + array.getJSONObject(0).getDouble("Accumulated_Points"));
						SharedPreferencesUtil.putString(mContext, "ProjectID", array.getJSONObject(0).getString("ProjectID"));
						SharedPreferencesUtil.putString(mContext, "WorkScheduleType", "" + array.getJSONObject(0).getInt("WorkScheduleType"));
						SharedPreferencesUtil.putString(mContext, "IsHasWaterMark", array.getJSONObject(0).getString("IsHasWaterMark"));
						SharedPreferencesUtil.putString(mContext, "IsPhotoAndSign", array.getJSONObject(0).getString("IsPhotoAndSign"));
						SharedPreferencesUtil.putString(mContext, AppConfig.USE_CAMERA, array.getJSONObject(0).getString("IsMustSign"));
						SharedPreferencesUtil.putString(mContext, "IsDisplayJobStatus", array.getJSONObject(0).getString("IsDisplayJobStatus"));
						SharedPreferencesUtil.putString(mContext, "PlanVisitID", array.getJSONObject(0).getString("PlanVisitID"));
						SharedPreferencesUtil.putString(mContext, "OpenFrom", array.getJSONObject(0).getString("OpenFrom"));
						SharedPreferencesUtil.putString(mContext, "OpenTo", array.getJSONObject(0).getString("OpenTo"));
						LogUtil.e("msg", "workdate=====");
						SharedPreferencesUtil.putString(mContext, "WorkDate", array.getJSONObject(0).getString("WorkDate"));
						// Shop fields are saved only when ShopID is non-empty and not "0" after
						// trimming. For example, ShopID " 0 " skips the block, so the shop name,
						// the address and the sign-in flag keep their earlier values.
						if (array.getJSONObject(0).getString("ShopID") != null
								&& !array.getJSONObject(0).getString("ShopID").trim().equals("0")
								&& array.getJSONObject(0).getString("ShopID").trim().length() != 0) {
							SharedPreferencesUtil.putString(mContext, "ShopName", array.getJSONObject(0).getString("ShopName").trim());
							SharedPreferencesUtil.putString(mContext, "ShopID", array.getJSONObject(0).getString("ShopID").trim());
							SharedPreferencesUtil.putString(mContext, "ShopCode", array.getJSONObject(0).getString("ShopCode").trim());
							SharedPreferencesUtil.putString(mContext, "ShopAddress", array.getJSONObject(0).getString("ShopAddress").trim());
							// Overwrites the address the location callback may have set. Whichever
							// of the two arrives later is the one the shop picker receives.
							LocationAddress = array.getJSONObject(0).getString("ShopAddress").trim();
							System.out.println("获取地址——"+LocationAddress);
							// Marks the user as signed in and records the current time in
							// milliseconds under SIGN_TIME.
							SharedPreferencesUtil.putString(mContext, "UserSignin", "1");
							SharedPreferencesUtil.putLong(mContext, AppConfig.SIGN_TIME, new Date().getTime());
							shopname.setText(array.getJSONObject(0).getString("ShopName").trim());
							LogUtil.e("msg", "ShopID.put-----" + array.getJSONObject(0).getString("ShopID").trim());
						}
						// Unlike the block above, the database row is always written. optInt gives
						// ShopID 0 when it is missing or not numeric.
						shopDB = new ShopDB();
						shopDB.setProjectID(array.getJSONObject(0).getInt("ProjectID"));
						shopDB.setShopID(array.getJSONObject(0).optInt("ShopID"));
						shopDB.setWorkDate(array.getJSONObject(0).getString("WorkDate"));
						// If users is empty, get(0) throws. The catch below then ends this case
						// before the project name is shown.
						shopDB.setUserName(users.get(0).getUserName());
						shopDB.setPromoterID(array.getJSONObject(0).getInt("PromoterID"));
						shopDB.setProjectName(array.getJSONObject(0).getString("ProjectName"));
						shopDB.setPromoterCode(array.getJSONObject(0).getString("PromoterCode"));
						shopDB.setProjectDesc(array.getJSONObject(0).getString("ProjectDesc"));
						shopDB.setLogin(true);
						shopDB.setUSERID(array.getJSONObject(0).getString("USERID"));
						shopDB.setShopAddress(array.getJSONObject(0).getString("ShopAddress"));
						shopDB.setShopName(array.getJSONObject(0).getString("ShopName"));
						shopDB.setIsDisplayJobStatus(array.getJSONObject(0).getInt("IsDisplayJobStatus"));
						shopDB.setLOGINID(array.getJSONObject(0).getString("LOGINID"));
						shopDB.setLat(array.getJSONObject(0).getDouble("Lat"));
						shopDB.setLong(array.getJSONObject(0).getDouble("Long"));
						shopDB.setIsHasWaterMark(array.getJSONObject(0).getString("IsHasWaterMark"));
						shopDB.setWorkScheduleType(array.getJSONObject(0).getInt("WorkScheduleType"));
						shopDB.setIsMustSign(array.getJSONObject(0).getString("IsMustSign"));
						shopDB.setOpenFrom(array.getJSONObject(0).getString("OpenFrom"));
						shopDB.setOpenTo(array.getJSONObject(0).getString("OpenTo"));
						shopDB.setPlanVisitID(array.getJSONObject(0).getInt("PlanVisitID"));
						shopDB.setIsPhotoAndSign(array.getJSONObject(0).getString("IsPhotoAndSign"));
						shopDB.setShopCode(array.getJSONObject(0).getString("ShopCode").trim());
						shopDB.setPromoterName(array.getJSONObject(0).getString("PromoterName").trim());
						// Written last, so a missing JSON field stops the whole case before the
						// database changes.
						saveShopInfo(shopDB);
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.e("msg", "2----------------------");
						// This break leaves the switch, so on any parse failure the project name
						// is not refreshed and no message request is made.
						break;
					}
					// Read back from preferences, where the value was written above.
					project.setText(SharedPreferencesUtil.getString(mContext, "ProjectName", ""));
					// Requested only after a project was parsed, because the message query reads
					// ProjectID from preferences.
					getSendMesage();
				}
				break;
			case HTTP_GET_FIEST:
				if (result == null)
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
				else {
					try {
						// The raw menu JSON is saved before parsing, so other screens get it even
						// if a later entry fails to parse.
						SharedPreferencesUtil.putString(mContext, AppConfig.MENU_LIST, result);
						JSONArray ja1 = new JSONArray(result);
						// Entries are appended to the existing lists in response order. A MenuType
						// other than 0 or 1 is dropped.
						for (int i = 0; i < ja1.length(); i++) {
							if (ja1.getJSONObject(i).getInt("MenuType") == 1) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("MenuID", ja1.getJSONObject(i).getString("MenuID"));
								map.put("PrMenuID", ja1.getJSONObject(i).getString("PrMenuID"));
								map.put("Sortorder", ja1.getJSONObject(i).getString("Sortorder"));
								map.put("MenuName", ja1.getJSONObject(i).getString("MenuName"));
								map.put("PrMenuName", ja1.getJSONObject(i).getString("PrMenuName"));
								MenuInfoList_person.add(map);
							} else if (ja1.getJSONObject(i).getInt("MenuType") == 0) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("MenuID", ja1.getJSONObject(i).getString("MenuID"));
								map.put("PrMenuID", ja1.getJSONObject(i).getString("PrMenuID"));
								map.put("Sortorder", ja1.getJSONObject(i).getString("Sortorder"));
								map.put("MenuName", ja1.getJSONObject(i).getString("MenuName"));
								map.put("PrMenuName", ja1.getJSONObject(i).getString("PrMenuName"));
								MenuInfoList_project.add(map);
							}
						}
						// Both grids are refreshed together, because one response fills both
						// lists.
						mAdapter.notifyDataSetChanged();
						mAdapter2.notifyDataSetChanged();
						LogUtil.e("msg", MenuInfoList_person.toString() + "======" + MenuInfoList_project.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			// Called for every code, including those the switch ignores.
			super.handleMessage(msg);
		}

	};


	/**
	 * Code for the project message response, handled by the handler's switch like the codes above.
	 */
	protected static final int GET_SENDMESSAGE = 5;
	/**
	 * The message dialog currently shown. Its confirm listener reads this field to dismiss it.
	 */
	private Dialog sDialog;
	/**
	 * Last MenuID tapped in either grid. Both adapters write to this one field.
	 */
	String menuId = "";

	/**
	 * Sets up the screen in a fixed order. The menu lists and adapters exist before AppFirstPage
	 * starts its thread, so the menu reply always finds them. The project request is skipped when
	 * the activity is recreated from saved state, but the menus are always reloaded.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		conview = this.getLayoutInflater().inflate(R.layout.activity_main_supervisor, null);
		setContentView(conview);
		setAnimation(0);
		finalDb = DataBaseUtil.getFinalDB(this.mContext);
		// FinalDb query. The handler relies on this list when it builds the ShopDB row.
		users = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		uname.setText(SharedPreferencesUtil.getString(this.mContext, "UserName", ""));
		// Created before the adapters, whose getCount reads them.
		MenuInfoList_person = new ArrayList<Map<String, String>>();
		MenuInfoList_project = new ArrayList<Map<String, String>>();
		onClickListener();
		// Location starts here, so the shop picker may open before the first fix and receive ""
		// and 0.0.
		locationinit();
		mAdapter = new MyAdapter();
		mAdapter2 = new MyAdapter2();
		gridViewPerson.setAdapter(mAdapter);
		gridViewProject.setAdapter(mAdapter2);
		// When the activity is restored from saved state, the project request is not sent, so the
		// project and shop texts stay as the layout provides them.
		if (savedInstanceState == null) {
			get_project();
		}
		AppFirstPage();
	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

	/**
	 * Registers this activity as the listener for the six tappable views that onClick switches on.
	 */
	private void onClickListener() {
		per.setOnClickListener(this);
		chooseShopfree.setOnClickListener(this);
		news.setOnClickListener(this);
		chooseShop.setOnClickListener(this);
		project.setOnClickListener(this);
		signMain.setOnClickListener(this);
	}

	/**
	 * Routes taps by view id. Request code 1 opens the project picker and request code 0 opens the
	 * shop picker. onActivityResult reads only the result codes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.project:
				Bundle bu = new Bundle();
				// type 0 is passed through to the project screen unchanged.
				bu.putInt("type", 0);
				Util.go2ActivityForResult(mContext, NewProjectActivity.class, bu, 1, true);
				break;
			case R.id.chooseShop:
			try {
				// RxPermissions emits true only when both location permissions are granted. Any
				// exception from the request is logged and the tap does nothing more.
				RxPermissions.getInstance(this)
						.request(Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.ACCESS_FINE_LOCATION)
				.subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean granted) {
								if (granted) {
									// A shop can only be chosen after a project is shown. An empty
									// or all-blank project text gives a prompt instead.
									if (project.getText().toString().trim().length() == 0) {
										getRightMyDialog("请先选择项目", -1);
									} else {
										// Coordinates are passed as strings. Before the first
										// location fix they are "0.0", and the address is ""
										// unless the project response set it.
										Bundle bu = new Bundle();
										bu.putString("LocationAddress",LocationAddress);
										System.out.println("dianji——"+LocationAddress);
										bu.putString("longitude",String.valueOf(longitude));
										bu.putString("latitude",String.valueOf(latitude));
										Util.go2ActivityForResult(mContext, NewUpdateShopActivity.class, bu, 0, true);
									}
								} else {
									// Shown whenever either permission is refused.
									showToast("请您打开获取位置信息权限");
								}
							}
						});
			} catch (Exception e) {
				LogUtil.e("msg", e.getMessage());
			}
			break;

			case R.id.chooseShopfree:
				Util.go2Activity(mContext, TourShopActivity.class, null, true);
				break;
			// The cover is shown under the sign-success image while it slides in. The handler's
			// steps 0 and 1 then slide it out and hide the cover.
			case R.id.sign_main:
				cover.setVisibility(View.VISIBLE);
				setAnimation(1);
				handler.sendEmptyMessageDelayed(0, 1500);
				break;
			case R.id.per:
				Util.go2Activity(mContext, NewPersonageActivity.class, null, true);
				break;
			case R.id.news:
				Util.go2Activity(mContext, SendMessageActivity.class, null, true);
				break;
		}
	}

	/**
	 * Adapter for the person grid over MenuInfoList_person. It has the same layout, icon mapping
	 * and tap handling as MyAdapter2.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;

		/**
		 * Inflater built from the enclosing activity and reused for every tile.
		 */
		public MyAdapter() {
			layoutInflater = LayoutInflater.from(MainSupervisorActivity.this);
		}

		@Override
		public int getCount() {

			return MenuInfoList_person.size();
		}

		@Override
		public Object getItem(int position) {

			return MenuInfoList_person.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Reuses a tile's holder through the view tag, so findViewById runs only when a new tile
		 * is inflated.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler holder = null;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = layoutInflater.inflate(R.layout.dudao_layout, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.img);
				holder.textView = (TextView) convertView.findViewById(com.library.R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// Picks the icon by exact MenuID match. An id missing from the chain gets main14;
			// MUN_GIFT_MANAGE uses main15.
			Map<String, String> map = MenuInfoList_person.get(position);
			if (map.get("MenuID").equals("MUN_PROMOTER_DATA")) {
				holder.imageView.setImageResource(R.drawable.main1);
			} else if (map.get("MenuID").equals("MUN_ENTER_LEAVE_SHOP")) {
				holder.imageView.setImageResource(R.drawable.main2);
			} else if (map.get("MenuID").equals("MUN_WEEK_WORK_SCH")) {
				holder.imageView.setImageResource(R.drawable.main3);
			} else if (map.get("MenuID").equals("MUN_ASK_LEAVE")) {
				holder.imageView.setImageResource(R.drawable.main4);
			} else if (map.get("MenuID").equals("MUN_ATTENTANCE_SEARCH")) {
				holder.imageView.setImageResource(R.drawable.main5);
			} else if (map.get("MenuID").equals("MUN_SALARY_SEARCH")) {
				holder.imageView.setImageResource(R.drawable.main6);
			} else if (map.get("MenuID").equals("MUN_BUY_SHOP_MANAGE")) {
				holder.imageView.setImageResource(R.drawable.main7);
			} else if (map.get("MenuID").equals("MUN_MY_ACCOUNT")) {
				holder.imageView.setImageResource(R.drawable.main8);
			} else if (map.get("MenuID").equals("MUN_PERSON_MANAGE")) {
				holder.imageView.setImageResource(R.drawable.main9);
			} else if (map.get("MenuID").equals("MUN_SUMMARY_REPORT")) {
				holder.imageView.setImageResource(R.drawable.main10);
			} else if (map.get("MenuID").equals("MUN_SUPERVIS_ACCEPT")) {
				holder.imageView.setImageResource(R.drawable.main11);
			} else if (map.get("MenuID").equals("MUN_VISITSHOP_DATA")) {
				holder.imageView.setImageResource(R.drawable.main12);
			} else if (map.get("MenuID").equals("MUN_MANAGED_SHOP")) {
				holder.imageView.setImageResource(R.drawable.main13);
			} else if (map.get("MenuID").equals("MUN_GIFT_MANAGE")) {
				holder.imageView.setImageResource(R.drawable.main15);
			} else if (map.get("MenuID").equals("MUN_HONOR_ROLL")) {
				holder.imageView.setImageResource(R.drawable.main16);
			} else if (map.get("MenuID").equals("MUN_SALARY_ATTENTACE")) {
				holder.imageView.setImageResource(R.drawable.main17);
			} else if (map.get("MenuID").equals("MUN_QUESTIONNAIRE")) {
				holder.imageView.setImageResource(R.drawable.main18);
			} else if (map.get("MenuID").equals("MUN_TRAIN_EXAMINATION")) {
				holder.imageView.setImageResource(R.drawable.main19);
			} else if (map.get("MenuID").equals("MUN_INTEGRAL_STORE")) {
				holder.imageView.setImageResource(R.drawable.main20);
			} else {
				holder.imageView.setImageResource(R.drawable.main14);
			}
			// The label is the server's MenuName, unchanged.
			holder.textView.setText(map.get("MenuName"));

			// The listener is set again on every bind, so a recycled tile always opens the entry
			// for its current position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only MUN_SUPERVIS_ACCEPT and MUN_ATTENTANCE_SEARCH start a screen. Any other
					// MenuID is recorded in menuId and logged, and nothing more happens.
					menuId = MenuInfoList_person.get(position).get("MenuID");
					LogUtil.e("msg", menuId);
					//督导验收
					if (CheckUtil.checkEquels(menuId, "MUN_SUPERVIS_ACCEPT")) {
						Intent intent = new Intent(MainSupervisorActivity.this, CheckActivity.class);
						startActivity(intent);
					}
					//考勤查询                               督导查看考勤
					if (CheckUtil.checkEquels(menuId, "MUN_ATTENTANCE_SEARCH")) {
						startActivity(new Intent(MainSupervisorActivity.this, AttendanceActivity.class));
					}
				}
			});
			return convertView;
		}

		/**
		 * Holds one tile's image and label, stored in the tile's tag.
		 */
		public class ViewHodler {
			ImageView imageView;
			TextView textView;
		}

	}

	/**
	 * Adapter for the project grid over MenuInfoList_project. Its icon chain and tap handling
	 * match MyAdapter.
	 */
	public class MyAdapter2 extends BaseAdapter {
		private LayoutInflater layoutInflater;

		public MyAdapter2() {
			layoutInflater = LayoutInflater.from(MainSupervisorActivity.this);
		}

		@Override
		public int getCount() {

			return MenuInfoList_project.size();
		}

		@Override
		public Object getItem(int position) {

			return MenuInfoList_project.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Same holder reuse as MyAdapter.getView, applied to the project list.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler holder = null;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = layoutInflater.inflate(R.layout.dudao_layout, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.img);
				holder.textView = (TextView) convertView.findViewById(com.library.R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// Same MenuID-to-icon chain as the person grid, with main14 as the fallback.
			Map<String, String> map = MenuInfoList_project.get(position);
			if (map.get("MenuID").equals("MUN_PROMOTER_DATA")) {
				holder.imageView.setImageResource(R.drawable.main1);
			} else if (map.get("MenuID").equals("MUN_ENTER_LEAVE_SHOP")) {
				holder.imageView.setImageResource(R.drawable.main2);
			} else if (map.get("MenuID").equals("MUN_WEEK_WORK_SCH")) {
				holder.imageView.setImageResource(R.drawable.main3);
			} else if (map.get("MenuID").equals("MUN_ASK_LEAVE")) {
				holder.imageView.setImageResource(R.drawable.main4);
			} else if (map.get("MenuID").equals("MUN_ATTENTANCE_SEARCH")) {
				holder.imageView.setImageResource(R.drawable.main5);
			} else if (map.get("MenuID").equals("MUN_SALARY_SEARCH")) {
				holder.imageView.setImageResource(R.drawable.main6);
			} else if (map.get("MenuID").equals("MUN_BUY_SHOP_MANAGE")) {
				holder.imageView.setImageResource(R.drawable.main7);
			} else if (map.get("MenuID").equals("MUN_MY_ACCOUNT")) {
				holder.imageView.setImageResource(R.drawable.main8);
			} else if (map.get("MenuID").equals("MUN_PERSON_MANAGE")) {
				holder.imageView.setImageResource(R.drawable.main9);
			} else if (map.get("MenuID").equals("MUN_SUMMARY_REPORT")) {
				holder.imageView.setImageResource(R.drawable.main10);
			} else if (map.get("MenuID").equals("MUN_SUPERVIS_ACCEPT")) {
				holder.imageView.setImageResource(R.drawable.main11);
			} else if (map.get("MenuID").equals("MUN_VISITSHOP_DATA")) {
				holder.imageView.setImageResource(R.drawable.main12);
			} else if (map.get("MenuID").equals("MUN_MANAGED_SHOP")) {
				holder.imageView.setImageResource(R.drawable.main13);
			} else if (map.get("MenuID").equals("MUN_GIFT_MANAGE")) {
				holder.imageView.setImageResource(R.drawable.main15);
			} else if (map.get("MenuID").equals("MUN_HONOR_ROLL")) {
				holder.imageView.setImageResource(R.drawable.main16);
			} else if (map.get("MenuID").equals("MUN_SALARY_ATTENTACE")) {
				holder.imageView.setImageResource(R.drawable.main17);
			} else if (map.get("MenuID").equals("MUN_QUESTIONNAIRE")) {
				holder.imageView.setImageResource(R.drawable.main18);
			} else if (map.get("MenuID").equals("MUN_TRAIN_EXAMINATION")) {
				holder.imageView.setImageResource(R.drawable.main19);
			} else if (map.get("MenuID").equals("MUN_INTEGRAL_STORE")) {
				holder.imageView.setImageResource(R.drawable.main20);
			} else {
				holder.imageView.setImageResource(R.drawable.main14);
			}
			holder.textView.setText(map.get("MenuName"));

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Position is captured per bind, so the id is read from the project list at
					// tap time.
					menuId = MenuInfoList_project.get(position).get("MenuID");
					LogUtil.e("msg", menuId);
					//督导验收
					if (CheckUtil.checkEquels(menuId, "MUN_SUPERVIS_ACCEPT")) {
						Intent intent = new Intent(MainSupervisorActivity.this, CheckActivity.class);
						startActivity(intent);
					}
					//考勤查询                               督导查看考勤
					if (CheckUtil.checkEquels(menuId, "MUN_ATTENTANCE_SEARCH")) {
						startActivity(new Intent(MainSupervisorActivity.this, AttendanceActivity.class));
					}
				}
			});
			return convertView;
		}

		public class ViewHodler {
			ImageView imageView;
			TextView textView;
		}

	}


	/**
	 * Reloads the statistics strip when the shared AppConfig flag is set. updataSalse clears the
	 * flag after a successful reply, so the reload happens once until the flag is raised again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.UPDATA_MAIN_COUNT) updataSalse();
	}

	/**
	 * Flag 0 plays the start slide, 1 slides the image up in and 2 slides it up out.
	 */
	public void setAnimation(int flag) {
		Animation animation = null;
		switch (flag) {
			case 0:
				animation = AnimationUtils.loadAnimation(this, R.anim.view_slide_start);
				break;
			case 1:
				animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
				break;
			case 2:
				animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);
				break;
		}
		// Fill-after keeps the image at the animation's final frame, so it stays in or out until
		// the next step.
		animation.setFillAfter(true);
		signsucceed.startAnimation(animation);
	}

	/**
	 * Shows the loading dialog and fetches the first-page menu list on a new thread. The reply, or
	 * null, is posted as HTTP_GET_FIEST.
	 */
	private void AppFirstPage() {
		showLoadingDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// UserId comes from the "userName" preference, the same value get_project sends as
				// LoginID.
				String url = "http://app.example/Portal/App/AppFirstPageMenuNew" +
						"?UserId=" + SharedPreferencesUtil.getString(mContext, "userName", "") +
						"&PromoterTypeID=" + SharedPreferencesUtil.getString(mContext, "PromoterTypeID", "");
				String result = HttpTools.GetContent(url);
				LogUtil.e("msg", result);
				// obtainMessage reuses a pooled Message. The handler only inspects what and obj.
				Message message = handler.obtainMessage();
				message.what = HTTP_GET_FIEST;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Requests the four statistics for the current shop, project and promoter through the base
	 * class's GET helper. Every value comes from preferences, and a missing one is sent as "".
	 */
	private void updataSalse() {
		Map<String, String> params = new HashMap<>();
		params.put("ShopID", SharedPreferencesUtil.getString(mContext, "ShopID", ""));
		params.put("UserId", SharedPreferencesUtil.getString(mContext, "userName", ""));
		params.put("PromoterID", SharedPreferencesUtil.getString(mContext, "PromoterID", ""));
		params.put("ProjectID", SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
		params.put("PromoterType", SharedPreferencesUtil.getString(mContext, "PromoterTypeID", ""));
		// The callback closes the loading dialog whether the reply is OK or not.
		addRequestGet(params, "http://app.example/Portal/App/Tn_AppFirstPageAnalysisInfo", new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
			@Override
			public void onSuccessResponse(JsonResult response) {
				if (response.isOk()) {
					List<SalesCount> returnData = response.get(new TypeToken<List<SalesCount>>() {
					});
					// The strip is filled only when exactly four items come back. For example,
					// with three items the old texts stay, yet the flag below is still cleared.
					if (returnData != null && returnData.size() == 4)
						setBottomText(returnData);
					// Clearing the flag only on an OK reply means a failed request is retried on
					// the next onResume.
					AppConfig.UPDATA_MAIN_COUNT = false;
				} else
					showFailToast();
				dismissLoadingDialog();
			}
		}));
	}

	/**
	 * Item i fills the i-th title and value views. The index is also passed on, because the unit
	 * colour depends on position.
	 */
	private void setBottomText(List<SalesCount> returnData) {
		analytitle1.setText(returnData.get(0).getInfo());
		analytitle2.setText(returnData.get(1).getInfo());
		analytitle3.setText(returnData.get(2).getInfo());
		analytitle4.setText(returnData.get(3).getInfo());
		analytext1.setText(setSpannableString(returnData.get(0).getValue(), returnData.get(0).getUnits(), 0));
		analytext2.setText(setSpannableString(returnData.get(1).getValue(), returnData.get(1).getUnits(), 1));
		analytext3.setText(setSpannableString(returnData.get(2).getValue(), returnData.get(2).getUnits(), 2));
		analytext4.setText(setSpannableString(returnData.get(3).getValue(), returnData.get(3).getUnits(), 3));
	}

	/**
	 * Fetches the user's project list on a new thread and posts the text, or null, as
	 * HTTP_GET_PROJECT.
	 */
	private void get_project() {
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://app.example/Portal/App/Tn_GetPromoterProjectListNew" +
						"?LoginID=" + SharedPreferencesUtil.getString(mContext, "userName", "") +
						"&PromoterTypeID=" + SharedPreferencesUtil.getString(mContext, "PromoterTypeID", "");
				String result = HttpTools.GetContent(url);
				System.out.println("获取项目："+url);
				LogUtil.e("msg", "获取项目："+result);
				Message message = handler.obtainMessage();
				message.what = HTTP_GET_PROJECT;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();

	}

	/**
	 * Fetches the project message on a new thread and posts it as GET_SENDMESSAGE.
	 */
	private void getSendMesage() {
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				// Read from the "UserID" preference, which is a different key from the "userName"
				// used by the other requests.
				String UserID = SharedPreferencesUtil.getString(mContext, "UserID", "");
				// Fixed message type sent with every request.
				String type = "SRL";
				String url = "http://app.example/Portal/App/GetProjectMessage" + "?UserID="
						+ UserID + "&ProjectID=" + ProjectID + "&Type=" + type;
				String result = HttpTools.GetContent(url);
				System.out.println(url);
				Message message = handler.obtainMessage();
				message.what = GET_SENDMESSAGE;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();

	}

	/**
	 * Keeps at most one ShopDB row flagged as logged in. Every flagged row is cleared first; then
	 * the row for this user name is updated, or the new row is saved.
	 */
	public void saveShopInfo(ShopDB shopDB) {
		finalDb = DataBaseUtil.getFinalDB(this.mContext);
		// Clearing runs before the lookup, so the row found below might have been one of those
		// just cleared. It is set back to logged in.
		List<ShopDB> shopDBs = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
		for (int i = 0; i < shopDBs.size(); i++) {
			ShopDB entity = shopDBs.get(i);
			entity.setLogin(false);
			finalDb.update(entity);
		}
		// The name is quoted for SQL. If several rows share it, only the first is updated.
		List<ShopDB> isExistUser = finalDb.findAllByWhere(ShopDB.class, "UserName = " + quoteSqlLiteral(shopDB.getUserName()));
		if (isExistUser.size() > 0) {
			ShopDB loginUser = isExistUser.get(0);
			loginUser.setUserName(shopDB.getUserName());
			loginUser.setWorkDate(shopDB.getWorkDate());
			loginUser.setShopID(shopDB.getShopID());
			loginUser.setProjectID(shopDB.getProjectID());
			loginUser.setShopAddress(shopDB.getShopAddress());
			loginUser.setIsDisplayJobStatus(shopDB.getIsDisplayJobStatus());
			loginUser.setShopName(shopDB.getShopName());
			loginUser.setLOGINID(shopDB.getLOGINID());
			loginUser.setLat(shopDB.getLat());
			loginUser.setLong(shopDB.getLong());
			loginUser.setIsHasWaterMark(shopDB.getIsHasWaterMark());
			loginUser.setWorkScheduleType(shopDB.getWorkScheduleType());
			loginUser.setIsMustSign(shopDB.getIsMustSign());
			loginUser.setOpenFrom(shopDB.getOpenFrom());
			loginUser.setOpenTo(shopDB.getOpenTo());
			loginUser.setPlanVisitID(shopDB.getPlanVisitID());
			loginUser.setIsPhotoAndSign(shopDB.getIsPhotoAndSign());
			loginUser.setProjectDesc(shopDB.getProjectDesc());
			loginUser.setPromoterCode(shopDB.getPromoterCode());
			loginUser.setShopCode(shopDB.getShopCode());
			loginUser.setPromoterID(shopDB.getPromoterID());
			loginUser.setProjectName(shopDB.getProjectName());
			loginUser.setPromoterName(shopDB.getPromoterName());
			loginUser.setLogin(true);
			finalDb.update(loginUser);
		} else {
			shopDB.setLogin(true);
			finalDb.save(shopDB);
		}
	}

	/**
	 * Wraps the value in single quotes and doubles any inner quote. For example, O'Neil becomes
	 * 'O''Neil', and a null value becomes the text 'null'.
	 */
	private static String quoteSqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Shows the message in a custom dialog. Confirming sends the read receipt for mid and closes
	 * the dialog.
	 */
	public void showSendMessage(String title, String content, final String mid) {
		sDialog = new AlertDialog.Builder(mContext).create();
		sDialog.show();
		// The content view is set after show(), on the dialog's window, so the lookups below
		// search this custom layout.
		sDialog.getWindow().setContentView(R.layout.mydialogstyle3);
		((TextView) sDialog.getWindow().findViewById(R.id.dialogTitletext)).setText(title);
		((TextView) sDialog.getWindow().findViewById(R.id.jmcontent)).setVisibility(View.VISIBLE);
		((TextView) sDialog.getWindow().findViewById(R.id.jmcontent)).setText(content);
		((TextView) sDialog.getWindow().findViewById(R.id.BaiduMap)).setVisibility(View.GONE);
		sDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
		((TextView) sDialog.getWindow().findViewById(R.id.confirm)).setText("确认");
		// Only confirm is wired; the second button is hidden above.
		sDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The receipt is sent in the background and the dialog closes at once, without
				// waiting for the server.
				SaveSendMesage(mid);
				sDialog.dismiss();
			}
		});
	}

	/**
	 * Posts the read receipt on a new thread. Any failure is caught and ignored, and no result
	 * returns to the screen.
	 */
	private void SaveSendMesage(final String mid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String UserID = SharedPreferencesUtil.getString(mContext, "UserID", "");
				String url = "http://app.example/Portal/App/AddUserMessage";
				// Builds the body by concatenation. For example, mid "12", UserID "u" and
				// ProjectID "3" give [{"MessageID":"12","UserID":"u","ProjectID":"3"}].
				String da = "[{\"MessageID\":\"" + mid + "\"," + "\"UserID\":\"" + UserID + "\"," + "\"ProjectID\":\"" + ProjectID + "\"}]";
				try {
					HttpTools.GetContentByPost(url, da);
				} catch (Exception e) {
				}
			}
		}).start();

	}

	/**
	 * Branches on resultCode, not on requestCode, so either picker can return either result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			// Result 9 carries both a project name and a shop name.
			case 9:
				project.setText(data.getStringExtra("projectname"));
				shopname.setText(data.getExtras().getString("ShopName").trim());
				break;
			// Result 71 updates only the shop name.
			case 71:
				shopname.setText(data.getExtras().getString("ShopName"));
				break;
		}
	}

	/**
	 * Created in locationinit and released and nulled in onDestroy.
	 */
	AMapLocationClient aMapLocationClient = null;

	/**
	 * 实例化定位服务
	 */
	public void locationinit() {
		// Listener and options are set before startLocation, so the first fix reaches
		// onLocationChanged with these settings.
		aMapLocationClient = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		aMapLocationClient.setLocationListener(this);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		// Continuous mode, but onLocationChanged stops the client after the first successful fix,
		// so failed attempts keep it trying.
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(true);
		// Mock locations are refused.
		mLocationOption.setMockEnable(false);
		aMapLocationClient.setLocationOption(mLocationOption);
		aMapLocationClient.startLocation();
	}

	/**
	 * The listener is unregistered and the client destroyed before the base teardown, so no fix
	 * arrives after the activity ends.
	 */
	@Override
	protected void onDestroy() {
		if (aMapLocationClient != null) {
			aMapLocationClient.unRegisterLocationListener(this);
			aMapLocationClient.onDestroy();
			aMapLocationClient = null;
		}
		super.onDestroy();
	}

	/**
	 * Last known address and coordinates. They start as "" and 0 until a fix or the project
	 * response fills them.
	 */
	private String LocationAddress = "";
	private double longitude = 0;
	private double latitude = 0;
	/**
	 * Options object built in locationinit and applied to the client there.
	 */
	public AMapLocationClientOption mLocationOption = null;

	/**
	 * Error code 0 means a valid fix. Its address and coordinates go into these fields and into
	 * preferences as strings, and updates then stop.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			if (aMapLocation.getErrorCode() == 0) {
				aMapLocation.getLocationType();
				latitude = aMapLocation.getLatitude();
				longitude = aMapLocation.getLongitude();
				LocationAddress = aMapLocation.getAddress();
				SharedPreferencesUtil.putString(mContext, AppConfig.CAMERA_ADDRESS, LocationAddress);
				SharedPreferencesUtil.putString(mContext, "longitude", longitude + "");
				SharedPreferencesUtil.putString(mContext, "latitude", latitude + "");
				// Stopping here makes one good fix per activity.
				aMapLocationClient.stopLocation();
				LogUtil.e("msg", aMapLocation.getLatitude() + "---" + aMapLocation.getLongitude() + "===" + aMapLocation.getAddress());

			} else {
				//显示错误信息ErrCode是错误码，errInfo是错误信息
				LogUtil.e("msg", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
			}
		}
	}

	/**
	 *  数值后接单位，单位部分缩小字号并着色
	 * @param sValue
	 * @param sUnits
	 * @param pos
	 * @return
     */
	private SpannableString setSpannableString(String sValue, String sUnits, int pos) {

		// Joins value and units. For example, "85" and "%" give "85%", and the spans below cover
		// index 2 to 3, the "%" alone.
		SpannableString  msp = new SpannableString(sValue + sUnits);
		// A 12 dp size, since the second argument selects dip units. Empty units give an empty
		// span and leave the value unstyled.
		msp.setSpan(new AbsoluteSizeSpan(12, true), msp.length() - sUnits.length(), msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Colour comes from setAnalyTextColor1 for this unit and position.
		msp.setSpan(new ForegroundColorSpan(setAnalyTextColor1(sUnits, pos)), msp.length() - sUnits.length(), msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}
	/**
	 * 根据单位和位置设置颜色
	 * @param units
	 * @param pos
	 * @return
     */
	private int setAnalyTextColor1(String units, int pos) {
		// Default colour for any unit other than "%".
		int color = mContext.getResources().getColor(R.color.color_6B6B6B);
		if (units.equals("%")) {
			// For "%" units, positions 1 and 3 use color_03a9f4 and positions 0 and 2 use
			// color_69bd69.
			if (pos == 1 || pos == 3)
				color = mContext.getResources().getColor(R.color.color_03a9f4);
			else
				color = mContext.getResources().getColor(R.color.color_69bd69);
		}
		return color;
	}
	/**
	 * The back key opens an exit confirmation instead of closing the screen. Every other key goes
	 * to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down, so holding back opens only one
		// dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// The dialog is kept in myDialog so the cancel listener can dismiss it.
			myDialog = new AlertDialog.Builder(mContext).create();
			myDialog.show();
			myDialog.getWindow().setContentView(R.layout.mydialogstyle);
			((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText("确定退出吗？");
			((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setText("取消");
			myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			// Confirm exits the whole app through AppManager, not just this activity.
			myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppManager.getAppManager().AppExit(mContext);
				}
			});
			// Returning true consumes the back press, so the base class never finishes the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
