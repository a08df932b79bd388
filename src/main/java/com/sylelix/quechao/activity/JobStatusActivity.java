/*
 * Shows a list of on-duty statuses fetched from the server and hands the one the user taps back to
 * the calling screen. init builds a preference key, reads the shop ID and starts get_job_status,
 * which queries the server on a worker thread and posts the raw text to handler on the main
 * thread. The handler parses a JSON array into three parallel arrays and binds them through
 * JobAdapter. Tapping a row ends the activity with result code 8 and the chosen name, while
 * onResume instead jumps to HomeActivity when a flag stored under the key plus "2" is set.
 */
package com.sylelix.quechao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.HomeActivity;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class JobStatusActivity extends BaseActivity {

	@ViewInject(id = R.id.lv_job_status)
	private ListView lv_job_status;
	private AlertDialog myDialog = null;
	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;
	/**
	 * Parallel arrays filled by the handler: index i of each one describes the same server entry,
	 * and all three have the length of the parsed array.
	 */
	private String[] JobStatusName;
	private String[] JobStatusID;
	private Boolean[] is_checked;
	protected static final int GET_JOB_STATUS = 0;
	/**
	 * Read in init before the worker thread starts, because the thread copies this field into the
	 * request.
	 */
	private String shopID = null;
	private int pop;
	private String curr_JobStatusName;
	/**
	 * Built once in init; onResume looks up a boolean stored under this key with "2" appended.
	 */
	private String key;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.job_status);
		// Concatenates user ID, project ID, AppContext.getSID() and the current date, so the flag
		// checked in onResume belongs to one user, project, getSID value and day; a missing user
		// or project ID contributes an empty string.
		key = "JobStatusName" + SharedPreferencesUtil.getString(mContext, "UserID", "")
				+ SharedPreferencesUtil.getString(mContext, "ProjectID", "") + AppContext.getSID() + DateUtil.getNowDate();
		SharedPreferencesUtil.getString(mContext, key, null);
		shopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);
		title.setText("在岗状态");
		// Started last in init, after shopID is set, since the worker reads that field.
		get_job_status();
	}

	private void get_job_status() {
		// The dialog shown here is dismissed by the handler for every message it receives,
		// including a failed request.
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Preferences are read on the worker thread; a missing value becomes the text
				// "null" in the query string through string concatenation.
				String curr_ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				String ShopID = shopID;
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
				String url = "http://app.example/Nestle/App/GetZzbJobStatusList?ProjectID=" + curr_ProjectID + "&ShopID="
						+ ShopID + "&PromoterID=" + PromoterID;
				// A null result is what the handler treats as a network failure and reports with a
				// toast.
				String result = HttpTools.GetContent(url);

				System.out.println(url);
				// The result goes through the main-thread handler so that only the UI thread
				// touches the list and dialog.
				Message message = handler.obtainMessage();
				message.what = GET_JOB_STATUS;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();
			setDialogCancelable(true);
			String result = (String) msg.obj;
			if (result == null) {
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
			} else {
				// 处理数据
				switch (msg.what) {
				case GET_JOB_STATUS:
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					} else {
						// If the text is not a JSON array, array stays null and nothing is shown,
						// with no toast.
						JSONArray array = null;
						try {
							array = new JSONArray(result);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (array != null) {
							int size = array.length();
							// An empty array leaves the arrays and any existing adapter unchanged.
							if (size != 0) {
								JobStatusName = new String[size];
								JobStatusID = new String[size];
								is_checked = new Boolean[size];
								for (int i = 0; i < size; i++) {
									// A missing field ends the work on that entry only; the loop
									// carries on with the next index, leaving the unfilled slots
									// null.
									try {
										JobStatusName[i] = array.getJSONObject(i).getString("JobStatusName");
										JobStatusID[i] = array.getJSONObject(i).getString("JobStatusID");
										// Only an IsShow value of 1 marks the row checked; any
										// other number leaves it unchecked.
										is_checked[i] = array.getJSONObject(i).getInt("IsShow") == 1 ? true : false;
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// The adapter keeps references to these arrays, so it and the
								// handler share the same data.
								JobAdapter adapter = new JobAdapter(mContext, is_checked, JobStatusName);

								lv_job_status.setAdapter(adapter);
							}
						}

					}
					break;
				}
			}
			// Returning false lets the Handler's own handleMessage run too, which does nothing for
			// a plain Handler.
			return false;
		}
	});

	@Override
	protected void onLeftOnclick(int type) {
	}

	@Override
	protected void onRightOnclick(int type) {
	}

	/**
	 * Binds one row per index, pairing a radio button with a status name; position indexes both
	 * arrays.
	 */
	public class JobAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Boolean[] is_cheched;
		private String[] menuname;

		public JobAdapter(Context context, Boolean[] is_cheched, String[] menuname) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.is_cheched = is_cheched;
			this.menuname = menuname;
		}

		@Override
		public int getCount() {
			// The name array is built with the same length, so either array gives the row count.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled through a ViewHolder stored as the view's tag, so child lookups
			// happen only on first inflation.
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
			holder.tv_home_content_item.setText(menuname[position]);
			final int po = position;
			// The listener is replaced on every bind so that a recycled row reports its current
			// position rather than the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pop = po;
					curr_JobStatusName = menuname[po];
					Intent in = new Intent();
					in.putExtra("JobStatusName", curr_JobStatusName);
					LogUtil.e("msg", "ShopID3.4----" + SharedPreferencesUtil.getString(mContext, "ShopID", ""));
					System.out.println("-JobStatusName_" + curr_JobStatusName);
					// Result code 8 carries only the name, under the extra "JobStatusName"; the
					// status ID is not returned.
					setResult(8, in);
					finish();
				}
			});

			return convertView;
		}

		private class ViewHolder {
			private RadioButton rb_left;
			private TextView tv_home_content_item;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is removed before navigating so the redirect to HomeActivity happens once per
		// setting of the flag.
		if (SharedPreferencesUtil.getBoolean(mContext, key + "2", false)) {
			SharedPreferencesUtil.remove(mContext, key + "2");
			Util.go2Activity(mContext, HomeActivity.class, null, true);
			finish();
		}
	}
}
