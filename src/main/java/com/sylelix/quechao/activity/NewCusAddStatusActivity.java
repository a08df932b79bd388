/*
 * Lets the user pick one customer type from a server list and returns it to the caller. A
 * background thread fetches the options, and the handler builds rows of ID, Name and IsSaved. Each
 * row's IsSaved comes from the earlier choice passed in under "map". Tapping a row clears every
 * other row, marks that one and calls exit. exit sends the marked row back under "map" with result
 * code 90. The layout is shared with the brand picker, and its keyword bar is hidden here.
 */
package com.sylelix.quechao.activity;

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
import com.sylelix.nestlesuper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class NewCusAddStatusActivity extends BaseActivity {
	/**
	 * Null until a reply is parsed; each row holds ID, Name and IsSaved.
	 */
	private List<Map<String, String>> listmap;
	@ViewInject(id = R.id.keyrel)
	private RelativeLayout keyrel;
	/**
	 * The caller's earlier choice, which may be null; exit replaces it with the row the user
	 * marked.
	 */
	private Map<String, String> tmap;
	@ViewInject(id = R.id.listview)
	private ListView listview;

	private BrandAdapter nAdapter;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_newcus_add_brand);
		((TextView) findViewById(top.zibin.luban.R.id.title)).setText(getIntent().getExtras().getString("name"));
		tmap = (Map<String, String>) getIntent().getExtras().getSerializable("map");
		// This list has no search filter, so the keyword bar is hidden.
		keyrel.setVisibility(View.GONE);
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The title back button finishes without setResult, so the caller gets no new
				// choice.
				finish();
			}
		});
		getBrand();
	}

	private void getBrand() {
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				// The request takes no user input; only the column name is sent.
				String url = "http://app.vendor.example/Nestle/App/GetCustomerDDL?" + "ColumnID=CustomerType";
				System.out.println(url);
				String result = HttpTools.GetContent(url);

				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Unlike the brand picker, every reply is handled, since only one request is made.
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONArray array = new JSONArray(result);
						listmap = new ArrayList<Map<String, String>>();
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("ID", array.getJSONObject(i).getString("ID"));
							map.put("Name", array.getJSONObject(i).getString("Name"));
							// A row copies IsSaved from the previous choice when the IDs match;
							// for example, a previous map with ID "3" and IsSaved "1" leaves row
							// "3" checked and every other row "0".
							if (tmap != null) {
								if (tmap.containsKey("ID") && tmap.get("ID").equals(array.getJSONObject(i).getString("ID"))) {
									map.put("IsSaved", tmap.get("IsSaved"));
								} else {
									map.put("IsSaved", "0");
								}
							} else {
								map.put("IsSaved", "0");
							}
							listmap.add(map);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						// When the array itself fails to parse, listmap stays null and the switch
						// is left before an adapter is built; a failure partway still shows the
						// rows parsed so far.
						if (listmap == null) {
							break;
						}
					}
					nAdapter = new BrandAdapter(listmap);
					listview.setAdapter(nAdapter);
				}

				break;
			}
			return false;
		}
	});

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

	public class BrandAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		private List<Map<String, String>> list;

		public BrandAdapter(List<Map<String, String>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_home_item, null);
				holder = new ViewHolder();
				holder.rb_left = (RadioButton) convertView.findViewById(R.id.rb_left);
				holder.tv_home_content_item = (TextView) convertView.findViewById(R.id.tv_home_content_item);
				holder.in_icon = (ImageView) convertView.findViewById(R.id.in_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.in_icon.setVisibility(View.GONE);
			Map<String, String> map = list.get(position);
			holder.tv_home_content_item.setText(map.get("Name"));
			holder.rb_left.setChecked(!map.get("IsSaved").equals("0"));
			final int po = position;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Single choice: every row is reset before the tapped one is marked, and the
					// screen closes at once through exit.
					for (int i = 0; i < listmap.size(); i++) {
						listmap.get(i).put("IsSaved", "0");
					}
					listmap.get(po).put("IsSaved", "1");
					nAdapter.notifyDataSetChanged();
					exit();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView tv_home_content_item;
			private ImageView in_icon;
			private RadioButton rb_left;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean z;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			// The back key finishes without a result, like the title button.
			finish();
			return true;

		}
		z = super.onKeyDown(keyCode, event);
		return z;
	}

	public void exit() {
		Intent intent = getIntent();

		if (listmap != null) {
			// The first row marked "1" becomes the returned map; if none is marked, the caller's
			// original map goes back unchanged.
			for (Map<String, String> map : listmap) {
				if (map.get("IsSaved").equals("1")) {
					tmap = map;
					break;
				}
			}
		}

		intent.putExtra("map", (Serializable) tmap);

		// Result code 90 lets the caller tell this picker apart from the brand picker, which uses
		// 88.
		setResult(90, intent);
		finish();
	}

	@Override
	public void finish() {
		super.finish();

		// Hides the soft keyboard after finishing; any failure here is swallowed.
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}
}
