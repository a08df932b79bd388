/*
 * Shows a list of photo categories for one report, with two photo slots per category, and uploads
 * the captured photos. On start it fetches, on worker threads, whether a demo picture is shown and
 * then the category list. The replies go through one main-thread handler, which falls back to
 * replies cached in shared preferences when the network fails. The parsed categories fill parallel
 * two-column arrays that the adapter, the camera callbacks and the upload all read. A slot click
 * records phonoline/phonorow first, and the later camera, result and dialog callbacks write into
 * that recorded slot. Upload progress arrives by broadcast and updates the progress display.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.action.ImageInfo;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.ixrotra.MyGoodsSavePhotoRunable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CopyOfMainGoodsShelfActivity extends PhotoBaseActivity {
	/**
	 * Category names, one per list row; the row index matches the first index of the
	 * two-dimensional arrays below.
	 */
	private String[] PhotoType;
	/**
	 * Handler message codes; each must stay distinct because one switch in the handler dispatches
	 * on them.
	 */
	protected static final int SHOWPICBYPROJECTIDANDSHOPID = 0;
	protected static final int SAVE_PIC = 1;
	protected static final int GETPICTURE = 2;
	protected static final int GETPICTUREFAIL = GETPICTURE + 1;
	protected static final int GETPICTURESQL = GETPICTUREFAIL + 1;
	protected static final int GETADDPICTURE = GETPICTURESQL + 1;
	protected static final int GETGOODS = GETADDPICTURE + 1;
	protected static final int NO = GETGOODS + 1;
	protected static final int GETSHOW = NO + 1;
	protected static final int GETUPDATETIME = GETSHOW + 1;
	/**
	 * Container that is made visible only when the server reports the demo picture flag as "1".
	 */
	@ViewInject(id = R.id.framelayout)
	private FrameLayout framelayout;
	String MENUNAME;
	@ViewInject(id = R.id.lv_main_good)
	private ListView lv_main_good;
	@ViewInject(id = R.id.bt_title_right)
	private Button right;
	@ViewInject(id = R.id.title)
	private TextView title;
	String UserId, ShopID;
	String ReportCode;
	/**
	 * Parallel arrays indexed [category][slot]; GETGOODS allocates two slots per category,
	 * matching the two image views in each row.
	 */
	private String[][] PhotoName;
	private String[][] PhotoID;
	private String[][] ProjectID;
	private String[][] PhotoTypeID;
	/**
	 * PhotoPath decides whether a slot counts as taken for clicks and for the upload count, while
	 * uPhotoPath is the path that is displayed and handed to the upload.
	 */
	private String[][] PhotoPath;
	private String[][] uPhotoPath;
	private ImageInfo info;
	private List<ImageInfo> linfo;
	private String[][] ImagePath;
	private SalesReportAdapter adapter;
	/**
	 * Row and slot of the last clicked image or delete button; they stay -1 until a click, and the
	 * camera and result callbacks index the arrays with them.
	 */
	private int phonoline = -1, phonorow = -1;
	protected static final int PROGRESS = 99;
	String LimitTime;
	/**
	 * Reads the user, shop and report identifiers and sets up the submit button, then starts the
	 * load chain with getShow. The receiver is registered here and unregistered in onDestroy; the
	 * two calls must stay paired.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.main_goods_shelf);
		UserId = SharedPreferencesUtil.getString(mContext, "UserID", "");
		ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);
		// Assumes the launching intent carries extras; ReportCode is sent with both the category
		// request and the upload.
		ReportCode = getIntent().getExtras().getString("ReportCode");
		// Any exception from reading the menu name falls back to the same default title.
		try {
			MENUNAME = getIntent().getExtras().getString("MENUNAME", "照片反馈");

		} catch (Exception e1) {
			MENUNAME="照片反馈";
		}
		title.setText(MENUNAME);
		right.setVisibility(View.VISIBLE);
		right.setText("提交");
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				save_pic();

			}

		});
		title.setText(MENUNAME);
		getShow();
		registerBoradcastReceiver();
	}

	/**
	 * Fetches report tips for the project and report code; the handler answers GETUPDATETIME only
	 * by running getShow, so the reply content itself is not read.
	 */
	private void getUpdateTime() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String URL = "http://app.example/Shop/App/SuperShowReportTips?&ProjectId=" + ProjectID
						+ "&ReportCode=" + ReportCode;
				String responseString = null;
				System.out.println(URL);
				try {
					responseString = HttpTools.GetContent(URL);
				} catch (Exception e) {
					e.printStackTrace();
				}
				android.os.Message msg = handler.obtainMessage();
				msg.what = GETUPDATETIME;
				msg.obj = responseString;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * First step of the load chain: asks whether the demo picture is shown for the project, and
	 * posts the raw reply, or null on a network error, as GETSHOW.
	 */
	private void getShow() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String URL = "http://app.example/Shop/App/GetIsShowDemoPicture?&ProjectId="
						+ ProjectID;
				String responseString = null;
				System.out.println(URL);
				try {
					responseString = HttpTools.GetContent(URL);
				} catch (Exception e) {
					e.printStackTrace();
				}
				android.os.Message msg = handler.obtainMessage();
				msg.what = GETSHOW;
				msg.obj = responseString;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Fetches the photo categories for the project and report code and posts the reply, or null on
	 * failure, as GETGOODS.
	 */
	private void getGoods() {

		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				SharedPreferencesUtil.getString(mContext,
						"ShopID", null);

				String URL = "http://app.example/Shop/App/GetSuperFeedbackPhoto?&ProjectId=" + ProjectID
						+ "&ReportCode=" + ReportCode;
				String responseString = null;
				System.out.println(URL);
				try {
					responseString = HttpTools.GetContent(URL);
				} catch (Exception e) {
					e.printStackTrace();
				}
				android.os.Message msg = handler.obtainMessage();
				msg.what = GETGOODS;
				msg.obj = responseString;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * Number of filled slots in the current submission, shown in the progress text.
	 */
	int count = 0;

	/**
	 * Counts the slots whose PhotoPath is not blank. For example, rows [a,""], [null,b] and
	 * ["",""] give count 2. With zero it posts NO to prompt for a photo; otherwise it opens the
	 * progress display and starts the upload thread.
	 */
	private void save_pic() {
		boolean isSave = true;
		count = 0;
		// Ucount is reset here so the broadcast receiver counts successes for this submission
		// only.
		Ucount = 0;
		// The null check keeps a submit click before the categories load from failing; it ends
		// with count 0 and the NO prompt.
		for (int i = 0; PhotoPath != null && i < PhotoPath.length; i++) {
			for (int j = 0; j < PhotoPath[i].length; j++) {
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
		} else {
			getMyProgress();
			setProGresssNumber(0, "正在上传 " + count + " 张图片",
					"已经成功 " + Ucount + " 张,请等待...");
			// The upload runnable receives the shared arrays and this handler, and its reply comes
			// back as SAVE_PIC.
			new Thread(new MyGoodsSavePhotoRunable(mContext, handler,
					1, "AddSuperFeedbackPhoto", "post", PhotoName, ProjectID,
					PhotoID, uPhotoPath, ReportCode)).start();
		}
	}

	/**
	 * The handler is built while the activity is constructed on the main thread, so every message
	 * from the worker threads is handled on the UI thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String responseString = (String) msg.obj;
			// Every message, including progress ticks, closes the loading dialog.
			dismissLoadingDialog();
			switch (msg.what) {
			case PROGRESS:
				System.out.println(msg.arg1);
				break;

			// Reloads the saved image rows for this shop, user and project, and refreshes the list
			// when any exist.
			case GETPICTURESQL:
				linfo = ImageInfo.getAllByUserId(mContext, ShopID, UserId,
						SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
				if (linfo != null) {
					for (ImageInfo imageInfo : linfo) {
						if (imageInfo.getPath() != null) {
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;

			// A null reply means the network failed; the last reply cached under
			// getSuperFeedbackPhotoKey is used instead.
			case GETGOODS:// 接收图片
				if (responseString == null) {
					responseString = SharedPreferencesUtil
							.getString(mContext, getSuperFeedbackPhotoKey(),
									null);
				}
				if (responseString == null) {
					Toast.makeText(CopyOfMainGoodsShelfActivity.this, "网络不给力",
							Toast.LENGTH_LONG).show();
					return false;
				}
				// A reply that cannot be parsed, or an empty array, leaves lenegth at 0; then no
				// arrays or adapter are rebuilt.
				JSONArray Array = null;
				try {
					Array = new JSONArray(responseString);

				} catch (JSONException e) {
				}
				int lenegth = Array == null ? 0 : Array.length();
				if (lenegth != 0) {
					// All arrays are reallocated, so any earlier slot contents are dropped and
					// filled again from the saved rows.
					PhotoType = new String[lenegth];
					PhotoName = new String[lenegth][2];
					PhotoID = new String[lenegth][2];
					ProjectID = new String[lenegth][2];
					PhotoTypeID = new String[lenegth][2];
					PhotoPath = new String[lenegth][2];
					uPhotoPath = new String[lenegth][2];

					for (int i = 0; i < lenegth; i++) {
						try {
							PhotoType[i] = Array.getJSONObject(i).getString(
									"PhotoType");
							JSONArray array = Array.getJSONObject(i)
									.getJSONArray("SuperFeedbackPhotoList");
							// With two columns per category, a third photo entry throws; the catch
							// below ends that category early, and its cache write is skipped.
							for (int j = 0; j < array.length(); j++) {
								PhotoName[i][j] = array.getJSONObject(j)
										.getString("PhotoName");
								PhotoID[i][j] = array.getJSONObject(j)
										.getString("PhotoID");
								ProjectID[i][j] = array.getJSONObject(j)
										.getString("ProjectID");
								PhotoTypeID[i][j] = array.getJSONObject(j)
										.getString("PhotoTypeID");

								// Looks up the saved row for this category and slot index (j as
								// text); image[0] and image[1] become PhotoPath and uPhotoPath,
								// and both are kept only when the file at image[1] still exists.
								String[] image = ImageInfo.getAllByPath(
										mContext, ShopID, UserId,
										PhotoType[i], (j + "").trim(),
										SharedPreferencesUtil.getString(
												mContext, "ProjectID", ""));
								if (Util.fileIsExists(image[1])) {
									PhotoPath[i][j] = image[0];
									uPhotoPath[i][j] = image[1];

								} else {
									PhotoPath[i][j] = "";
									uPhotoPath[i][j] = "";
								}
							}
							// The reply is cached after each category parses, so a later offline
							// start can rebuild the list.
							SharedPreferencesUtil.putString(mContext,
									getSuperFeedbackPhotoKey(), responseString);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// When the stored date differs from today, delImage removes every saved row
					// and file just restored, so photos survive only within the day they were
					// taken. No stored date, as on first use, skips the deletion.
					if (SharedPreferencesUtil.getString(mContext, getTodayKey(),null)!=null&&!SharedPreferencesUtil.getString(mContext, getTodayKey(),null).equals(DateUtil.getNowDate().trim())) {
						delImage();
					}
					SharedPreferencesUtil.putString(mContext, getTodayKey(),DateUtil.getNowDate().trim());
					// The adapter is rebuilt only after the arrays are filled, because getView
					// reads them directly.
					adapter = new SalesReportAdapter(PhotoType);
					lv_main_good.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				}
				break;
			case NO:
				getRightMyDialog("请先拍照", 0);
				break;
			// Upload reply: a JSON object with "success" and "message".
			case SAVE_PIC:
				System.out.println("\u5230\u8fd9\u91cc\u4e00\u6e38\u4e86\u6ca1----------------------------");
				if (responseString == null) {
					Toast.makeText(mContext, "网络不给力",
							Toast.LENGTH_LONG).show();
					return false;
				}
				// If parsing fails, isSuccess stays "0", so the failure branch runs with an empty
				// message.
				String isSuccess = "0";
				String message = "";
				try {
					JSONObject Object = new JSONObject(responseString);
					isSuccess = Object.getString("success");
					message= Object.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if ("1".equals(isSuccess)) {
					setIsShow(message, 1);// 更新图片为已提交
				} else {
					setIsShow(message, 0);
				}
				break;
			// The reply is a JSON array whose first element carries IsShowDemoPicture; a null
			// reply falls back to the cached copy, and with no cache the activity closes.
			case GETSHOW:
				if (responseString == null) {
					responseString = SharedPreferencesUtil
							.getString(mContext, getGetIsShowDemoPictureKey(),
									null);
				}
				if (responseString == null) {
					Toast.makeText(mContext, "网络不给力",
							Toast.LENGTH_LONG).show();
					finish();
					return false;
				}
				String success = "";

				try {
					JSONArray Object = new JSONArray(responseString);

					success = Object.getJSONObject(0).getString(
							"IsShowDemoPicture");
					// The cache is written only after a successful parse, so a broken reply never
					// replaces a good one.
					SharedPreferencesUtil.putString(mContext,
							getGetIsShowDemoPictureKey(), responseString);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Any value other than "1", including the empty default left by a failed parse,
				// hides the demo container.
				if (success.equals("1")) {
					framelayout.setVisibility(View.VISIBLE);
				} else {
					framelayout.setVisibility(View.GONE);
				}
				// The category request always follows the demo flag, so the two requests run in
				// sequence and not in parallel.
				getGoods();
				break;

			case GETUPDATETIME:
				getShow();
				break;
			}
			return false;
		}
	});
	/**
	 * Number of uploads reported successful by broadcast during the current submission.
	 */
	int Ucount = 0;

	/**
	 * Adapts the category names to rows, each with a name label, two image views and two delete
	 * areas that act on slot 0 and slot 1.
	 */
	public class SalesReportAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private String[] photo;

		public SalesReportAdapter(String[] photo) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.photo = photo;
		}

		@Override
		public int getCount() {
			return photo.length;
		}

		/**
		 * Items are not looked up by position; the rows read the activity's arrays directly.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private class ViewHolder {
			private TextView tv_name;
			private ImageView img1, img2;
			private RelativeLayout del1, del2;
		}

		/**
		 * Inflates a fresh row on each call without reusing convertView, so the ViewHolder only
		 * groups the views. Images are shown only for slots with a non-blank uPhotoPath.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.main_goods_shelf_item, null);
			ViewHolder holder = new ViewHolder();

			holder.tv_name = (TextView) view.findViewById(R.id.name);

			holder.img1 = (ImageView) view.findViewById(R.id.img1);
			holder.img2 = (ImageView) view.findViewById(R.id.img2);

			holder.del1 = (RelativeLayout) view.findViewById(R.id.del1);
			holder.del2 = (RelativeLayout) view.findViewById(R.id.del2);

			holder.tv_name.setText(PhotoType[position]);

			if (uPhotoPath[position][0] != null
					&& uPhotoPath[position][0].trim().length() > 0) {

				displayImage("file://" + uPhotoPath[position][0],
						holder.img1);
			}

			if (uPhotoPath[position][1] != null
					&& uPhotoPath[position][1].trim().length() > 0) {
				displayImage("file://" + uPhotoPath[position][1],
						holder.img2);
			}

			// A filled slot opens the viewer with both paths and type "0" (request 8); an empty
			// slot opens the camera, but only when Util.Availfilesize accepts the storage path.
			// Exceptions in the handler are swallowed.
			holder.img1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						phonoline = position;
						phonorow = 0;
						if (PhotoPath[phonoline][0] != null
								&& PhotoPath[phonoline][0].trim().length() > 0) {
							Bundle bu = new Bundle();
							bu.putStringArray("path", new String[] {
									PhotoPath[phonoline][0],
									uPhotoPath[phonoline][0] });
							bu.putString("type", "0");
							Util.go2ActivityForResult(mContext,
									MainGoodsShelfViewActivity.class, bu, 8,
									true);
						} else {
							if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
								openCamera(1);
							} else {
								Toast.makeText(mContext,
										"内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT)
										.show();
							}
						}
					} catch (Exception e) {
					}
				}
			});

			holder.img2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						phonoline = position;
						phonorow = 1;
						if (PhotoPath[phonoline][1] != null
								&& PhotoPath[phonoline][1].trim().length() > 0) {
							Bundle bu = new Bundle();
							bu.putStringArray("path", new String[] {
									PhotoPath[phonoline][1],
									uPhotoPath[phonoline][1] });
							bu.putString("type", "0");
							Util.go2ActivityForResult(mContext,
									MainGoodsShelfViewActivity.class, bu, 8,
									true);
						} else {
							if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
								openCamera(1);
							} else {
								Toast.makeText(mContext,
										"内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT)
										.show();
							}
						}

					} catch (Exception e) {
					}
				}

			});
			// The delete areas only record the slot and open the view/delete dialog; the deletion
			// itself happens there.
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
			return view;
		}
	}

	/**
	 * Camera result for the recorded slot: it stores the path, refreshes the list and saves a row
	 * keyed by shop, user, type, slot and project. uPhotoPath is left unchanged.
	 */
	@Override
	protected void onReceiveCamera1(String path) {
		PhotoPath[phonoline][phonorow] = path;
		adapter.notifyDataSetChanged();
		info = new ImageInfo();
		info.setShopId(ShopID);
		info.setUserId(UserId);
		info.setPath(path);
		info.setType(PhotoType[phonoline]);
		info.setRow((phonorow + "").trim());
		info.setProjectid(SharedPreferencesUtil.getString(mContext, "ProjectID",
				""));
		ImageInfo.saveRow(mContext, info);

	}

	@Override
	protected void onReceiveCrop(String path) {

	}

	@Override
	protected void onReceiveAlbum(String path) {

	}

	/**
	 * Sends the returned paths to the viewer with type "1" under request code 987; the viewer's
	 * result comes back through onActivityResult.
	 */
	@Override
	protected void onReceiveCamera2(String paths[]) {
		Bundle bu = new Bundle();
		bu.putStringArray("path", paths);
		bu.putString("type", "1");
		Util.go2ActivityForResult(mContext, MainGoodsShelfViewActivity.class, bu,
				987, true);
	}

	/**
	 * Decodes the file at full size, or returns null when it is missing or decoding throws.
	 */
	protected Bitmap getSDBitmap(String path) {
		Bitmap bmp = null;
		try {
			File mFile = new File(path);
			if (mFile.exists()) {
				bmp = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Returns null for a null or blank path; otherwise it decodes the file with the RGB_565
	 * options from setBitmapOption and returns null on any exception.
	 */
	public static Bitmap readBitmapAutoSize(String filePath) {
		Bitmap bitmap = null;
		if (filePath == null || filePath.trim().length() == 0) {
			return null; // 传入的文件路径错误
		}
		FileInputStream fs = null;
		BufferedInputStream bs = null;
		try {
			fs = new FileInputStream(filePath);
			bs = new BufferedInputStream(fs);
			BitmapFactory.Options options = setBitmapOption(filePath);
			bitmap = BitmapFactory.decodeStream(bs, null, options);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bs.close();
				fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;

	}

	/**
	 * First decodes with inJustDecodeBounds, which reads only the dimensions, then clears the flag
	 * so the caller's decodeStream loads the pixels.
	 */
	private static BitmapFactory.Options setBitmapOption(String file) {

		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(file, opt);

		opt.inDither = false;

		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, with no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		opt.inJustDecodeBounds = false;

		return opt;

	}

	/**
	 * Same as readBitmapAutoSize, but uses setBitmapOption2, which reduces the image four times in
	 * each dimension.
	 */
	public static Bitmap readBitmapAutoSize2(String filePath) {

		Bitmap bitmap = null;
		if (filePath == null || filePath.trim().length() == 0) {
			return null; // 传入的文件路径错误
		}
		FileInputStream fs = null;
		BufferedInputStream bs = null;
		try {
			fs = new FileInputStream(filePath);
			bs = new BufferedInputStream(fs);
			BitmapFactory.Options options = setBitmapOption2(filePath);
			bitmap = BitmapFactory.decodeStream(bs, null, options);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bs.close();
				fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;

	}

	private static BitmapFactory.Options setBitmapOption2(String file) {

		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(file, opt);

		int bmpWidth = opt.outWidth;

		int bmpHeight = opt.outHeight;

		// A sample size of 4 turns a 4000x3000 photo into 1000x750, one sixteenth of the pixels.
		opt.inSampleSize = 4;

		opt.inDither = false;

		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		opt.inJustDecodeBounds = false;

		return opt;

	}

	/**
	 * Dispatches on resultCode, not requestCode, so the same handling applies to results from both
	 * the 8 and 987 viewer launches.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {

		// Opens the camera again for the recorded slot.
		case 44:
			openCamera(1);
			break;
		// The result's "path" array supplies [PhotoPath, uPhotoPath] for the recorded slot, and
		// both are saved in the image row.
		case 55:
			String[] path = data.getExtras().getStringArray("path");
			PhotoPath[phonoline][phonorow] = path[0];
			uPhotoPath[phonoline][phonorow] = path[1];
			adapter.notifyDataSetChanged();
			info = new ImageInfo();
			info.setShopId(ShopID);
			info.setUserId(UserId);
			info.setPath(path[0]);
			info.setUpath(path[1]);
			info.setType(PhotoType[phonoline]);
			info.setRow((phonorow + "").trim());
			info.setProjectid(SharedPreferencesUtil.getString(mContext,
					"ProjectID", ""));
			ImageInfo.saveRow(mContext, info);
			break;
		// Deletes both files and blanks the slot, then deletes the matching row; the row's paths
		// are the now-empty strings, so it is identified by shop, user, project, type and slot.
		case 66:
			Util.deleteFile(mContext, PhotoPath[phonoline][phonorow]);
			Util.deleteFile(mContext, uPhotoPath[phonoline][phonorow]);
			PhotoPath[phonoline][phonorow] = "";
			uPhotoPath[phonoline][phonorow] = "";
			ImageInfo im = new ImageInfo();
			im.setShopId(ShopID);
			im.setUserId(UserId);
			im.setProjectid(SharedPreferencesUtil.getString(mContext,
					"ProjectID", ""));
			im.setPath(PhotoPath[phonoline][phonorow]);
			im.setUpath(uPhotoPath[phonoline][phonorow]);
			im.setType(PhotoType[phonoline]);
			im.setRow((phonorow + "").trim());
			ImageInfo.deleteRow(mContext, im);
			adapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	/**
	 * Type 1 closes the activity; onLeftOnclick does nothing.
	 */
	@Override
	protected void onRightOnclick(int type) {
		if (type == 1) {
			finish();
		}

	}

	// 详细信息对话框
	public void getImageMyDialog() {
		// The dialog is shown before its window content is replaced with the custom layout that
		// holds the view and delete buttons.
		myDialog = null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(
				R.layout.main_goods_shelf_dialogstyle);
		// Opens the viewer with only the uPhotoPath string and the menu title, under request code
		// 8.
		myDialog.getWindow().findViewById(R.id.look)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Bundle bundle = new Bundle();
						bundle.putString("path",
								uPhotoPath[phonoline][phonorow]);
						bundle.putString("MENUNAME", MENUNAME);
						Util.go2ActivityForResult(mContext,
								MainGoodsShelfViewActivity.class, bundle, 8,
								true);
					}
				});
		// Performs the same file and row deletion as result 66, for the slot recorded by the
		// delete area's click.
		myDialog.getWindow().findViewById(R.id.del)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Util.deleteFile(mContext, PhotoPath[phonoline][phonorow]);
						Util.deleteFile(mContext, uPhotoPath[phonoline][phonorow]);
						PhotoPath[phonoline][phonorow] = "";
						uPhotoPath[phonoline][phonorow] = "";

						ImageInfo im = new ImageInfo();
						im.setShopId(ShopID);
						im.setUserId(UserId);
						im.setProjectid(SharedPreferencesUtil.getString(mContext,
								"ProjectID", ""));
						im.setPath(PhotoPath[phonoline][phonorow]);
						im.setUpath(uPhotoPath[phonoline][phonorow]);
						im.setType(PhotoType[phonoline]);
						im.setRow((phonorow + "").trim());
						ImageInfo.deleteRow(mContext, im);

						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Deletes every saved row for this shop, user and project, then deletes the files of each slot
	 * with a non-blank uPhotoPath and sets both of its paths to null. It must run after the arrays
	 * are allocated.
	 */
	private void delImage() {
		ImageInfo.deleteAll(mContext, ShopID, UserId,
				SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
		for (int i = 0; i < PhotoPath.length; i++) {
			for (int j = 0; j < PhotoPath[i].length; j++) {
				if (uPhotoPath[i][j] != null
						&& uPhotoPath[i][j].trim().length() > 0) {
					Util.deleteFile(mContext, PhotoPath[i][j]);
					Util.deleteFile(mContext, uPhotoPath[i][j]);
					uPhotoPath[i][j] = null;
					PhotoPath[i][j] = null;
				}
			}
		}
	}

	/**
	 * Cache key per shop, user and project. For example, shop "12", user "7" and project "3" give
	 * "12_7_3MainGoodsShelfActivity_GetSuperFeedbackPhoto".
	 */
	private String getSuperFeedbackPhotoKey() {
		return ShopID
				+ "_"
				+ UserId
				+ "_"
				+ SharedPreferencesUtil.getString(mContext, "ProjectID", "")
				+ "MainGoodsShelfActivity_GetSuperFeedbackPhoto";
	}

	/**
	 * This key leaves out ShopID, so the demo flag cache is shared by all shops for one user and
	 * project.
	 */
	private String getGetIsShowDemoPictureKey() {
		return UserId
				+ "_"
				+ SharedPreferencesUtil.getString(mContext, "ProjectID", "")
				+ "MainGoodsShelfActivity_GetIsShowDemoPicture";
	}

	/**
	 * Holds the date of the last load, which GETGOODS compares with today to decide whether to
	 * clear saved photos.
	 */
	private String getTodayKey() {
		return ShopID
				+ "_"
				+ UserId
				+ "_"
				+ SharedPreferencesUtil.getString(mContext, "ProjectID", "")
				+ "MainGoodsShelfActivity_today";
	}

	/**
	 * Receives upload progress: "TXY" carries the progress value in an int extra, and "TXYSUSSEED"
	 * with value "SUSSEED" counts one more successful upload.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("TXY")) {
				uvalue = intent.getExtras().getInt("value");
				setProGresssNumber(uvalue, "正在上传 " + count + " 张图片", "已经成功 "
						+ Ucount + " 张,请等待...");
			} else if (action.equals("TXYSUSSEED")) {
				// A success broadcast reuses the last progress value and only changes the success
				// count in the text.
				if (intent.getExtras().getString("value").equals("SUSSEED")) {
					Ucount++;
				}
				setProGresssNumber(uvalue, "正在上传 " + count + " 张图片", "已经成功 "
						+ Ucount + " 张,请等待...");
			}
		}
	};
	/**
	 * Last progress value, kept so that success broadcasts can redraw the progress display without
	 * a value of their own.
	 */
	int uvalue = 0;
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("TXY");
		myIntentFilter.addAction("TXYSUSSEED");// 用来获取上传成功的
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Unregisters the receiver that init registered before the base class is torn down.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

}
