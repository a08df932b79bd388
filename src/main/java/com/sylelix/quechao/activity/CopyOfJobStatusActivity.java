/*
 * Lets a promoter pick a work status for the day and check in with it, sending the choice and a
 * location fix to the server. On start it builds a preferences key from the user, project, session
 * and current date, and jumps straight to the home screen if a status is already stored under that
 * key, unless the intent's "home" extra is true. Otherwise a worker thread fetches the status
 * list, and the main-thread handler fills the parallel arrays behind the list adapter. Tapping a
 * row starts location updates; the first fix stops them and starts the upload, whose reply the
 * handler turns into a success, retry or report dialog. The type codes 97 and 99 given to those
 * dialogs are the same codes onLeftOnclick and onRightOnclick branch on.
 */
package com.sylelix.quechao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sylelix.nestle.activity.HomeActivity;
import com.sylelix.nestle.activity.LocationActivity;
import com.sylelix.nestle.activity.ReportActivity;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfJobStatusActivity extends BaseActivity {
	/**
	 * Values for Message.what, used to route background-thread replies to the matching branch of
	 * the handler.
	 */
	protected static final int GET_JOB_STATUS = 0;
	protected static final int SAVE2SERVES = 1;
	protected static final int SAVE2SERVES2 = 2;
	@ViewInject(id = R.id.lv_job_status)
	private ListView lv_job_status;
	/**
	 * Parallel arrays indexed by list position: entry i of each describes the same status row, so
	 * they must always be rebuilt together and with the same length.
	 */
	private Boolean[] is_checked;
	private String[] JobStatusName;
	private String[] JobStatusID;
	/**
	 * Index of the row last tapped; Save and the report button read JobStatusName at this index
	 * after the asynchronous location fix arrives.
	 */
	private int pop;
	/**
	 * Name of the tapped status, stored under key when the server confirms the check-in.
	 */
	private String curr_JobStatusName;
	@ViewInject(id = R.id.title)
	private TextView title;
	private AlertDialog myDialog = null;
	private LocationClient mLocClient;
	/**
	 * Zero stands for "no usable fix": the listener writes 0 for a null location or a
	 * Double.MIN_VALUE coordinate.
	 */
	private double longitude = 0;
	private double latitude = 0;
	private MyLocationListenner listenner;
	/**
	 * Arguments of the pending check-in, kept in fields because they are needed later in the
	 * location callback, not in the tap handler.
	 */
	String sJobStatusID;
	String sDataType;
	String sRemark;
	int spo;
	/**
	 * Per-day preferences key built in init; a non-null value under it means the user has already
	 * checked in, and key + "2" is a separate boolean flag read in onResume.
	 */
	private String key;

	/**
	 * Handler built with the activity's own looper (the main thread), so it can touch views and
	 * dialogs with replies posted from worker threads.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every reply, success or failure, ends the loading state and makes the dialog
			// cancelable again, since save2serves made it non-cancelable.
			dismissLoadingDialog();
			setDialogCancelable(true);
			JSONObject jsonObject;
			String result = (String) msg.obj;
			// A null body is treated as a network failure for every message type before any
			// parsing.
			if (result == null) {
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();

			} else {
				switch (msg.what) {
				case GET_JOB_STATUS:
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
						break;
					}
					JSONArray array = null;

					try {
						// Expects a JSON array of objects with JobStatusName, JobStatusID and
						// IsShow; a parse failure leaves array null and the list stays empty.
						array = new JSONArray(result);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (array == null) {
						break;
					}
					int size = array.length();
					if (size == 0) {
						break;
					}
					// Arrays are sized from the reply, e.g. three objects give three rows; a field
					// that fails to parse leaves that slot null.
					JobStatusName = new String[size];
					JobStatusID = new String[size];
					is_checked = new Boolean[size];
					for (int i = 0; i < size; i++) {
						try {
							JobStatusName[i] = array.getJSONObject(i)
									.getString("JobStatusName");
							JobStatusID[i] = array.getJSONObject(i).getString(
									"JobStatusID");
							// IsShow of 1 marks the row's radio button as checked; any other
							// number leaves it unchecked.
							is_checked[i] = array.getJSONObject(i).getInt(
									"IsShow") == 1 ? true : false;
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					JobAdapter adapter = new JobAdapter(mContext, is_checked,
							JobStatusName);
					lv_job_status.setAdapter(adapter);

					break;
				case SAVE2SERVES:
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
						break;
					}

					jsonObject = null;
					try {
						jsonObject = new JSONObject(result);
						result = jsonObject.getString("success");
					} catch (JSONException e) {
						e.printStackTrace();
						result = "0";
					}
					if ("1".equals(result)) {

						DateUtil.getTime();
						SharedPreferencesUtil.putString(mContext, key,
								curr_JobStatusName);
						Log.i("tag", key);
						for (int i = 0; i < JobStatusID.length; i++) {

							SharedPreferencesUtil
									.putBoolean(mContext,
											SharedPreferencesUtil.getString(
													mContext, "UserID", "")
													+ AppContext.getSID()
													+ DateUtil.getNowDate()
													+ JobStatusID[i]
													+ "is_checked", false);
							if (i == msg.arg1) {

								SharedPreferencesUtil
										.putBoolean(
												mContext,
												SharedPreferencesUtil
														.getString(mContext,
																"UserID", "")
														+ AppContext.getSID()
														+ DateUtil.getNowDate()
														+ JobStatusID[i]
														+ "is_checked", true);

							}
						}
						myDialog = null;
						myDialog = new AlertDialog.Builder(mContext)
								.create();
						myDialog.show();
						myDialog.getWindow()
								.setContentView(
										R.layout.mydialogstyle);
						((TextView) myDialog.getWindow().findViewById(R.id.content)).setText("\""+curr_JobStatusName+"\"操作成功");
						
						myDialog.getWindow()
								.findViewById(R.id.BaiduMap).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										myDialog.dismiss();
										Bundle bundle1 =new Bundle();
										bundle1.putInt(LocationActivity.TAG, 1);
										bundle1.putString("shopCode", AppContext.getSCode());
										Util.go2Activity(mContext,LocationActivity.class, bundle1, true);

										
									}
								});
						
						myDialog.getWindow()
						.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								myDialog.dismiss();

								Util.go2Activity(mContext,HomeActivity.class, null, true);
								finish();
								
							}
						});
					} else {
						String msgInfo="";
						
						try {
							msgInfo = jsonObject.getString("message");
						} catch (JSONException e) {
							msgInfo="签到失败";
							e.printStackTrace();
						}
						myDialog = null;
						myDialog = new AlertDialog.Builder(mContext)
								.create();
						myDialog.show();
						myDialog.getWindow()
								.setContentView(
										R.layout.mydialogstyle);
						((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(msgInfo);
						myDialog.getWindow()
								.findViewById(R.id.BaiduMap).setVisibility(View.GONE);
						myDialog.getWindow()
								.findViewById(R.id.line).setVisibility(View.GONE);
						myDialog.getWindow()
						.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								Util.go2Activity(mContext,HomeActivity.class, null, true);
								finish();
								
							}
						});

					}
					break;
				// Reply to the check-in upload sent by Save; "success" picks one of three
				// outcomes: 1, 2 or anything else.
				case SAVE2SERVES2:
					jsonObject = null;
					String message = "";
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
						break;
					}

					// If the body is not JSON or lacks either field, it falls back to a failure
					// result with a default message.
					try {
						jsonObject = new JSONObject(result);
						result = jsonObject.getString("success");
						message = jsonObject.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
						result = "0";
						message = "签到失败";
					}
					if ("1".equals(result)) {

						SharedPreferencesUtil.putString(mContext, key,
								curr_JobStatusName);
						// Success: storing the name under key makes init and
						// startActivityForResult skip this screen for the rest of the keyed
						// period; type 97 links the dialog to the map and home actions.
						getMyDialog("签到操作成功", "查看地图", 97);
					} else if ("2".equals(result)) {
						// Result 2 clears the flag that onResume checks, so returning to this
						// screen does not jump home.
						SharedPreferencesUtil.putBoolean(mContext, key + "2",
								false);
						try {
							// Compares the server's AllowTimes with the local retry count; e.g.
							// AllowTimes "3" and stored "1" gives 3 > 1, so the count becomes "2"
							// and a retry dialog appears; a stored "3" gives the report dialog
							// instead.
							int AllowTimesTmp = Integer.parseInt(jsonObject
									.getString("AllowTimes"));
							int AllowTimesTmp2 = Integer
									.parseInt(SharedPreferencesUtil.getString(
											mContext, getAllowTimesKey(), "0"));
							if (AllowTimesTmp > AllowTimesTmp2) {

								// The sum is computed before the string concatenation, so a stored
								// "1" becomes "2" and not "11".
								SharedPreferencesUtil.putString(
										mContext,
										getAllowTimesKey(),
										AllowTimesTmp2 + 1 + "".trim());
								getMyDialog(message, "重试", 99);
							} else {
								getRightMyDialog(message, 99);

							}
						} catch (Exception e) {
							// A missing or non-numeric AllowTimes still allows a retry.
							getMyDialog(message, "重试", 99);
						}

					} else {
						// Any other result shows the message with type 0, which neither button
						// callback acts on.
						getRightMyDialog(message, 0);

					}
				// The SAVE2SERVES2 branch falls through to here, which only breaks.
				default:
					break;
				}
			}
			return false;
		}
	});

	/**
	 * Starts a fresh location client each call; the listener stops it on the first fix, so each
	 * call leads to one upload through Save.
	 */
	public void locationinit() {
		mLocClient = new LocationClient(this);
		listenner = new MyLocationListenner();
		mLocClient.registerLocationListener(listenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 60 seconds, but only the first fix is used.
		option.setScanSpan(60000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.job_status);
		// Example: UserID "u1", ProjectID "p1", SID "s1" and a date value "d" give
		// "JobStatusNameu1p1s1d"; a new date value gives a new key, so the stored status no longer
		// matches.
		key = "JobStatusName" + SharedPreferencesUtil.getString(mContext, "UserID", "")+SharedPreferencesUtil.getString(mContext, "ProjectID", "") + AppContext.getSID()
				+ DateUtil.getNowDate();
		String JobStatusName = SharedPreferencesUtil.getString(mContext, key,
				null);
		Log.i("tag", key);
		// The "home" extra forces the list to show even when today's status is already stored.
		boolean is_home = getIntent().getBooleanExtra("home", false);
		if (JobStatusName != null && !is_home) {

			Util.go2Activity(mContext, HomeActivity.class, null, true);
			finish();
		} else {
			title.setText("在岗状态");
			get_job_status();
		}
	}

	/**
	 * 获取在岗状态
	 */
	private void get_job_status() {
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Missing IDs fall back to null, which string concatenation puts into the URL as
				// the text "null".
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", null);
				String url2 = "http://app.example/Nestle/App/GetZzbJobStatusList?ProjectID="
						+ ProjectID
						+ "&ShopID="
						+ ShopID
						+ "&PromoterID="
						+ PromoterID;

				String response = HttpTools.GetContent(url2);
				System.out.println(url2);
				// Handing the reply to the handler moves processing back to the main thread.
				Message message = handler.obtainMessage();
				message.what = GET_JOB_STATUS;
				message.obj = response;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 记录所选状态并开始定位，定位完成后提交到服务器
	 */
	private void save2serves(final String JobStatusID,
			String DataType, String Remark, int po) {
		// The dialog is made non-cancelable so the check-in cannot be dismissed while waiting for
		// the location fix and the server; the handler restores it.
		showLoadingDialog("正在签到...");
		setDialogCancelable(false);
		this.sJobStatusID = JobStatusID;
		this.sDataType = DataType;
		this.sRemark = Remark;
		this.spo = po;
		// The upload does not start here; it starts from MyLocationListenner once a fix arrives.
		locationinit();
	}

	private void Save() {

		// Stopping the client here too keeps further fixes from starting another upload.
		mLocClient.stop();
		new Thread(new Runnable() {

			@Override
			public void run() {

				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", "");
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", null);
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String url2 = "";
				try {
					// The status name is URL-encoded as UTF-8 because it may contain non-ASCII
					// text; the coordinates are appended as decimal doubles.
					url2 = "http://app.example/Nestle/App/SuperAddPromoterAttentanceLog?ShopID="
							+ ShopID
							+ "&PromoterID="
							+ PromoterID
							+ "&MenuName="
							+ URLEncoder.encode(JobStatusName[pop], "utf-8")
							+ "&ProjectID="
							+ ProjectID
							+ "&LONG="
							+ longitude + "&LAT=" + latitude;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				System.out.println("签到"+url2);
				
				String response = HttpTools.GetContent(url2);
				Message message = handler.obtainMessage();
				// arg1 carries the tapped row index along with the reply.
				message.what = SAVE2SERVES2;
				message.arg1 = spo;
				message.obj = response;

				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 用于存放数据的适配器
	 */
	public class JobAdapter extends BaseAdapter {
		private String[] menuname;
		private LayoutInflater inflater;
		private Boolean[] is_cheched;

		public JobAdapter(Context context, Boolean[] array, String[] menuname) {

			this.inflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			is_cheched = array;
			this.menuname = menuname;

		}

		@Override
		public int getCount() {
			// The row count comes from the checked array, which has the same length as the name
			// and ID arrays.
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

			// Unboxes the Boolean from the reply; state is set on every bind, because recycled
			// rows keep the previous row's state.
			holder.rb_left.setChecked(is_cheched[position]);

			holder.tv_home_content_item.setText(menuname[position]);
			final int po = position;
			// The listener is replaced on every bind so a recycled view acts on its current
			// position, not the one it was first created for.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Index and name are saved in activity fields before the asynchronous
					// check-in, because Save and the handler read them later.
					pop = po;

					curr_JobStatusName = menuname[po];

					save2serves(JobStatusID[po], "0", "", po);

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
	 * Type codes match those passed to the handler's dialogs: 97 follows a successful check-in, 99
	 * follows a result-2 reply.
	 */
	@Override
	protected void onLeftOnclick(int type) {
		if (type==97) {
			Bundle bundle1 = new Bundle();
			bundle1.putInt(LocationActivity.TAG, 1);
			bundle1.putString("shopCode", AppContext.getSCode());
			Util.go2Activity(mContext, LocationActivity.class, bundle1, true);
		}else if (type==99) {
			// Retrying restarts location, which leads to Save uploading the same row index again.
			locationinit();
		}
		
	}

	@Override
	protected void onRightOnclick(int type) {
		if (type==99) {
			Bundle bu = new Bundle();
			bu.putString("MenuName", JobStatusName[pop]);
			// Opens the report screen for the status in the last tapped row, passing its name as
			// MenuName.
			Util.go2ActivityForResult(mContext,ReportActivity.class, bu,1, true);
		}else if (type==97) {
			Util.go2Activity(mContext,HomeActivity.class, null, true);
			finish();
		}
		
	}

	/**
	 * Runs for every start-for-result; for request code 987, after starting the target, it leaves
	 * for home if today's status is already stored.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		if (requestCode == 987) {
			String JobStatusName = SharedPreferencesUtil.getString(mContext,
					key, null);
			if (JobStatusName != null) {
				Util.go2Activity(mContext, HomeActivity.class, null, true);
				finish();
			}

		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

			// Only a true flag under key + "2" sends the user home; the flag is removed first so
			// it acts once.
			if (SharedPreferencesUtil.getBoolean(mContext,
							key + "2", false)) {
				SharedPreferencesUtil.remove(mContext,
						key + "2");
				Util.go2Activity(mContext, HomeActivity.class, null, true);
				finish();
			}
		
	}
	/**
	 * Builds the per-shop, per-promoter, per-project key for the local retry count, e.g.
	 * "S1_P2_J3_AllowTimes"; missing IDs appear as "" or "null".
	 */
	private String getAllowTimesKey(){
		String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
		String PromoterID = SharedPreferencesUtil.getString(mContext,
				"PromoterID", null);
		String ProjectID = SharedPreferencesUtil.getString(mContext,
				"ProjectID", null);
		return ShopID+"_"+PromoterID+"_"+ProjectID+"_AllowTimes";
	}
	/**
	 * Location callback that records the first fix and then starts the upload.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				longitude = 0;
				latitude = 0;
			} else {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
			}
			// Double.MIN_VALUE counts as no coordinate and is replaced by 0.
			if (longitude == Double.MIN_VALUE) {
				longitude = 0;
			}
			if (latitude == Double.MIN_VALUE) {
				latitude = 0;
			}
			// Stops updates before uploading so the 60-second scan does not send the check-in
			// again.
			mLocClient.stop();
			Save();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
