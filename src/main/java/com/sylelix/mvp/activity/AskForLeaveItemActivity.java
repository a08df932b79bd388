/*
 * Builds a new leave request. The screen loads the leave types from the server on a worker thread.
 * The user picks start and end dates and a morning or afternoon half for each, and a day count is
 * kept in tv_days. Pressing the title's right button hands the filled bean to
 * AskForLeaveItemPresenter. The date texts and the four half-day check boxes share IntStartTime
 * and IntEndTime, which setDays reads to recount the days. Presenter callbacks come back through
 * the AskForLeaveItemView methods. These toggle the progress dialog or show a dialog with code
 * 168, the value onRightOnclick answers by opening AskForLeaveActivity.
 */
package com.sylelix.mvp.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.adapter.AskForLeaveItemAdapter;
import com.sylelix.mvp.bean.AskForLeaveItemBean;
import com.sylelix.mvp.bean.CheckList;
import com.sylelix.mvp.presenter.AskForLeaveItemPresenter;
import com.sylelix.mvp.view.AskForLeaveItemView;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**请假单详情
 *
 */
public class AskForLeaveItemActivity extends BaseActivity implements AdapterView.OnItemClickListener,AskForLeaveItemView,TextWatcher,View.OnClickListener{

	
	private AskForLeaveItemPresenter presenter;
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ask_for_leave_item);
		setTit("新建假单");
		setLeftReturn();
		rl_start_time = (TextView) findViewById(R.id.rl_start_time);
		rl_end_time = (TextView) findViewById(R.id.rl_end_time);
		tv_nowTime = (TextView) findViewById(R.id.tv_nowTime);
		cb_check_start01 = (CheckBox) findViewById(R.id.cb_check_start01);
		cb_check_start02 = (CheckBox) findViewById(R.id.cb_check_start02);
		cb_end_start01 = (CheckBox) findViewById(R.id.cb_end_start01);
		cb_end_start02 = (CheckBox) findViewById(R.id.cb_end_start02);
		textType = (TextView) findViewById(R.id.text_project);
		et_instruction = (EditText) findViewById(R.id.et_instruction);
		tv_days = (TextView) findViewById(R.id.tv_days);
		// The current date shown here is later sent as the request's TransDate in commit.
		tv_nowTime.setText(DateUtil.getNowDate().toString().trim());
		//右键为保存按钮
		bt_title_right = (Button) findViewById(R.id.bt_title_right);
		bt_title_right.setOnClickListener(this);
		rl_start_time.setOnClickListener(this);
		rl_end_time.setOnClickListener(this);
		cb_check_start01.setOnClickListener(this);
		cb_check_start02.setOnClickListener(this);
		cb_end_start01.setOnClickListener(this);
		cb_end_start02.setOnClickListener(this);
		bt_title_right.setText("保存");
		// listmap must exist before get_project starts. The adapter built after it is still in
		// time, because the handler's reply runs on the main thread only after init returns.
		listmap = new ArrayList<Map<String, String>>();
		get_project();
		projectAdapter = new AskForLeaveItemAdapter(this, listmap);
		lpw = new ListPopupWindow(this);
		presenter=new AskForLeaveItemPresenter(this, this);
		textType.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				show();
			}

		});

		//默认开始/结束时间 为当天
		String NowTime = DateUtil.getNowDate().toString().trim();
		rl_start_time.setText(NowTime);
		rl_end_time.setText(NowTime);
		// Each change of a date text re-runs IsTime, including text set in code by the date picker
		// or by setDays clamping the end date.
		rl_start_time.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				IsTime();
			}
		});
		rl_end_time.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				IsTime();
			}
		});
	}


	/**
	 * Parses both yyyy-MM-dd field texts and only warns with a dialog when the start lies after
	 * the end; it changes nothing, since the clamping is done in setDays.
	 */
	private void IsTime() {
		String S_EndTime = rl_end_time.getText().toString();
		String S_StartTime = rl_start_time.getText().toString();

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		Date date2 = null;
		try {
			date = df.parse(S_EndTime);
			date2 = df.parse(S_StartTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long diff = date.getTime() - date2.getTime();
		if (diff < 0) {
			getMyDialogOne("开始日期不能大于结束日期", "确定", 111);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Each pair of half-day boxes acts as a radio pair: the click has already toggled the box,
		// so a box that became unchecked is checked again and a newly checked one clears its
		// partner. The state 1 to 4 passed to setDays names the clicked box so the choice can be
		// undone.
		switch (v.getId())
		{
		case R.id.rl_start_time:
			TimeDialog(rl_start_time, this);
			break;
		case R.id.rl_end_time:
			TimeDialog(rl_end_time, this);
			break;
		case R.id.cb_check_start01:
			IntStartTime = 1;
			if (!cb_check_start01.isChecked())
				cb_check_start01.setChecked(true);
			else
				cb_check_start02.setChecked(false);
			setDays(1);
			break;
		case R.id.cb_check_start02:
			IntStartTime = 2;
			if (!cb_check_start02.isChecked())
				cb_check_start02.setChecked(true);
			else
				cb_check_start01.setChecked(false);
			setDays(2);
			break;
		case R.id.cb_end_start01:
			IntEndTime = 1;
			if (!cb_end_start01.isChecked())
				cb_end_start01.setChecked(true);
			else
				cb_end_start02.setChecked(false);
			setDays(3);
			break;
		case R.id.cb_end_start02:
			IntEndTime = 2;
			if (!cb_end_start02.isChecked())
				cb_end_start02.setChecked(true);
			else
				cb_end_start01.setChecked(false);
			setDays(4);
			break;
		case R.id.bt_title_right:
			commit();
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	
	
	public ProgressDialog loading;
	private Toast mToast;

	/**
	 * The ProgressDialog is created lazily on first use and then reused; calling again while it is
	 * visible does nothing.
	 */
	public void showDialog()
	{
		if (loading == null)
		{
			loading = new ProgressDialog(this);
		}
		if (loading != null && !loading.isShowing())
		{
			loading.show();
		}
	}

	public void dismissDialog()
	{
		if (loading != null && loading.isShowing())
		{
			loading.dismiss();
		}
	}

	/**
	 * A single Toast is reused, so a new message replaces the text of the current one instead of
	 * creating another.
	 */
	@Override
	public void showToast(String content) {
		if (mToast == null)
		{
			mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
		} else
		{
			mToast.setText(content);
		}
		mToast.show();
	}

	@Override
	public void showLoaddingDialog() {
		showDialog();
	}

	
	@Override
	public void setRequestData(List<CheckList> data) {
		
	}

	@Override
	public void dismissLoaddingDialog() {
		dismissDialog();
	}

	/**
	 * Server messages go to a dialog with code 168, so confirming it goes through onRightOnclick
	 * back to AskForLeaveActivity.
	 */
	@Override
	public void showToasts(String content) {
		getRightMyDialog(content, 168);

	}
	
	
	@Override
	public void showErrorToast() {
		showToast("网络不给力");
	}

	@Override
	public void onSaveSuccess() {
		dismissLoaddingDialog();
	}
	@Override
	public void onSaveFailuer(String msg) {
		getRightMyDialog(msg, 168);
		dismissLoaddingDialog();
	}
	
	TextView rl_start_time,rl_end_time,tv_nowTime,tv_days;
	private TextView textType;
	Button bt_title_right;
	CheckBox cb_check_start01,cb_check_start02,cb_end_start01,cb_end_start02;
	private AskForLeaveItemAdapter projectAdapter;
	private List<Map<String, String>> listmap;
	private Map<String, String> map;
	ListPopupWindow lpw;
	EditText et_instruction;
	//请假的类型
	private String projectID = "";
	//开始时间-上午/下午 上午:1  下午:2
	double IntStartTime=1;
	//结束时间-上午/下午 上午:1  下午:2
	double IntEndTime=2;

	/**
	 * listmap positions match the adapter rows, so the clicked row's name is shown and its
	 * LeaveTypeID becomes projectID for commit.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		textType.setText(listmap.get(position).get("LeaveTypeName").toString());
		projectID = listmap.get(position).get("LeaveTypeID").toString();
		lpw.dismiss();
	}



	/**
	 * The popup is set up on each open with a fixed 800 px height and the type field's width,
	 * anchored under that field and modal.
	 */
	public void show()
	{
		lpw.setHeight(800);
		lpw.setWidth(textType.getWidth());
		lpw.setAdapter(projectAdapter);
		lpw.setAnchorView(textType);
		lpw.setModal(true);
		lpw.setOnItemClickListener(this);
		lpw.show();
	}

	protected static final int GET_PROJECT = 0;

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views; it receives the raw response text from get_project's worker thread.
	 */
	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			String result = (String) msg.obj;
			dismissLoaddingDialog();
			switch (msg.what)
			{
			case GET_PROJECT:
				// A null body only shows a toast, and the type list stays as it was.
				if(result==null){
					Toast.makeText(AskForLeaveItemActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
					return false;
				}
				JSONArray jsonArray = null;
				try {
					jsonArray = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(AskForLeaveItemActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
					return false;
				}
				
				int length = jsonArray.length();
				// An empty array keeps the previous list; otherwise the list is replaced. An entry
				// whose fields fail to read is skipped, and the first array element becomes the
				// default type shown and stored in projectID.
				if(length != 0){
					listmap.clear();
					for(int i=0; i<length; i++){
						map = new HashMap<String, String>();
						try
						{
							map.put("LeaveTypeName", jsonArray.getJSONObject(i).getString("LeaveTypeName"));
							map.put("LeaveTypeID", jsonArray.getJSONObject(i).getString("LeaveTypeID"));
							textType.setText(jsonArray.getJSONObject(0).getString("LeaveTypeName"));
							projectID = jsonArray.getJSONObject(0).getString("LeaveTypeID");
							listmap.add(map);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					projectAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Shows the loading dialog, then fetches the leave types for the stored LOGINID off the main
	 * thread and posts the response as message GET_PROJECT.
	 */
	private void get_project()
	{
		showLoaddingDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String loginid = SharedPreferencesUtil.getString(mContext, "LOGINID", "");
				String url = "http://app.service.example/Client/App/GetLeaveTypeList?LoginID=" + loginid;
				System.out.println(url);
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = GET_PROJECT;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();

	}
	//新建记录
	private void commit()
	{
		tv_nowTime.getText();
		textType.getText();
		rl_start_time.getText();
		rl_end_time.getText();
		et_instruction.getText();
		String BeginTime = "";
		String EndTime = "";
		// The half-day choices map to fixed clock times: a start afternoon is 13:30, otherwise
		// 09:00; an end afternoon is 18:00, otherwise 12:30.
		if (cb_check_start02.isChecked())
			BeginTime = "13:30";
		else
			BeginTime = "09:00";

		if (cb_end_start02.isChecked())
			EndTime = "18:00";
		else
			EndTime = "12:30";
		AskForLeaveItemBean checkAllSubmit=new AskForLeaveItemBean();
		checkAllSubmit.setLoginID(SharedPreferencesUtil.getString(mContext, "LOGINID",""));
		checkAllSubmit.setPromoterID(SharedPreferencesUtil.getString(mContext, "PromoterID", ""));
		checkAllSubmit.setLeaveID("");
		checkAllSubmit.setLeaveTypeID(projectID);
		checkAllSubmit.setTransDate(tv_nowTime.getText().toString());
		// Only the number before 天 is sent, so "1.5天" gives "1.5".
		checkAllSubmit.setLeaveDay(tv_days.getText().toString().split("天")[0]);
		Log.d("AskForLeaveItemActivity", "rl_start_time.getText():"+rl_start_time.getText());
		Log.d("AskForLeaveItemActivity", rl_end_time.getText().toString());
		checkAllSubmit.setBeginDate(rl_start_time.getText().toString());
		checkAllSubmit.setEndDate(rl_end_time.getText().toString());
		checkAllSubmit.setBeginTime(BeginTime);
		checkAllSubmit.setEndTime(EndTime);
		checkAllSubmit.setRemark(et_instruction.getText().toString());
		
		
		
		// Saving is left to the presenter, which was given this activity as its view when it was
		// built.
		presenter.saveRequestData(checkAllSubmit);
		
	}

	@Override
	protected void onLeftOnclick(int type) {
		
		
	}

	@Override
	protected void onRightOnclick(int type) {
		// Only code 168 is acted on: it reopens AskForLeaveActivity with AskFor set to "1" and
		// finishes this screen.
		if (type == 168){
			Bundle bu = new Bundle();
			bu.putString("AskFor", "1");
			Util.go2ActivityForResult(mContext, AskForLeaveActivity.class, bu, 66668, false);
			finish();
		}

		
	}
	int YearsTime = 0;
	int MonthTime = 0;
	int DayTime = 0;

	/**
	 * 日历对话框
	 * 
	 * @param startdate
	 *            被赋值的组件
	 */
	private void TimeDialog(final TextView startdate, Context context)
	{
		// The picker always opens on today, not on the date already in the field.
		final Calendar localCalendar = Calendar.getInstance();
		DatePickerDialog localDatePickerDialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year,
					int month, int dayOfMonth)
			{

				localCalendar.set(Calendar.YEAR, year);
				localCalendar.set(Calendar.MONTH, month);
				localCalendar.set(Calendar.DAY_OF_MONTH,
						dayOfMonth);

				// Day and month are zero-padded to match the yyyy-MM-dd pattern that IsTime and
				// setDays parse. DatePicker months are 0-based, so month 2 with day 5 is written
				// as 03 and 05.
				String daystr = dayOfMonth >= 10 ? dayOfMonth
						+ "" : "0" + dayOfMonth;
						// setText fires the field's watcher, so IsTime warns first, and only then
						// does setDays(0) clamp the end date and recount.
						startdate.setText(year
								+ "-"
								+ ((month + 1) < 10 ? "0" + (month + 1)
										: (month+1))
										+ "-" + daystr);
						startdate.getText()
								.toString();

						setDays(0);//重新计算天数
			}
		}

		, localCalendar.get(Calendar.YEAR), localCalendar
		.get(Calendar.MONTH), localCalendar
		.get(Calendar.DAY_OF_MONTH));

		localDatePickerDialog.show();

	}



	/** 设置天数 */
	private void setDays(int state)
	{
		//理论单天 计算 天数
		double days=0,num = 0;
		//开始时间计算上午/下午
		if(IntStartTime ==2 )
		{
			// num is the half-day adjustment: a start morning counts the whole first day (1) and a
			// start afternoon half of it (0.5); an end morning takes off 0.5 and an end afternoon
			// nothing.
			num +=0.5;
		}else{
			num +=1;
		}
		//结束时间计算上午/下午
		if(IntEndTime==2)
		{
			num -=0;
		}else{
			num -=0.5;
		}
		String S_EndTime = rl_end_time.getText().toString();
		String S_StartTime = rl_start_time.getText().toString();

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		new GregorianCalendar();
		Date date = null;
		Date date2 = null;
		try {
			date = df.parse(S_EndTime);
			date2 = df.parse(S_StartTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// When the end date is before the start, the end field is overwritten with the start date
		// (firing its watcher) and the gap is treated as zero days.
		long diff = date.getTime() - date2.getTime();
		if (diff < 0) {
			rl_end_time.setText(rl_start_time.getText().toString());
			date2 = date;
		}
		// Whole days between the two parsed midnights, plus num. Start morning to end morning of
		// the next day gives 1 + 1 - 0.5 = 1.5; morning to afternoon of the same day gives 0 + 1 =
		// 1.
		long l=(date.getTime() - date2.getTime())/(1000*60*60*24);
		Log.d("AskForLeaveActivity", "l:"+l);

		//相加=多天
		days=l+num;
		
		// Zero days only happens for the same day with a start afternoon and an end morning. The
		// choice just clicked is undone and tv_days keeps its old value. State 0 (from a date
		// change) sets the end back to afternoon and shows the new count.
		if(days==0)
		{
			Toast.makeText(mContext, "开始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
			switch (state)
			{
			case 1:
				IntStartTime=2;
				cb_check_start02.setChecked(true);
				cb_check_start01.setChecked(false);
				break;
			case 2:
				IntStartTime=1;
				cb_check_start01.setChecked(true);
				cb_check_start02.setChecked(false);
				break;
			case 3:
				IntEndTime=2;
				cb_end_start02.setChecked(true);
				cb_end_start01.setChecked(false);
				break;
			case 4:
				IntEndTime=1;
				cb_end_start01.setChecked(true);
				cb_end_start02.setChecked(false);
				break;

			default:
				IntEndTime=2;
				cb_end_start02.setChecked(true);
				cb_end_start01.setChecked(false);
				// days is 0 here, so after forcing the end to afternoon the count shown is 0.5, a
				// single afternoon.
				tv_days.setText((days+0.5)+"天");
				break;
			}
		}else{
			tv_days.setText(days+"天");
		}
		
	}

	
}
