/*
 * Lets the user tick brands for a customer and returns the ticked ones to the caller. The
 * launching intent supplies a title, a type index that picks the option column to request, and the
 * previously saved selections. A background thread fetches the options as JSON. The main-thread
 * Handler then merges them with the saved selections by ID into listmap, and tapping a row flips
 * its IsSaved flag between "0" and "1". The left button and the back key both call exit(), which
 * returns the rows marked "1" with result code 88.
 */
package com.sylelix.quechao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class NewCusAddBrandActivity extends BaseActivity{

	@ViewInject(id=R.id.listview)
	private ListView listview;
	/**
	 * Rows built from the server response, each with ID, Name and IsSaved. Null until loaded or
	 * after a parse failure. Shared by the adapter, the row click handler and exit().
	 */
	private List<Map<String,String>> listmap;
	/**
	 * Selections passed in by the caller; each map needs ID and IsSaved, and the list must be
	 * non-null when a response is merged.
	 */
	private List<Map<String,String>> ulistmap;
	/**
	 * Indexed by type, so only 0 (NewBrand) and 1 (OldUseBrand) are valid.
	 */
	String[] typename={"NewBrand","OldUseBrand"};
	int type;
	private BrandAdapter nAdapter;
	@ViewInject(id=R.id.keyrel)
	private RelativeLayout keyrel;
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_newcus_add_brand);
		TextView title = (TextView) this.findViewById(R.id.title);
		// getExtras() must be non-null; the launch must carry the "name", "type" and "list"
		// extras.
		title.setText(this.getIntent().getExtras().getString("name"));
		type= this.getIntent().getExtras().getInt("type");
		ulistmap= (List<Map<String, String>>) this.getIntent().getExtras().getSerializable("list");
		keyrel.setVisibility(View.GONE);
		this.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exit();
			
			}
		});

		getBrand();
		
	}
	private void getBrand()
	{
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {
			public void run() {
				String projectid = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String url = "http://app.example/Demo/App/GetCustomerDDL?ColumnID="+typename[type];
				// A null result is passed on, and the Handler shows the network failure toast for
				// it.
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();
			JSONArray array = null;
			Map<String, String> map = null;
			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG)
							.show();
				} else {
					try {
						array = new JSONArray(result);
						// Rebuilt on every response. If parsing fails partway, nothing is shown
						// and no selection is returned.
						listmap = new ArrayList<Map<String, String>>();
						for (int i = 0; i < array.length(); i++){
							boolean b = false;
							map = new HashMap<String, String>();
							map.put("ID", array.getJSONObject(i).getString("ID"));
							map.put("Name", array.getJSONObject(i).getString("Name"));
							// Copies IsSaved from the saved entry with the same ID, otherwise "0".
							// Example: saved [{ID "3", IsSaved "1"}] and server IDs 3 and 5 give
							// row 3 "1" and row 5 "0".
							for(Map<String, String> m:ulistmap)
							{
								if(m.get("ID").equals(array.getJSONObject(i).getString("ID")))
								{
									map.put("IsSaved", m.get("IsSaved"));
									b=true;
									break;
								}
							}
							if(!b)
							map.put("IsSaved", "0");
							listmap.add(map);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						// Nulling the list makes exit() skip setting a result.
						listmap = null;
						Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_LONG)
								.show();
						break;
					}
					// The adapter receives the same listmap reference that the row click handler
					// mutates, so a toggle and a redraw stay in step.
					nAdapter = new BrandAdapter(listmap);
					listview.setAdapter(nAdapter);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held-down back key calls exit() only once.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			exit();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 将选中的品牌返回给上一页面并关闭
	 */
	public void exit() {
		// Reuses the launching intent as the result, so its original extras go back along with the
		// updated "type" and "list".
		Intent intent = getIntent();
		intent.putExtra("type", type);
		List<Map<String,String>>  lm = new ArrayList<Map<String,String>>();
		if(listmap!=null&&!listmap.equals(""))
		{	
			for (Map<String, String> map : listmap) {
				// Only rows marked "1" are returned. A saved entry whose ID the server no longer
				// lists is dropped, because lm is built from listmap alone.
				if (map.get("IsSaved").equals("1")) {
					lm.add(map);
				}
			}
			
			intent.putExtra("list", (Serializable) lm);
		// Set only when the list loaded. Otherwise the caller gets the activity's default result,
		// RESULT_CANCELED.
		setResult(88, intent);
		}
		finish();
	}
	@Override
	public void finish() {
		super.finish();
		// getCurrentFocus() returns null when nothing has focus; the resulting exception is caught
		// and ignored, so finishing never fails here.
		try {
			// 隐藏软键盘
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(
						NewCusAddBrandActivity.this.getCurrentFocus()
								.getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}
	public class BrandAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private List<Map<String, String>> list;
		
		public BrandAdapter(List<Map<String, String>> list) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				// 每个名字的xml
				convertView = inflater.inflate(R.layout.activity_home_item, null);
				holder = new ViewHolder();
				holder.rb_left = (RadioButton) convertView.findViewById(R.id.rb_left);
				holder.tv_home_content_item = (TextView) convertView.findViewById(R.id.tv_home_content_item);
				holder.in_icon=(ImageView) convertView.findViewById(R.id.in_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The icon is hidden on every bind, so this list never shows it.
			holder.in_icon.setVisibility(View.GONE);
			Map<String, String> map = list.get(position);
			holder.tv_home_content_item.setText(map.get("Name"));
			// The button is checked for any IsSaved value other than "0".
			holder.rb_left.setChecked(map.get("IsSaved").equals("0") ? false: true);
			final int po = position;
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The whole row toggles the flag in listmap, the list this adapter draws.
					// notifyDataSetChanged then redraws the radio button, since the click does not
					// change it directly.
					listmap.get(po).put("IsSaved",listmap.get(po).get("IsSaved").equals("0") ? "1" : "0");
					nAdapter.notifyDataSetChanged();
			      }
			});
			return convertView;
		}
		
		private class ViewHolder {
			private ImageView in_icon;
		    private RadioButton rb_left;
		    private TextView tv_home_content_item;
		}
	}

	@Override
	protected void onLeftOnclick(int type) {
		
	}

	@Override
	protected void onRightOnclick(int type) {
		
	}

}
