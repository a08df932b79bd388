/*
 * Shows the saved gift delivery addresses for picking only, with no delete mode, and returns the
 * chosen or typed address to the caller. init fills the form from the "address" extra and shared
 * preferences, then starts getGiftAddress, whose worker thread posts the raw response to handler.
 * The handler turns the JSON array into addlmap rows with a local "choose" flag, then attaches
 * AAdapter to the list whether or not parsing succeeded. Tapping a row moves the choose flag to
 * that row and copies its address into the field, and save returns the field's text with result
 * code 99.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赠品寄送地址
 * 
 */
public class GiftSendAddressDelActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;
	// 当前选中地址
	@ViewInject(id = R.id.address)
	private EditText address;
	// 用户信息
	@ViewInject(id = R.id.name)
	private EditText username;
	@ViewInject(id = R.id.phone)
	private EditText userphone;
	//地址列表
	@ViewInject(id = R.id.alist)
	private ListView alist;
	// 保存
	@ViewInject(id = R.id.save)
	private TextView save;
	/**
	 * Attached to the list only when the first response arrives, in handler.
	 */
	AddAdapter AAdapter;
	/**
	 * Address passed in by the caller; a fetched row whose trimmed Address equals it starts as
	 * chosen.
	 */
	String aress;
	private List<Map<String, String>> addlmap;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_giftsendaddress);
		title.setText("收件地址");
		// getExtras() is not null-checked, so the caller must pass an extras bundle.
		aress = getIntent().getExtras().getString("address");
		addlmap = new ArrayList<Map<String, String>>();
		// Until a response arrives, the list shows this separate adapter over the still empty
		// addlmap.
		alist.setAdapter(new AddAdapter());
		address.setText(aress);
		username.setText(SharedPreferencesUtil.getString(mContext, "UserName", ""));
		userphone.setText(SharedPreferencesUtil.getString(mContext, "UserTel", ""));
		AAdapter = new AddAdapter();
		save.setOnClickListener(this);
		getGiftAddress();
	}

	/**
	 * 获取赠品收件地址
	 */
	private void getGiftAddress() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			public void run() {
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
				String url = "http://app.example/Store/App/GetPromoterReceiveAddressList?PromoterID=" + PromoterID//
						+ "&ShopID=" + ShopID;// 服务器端获取收件地址的接口地址
				String result = null;
				System.out.println(url);
				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// what = 0 selects the load branch of handler; result is null if the request
				// threw.
				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();
	}
	/**
	 * Built on the main thread during activity construction, so its messages are handled there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject jso;
			JSONArray json;
			String result = (String) msg.obj;
			dismissLoadingDialog();
			switch (msg.what) {
			case 0: // 获取赠品收货地址
				try {
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					} else {
						// Rows are appended without clearing addlmap, so each call of
						// getGiftAddress adds to what is already there; init calls it once.
						json = new JSONArray(result);
						for (int i = 0; i < json.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							jso = json.getJSONObject(i);
							map.put("ID", jso.getString("ID"));
							map.put("Address", jso.getString("Address"));
							map.put("IsDefault", jso.getString("IsDefault"));
							if (jso.getString("Address").trim().equals(aress)) {
								map.put("choose", "1");
							} else {
								map.put("choose", "0");
							}
							addlmap.add(map);
						}
					}
				} catch (Exception e) {
					// On a parse failure, the rows parsed before the error stay in addlmap.
					e.printStackTrace();
					Toast.makeText(mContext, "地址数据加载失败", Toast.LENGTH_SHORT).show();
				}
				// This runs after both success and failure, so the list has AAdapter once loading
				// ends.
				alist.setAdapter(AAdapter);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onLeftOnclick(int type) {
	}

	@Override
	protected void onRightOnclick(int type) {
		
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save) {
			// There is no empty check here: the field text is returned as is, even when blank,
			// under "address" with result code 99.
			Intent inte = getIntent();
			Bundle bu = new Bundle();
			bu.putString("address", address.getText().toString());
			inte.putExtras(bu);
			setResult(99, inte);
			finish();
		}
	}

	public class AddAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public AddAdapter() {
			super();
			this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return addlmap.size();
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
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_giftsendaddress_item, null);
				holder.choose = (ImageView) convertView.findViewById(R.id.choose);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, String> map = addlmap.get(position);
			holder.address.setText(map.get("Address"));
			holder.name.setText(SharedPreferencesUtil.getString(mContext, "UserName", ""));
			holder.phone.setText(SharedPreferencesUtil.getString(mContext, "UserTel", ""));
			if (Integer.parseInt(String.valueOf(map.get("choose"))) == 0) {
				holder.choose.setImageResource(R.drawable.gchoose);
			} else {
				holder.choose.setImageResource(R.drawable.gchoose2);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the first chosen row, then marks the tapped one and copies its
					// address into the field. Tapping the row that is already chosen clears it and
					// marks it again, so it stays chosen.
					int i = 0;
					for (Map<String, String> m : addlmap) {
						if (Integer.parseInt(String.valueOf(m.get("choose"))) != 0) {
							m.put("choose", "0");
							addlmap.set(i, m);
							break;
						}
						i++;
					}
					if (Integer.parseInt(String.valueOf(map.get("choose"))) == 0) {
						map.put("choose", "1");
						addlmap.set(position, map);
						address.setText(map.get("Address"));
					}
					AAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			ImageView choose;
			TextView name, phone, address;
		}
	}
}
