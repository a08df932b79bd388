/*
 * Shows a list of photo groups fetched from the server, lets the user take, view or delete up to
 * two photos per group, and uploads them all in one batch. Start-up chains three steps through the
 * shared handler: getShow loads the demo-picture flag, its GETSHOW result calls getGoods, and the
 * GETGOODS result builds the parallel path arrays, restores photos saved earlier through ImageInfo
 * and binds SalesReportAdapter. phonoline and phonorow record which slot the user tapped last; the
 * camera, album and activity-result callbacks write the new path into that slot and persist it
 * with ImageInfo.saveRow. Server replies are cached in SharedPreferences and reused when a request
 * returns nothing, and saved photos are deleted when the stored day changes. Upload progress
 * arrives by broadcast and updates the counts shown in the progress dialog.
 */
package com.sylelix.nestle.huishi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.nestle.action.ImageInfo;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.AppManager;
import com.sylelix.nestlesuper.R;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrotra.MyGoodsSavePhotoRunable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其它自定义 -- 陈列
 */
@SuppressLint("NewApi")
public class MainGoodsShelfActivity extends PhotoBaseActivity {

	/** 图片更新 **/
	protected static final int SAVE_PIC = 1;
	/**
	 * These codes select the branch in handler; the worker threads put the raw response string, or
	 * null when the request threw, in obj.
	 */
	protected static final int SHOWPICBYPROJECTIDANDSHOPID = 0;
	protected static final int GETPICTURE = 2;
	protected static final int GETPICTUREFAIL = 3;
	protected static final int GETPICTURESQL = 4;
	protected static final int GETADDPICTURE = 5;
	protected static final int GETGOODS = 6;
	/**
	 * Posted by save_pic when no slot holds a photo.
	 */
	protected static final int NO = 7;
	protected static final int GETSHOW = 8;
	protected static final int GETUPDATETIME = 9;
	/**
	 * The handler only prints arg1 for this code; upload progress reaches the dialog through the
	 * broadcast receiver instead.
	 */
	protected static final int PROGRESS = 99;

	/**
	 * One entry per group from the GETGOODS reply; its length sets the row count in the adapter.
	 */
	private String[] PhotoType;// 拍照项目类型（大组 或者根类型）
	/**
	 * All the two-dimensional arrays here are indexed [group][slot]: group matches PhotoType and
	 * the adapter position, and slot 0 or 1 matches img1 or img2. GETGOODS allocates each of them
	 * with two slots per group.
	 */
	private String[][] PhotoName;// 拍照项目类型 名称
	/**
	 * PhotoPath is shown first in the list and decides whether a slot counts as filled for
	 * save_pic; uPhotoPath is the path handed to the upload runnable.
	 */
	private String[][] PhotoPath;// 拍照具体项目 或者小组路径
	private String[][] uPhotoPath;// 上传用的图片路径
	private String[][] PhotoID;// 拍照项目 id
	private String[][] ProjectID;// 项目 id
	private String[][] PhotoTypeID;// 拍照项目类型
									// id
	private String ImagePath[][];// 照片当前路径
	String ShopID, UserId;
	List<ShopDB> shopDBs2;
	FinalDb finalDb;
	List<UserInfo> userInfos;
	/**
	 * phonoline and phonorow start at -1 and are set by the adapter's click listeners before the
	 * camera, viewer or dialog opens; the result callbacks write into the slot they point at.
	 */
	private int phonoline = -1;// 当前拍照type行
	private int phonorow = -1;// 当前拍照type中第几个照片
	private ImageInfo info;
	@ViewInject(id = R.id.bt_title_right)
	private Button right;
	private List<ImageInfo> linfo;
	@ViewInject(id = R.id.lv_main_good)
	private ListView lv_main_good;
	private DisplayImageOptions option;
	String LimitTime;
	/**
	 * Used as the title, as the log flag in savaLog and as an extra for the viewer.
	 */
	String MENUNAME;

	/**
	 * 标题内容
	 */
	@ViewInject(id = R.id.title)
	private TextView title;
	@InjectView(R.id.left)
	ImageButton left;
	@ViewInject(id = R.id.framelayout)
	private FrameLayout framelayout;

	/**
	 * Number of filled slots counted by save_pic and shown in the progress text.
	 */
	int count = 0;
	String ReportCode;
	/**
	 * Copy of ReportCode that is sent with the upload.
	 */
	String ReportCodeSql = "";

	/**
	 * Loads the logged-in user and shop records, reads the ids from preferences and the report
	 * code from the intent, and wires the save button. It then starts the load chain with getShow.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.main_goods_shelf);

		finalDb = DataBaseUtil.getFinalDB(mContext);
		// Only the first logged-in UserInfo and ShopDB are used later, by savaLog and the SAVE_PIC
		// log text, so these lists must not be empty when an upload reply arrives.
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=" + 1);
		shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=" + 1);

		UserId = SharedPreferencesUtil.getString(mContext, "UserID", "");
		ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);
		// getExtras() is read without a null check, so the intent must carry extras. ReportCode
		// goes into both the photo-group request and the upload.
		ReportCode = getIntent().getExtras().getString("ReportCode");
		ReportCodeSql = ReportCode;
		// The fallback title is used only if this read throws; a missing key makes getString
		// return null instead, which does not reach the catch.
		try {
			MENUNAME = getIntent().getExtras().getString("MENUNAME");
		}
		catch (Exception e) {
			MENUNAME = "照片反馈";
		}
		Log.e("SqlUtil", "MainGoodsShelfActivity");
		title.setText(MENUNAME);
		right.setVisibility(View.VISIBLE);
		right.setText("保存");
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving needs a connection; without one only a toast is shown and no slot is
				// read.
				if (NetworkUtil.checkConnection(mContext)) {
					save_pic();
				}
				else {
					Toast.makeText(mContext, "网络信号不好或是没打开,请检查。", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// This local MENUNAME shadows the field. The title is set again from the extra, while the
		// field keeps the value set in the try block above.
		String MENUNAME = getIntent().getStringExtra("MENUNAME");
		title.setText(MENUNAME);
		// Starts the load chain: the GETSHOW branch calls getGoods, and the GETGOODS branch builds
		// the list.
		getShow();

		// Must be registered here because onDestroy unregisters the receiver without any check.
		registerBoradcastReceiver();
		// 默认图片
		setDisplayImageOptions(R.drawable.photo);
	}

	/**
	 * Bound to the back button through the injector; it finishes the activity.
	 */
	@OnClick(R.id.left)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * initPopupWindows runs every time the window gains focus, not only the first time.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			initPopupWindows();
		}
	}

	/**
	 * Fetches the report tips on a worker thread and posts GETUPDATETIME; the handler does not
	 * read the reply and just calls getShow.
	 */
	private void getUpdateTime() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				String url = "http://app.example/Retail/App/SuperShowReportTips?" + "&ProjectId=" + ProjectID
						+ "&ReportCode=" + ReportCode;
				String content = null;
				System.out.println(url);
				try {
					content = HttpTools.GetContent(url);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				msg.what = GETUPDATETIME;
				msg.obj = content;
				// sendMessage hands the result to the handler's thread, where views can be
				// touched.
				handler.sendMessage(msg);

			}
		}).start();
	}

	/**
	 * Asks on a worker thread whether demo pictures are shown for the current project, and posts
	 * the reply to handler as GETSHOW.
	 */
	private void getShow() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				String url = "http://app.example/Retail/App/GetIsShowDemoPicture?" + "&ProjectId=" + ProjectID;
				// Stays null if the request throws; the GETSHOW branch then falls back to the
				// cached reply.
				String content = null;
				System.out.println(url);
				try {
					content = HttpTools.GetContent(url);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				msg.what = GETSHOW;
				msg.obj = content;
				handler.sendMessage(msg);

			}
		}).start();
	}

	/**
	 * Runs on the thread that created the activity, so every UI update from the worker threads
	 * goes through here. Every message first dismisses the loading dialog, PROGRESS included.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String value = (String) msg.obj;
			dismissLoadingDialog();
			switch (msg.what) {
			case PROGRESS:
				System.out.println(msg.arg1);
				break;
			case SAVE_PIC:
				// A null reply means the upload runnable got no response.
				if (value == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					return false;
				}
				String success = "";
				String message = "";
				String time = "";
				// If parsing fails, success stays empty and the failure path below is taken.
				try {
					JSONObject mJsonObject = new JSONObject(value);
					success = mJsonObject.getString("success");

					message = mJsonObject.getString("message");
					time = mJsonObject.getString("TimeString");
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				// Writes a local log entry for both outcomes. The text joins the project name,
				// shop name, server message, server time and phone time.
				savaLog(MENUNAME, shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--"
						+ message + "(服务器时间：" + time + "--手机时间：" + DateUtil.getDateAndTime() + ")");

				// success is compared as the string "1"; any other value, a parse failure
				// included, takes the failure path.
				if ("1".equals(success)) {
					setIsShow(message, 1);
				}
				else {
					// A non-empty message goes to sendErrorCode, which reports it only when it
					// splits into exactly two comma-separated parts.
					if (!CheckUtil.isNull(message)) {
						sendErrorCode(message);
					}
					setIsShow("图片上传失败，请稍后尝试", 0);
				}
				break;
			case NO:
				getRightMyDialog("请先拍照", 0);
				break;
			// Reloads the saved photo rows for the current shop, user and project and rebinds the
			// adapter.
			case GETPICTURESQL:
				// 读取数据库里面的图片路径
				linfo = ImageInfo.getAllByUserId(mContext, ShopID, UserId,
						SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
				if (linfo != null) {
					for (ImageInfo imageInfo : linfo) {
						if (imageInfo.getPath() != null) {
						}
					}
					adapter = new SalesReportAdapter(PhotoType);
					lv_main_good.setAdapter(adapter);
				}
				break;
			case GETGOODS:
				// A null reply falls back to the last cached list for this shop, user and project.
				// With neither, a toast is shown and no list is built.
				if (value == null) {
					value = SharedPreferencesUtil.getString(mContext, getSuperFeedbackPhotoKey(), null);
				}
				if (value == null) {
					Toast.makeText(MainGoodsShelfActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
					return false;
				}
				JSONArray jArray = null;
				// jsonSize stays 0 if the text is not a JSON array, and the branch then returns
				// without touching the arrays.
				int jsonSize = 0;
				try {
					jArray = new JSONArray(value);
					jsonSize = jArray.length();
				}
				catch (JSONException e1) {

				}
				if (jsonSize == 0) {
					return false;
				}
				// Fresh arrays replace any earlier ones, with two slots per group to match img1
				// and img2 in each row.
				PhotoType = new String[jsonSize];
				PhotoName = new String[jsonSize][2];
				PhotoID = new String[jsonSize][2];
				ProjectID = new String[jsonSize][2];
				PhotoTypeID = new String[jsonSize][2];
				PhotoPath = new String[jsonSize][2];
				uPhotoPath = new String[jsonSize][2];

				// Each group's item j fills slot j. For example, a reply with two groups of two
				// items fills [0][0], [0][1], [1][0] and [1][1].
				for (int i = 0; i < jsonSize; i++) {
					try {
						PhotoType[i] = jArray.getJSONObject(i).getString("PhotoType");
						JSONArray jArray2 = jArray.getJSONObject(i).getJSONArray("SuperFeedbackPhotoList");
						for (int j = 0; j < jArray2.length(); j++) {
							PhotoName[i][j] = jArray2.getJSONObject(j).getString("PhotoName");
							PhotoID[i][j] = jArray2.getJSONObject(j).getString("PhotoID");
							ProjectID[i][j] = jArray2.getJSONObject(j).getString("ProjectID");
							PhotoTypeID[i][j] = jArray2.getJSONObject(j).getString("PhotoTypeID");
							// Looks up the stored paths for this group type and slot index;
							// element 0 goes to PhotoPath and element 1 to uPhotoPath.
							String[] GetImagePath = ImageInfo.getAllByPath(mContext, ShopID, UserId, PhotoType[i],
									("" + j).trim(), SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
							// A saved photo is restored only if its upload file still exists;
							// otherwise both paths for the slot are set to empty strings.
							if (Util.fileIsExists(GetImagePath[1])) {
								PhotoPath[i][j] = GetImagePath[0];
								uPhotoPath[i][j] = GetImagePath[1];
								LogUtil.e("msg", "exists---1:" + GetImagePath[0] + "2:" + GetImagePath[1]);
							}
							else {
								PhotoPath[i][j] = "";
								uPhotoPath[i][j] = "";
								LogUtil.e("msg", "unexists---1:" + GetImagePath[0] + "2:" + GetImagePath[1]);
							}

						}
						// 缓存接口返回值
						SharedPreferencesUtil.putString(mContext, getSuperFeedbackPhotoKey(), value);
					}
					catch (Exception e) {
						// An error in one group is logged and the loop moves on, leaving that
						// group's remaining slots null.
						e.printStackTrace();
					}
				}
				// 日期变化时清除图片
				if (SharedPreferencesUtil.getString(mContext, getTodayKey(), null) != null) {
					if (!SharedPreferencesUtil.getString(mContext, getTodayKey(), null).equals(
							DateUtil.getNowDate().trim())) {

						delImage();
					}
				}
				// Today is stored after the check, so opening the screen again on the same day
				// keeps the photos.
				SharedPreferencesUtil.putString(mContext, getTodayKey(), DateUtil.getNowDate().trim());
				// The adapter is bound after delImage, so cleared slots show the placeholder.
				adapter = new SalesReportAdapter(PhotoType);
				lv_main_good.setAdapter(adapter);
				break;
			case GETSHOW:
				// Without a reply or a cached one the activity closes, because the list request
				// below would never start.
				if (value == null) {
					value = SharedPreferencesUtil.getString(mContext, getGetIsShowDemoPictureKey(), null);
				}
				if (value == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					finish();
					return false;
				}
				String IsShowDemoPicture = "";
				try {
					JSONArray js = new JSONArray(value);
					// Only the first array element is read. If parsing fails, the flag stays empty
					// and the demo layout is hidden; the reply is cached only after it parses.
					IsShowDemoPicture = js.getJSONObject(0).getString("IsShowDemoPicture");
					SharedPreferencesUtil.putString(mContext, getGetIsShowDemoPictureKey(), value);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				if (IsShowDemoPicture.equals("1")) {
					framelayout.setVisibility(View.VISIBLE);
				}
				else {
					framelayout.setVisibility(View.GONE);
				}
				// Continues the load chain; getGoods runs whether or not the flag parsed.
				getGoods();
				break;
			case GETUPDATETIME:
				// The tips reply is not read here; it only triggers getShow.
				getShow();
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// for a plain Handler.
			return false;
		}
	});

	/**
	 * Fetches the photo groups for the project and report code on a worker thread and posts them
	 * as GETGOODS.
	 */
	private void getGoods() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				SharedPreferencesUtil.getString(mContext, "ShopID", null);
				String url = "http://app.example/Retail/App/GetSuperFeedbackPhoto?" + "&ProjectId=" + ProjectID
						+ "&ReportCode=" + ReportCode;
				String content = null;
				System.out.println(url);
				try {
					content = HttpTools.GetContent(url);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				msg.what = GETGOODS;
				msg.obj = content;
				handler.sendMessage(msg);

			}
		}).start();
	}

	/**
	 * Replaced by a new SalesReportAdapter after every slot change, instead of being refreshed in
	 * place.
	 */
	private SalesReportAdapter adapter;

	@Override
	protected void onLeftOnclick(int type) {

	}

	/**
	 * Only type 1 closes the screen; this class passes 1 to setIsShow after a successful upload
	 * and 0 in its other dialogs.
	 */
	@Override
	protected void onRightOnclick(int type) {
		if (type == 1) {
			finish();
		}
	}

	// 保存图片
	private void save_pic() {
		// Counts the filled slots by PhotoPath and resets the success count. If none are filled it
		// posts NO; otherwise it opens the progress dialog and starts the upload, e.g. three
		// non-blank paths give count 3 in the text. PhotoPath must already be built by GETGOODS,
		// because its length is read without a null check.
		showLoadingDialog("正在保存图片");
		boolean isSave = true;
		count = 0;
		Ucount = 0;
		for (int i = 0; i < PhotoPath.length; i++) {
			for (int j = 0; j < PhotoPath[i].length; j++) {
				// Null, empty or whitespace-only paths count as empty.
				if (PhotoPath[i][j] != null && PhotoPath[i][j].trim().length() > 0) {
					isSave = false;
					count++;
				}
			}
		}

		if (isSave) {
			Message msg = handler.obtainMessage();
			msg.what = NO;
			msg.obj = "";
			handler.sendMessage(msg);
		}
		else {
			getMyProgress();
			setProGresssNumber(0, "正在上传 " + count + " 张图片", "已经成功 " + Ucount + " 张,请等待...");
			Log.d("MainGoodsShelfActivity", "uPhotoPath:" + uPhotoPath[0][0]);

			// The runnable gets the name, project, id and upload-path arrays and posts its result
			// to handler as SAVE_PIC; progress arrives by broadcast to mBroadcastReceiver.
			new Thread(new MyGoodsSavePhotoRunable(mContext, handler, SAVE_PIC, "AddSuperFeedbackPhoto", "post",
					PhotoName, ProjectID, PhotoID, uPhotoPath, ReportCodeSql)).start();
		}
	}

	// 本地日志
	public void savaLog(String msg, String msg2) {
		// Stores a LocalLog row with the first logged-in user's name, the given flag and text, and
		// the current date and time.
		LocalLog localLog = new LocalLog();
		localLog.setLOGINID(userInfos.get(0).getUserName());
		localLog.setLogFlag(msg);
		localLog.setLogInfo(msg2);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}

	/**
	 * sendErrorCode(发送错误码)
	 * 
	 * @param code
	 */
	private void sendErrorCode(String code) {
		LogUtil.e("msg", "code------" + code);
		// The message must be "status,info", with exactly two comma-separated parts, or nothing is
		// sent. For example, "500,timeout" sends Status 500 and Info timeout.
		String[] codes = code.split(",");
		if (codes.length == 2) {
			String model = Build.MODEL; // 型号
			String factory = Build.MANUFACTURER; // 厂商
			String status = "";
			// Connection type 1 is reported as wifi, 0 as mobile data and any other value as no
			// network.
			int type = NetworkUtil.getConnectionType(mContext);
			if (type == 1) {
				status = "wifi";
			}
			else if (type == 0) {
				status = "移动数据";
			}
			else {
				status = "无网络";
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("LoginID", SharedPreferencesUtil.getString(mContext, "userName", ""));
			try {
				// Each value is URL-decoded. A malformed escape throws IllegalArgumentException,
				// which is caught, so the values already put in the map are still sent.
				map.put("Equipment", URLDecoder.decode(factory + " " + model, "UTF-8"));
				map.put("Status", URLDecoder.decode(codes[0], "UTF-8"));
				map.put("Info", URLDecoder.decode(codes[1], "UTF-8"));
				map.put("Network", URLDecoder.decode(status, "UTF-8"));
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// The response is ignored; the request only records the error on the server.
			addRequestGet(map, "http://app.example/Retail/App/AppRecordSYSLog", new RequestResponse(
					new RequestResponse.ResponseListener<JsonResult>() {

						@Override
						public void onSuccessResponse(JsonResult response) {
						}
					}));
		}
	}

	@Override
	protected void onReceiveCamera1(String path) {
		// Stores the camera result only when the arrays exist and a slot is selected. Only the
		// display path is set and saved through ImageInfo.saveRow, and any exception is swallowed.
		LogUtil.e("msg", "aaaa===" + phonoline + "----" + phonorow);
		try {
			if (PhotoPath != null && phonoline != -1 && phonorow != -1) {
				PhotoPath[phonoline][phonorow] = path;
				adapter = new SalesReportAdapter(PhotoType);
				lv_main_good.setAdapter(adapter);
				info = new ImageInfo();
				info.setShopId(ShopID);
				info.setUserId(UserId);
				info.setPath(path);
				info.setType(PhotoType[phonoline]);
				info.setRow(("" + phonorow).trim());
				info.setProjectid(SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
				ImageInfo.saveRow(mContext, info);
			}
		}
		catch (Exception e) {
		}
	}

	@Override
	protected void onReceiveCamera2(String[] path) {
		// Passes the path pair to MainGoodsShelfViewActivity with type "1" and request code 987;
		// that screen's result codes are handled in onActivityResult.
		try {
			Bundle bu = new Bundle();
			bu.putStringArray("path", path);
			bu.putString("type", "1");
			LogUtil.e("msg", "cccc");
			Util.go2ActivityForResult(mContext, MainGoodsShelfViewActivity.class, bu, 987, true);
		}
		catch (Exception e) {

		}
	}

	/**
	 * Returns null when the file does not exist or cannot be decoded.
	 */
	protected Bitmap getSDBitmap(String name) {
		Bitmap bitmap = null;
		try {
			File file = null;
			String filepath = name;
			file = new File(filepath);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(filepath);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onReceiveCrop(String path) {
	}

	@Override
	protected void onReceiveAlbum(String path) {
		// Sets both paths to the album file, so the same file is shown and uploaded. phonoline and
		// phonorow must already point at a slot.
		LogUtil.e("msg", "bbbb===" + phonoline + "----" + phonorow);
		PhotoPath[phonoline][phonorow] = path;
		uPhotoPath[phonoline][phonorow] = path;

		adapter = new SalesReportAdapter(PhotoType);
		lv_main_good.setAdapter(adapter);

		info = new ImageInfo();
		info.setShopId(ShopID);
		info.setUserId(UserId);
		info.setPath(path);

		info.setUpath(path);

		info.setType(PhotoType[phonoline]);
		info.setRow(("" + phonorow).trim());
		info.setProjectid(SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
		ImageInfo.saveRow(mContext, info);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode: 44 reopens the camera for a retake, 55 stores
		// the returned display and upload paths in the selected slot, and 66 clears the slot.
		switch (resultCode) {
		case 44:
			openCamera(1);
			break;
		case 55:
			// data must be non-null when the result code is 55.
			String[] path = data.getExtras().getStringArray("path");
			if (path != null) {
				PhotoPath[phonoline][phonorow] = path[0];
				uPhotoPath[phonoline][phonorow] = path[1];
				adapter = new SalesReportAdapter(PhotoType);
				lv_main_good.setAdapter(adapter);
				info = new ImageInfo();
				info.setShopId(ShopID);
				info.setUserId(UserId);
				info.setPath(path[0]);
				info.setUpath(path[1]);
				info.setType(PhotoType[phonoline]);
				info.setRow(("" + phonorow).trim());
				info.setProjectid(SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
				ImageInfo.saveRow(mContext, info);
			}
			break;
		case 66:
			// Files are deleted only when the USE_CAMERA preference equals 1 (default "1");
			// otherwise only the slot and its database row are cleared.
			if (CheckUtil.checkEquels(SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA, "1"), 1)) {
				Util.deleteFile(mContext, PhotoPath[phonoline][phonorow]);
				Util.deleteFile(mContext, uPhotoPath[phonoline][phonorow]);
			}
			PhotoPath[phonoline][phonorow] = "";
			uPhotoPath[phonoline][phonorow] = "";
			// The row to delete is identified by shop, user, project, type and row index; both
			// paths are already empty at this point.
			ImageInfo im = new ImageInfo();
			im.setShopId(ShopID);
			im.setUserId(UserId);
			im.setProjectid(SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
			im.setPath(PhotoPath[phonoline][phonorow]);
			im.setUpath(uPhotoPath[phonoline][phonorow]);
			im.setType(PhotoType[phonoline]);
			im.setRow(("" + phonorow).trim());
			ImageInfo.deleteRow(mContext, im);
			adapter = new SalesReportAdapter(PhotoType);
			lv_main_good.setAdapter(adapter);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a two-button dialog for the slot chosen by del1 or del2. look opens the viewer with
	 * the upload path, and del clears the slot the same way as result code 66.
	 */
	public void getImageMyDialog() {
		myDialog = null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.main_goods_shelf_dialogstyle);
		myDialog.getWindow().findViewById(R.id.look).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();

				Bundle bundle = new Bundle();
				bundle.putString("path", uPhotoPath[phonoline][phonorow]);
				bundle.putString("MENUNAME", MENUNAME);

				Util.go2ActivityForResult(mContext, MainGoodsShelfViewActivity.class, bundle, 8, true);

			}
		});
		myDialog.getWindow().findViewById(R.id.del).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				if (CheckUtil.checkEquels(SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA, "1"), 1)) {
					Util.deleteFile(mContext, PhotoPath[phonoline][phonorow]);
					Util.deleteFile(mContext, uPhotoPath[phonoline][phonorow]);
				}
				PhotoPath[phonoline][phonorow] = "";
				uPhotoPath[phonoline][phonorow] = "";
				ImageInfo im = new ImageInfo();
				im.setShopId(ShopID);
				im.setUserId(UserId);
				im.setProjectid(SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
				im.setPath(PhotoPath[phonoline][phonorow]);
				im.setUpath(uPhotoPath[phonoline][phonorow]);
				im.setType(PhotoType[phonoline]);
				im.setRow(("" + phonorow).trim());
				ImageInfo.deleteRow(mContext, im);
				adapter = new SalesReportAdapter(PhotoType);
				lv_main_good.setAdapter(adapter);
			}
		});

	}

	/**
	 * Shows one row per PhotoType group, each with a name and two image slots. Rows read the
	 * activity's path arrays directly, so those arrays must have at least as many groups as photo.
	 */
	public class SalesReportAdapter extends BaseAdapter {

		private String[] photo;

		public SalesReportAdapter(String[] photo) {

			this.photo = photo;
		}

		private LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {

			// A null group list gives an empty list.
			return photo == null ? 0 : photo.length;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row view keeps its ViewHolder; the listeners are set again every time so
			// they capture the current position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.main_goods_shelf_item, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.name);
				holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder.del1 = (RelativeLayout) convertView.findViewById(R.id.del1);
				holder.del2 = (RelativeLayout) convertView.findViewById(R.id.del2);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(PhotoType[position]);
			// A slot shows a photo if either path is non-blank, and PhotoPath is preferred. For
			// example, after an album pick both paths are equal, while a slot with a blank display
			// path shows the upload file.
			if ((uPhotoPath[position][0] != null && uPhotoPath[position][0].trim().length() > 0)
					|| (PhotoPath[position][0] != null && PhotoPath[position][0].trim().length() > 0)) {
				if (PhotoPath[position][0] != null && PhotoPath[position][0].trim().length() > 0) {
					LogUtil.e("msg", "1111" + PhotoPath[position][0].trim().length() + "position=" + position + "  "
							+ PhotoPath[position][0].toString());
					ImageLoader.getInstance().displayImage("file://" + PhotoPath[position][0], holder.img1, option);
				}
				else {
					LogUtil.e("msg", "2222");
					ImageLoader.getInstance().displayImage("file://" + uPhotoPath[position][0], holder.img1, option);
				}
			}
			else {
				LogUtil.e("msg", "3333");
				// 默认占位图
				ImageLoader.getInstance().displayImage("drawable://2130837920", holder.img1, option);
			}

			LogUtil.e("msg", "position==" + position);
			if ((uPhotoPath[position][1] != null && uPhotoPath[position][1].trim().length() > 0)
					|| (PhotoPath[position][1] != null && PhotoPath[position][1].trim().length() > 0)) {
				if (PhotoPath[position][1] != null && PhotoPath[position][1].trim().length() > 0) {
					LogUtil.e("msg", "4444");
					ImageLoader.getInstance().displayImage("file://" + PhotoPath[position][1], holder.img2, option);
				}
				else {
					LogUtil.e("msg", "5555");
					ImageLoader.getInstance().displayImage("file://" + uPhotoPath[position][1], holder.img2, option);
				}
			}
			else {
				LogUtil.e("msg", "6666");
				ImageLoader.getInstance().displayImage("drawable://2130837920", holder.img2, option);
			}

			// Marks the slot in phonoline and phonorow first. A filled slot opens the viewer with
			// type "0" and request code 8; an empty one opens the camera if storage allows.
			holder.img1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						phonoline = position;
						phonorow = 0;
						if (PhotoPath[phonoline][0] != null && PhotoPath[phonoline][0].trim().length() > 0) {
							Bundle bu = new Bundle();
							bu.putStringArray("path",
									new String[] { PhotoPath[phonoline][0], uPhotoPath[phonoline][0] });
							bu.putString("type", "0");
							Util.go2ActivityForResult(mContext, MainGoodsShelfViewActivity.class, bu, 8, true);
						}
						else {
							// When Util.Availfilesize fails, the camera is not opened and a
							// low-storage toast is shown.
							if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
								openCamera(1);
							}
							else {
								Toast.makeText(mContext, "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT).show();
							}
						}
					}catch (Exception e) {
					}
				}
			});
			holder.img2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						phonoline = position;
						phonorow = 1;
						if (PhotoPath[phonoline][1] != null && PhotoPath[phonoline][1].trim().length() > 0) {
							Bundle bu = new Bundle();
							bu.putStringArray("path",
									new String[] { PhotoPath[phonoline][1], uPhotoPath[phonoline][1] });
							bu.putString("type", "0");
							Util.go2ActivityForResult(mContext, MainGoodsShelfViewActivity.class, bu, 8, true);
						}
						else {
							if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
								openCamera(1);
							}
							else {
								Toast.makeText(mContext, "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT).show();
							}
						}
					}
					catch (Exception e) {

					}
				}
			});

			// del1 and del2 only select the slot and open the look/delete dialog.
			holder.del1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					phonoline = position;
					phonorow = 0;
					getImageMyDialog();
				}
			});
			holder.del2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					phonoline = position;
					phonorow = 1;
					getImageMyDialog();
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's views so findViewById runs once per inflated row.
		 */
		private class ViewHolder {
			/** 标题内容 */
			private TextView tv_name;
			/** 图片1 */
			private ImageView img1;
			/** 图片2 */
			private ImageView img2;
			private RelativeLayout del1;
			private RelativeLayout del2;
		}

	}

	/**
	 * 清除数据和缓存 每天第一次登陆清除数据
	 */
	private void delImage() {
		// Deletes all saved rows for this shop, user and project. It then nulls every slot that
		// has an upload path, deleting its files when USE_CAMERA is 1; slots with only a display
		// path keep it.
		LogUtil.e("msg", "delImage-------------------");
		ImageInfo.deleteAll(mContext, ShopID, UserId, SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
		for (int i = 0; i < PhotoPath.length; i++) {
			for (int j = 0; j < PhotoPath[i].length; j++) {
				if (uPhotoPath[i][j] != null && uPhotoPath[i][j].trim().length() > 0) {
					if (CheckUtil.checkEquels(SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA, "1"), 1)) {
						Util.deleteFile(mContext, PhotoPath[i][j]);
						Util.deleteFile(mContext, uPhotoPath[i][j]);
					}
					uPhotoPath[i][j] = null;
					PhotoPath[i][j] = null;
					LogUtil.e("msg", "uPhotoPath[i][j]-------------------" + uPhotoPath[i][j]);
					LogUtil.e("msg", "PhotoPath[i][j]-------------------" + PhotoPath[i][j]);
				}
			}
		}
	}

	/**
	 * Cache key for the photo-group reply, scoped by shop, user and project. For example, shop S1,
	 * user U1 and project P1 give S1_U1_P1 followed by the suffix.
	 */
	private String getSuperFeedbackPhotoKey() {
		String key = ShopID + "_" + UserId + "_" + SharedPreferencesUtil.getString(mContext, "ProjectID", "")
				+ "MainGoodsShelfActivity_GetSuperFeedbackPhoto";
		LogUtil.e("msg", "key3======" + key);
		return key;
	}

	/**
	 * Scoped by user and project only, not by shop.
	 */
	private String getGetIsShowDemoPictureKey() {
		String key = UserId + "_" + SharedPreferencesUtil.getString(mContext, "ProjectID", "")
				+ "MainGoodsShelfActivity_GetIsShowDemoPicture";
		LogUtil.e("msg", "key2======" + key);
		return key;
	}

	/**
	 * Keyword:缓存的Key,每天第一次登陆清除数据
	 */
	private String getTodayKey() {
		// Key under which the last day the list was loaded is stored, per shop, user and project.
		String key = ShopID + "_" + UserId + "_" + SharedPreferencesUtil.getString(mContext, "ProjectID", "")
				+ "MainGoodsShelfActivity_today";
		LogUtil.e("msg", "key======" + key);
		return key;
	}

	/**
	 * Ucount counts successful uploads reported by broadcast; uvalue keeps the last progress value
	 * so that success updates redraw with it.
	 */
	int Ucount = 0;
	int uvalue = 0;

	// 注册一个BroadcastReceiver
	public void registerBoradcastReceiver() {
		// Listens for TXY progress broadcasts and TXYSUSSEED result broadcasts.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("TXY");
		myIntentFilter.addAction("TXYSUSSEED");
		// 注册
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// TXY carries an int progress in value. TXYSUSSEED carries a string, and only
			// "SUSSEED" increments the success count; for example, 3 photos with 2 successes show
			// 3 and 2.
			if (action.equals("TXY")) {
				uvalue = intent.getExtras().getInt("value");
				setProGresssNumber(uvalue, "正在上传 " + count + " 张图片", "已经成功 " + Ucount + " 张,请等待...");
			} else if (action.equals("TXYSUSSEED")) {
				if (intent.getExtras().getString("value").equals("SUSSEED")) {
					Ucount = Ucount + 1;
				}
				setProGresssNumber(uvalue, "正在上传 " + count + " 张图片", "已经成功 " + Ucount + " 张,请等待...");
			}
		}
	};

	/**
	 * Unregisters the receiver registered in init and clears the image loader's memory and disk
	 * caches.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		overPopupWindows();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
		AppManager.getAppManager().removeActivityFromStack(this);
		super.onDestroy();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
}
