/*
 * Shows the shops the user is responsible for and returns the tapped one to the caller. init reads
 * the current shop from the intent extras, then getShop fetches the shop list on a worker thread
 * using ProjectID, UserID and LOGINID from shared preferences and posts the raw response to
 * handler. handler rebuilds list from the JSON array on the UI thread and refreshes GAdapter. A
 * tapped row writes that shop's fields to shared preferences and finishes with result code 9, with
 * the shop's ID, code, name and address as extras.
 */
package com.sylelix.nestle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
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

public class NewAbnormalShopActivity extends BaseActivity {
	@ViewInject(id = R.id.listview)
	private ListView listview;

	/**
	 * One map per shop, keyed ShopID, ShopCode, ShopName, ShopAddress, Long, Lat and WorkDate. It
	 * stays empty until handler fills it.
	 */
	private List<Map<String, String>> list;

	/**
	 * Shop passed in by the caller; GAdapter reads shopID to mark the matching row.
	 */
	String shopID;
	String shopName;
	String shopAddress;
	String shopCode;

	private GAdapter gAdapter;

	@Override
	protected void init(Bundle savedInstanceState) {

		super.setContentView(R.layout.activity_abnormalshop);
		setTit("签到门店");
		// 获取Intent
		Bundle bu = this.getIntent().getExtras();
		// getExtras() must be non-null, so the caller has to launch this screen with a Bundle.
		shopID = bu.getString("shopID");
		shopName = bu.getString("shopName");
		shopAddress = bu.getString("shopAddress");
		shopCode = bu.getString("shopCode");

		list = new ArrayList<Map<String, String>>();

		gAdapter = new GAdapter();
		listview.setAdapter(gAdapter);

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent it = new Intent();
				// position indexes list directly because each adapter row maps to one list entry.
				// The preference keys for code and address are lower-case (shopCode, shopAddress),
				// unlike ShopName and ShopID.
				it.putExtra("shopID", list.get(position).get("ShopID"));
				it.putExtra("shopCode", list.get(position).get("ShopCode"));
				it.putExtra("shopName", list.get(position).get("ShopName"));
				SharedPreferencesUtil.putString(mContext, "ShopName", list
						.get(position).get("ShopName"));
				SharedPreferencesUtil.putString(mContext, "ShopID", list.get(
						position).get("ShopID"));
				SharedPreferencesUtil.putString(mContext, "shopCode", list.get(
						position).get("ShopCode"));
				SharedPreferencesUtil.putString(mContext, "shopAddress", list
						.get(position).get("ShopAddress"));
				SharedPreferencesUtil.putString(mContext, "WorkDate", list.get(
						position).get("WorkDate"));
				it.putExtra("shopAddress", list.get(position)
						.get("ShopAddress"));
				// Result code 9 is the case NewAbnormalActivity.onActivityResult reads the shop
				// fields from.
				setResult(9, it);// 通过onActivityResult返回给A
				finish();

			}
		});

		// Loading starts after the adapter is attached, so the list shows empty until the reply
		// arrives.
		getShop();

	}

	/**
	 * Draws rows that only display data; clicks are handled by the ListView's item listener, not
	 * by the row views.
	 */
	private class GAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public GAdapter() {
			inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_abnormalshop_item, null);
				holder = new ViewHolder();
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.in_icon = (ImageView) convertView
						.findViewById(R.id.in_icon);
				holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Map<String, String> map = list.get(pos);
			holder.tv_content.setText(map.get("ShopName"));
			holder.tv_add.setText(map.get("ShopAddress"));

			// Marks the row whose ShopID equals the shop passed in, and a null shopID marks none.
			// shopID never changes on this screen, so the mark does not follow taps.
			if (shopID != null && shopID.equals(map.get("ShopID"))) {
				holder.in_icon.setImageResource(R.drawable.choose_ing);
			} else {
				holder.in_icon.setImageResource(R.drawable.choose_);
			}

			return convertView;
		}

		public class ViewHolder {
			public TextView tv_content;
			public TextView tv_add;
			public ImageView in_icon;
		}
	}

	/**
	 * Created in a field initializer on the UI thread, so parsing and list updates run on that
	 * thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			String result = (String) msg.obj;

			switch (msg.what) {
			case 0:
				// A null result leaves list as it was.
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
				} else {
					JSONArray jarray;
					try {
						jarray = new JSONArray(result);
						Map<String, String> map;
						// list is cleared before parsing, so if parsing fails partway only the
						// rows read so far remain, and notifyDataSetChanged still shows them. Each
						// element needs string ShopID, ShopCode, ShopName, ShopAddress, Long and
						// Lat, or getString throws. WorkDate is optional, and optString gives an
						// empty string when it is missing.
						list.clear();
						for (int i = 0; i < jarray.length(); i++) {
							map = new HashMap<String, String>();
							map.put("ShopID",
									jarray.getJSONObject(i).getString("ShopID"));
							map.put("ShopCode",
									jarray.getJSONObject(i).getString(
											"ShopCode"));
							map.put("ShopName",
									jarray.getJSONObject(i).getString(
											"ShopName"));
							map.put("ShopAddress",
									jarray.getJSONObject(i).getString(
											"ShopAddress"));
							map.put("Long",
									jarray.getJSONObject(i).getString("Long"));
							map.put("Lat",
									jarray.getJSONObject(i).getString("Lat"));
							map.put("WorkDate", jarray.getJSONObject(i)
									.optString("WorkDate"));
							list.add(map);

						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT)
								.show();
					}
					gAdapter.notifyDataSetChanged();
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 得到负责门店
	 * 
	 */
	private void getShop() {
		showLoadingDialog("加载中....");
		new Thread(new Runnable() {
			public void run() {
				// Each preference defaults to an empty string, and the where parameter is always
				// sent empty.
				String url = "";
				try {
					url = "http://service.example/Nestle/App/GetShopInfoListByProjectIDAndUserId?ProjectID="
							+ SharedPreferencesUtil.getString(mContext,
									"ProjectID", "")
							+ "&UserId="
							+ SharedPreferencesUtil.getString(mContext,
									"UserID", "")
							+ "&LoginID="
							+ SharedPreferencesUtil.getString(mContext,
									"LOGINID", "")
							+ "&where=";

				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println(url);
				// handler treats a null result as a network failure.
				String result = HttpTools.GetContent(url);

				// what 0 is the only code handler processes.
				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}
}
