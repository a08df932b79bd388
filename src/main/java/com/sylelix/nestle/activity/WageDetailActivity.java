/*
 * Shows one salary report. The header comes from the extras passed by the list screen, and the
 * itemised breakdown is fetched by the report ID. init fills the header and then calls
 * GetWagedetailList, which requests the data on a worker thread and posts the raw reply to
 * handler. The handler parses it into wlist, attaches a new wageAdapter and resizes the list. The
 * status button opens WageStatusActivity with the same ID extra.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class WageDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = R.id.projectName)
	private TextView projectName;
	@ViewInject(id = R.id.text1)
	private TextView text1;
	@ViewInject(id = R.id.text2)
	private TextView text2;
	@ViewInject(id = R.id.integer)
	private TextView integer;
	@ViewInject(id = R.id.decimals)
	private TextView decimals;
	@ViewInject(id = R.id.wagedetaillist)
	private ListView wagedetaillist;
	@ViewInject(id = R.id.status)
	private Button status;
	@ViewInject(id = R.id.MBOSReward)
	private TextView MBOSReward;
	/**
	 * Stays null until a non-null reply arrives. The adapter is created only after the handler
	 * assigns it, so getCount never sees null.
	 */
	List<Map<String, String>> wlist;

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();

			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				if (result == null)
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				else {
					// A new list is built for each reply rather than clearing the old one.
					wlist = new ArrayList<Map<String, String>>();
					// On a JSONException the rows parsed so far are kept and still shown, and a
					// load-failure toast is added.
					try {
						JSONArray array = new JSONArray(result);
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							// 工资名称
							map.put("SalaryItemName", array.getJSONObject(i)
									.getString("SalaryItemName"));
							// 工资数目
							map.put("Salary", array.getJSONObject(i).getString(
									"Salary"));
							wlist.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_LONG).show();
					}
					// A new adapter is set for each reply, and
					// Util.setListViewHeightBasedOnChildren runs after it so it sees the new rows.
					wagedetaillist.setAdapter(new wageAdapter());
					Util.setListViewHeightBasedOnChildren(wagedetaillist);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wagedetail);
		title.setText("工资明细");
		// Puts the project name and salary date on two lines from the list screen's extras.
		projectName.setText(getIntent().getExtras().getString("ProjectName")
				+ "\n" + getIntent().getExtras().getString("SalaryDate"));
		// Pads the total to two decimals the same way the list rows do. "88.5" gives 88 and .50,
		// and "88" gives .00.
		String[] salary_totals = getIntent().getExtras()
						.getString("Salary_Total").split("\\.");
				String submitStatusDes = getIntent().getExtras().getString("SubmitStatusDes");
		String mbosReward = getIntent().getExtras().getString("MBOSReward");
		if (salary_totals.length > 1) {
			integer.setText((String) salary_totals[0]);
			if (salary_totals[1].length() < 2)
				decimals.setText("." + salary_totals[1] + "0");
			else
				decimals.setText("." + salary_totals[1]);
		} else {
			integer.setText((String) salary_totals[0]);
			decimals.setText(".00");
		}
		// A missing reward leaves the field empty. A positive value is shown with its label. Zero
		// or a negative value leaves the layout's text, and a non-numeric value throws
		// NumberFormatException.
		if(mbosReward == null){
			MBOSReward.setText("");
			LogUtil.e("msg", mbosReward+"死了 我曹");
		}else if(Float.parseFloat(mbosReward)>0){
			MBOSReward.setText("MOBS奖金：￥"+mbosReward);
		}

		status.setText(submitStatusDes);
		// Only this exact status text selects the paid messages. Any other status shows the
		// waiting messages, and a missing extra throws NullPointerException at equals.
		if (getIntent().getExtras().getString("SubmitStatusDes")
				.equals("付款完成")) {
			text1.setText("工资已经发放");
			text2.setText("感谢您一个月来的辛勤付出~");
		} else {
			text1.setText("工资正向您努力飞奔");
			text2.setText("请您耐心等待");
		}
		status.setOnClickListener(this);

		GetWagedetailList();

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

		private class ViewHolder {
			private TextView text1;
			private TextView text2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_wagedetail_item, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, String> map = wlist.get(position);
			holder.text1.setText(map.get("SalaryItemName"));
			holder.text2.setText(map.get("Salary"));
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the same report ID on to the status screen.
		case R.id.status:
			Bundle bu = new Bundle();
			bu.putString("ID", getIntent().getExtras().getString("ID"));
			Util.go2Activity(mContext, WageStatusActivity.class, bu, true);
			break;
		}
	}

	@Override
	protected void onLeftOnclick(int type) {
	}

	@Override
	protected void onRightOnclick(int type) {
	}

	// 获取工资详情列表方法
	private void GetWagedetailList() {
		// Dismissed by the handler when the worker posts its reply, even if that reply is null.
		showLoadingDialog("加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				// The report ID extra from the list screen is the only query parameter.
				String url = "https://app.example/Portal/App/GetPromoterSalaryReportById?"
						+ "ID="
						+ getIntent().getExtras().getString("ID");
				String result = HttpTools.GetContent(url);
				System.out.println(url);
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

}
