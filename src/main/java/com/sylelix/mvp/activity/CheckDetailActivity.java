/*
 * Shows one promoter's attendance rows for a shop and lets a supervisor tick rows and submit them
 * as reviewed. Launch extras supply the names, ids and day totals; initData shows them, builds the
 * list adapter and asks the presenter for rows, which come back through setRequestData. Ticked
 * rows gather as CheckSD entries in checkSDList, which the row listeners, submit, the JSON builder
 * and the handler all share. submit posts the list on a worker thread, and the Handler takes the
 * response on the main thread, logs it locally and reloads the rows, which also empties the
 * selection.
 */
package com.sylelix.mvp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.CheckDetailList;
import com.sylelix.mvp.bean.CheckSD;
import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.presenter.CheckDetailListPresenter;
import com.sylelix.mvp.view.CheckDetailView;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDetailActivity extends BaseActivity implements
		CheckDetailView {

	@InjectView(R.id.check_detail_list)
	NListView check_detail_list;
	@InjectView(R.id.left)
	ImageButton left;
	@InjectView(top.zibin.luban.R.id.title)
	TextView title;

	@InjectView(R.id.start_time)
	TextView startdate;
	@InjectView(R.id.end_time)
	TextView overdate;
	@InjectView(R.id.name)
	TextView name;
	@InjectView(R.id.shop_address)
	TextView shopAddress;
	@InjectView(R.id.kaoqin_days)
	TextView kaoQinDays;
	@InjectView(R.id.three_Salary_days)
	TextView threeSalaryDays;
	@InjectView(R.id.havesalarydays)
	TextView haveSalaryDays;
	@InjectView(R.id.work_time_days)
	TextView workTimeDays;

	@InjectView(R.id.havecheckdays)
	TextView haveCheckDays;

	@InjectView(R.id.no_check_day)
	TextView noCheckDays;

	/**
	 * Day totals passed in by the launching screen; they are shown only when projectTypeID is 1.
	 */
	float AlreadyAttendance;
	float SalaryDay;// 可发基薪天数
	float ThreeSalaryDay;// 可发三倍薪天数
	float OTDay;// 可发OT天数

	/**
	 * A value of 1 shows the salary and attendance block; any other value, including the default 0
	 * when the extra is missing, hides it.
	 */
	private int projectTypeID;

	@InjectView(R.id.show_or_not)
	LinearLayout showOrNot;

	private CheckDetailListPresenter presenter;
	private QuickAdapter<CheckDetailList> adapter;

	private List<CheckDetailList> checkDetailData;
	private ScrollView scrollView;

	private List<Map<String, Object>> mapList;

	String promoterName;
	String shopName;
	private int shopID;
	private int AlreadyDay, ShouldDay;
	String projectID;

	private int promoterID;
	/**
	 * Rows ticked for review; removal passes back the same CheckSD instance that the row's
	 * listener added.
	 */
	private List<CheckSD> checkSDList;
	List<UserInfo> userInfos;
	FinalDb finalDb;

	/**
	 * The content view has to be set before ButterKnife.inject, because injection looks the views
	 * up in it, and initData then uses the injected fields.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.check_detail);
		ButterKnife.inject(this);
		initData();
	}

	@SuppressLint("SetTextI18n")
	public void initData() {

		title.setText("督导审核明细");

		presenter = new CheckDetailListPresenter(this, mContext);
		finalDb = DataBaseUtil.getFinalDB(mContext);
		// Rows of logged-in users; savaLog takes the first one as the login id for each log entry.
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");

		mapList = new ArrayList<Map<String, Object>>();
		checkSDList = new ArrayList<CheckSD>();

		// The extras have to be read first, because the branch below depends on projectTypeID and
		// the day totals.
		getDataFromCheckFragment();

		if (projectTypeID == 1) {
			showOrNot.setVisibility(View.VISIBLE);
			kaoQinDays.setText("  " + AlreadyAttendance);
			threeSalaryDays.setText("  " + ThreeSalaryDay);
			haveSalaryDays.setText("  " + SalaryDay);
			workTimeDays.setText("  " + OTDay);
		} else {
			showOrNot.setVisibility(View.GONE);
		}

		name.setText(promoterName);
		shopAddress.setText(shopName);

		String startTime = DateUtil.getMonth() + "-01";
		// The shown range starts from the DateFrom and DateTo extras; getStartTime and getOverTime
		// return whatever these views hold at the time.
		startdate.setText(getIntent().getStringExtra("DateFrom"));
		overdate.setText(getIntent().getStringExtra("DateTo"));

		scrollView = (ScrollView) findViewById(R.id.scrollview_detail);
		scrollView.smoothScrollTo(0, 0);// 把滚动条位置设置在顶部
		checkDetailData = new ArrayList<CheckDetailList>();

		// The adapter wraps checkDetailData and binds each row through setAdapterData.
		adapter = new QuickAdapter<CheckDetailList>(mContext,
				R.layout.check_detail_list, checkDetailData) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					final CheckDetailList item) {

				setAdapterData(helper, item);
			}

		};

		// The rows are delivered later through setRequestData, which fills checkDetailData and
		// refreshes this adapter.
		presenter.getTimeData(shopID, promoterID, "" + projectID);
		check_detail_list.setAdapter(adapter);
	}

	/**
	 * Missing numeric extras fall back to 0 and missing strings to null, and a null projectID
	 * becomes the text "null" wherever it is joined with "".
	 */
	private void getDataFromCheckFragment() {

		Intent intent = getIntent();
		promoterName = intent.getStringExtra("PromoterName");
		shopName = intent.getStringExtra("ShopName");
		projectTypeID = intent.getIntExtra("ProjectTypeID", 0);
		SalaryDay = intent.getFloatExtra("SalaryDay", 0.00f);
		ThreeSalaryDay = intent.getFloatExtra("ThreeSalaryDay", 0.00f);
		OTDay = intent.getFloatExtra("OTDay", 0.00f);
		AlreadyAttendance = intent.getFloatExtra("AlreadyAttendance", 0.00f);
		shopID = intent.getIntExtra("ShopID", 0);
		promoterID = intent.getIntExtra("PromoterID", 0);
		projectID = intent.getStringExtra("ProjectID");
	}

	/**
	 * Rows with status 1 show the reviewed icon with the tick disabled; other rows can be toggled.
	 * Each binding makes its own CheckSD and click listener, and the listener's flag records
	 * whether that CheckSD is in checkSDList right now.
	 */
	private void setAdapterData(BaseAdapterHelper helper,
			final CheckDetailList item) {
		final ImageView listCheck = helper.getView(R.id.select);

		if (item.getStatus() == 1) {
			listCheck.setEnabled(false);
			listCheck.setImageResource(R.drawable.list_yj);
		} else {
			listCheck.setEnabled(true);
			listCheck.setImageResource(R.drawable.choose_);
		}

		// One CheckSD is made per binding and reused on every toggle, so a remove finds the exact
		// object that an earlier add put in.
		final CheckSD checkSD = new CheckSD();

		helper.setText(R.id.calendar, item.getWorkDate())
				.setText(R.id.time_start,
						CheckUtil.isNull(item.getRealInTime()) ? "" : item
								.getRealInTime())
				.setText(R.id.time_end,
						CheckUtil.isNull(item.getRealOutTime()) ? "" : item
								.getRealOutTime())
				// 待审核
				.setText(
						R.id.wait_check,
						item.getStatus() == 0 ? Html
								.fromHtml("<font color=#9FD29F >待审核</font>") : Html
								.fromHtml("<font color=#9C9C9C >已审核</font>"))

				.setOnClickListener(R.id.select, new View.OnClickListener() {

					// Tells whether this row's CheckSD is selected. It lives in the listener, so a
					// fresh binding of the row starts from false.
					private boolean flag = false;

					@Override
					public void onClick(View v) {

						LogUtil.e("mag", "ddddddddddddd1");
						// Three cases by punch time: a missing in time or a missing out time needs
						// confirmation in a dialog before the row is selected, while a row with
						// both times toggles at once. Deselecting never asks.
						if (CheckUtil.isNull(item.getRealInTime())) {
							LogUtil.e("mag", "ddddddddddddd2");
							if (!flag) {

								// The dialog can't be cancelled by back or an outside touch, so
								// only its two buttons close it; it is shown only while the
								// activity is not finishing.
								final AlertDialog myDialog2 = new AlertDialog.Builder(
										mContext).create();
								myDialog2.setCancelable(false);
								myDialog2.setCanceledOnTouchOutside(false);
								if (!CheckDetailActivity.this.isFinishing()) {
									myDialog2.show();
								}
								myDialog2.getWindow().setContentView(
										R.layout.mydialogstyle);
								((TextView) myDialog2.getWindow().findViewById(
										com.library.R.id.content)).setText("当天未打上班卡，是否确认审核？");

								((TextView) myDialog2.getWindow().findViewById(
										R.id.BaiduMap)).setText("取消");
								((TextView) myDialog2.getWindow().findViewById(
										R.id.confirm)).setText("确定");

								myDialog2.getWindow()
										.findViewById(R.id.BaiduMap)
										.setOnClickListener(
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														myDialog2.dismiss();
													}
												});

								// Confirming selects the row: the CheckSD gets the item's work
								// date and shop id with status 1, goes into checkSDList, and flag
								// is set so the next click deselects.
								myDialog2.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														myDialog2.dismiss();
														listCheck.setImageResource(R.drawable.choose_ing);
														checkSD.setWorkDate(item.getWorkDate());
														checkSD.setShopID(item.getShopID());
														checkSD.setStatus(1);
														checkSDList.add(checkSD);
														LogUtil.e("msg", checkSDList.toString());
														flag = true;
													}
												});

							} else {
								// Deselecting skips the dialog: it removes the same CheckSD and
								// clears flag.
								listCheck.setImageResource(R.drawable.choose_);
								
								checkSDList.remove(checkSD);
								LogUtil.e("msg", checkSDList.toString());
								flag = false;
							}
						} else if (CheckUtil.isNull(item.getRealOutTime())) {
							LogUtil.e("mag", "ddddddddddddd3");
							if (!flag) {

								final AlertDialog myDialog3 = new AlertDialog.Builder(
										mContext).create();
								myDialog3.setCancelable(false);
								myDialog3.setCanceledOnTouchOutside(false);
								if (!CheckDetailActivity.this.isFinishing()) {
									myDialog3.show();
								}
								myDialog3.getWindow().setContentView(
										R.layout.mydialogstyle);
								((TextView) myDialog3.getWindow().findViewById(
										com.library.R.id.content))
										.setText("当天未打下班卡，是否确认审核？");

								((TextView) myDialog3.getWindow().findViewById(
										R.id.BaiduMap)).setText("取消");
								((TextView) myDialog3.getWindow().findViewById(
										R.id.confirm)).setText("确定");

								myDialog3.getWindow()
										.findViewById(R.id.BaiduMap)
										.setOnClickListener(
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														myDialog3.dismiss();
													}
												});

								myDialog3.getWindow()
										.findViewById(R.id.confirm)
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														myDialog3.dismiss();
														listCheck.setImageResource(R.drawable.choose_ing);
														checkSD.setWorkDate(item
																.getWorkDate());
														checkSD.setShopID(item
																.getShopID());
														checkSD.setStatus(1);
														checkSDList
																.add(checkSD);
														LogUtil.e("msg",
																checkSDList
																		.toString());
														flag = true;
													}
												});
							} else {
								listCheck.setImageResource(R.drawable.choose_);

								checkSDList.remove(checkSD);
								LogUtil.e("msg", checkSDList.toString());
								flag = false;
							}
						} else {
							// Both punch times are present, so the tick toggles directly with no
							// confirmation.
							if (!flag) {
								listCheck
										.setImageResource(R.drawable.choose_ing);
								checkSD.setWorkDate(item.getWorkDate());
								checkSD.setShopID(item.getShopID());
								checkSD.setStatus(1);
								checkSDList.add(checkSD);
								LogUtil.e("msg", checkSDList.toString());
								flag = true;
							} else {
								listCheck.setImageResource(R.drawable.choose_);

								checkSDList.remove(checkSD);
								LogUtil.e("msg", checkSDList.toString());
								flag = false;
							}
						}
					}
				});
	}

	/**
	 * One click target for the injected buttons: the time views open the date pickers,
	 * submit_check_list reloads the rows for the current shop, promoter and project, and checkPass
	 * sends the ticked rows.
	 */
	@OnClick({ R.id.left, R.id.start_time, R.id.end_time,
			R.id.submit_check_list, R.id.checkPass })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left:

			finish();
			break;

		case R.id.start_time:

			presenter.showTimeStart();
			break;

		case R.id.end_time:

			presenter.showTimeOver();
			break;

		case R.id.submit_check_list:

			presenter.getTimeData(shopID, promoterID, "" + projectID);
			break;
		case R.id.checkPass:
			submit();
			break;
		}

	}

	/**
	 * Needs at least one ticked row; with none it closes the loading dialog and shows a toast.
	 * Otherwise the dialog stays up until the handler has the response.
	 */
	private void submit() {

		showLoadingDialog("正在加载。。。");
		boolean save = false;
		if (checkSDList.size() > 0) {
			save = true;
		}
		if (!save) {
			dismissLoadingDialog();
			Toast.makeText(mContext, "请先选择审核数据", Toast.LENGTH_SHORT).show();
			return;
		}

		// The network call runs off the main thread, and its result, or null if the post threw,
		// goes back through handler.
		new Thread(new Runnable() {

			@Override
			public void run() {

				String url = "http://app.example/Nestle/App/SaveAttendanceReviewed";
				String UserID = SharedPreferencesUtil.getString(mContext,
						"userName", "");
				String ProjectID = SharedPreferencesUtil.getString(
						mContext, "ProjectID", "");

				String data = null;
				String JsonString = getJsonString();
				// getJsonString never returns null, so this block runs each time.
				if (JsonString != null) {
					try {
						// The body is built by hand, with JSONObject.quote escaping the string
						// values. Example: promoter 7, project "3" and user "u1" give
						// {"PromoterID":"7","ProjectID":"3","IsAll":"false","AttentanceList":[...],"UserID":"u1"}.
						data = "{\"PromoterID\":\"" + promoterID + "\","
								+ "\"ProjectID\":" + JSONObject.quote(ProjectID) + ","
								+ "\"IsAll\":\"false\","
								+ "\"AttentanceList\":"
								+ JsonString + "," + "\"UserID\":"
								+ JSONObject.quote(UserID)
								+ "}";
					} catch (Exception e) {
						e.printStackTrace();
					}

					String result = null;
					try {
						// If the post throws, result stays null and the handler shows the network
						// toast.
						result = HttpTools.GetContentByPost(url, data);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message message = handler.obtainMessage();
					message.what = ADDSALEORDERSGOODSOOS;
					message.obj = result;
					handler.sendMessage(message);

				}
			}
		}).start();
	}

	/**
	 * Message code for the review-save response; handleMessage does nothing for any other what
	 * value.
	 */
	protected static final int ADDSALEORDERSGOODSOOS = 1;
	/**
	 * Made in a field initializer while the activity is built on the main thread, so handleMessage
	 * runs on that thread and may touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String result = (String) msg.obj;

			switch (msg.what) {

			case ADDSALEORDERSGOODSOOS:
				if (result != null) {
					String msg1 = "";
					try {
						// Reading "success" makes a response without it count as unparseable; its
						// value is never checked.
						JSONObject object = new JSONObject(result);
						object.getString("success");
						msg1 = object.getString("message");

					} catch (JSONException e) {
						e.printStackTrace();
						showErrorToast();
						dismissLoadingDialog();
						break;
					}
					// A log entry is saved for every response that parses.
					savaLog("督导审核明细", msg1);

					// The reload below ends in setRequestData, which clears these selections.
					if (checkSDList.size() > 0) {
						Toast.makeText(mContext, msg1, Toast.LENGTH_SHORT)
								.show();
					}
					presenter.getTimeData(shopID, promoterID, "" + projectID);
					dismissLoadingDialog();
				} else {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					dismissLoadingDialog();
				}
				break;
			}
			return false;
		}
	});

	/**
	 * Saves a LocalLog to the local database with the first logged-in user's name, the given flag
	 * and text, and the current date-time and date.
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
	 * Builds the JSON array by hand from checkSDList, quoting WorkDate and writing ShopID and
	 * Status as quoted strings. Example: date d, shop 5, status 1 gives
	 * [{"WorkDate":"d","ShopID":"5","Status":"1"}]. A null or empty list gives an empty string.
	 */
	private String getJsonString() {

		String result = "";
		if (checkSDList == null) {
			result = "";
		} else {
			int size = checkSDList.size();
			if (size == 0) {
				result = "";
			} else {
				StringBuffer sb = new StringBuffer("[");
				for (int i = 0; i < size; i++) {
					sb.append("{\"WorkDate\":"
							+ JSONObject.quote(String.valueOf(checkSDList.get(i).getWorkDate()))
							+ ",\"ShopID\":\""
							+ checkSDList.get(i).getShopID()
							+ "\",\"Status\":\""
							+ checkSDList.get(i).getStatus() + "\"},");
				}
				// This runs only when size is above 0, so there is always a trailing comma to drop
				// before the closing bracket.
				result = sb.deleteCharAt(sb.length() - 1).append("]").toString();
			}
		}
		return result;
	}

	/**
	 * Implements the view's loading-dialog calls by passing them to the BaseActivity helpers.
	 */
	@Override
	public void showLoaddingDialog() {
		showLoadingDialog("正在加载...");
	}

	@Override
	public void dismissLoaddingDialog() {
		dismissLoadingDialog();

	}

	/**
	 * Both date views go to the picker helpers, so each picker has the start and end of the range.
	 */
	@Override
	public void showTimeStart() {
		Util.openDateStartDialog(startdate, overdate, mContext);
	}

	@Override
	public void showTimeOver() {
		Util.openDateOverDialog(startdate, overdate, mContext);
	}

	@Override
	public void showErrorToast() {
		showFailToast();

	}

	/**
	 * Returns what the date view shows, which starts out as the DateFrom extra.
	 */
	@Override
	public String getStartTime() {
		return startdate.getText().toString();
	}

	@Override
	public String getOverTime() {
		return overdate.getText().toString();
	}

	/**
	 * Non-empty data replaces the list and takes the already and should day counters from its
	 * first row. Null or empty data clears the list, sets both counters to 0 and shows a no-data
	 * toast. Either way the loading dialog is closed.
	 */
	@Override
	public void setRequestData(List<CheckDetailList> data) {
		// Rebinding resets every row's tick, so the held selection is dropped too.
		checkSDList.clear();
		if (data != null && data.size() > 0) {

			checkDetailData.clear();
			adapter.clear();
			checkDetailData.addAll(data);
			haveCheckDays.setText("" + data.get(0).getAlreadyDay());
			noCheckDays.setText("" + data.get(0).getShouldDay());
			adapter.replaceAll(checkDetailData);
			adapter.notifyDataSetChanged();

		} else {
			checkDetailData.clear();
			adapter.clear();
			haveCheckDays.setText("0");
			noCheckDays.setText("0");
			adapter.notifyDataSetChanged();
			Toast.makeText(mContext, "无审核数据", Toast.LENGTH_SHORT).show();

		}
		dismissLoaddingDialog();
	}

	/**
	 * The header callbacks from BaseActivity are left empty; going back is handled through the
	 * injected left button.
	 */
	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

}
