/*
 * Lists a promoter's salary reports and lets the user filter them by the fixed "three" query, by
 * all reports, or by a month range picked with two month dialogs and applied with the submit
 * button. Each filter sets wtype and calls GetWageList, which builds the request on a worker
 * thread and posts the raw reply to handler. The handler parses the JSON array into wlist and
 * refreshes wageAdapter, which draws each row from wlist. Tapping a row copies that row's fields
 * into a Bundle and opens WageDetailActivity. The date pickers only change the text of startdate
 * and overdate, and GetWageList reads that text only when wtype is 2.
 */
package com.sylelix.nestle.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestle.tool.Util.MonPickerDialog;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class WageActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.three)
	private TextView three;
	@ViewInject(id = R.id.all)
	private TextView all;
	@ViewInject(id = R.id.wagelist)
	private ListView wagelist;
	@ViewInject(id = R.id.startdate)
	private TextView startdate;
	@ViewInject(id = R.id.overdate)
	private TextView overdate;
	@ViewInject(id = R.id.submit)
	private TextView submit;
	@ViewInject(id = R.id.title)
	private TextView title;
	/**
	 * Reads wlist directly. getItem returns null and getItemId returns 0, so code that needs a
	 * row's data must index wlist itself.
	 */
	wageAdapter adapter;
	/**
	 * Holds one map of strings per report. The handler fills it and the adapter and the row click
	 * listener read it by position.
	 */
	List<Map<String, String>> wlist;
	/**
	 * Selects the query in GetWageList: 0 for the "three" tab, 1 for the "all" tab, 2 for the
	 * picked month range sent by submit.
	 */
	private int wtype = 0;
	private int dtype = 0;// 点击的时间选择器类型（0开始日期，1结束日期）
	/**
	 * Created without an explicit Looper, so it runs on the thread that builds the activity, the
	 * same thread on which the adapter reads wlist.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every reply closes the dialog that GetWageList opened, whether or not it carries
			// data.
			dismissLoadingDialog();

			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				// The list is emptied for every reply, including a null one, before any new rows
				// are added.
				wlist.clear();
				if (result == null)
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				else {
					// A JSONException, such as a missing key, ends the loop. Rows parsed before it
					// stay in wlist and are still shown, because notifyDataSetChanged runs after
					// the catch.
					try {
						JSONArray array = new JSONArray(result);
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							// 存储标识
							map.put("ID", array.getJSONObject(i).getString(
									"ID"));

							// 工资年月
							map.put("SalaryMonth", array.getJSONObject(i)
									.getString("SalaryMonth"));
							// 状态颜色
							map.put("ColorStatus", array.getJSONObject(i)
									.getString("ColorStatus"));
							// 项目名称
							map.put("ProjectName", array.getJSONObject(i)
									.getString("ProjectName"));
							// 工资状态
							map.put("SubmitStatusDes", array.getJSONObject(i)
									.getString("SubmitStatusDes"));
							// 总工资
							map.put("Salary_Total", array.getJSONObject(i)
									.getString("Salary_Total"));
							// 工资日期
							map.put("SalaryDate", array.getJSONObject(i)
									.getString("SalaryDate"));
							// Has no display use in this screen. It is stored only to be passed on
							// to the detail screen. getString throws if the key is absent, which
							// ends parsing at that row.
							map.put("MBOSReward", array.getJSONObject(i)
									.getString("MBOSReward"));
							wlist.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, and that method is
			// not overridden here.
			return false;
		}
	});

	@Override
	protected void init(Bundle savedInstanceState) {
		// The layout is set before any of the injected view fields is used below.
		setContentView(R.layout.activity_wage);
		title.setText("工资查询");
		// Must exist before the adapter is attached and before GetWageList runs, since getCount
		// and the handler both use it.
		wlist = new ArrayList<Map<String, String>>();
		adapter = new wageAdapter();
		wagelist.setAdapter(adapter);
		three.setOnClickListener(this);
		all.setOnClickListener(this);
		submit.setOnClickListener(this);
		startdate.setOnClickListener(this);
		overdate.setOnClickListener(this);
		// Both fields start as yyyy-MM text. The pickers parse them with that pattern and strip
		// the dash to compare them as integers.
		startdate.setText(DateUtil.getThreeLastMonth());
		overdate.setText(DateUtil.getMonth());
		// Highlights the "three" tab so the first view matches the starting wtype of 0.
		three.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.wage_top_left2));
		three.setTextColor(getResources().getColor(R.color.white));
		GetWageList();
		wagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bu = new Bundle();
				// arg2 is the clicked position and is used directly as the wlist index.
				bu.putString("ID", wlist.get(arg2).get("ID"));
				bu.putString("ProjectName", wlist.get(arg2).get("ProjectName"));
				bu.putString("Salary_Total",
						wlist.get(arg2).get("Salary_Total"));
				bu.putString("SubmitStatusDes",
						wlist.get(arg2).get("SubmitStatusDes"));
				bu.putString("SalaryDate", wlist.get(arg2).get("SalaryDate"));
				bu.putString("MBOSReward", wlist.get(arg2).get("MBOSReward"));
				LogUtil.e("msg",
						"==========="
								+ wlist.get(arg2).get("MBOSReward"));
				Util.go2Activity(mContext, WageDetailActivity.class, bu, true);
			}
		});
	}

	public class wageAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public wageAdapter() {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return wlist.size();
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
		 * Caches the row's child views and is stored as the row's tag, so a recycled row skips the
		 * findViewById calls.
		 */
		private class ViewHolder {
			private View view;
			private TextView year;
			private TextView month;
			private TextView sign;
			private TextView integer;
			private TextView decimals;
			private TextView status;
			private TextView title;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.activity_wage_item, null);
				holder = new ViewHolder();
				holder.view = convertView.findViewById(R.id.view);
				holder.year = (TextView) convertView.findViewById(R.id.year);
				holder.month = (TextView) convertView.findViewById(R.id.month);
				holder.sign = (TextView) convertView.findViewById(R.id.sign);
				holder.integer = (TextView) convertView
						.findViewById(R.id.integer);
				holder.decimals = (TextView) convertView
						.findViewById(R.id.decimals);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, String> map = wlist.get(position);
			// Parsed as an int, so non-numeric text throws NumberFormatException. A value other
			// than -1, 0 or 1 calls no setUi, and a recycled row keeps the colours of the row it
			// last showed.
			int s = Integer.parseInt(map.get("ColorStatus"));
			switch (s) {
			case -1:
				setUi(holder, R.color.color_ff4539, R.drawable.wage_top4_hong);
				break;
			case 0:
				setUi(holder, R.color.color_42add9, R.drawable.wage_top4_lan);
				break;
			case 1:
				setUi(holder, R.color.color_a0a0a0, R.drawable.wage_top4_hui);
				break;
			}

			// SalaryMonth is read as yyyyMM. The first four characters are the year. parseInt
			// drops a leading zero from the month, so a value ending in 03 shows as 3月.
			holder.year.setText(map.get("SalaryMonth").substring(0, 4));
			holder.month.setText(Integer.parseInt(map.get("SalaryMonth")
					.substring(4, 6)) + "月");
			System.out.println(map.get("Salary_Total"));
			// Pads the amount to two decimals. "1234.5" gives 1234 and .50, "1234.56" gives 1234
			// and .56, and "1234" has one part, so it shows 1234 and .00. Longer fractions are
			// shown unchanged.
			if (((String) map.get("Salary_Total")).split("\\.").length > 1) {
				holder.integer.setText(((String) map.get("Salary_Total"))
						.split("\\.")[0]);
				if (map.get("Salary_Total").split("\\.")[1].length() < 2)
					holder.decimals.setText("."
							+ map.get("Salary_Total").split("\\.")[1] + "0");
				else
					holder.decimals.setText("."
							+ map.get("Salary_Total").split("\\.")[1]);
			} else {
				holder.integer.setText(((String) map.get("Salary_Total"))
						.split("\\.")[0]);
				holder.decimals.setText(".00");
			}

			holder.status.setText(map.get("SubmitStatusDes"));
			holder.title.setText(map.get("ProjectName"));
			return convertView;
		}

		/**
		 * Applies one text colour to every label in the row and a status drawable to the strip
		 * view.
		 */
		private void setUi(ViewHolder holder, int resid, int dwid) {
			holder.year.setTextColor(getResources().getColor(resid));
			holder.month.setTextColor(getResources().getColor(resid));
			holder.sign.setTextColor(getResources().getColor(resid));
			holder.integer.setTextColor(getResources().getColor(resid));
			holder.decimals.setTextColor(getResources().getColor(resid));
			holder.status.setTextColor(getResources().getColor(resid));
			holder.title.setTextColor(getResources().getColor(resid));
			holder.view.setBackgroundDrawable(getResources().getDrawable(dwid));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sets wtype 0, highlights the left tab, resets both date fields to the unselected look,
		// then reloads.
		case R.id.three:
			wtype = 0;
			three.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top_left2));
			all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top_right));
			three.setTextColor(getResources().getColor(R.color.white));
			all.setTextColor(getResources().getColor(R.color.color_42add9));
			startdate.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top2_text));
			overdate.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top2_text));
			// Padding is set again after the background change, because setBackgroundDrawable
			// applies the drawable's own padding to the view.
			startdate.setPadding(
					(int) getResources().getDimension(
							R.dimen.activity_vertical_margin), 0, 0, 0);
			overdate.setPadding(
					(int) getResources().getDimension(
							R.dimen.activity_vertical_margin), 0, 0, 0);
			GetWageList();
			break;
		// Same as the left tab but sets wtype 1, so the query sends empty BeginDate and EndDate
		// values.
		case R.id.all:
			wtype = 1;
			three.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top_left));
			all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top_right2));
			all.setTextColor(getResources().getColor(R.color.white));
			three.setTextColor(getResources().getColor(R.color.color_42add9));
			startdate.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top2_text));
			overdate.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top2_text));
			startdate.setPadding(
					(int) getResources().getDimension(
							R.dimen.activity_vertical_margin), 0, 0, 0);
			overdate.setPadding(
					(int) getResources().getDimension(
							R.dimen.activity_vertical_margin), 0, 0, 0);
			GetWageList();
			break;
		// Sets wtype 2 and clears both tab highlights. The date fields keep their look, and
		// GetWageList sends their current text as the range.
		case R.id.submit:
			wtype = 2;
			three.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top_left));
			all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top_right));
			all.setTextColor(getResources().getColor(R.color.color_42add9));
			three.setTextColor(getResources().getColor(R.color.color_42add9));
			GetWageList();
			break;
		// dtype 0 marks the start field as the one being edited. The listener below checks dtype
		// before changing any text.
		case R.id.startdate:
			dtype = 0;
			startdate.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top2_text2));
			overdate.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top2_text));
			startdate.setPadding(
					(int) getResources().getDimension(
							R.dimen.activity_vertical_margin), 0, 0, 0);
			overdate.setPadding(
					(int) getResources().getDimension(
							R.dimen.activity_vertical_margin), 0, 0, 0);

			final Calendar localCalendar = Calendar.getInstance();
			// The picker is seeded from the field's text, which must be yyyy-MM for strToDate to
			// parse it.
			localCalendar.setTime(DateUtil.strToDate("yyyy-MM", startdate
					.getText().toString().trim()));

			MonPickerDialog mpDialog = new MonPickerDialog(mContext,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int month, int dayOfMonth) {
							localCalendar.set(Calendar.YEAR, year);
							localCalendar.set(Calendar.MONTH, month);
							if (dtype == 0) {
								// The month is zero-padded to two digits, so the text stays in
								// yyyy-MM form.
								startdate.setText(year
										+ "-"
										+ ((month + 1 < 10) ? "0" + (month + 1)
												: (month + 1)));
								// Dropping the dash turns yyyy-MM into a yyyyMM integer, which
								// orders the same way as the dates. If the start moves to month 11
								// while the end is month 3 of the same year, s2 < s1 and the end
								// is set equal to the start.
								int s1 = Integer.parseInt(startdate.getText()
										.toString().replace("-", ""));
								int s2 = Integer.parseInt(overdate.getText()
										.toString().replace("-", ""));
								if (s2 < s1) {
									overdate.setText(year
											+ "-"
											+ ((month + 1 < 10) ? "0"
													+ (month + 1)
													: (month + 1)));
								}
							}
						}
					}, localCalendar.get(Calendar.YEAR),
					localCalendar.get(Calendar.MONTH),
					localCalendar.get(Calendar.DAY_OF_MONTH));
			mpDialog.show();
			break;
		case R.id.overdate:
			// dtype 1 marks the end field. The end is only accepted if it is not earlier than the
			// start.
			dtype = 1;
			startdate.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top2_text));
			overdate.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.wage_top2_text2));
			startdate.setPadding(
					(int) getResources().getDimension(
							R.dimen.activity_vertical_margin), 0, 0, 0);
			overdate.setPadding(
					(int) getResources().getDimension(
							R.dimen.activity_vertical_margin), 0, 0, 0);

			final Calendar localCalendar2 = Calendar.getInstance();
			localCalendar2.setTime(DateUtil.strToDate("yyyy-MM", overdate
					.getText().toString().trim()));
			MonPickerDialog mpDialog2 = new MonPickerDialog(mContext,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int month, int dayOfMonth) {
							localCalendar2.set(Calendar.YEAR, year);
							localCalendar2.set(Calendar.MONTH, month);
							if (dtype == 1) {
								int s1 = Integer.parseInt(startdate.getText()
										.toString().replace("-", ""));
								// Builds the picked month as a yyyyMM integer in the same form as
								// s1, without writing it to the field first.
								int s2 = Integer.parseInt(""
										+ year
										+ ((month + 1 < 10) ? "0" + (month + 1)
												: (month + 1)));
								// An end equal to the start is accepted. An earlier end is
								// rejected with a toast, and overdate keeps its previous text.
								if (s2 >= s1) {
									overdate.setText(year
											+ "-"
											+ ((month + 1 < 10) ? "0"
													+ (month + 1)
													: (month + 1)));
								} else
									Toast.makeText(mContext, "结束日期不能小于开始日期",
											Toast.LENGTH_SHORT).show();
							}
						}
					}, localCalendar2.get(Calendar.YEAR),
					localCalendar2.get(Calendar.MONTH),
					localCalendar2.get(Calendar.DAY_OF_MONTH));
			mpDialog2.show();
			break;
		}
	}

	/**
	 * Both BaseActivity callbacks are overridden with no action in this screen.
	 */
	@Override
	protected void onLeftOnclick(int type) {
	}

	@Override
	protected void onRightOnclick(int type) {
	}

	// 获取工资列表方法
	private void GetWageList() {
		// Shown on the calling thread before the worker starts. The handler dismisses it when the
		// reply arrives.
		showLoadingDialog("加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The message is obtained from handler, so sendMessage delivers it to the callback
				// above.
				Message message = handler.obtainMessage();
				// Defaults to null when no PromoterID is stored, and string concatenation then
				// puts the text "null" in the URL.
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", null);
				String date = "";
				// wtype is read when the thread runs, so it reflects the tab or button that made
				// this call.
				switch (wtype) {
				case 0:
					date = "&BeginDate=3&EndDate=3";
					break;
				case 1:
					date = "&BeginDate=&EndDate=";
					break;
				case 2:
					date = "&BeginDate=" + startdate.getText().toString().trim()
							+ "&EndDate=" + overdate.getText().toString().trim();
					break;
				}
				String url = "https://app.example/Portal/App/GetPromoterSalaryReportList?"
						+ "PromoterID="
						+ PromoterID
						+ date;
				// A null result is what the handler treats as a network failure.
				String result = HttpTools.GetContent(url);
				System.out.println(url);
				// what 0 is the only case the handler processes.
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}
}
