/*
 * Lets the user pick a project from a server-provided list. init sets the layout and title, then
 * get_project fetches the user's project list on a background thread and hands the raw response to
 * handler through a Message. The handler, running on the main thread, parses the JSON array into
 * parallel per-field arrays and shows the project names in a list. Tapping a row saves that
 * project's fields to SharedPreferences and opens MainTabActivity.
 */
package com.sylelix.nestle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class ProjectActivity extends BaseActivity{
	@ViewInject(id = R.id.left)
	private ImageButton left;
	
	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;
	
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.project);
		left.setVisibility(View.GONE);
		title.setText("选择项目");
		get_project();
	}

	@Override
	protected void onLeftOnclick(int type) {
		
	}
	
	@Override
	protected void onRightOnclick(int type) {
		
	}
	
	protected static final int GET_PROJECT = 0;
	/**
	 * Shows the loading dialog first, because the handler dismisses it whichever way the response
	 * turns out.
	 */
	private void get_project() {
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {
			public void run() {
				// UserID comes from SharedPreferences; if it was never saved, the query parameter
				// is sent empty.
				String url = "http://app.example/Nestle/App/GetPromoterProjectInfoList?UserId="	+ SharedPreferencesUtil.getString(mContext, "UserID", "");
				System.out.println(url);
				String result = HttpTools.GetContent(url);
				// The message carries the raw response string, or null, to the handler's thread;
				// what is set to GET_PROJECT to pick the switch branch.
				Message message = handler.obtainMessage();
				message.what = GET_PROJECT;
				message.obj = result;
				handler.sendMessage(message);				
			}
		}).start();
	}
	
	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so
	 * handleMessage can touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();
			String result = (String) msg.obj;

			// A null result from HttpTools.GetContent is treated as a network failure and gets the
			// same toast as a parse error.
			if (result == null) {
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
			} else {
				switch (msg.what) {
				case GET_PROJECT:
					JSONArray array = null;
					try {
						array = new JSONArray(result);
					} catch (JSONException e1) {
						e1.printStackTrace();
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
						break;
					}				
					int size = array.length();
					// With an empty array no adapter is set, so the list stays blank and nothing
					// can be chosen.
					if(size != 0){
						// The arrays are parallel: index i in each holds field values from the
						// i-th JSON object, matching list row i.
						final String[] ProjectName = new String[size];
						final String[] ProjectID = new String[size];
						final String[] USERID = new String[size];
						final String[] PromoterID = new String[size];
						final String[] IsHasWaterMark = new String[size];
						for(int i = 0; i < size; i++){
							try {
								ProjectName[i] = array.getJSONObject(i).getString("ProjectName");
								ProjectID[i] = array.getJSONObject(i).getString("ProjectID");
								USERID[i] = array.getJSONObject(i).getString("USERID");
								PromoterID[i] = array.getJSONObject(i).getString("PromoterID");
								IsHasWaterMark[i] = array.getJSONObject(i).getString("IsHasWaterMark");
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
								// A single object missing any of the five keys aborts the loop,
								// and no list is shown at all.
								return false;
							}
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.project_item, R.id.tv_content, ProjectName);
						ListView listview = (ListView) findViewById(R.id.listview);
						listview.setAdapter(adapter);
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {	
									// position indexes the parallel arrays directly, because the
									// adapter was built from ProjectName in the same order.
									SharedPreferencesUtil.putString(mContext,"ProjectName", ProjectName[position]);
									SharedPreferencesUtil.putString(mContext,"ProjectID", ProjectID[position]);
									SharedPreferencesUtil.putString(mContext,"PromoterID", PromoterID[position]);
									SharedPreferencesUtil.putString(mContext,"IsHasWaterMark", IsHasWaterMark[position]);
									Util.go2Activity(mContext, MainTabActivity.class, null, true);					
							}
						});
					}
					break;
				default:
					break;
				}
			}
			return false;
		}
	});
}
