/*
 * Shows the promoter's sales-target report: target, sales and completion figures per shop and
 * goods type. init sets the title and calls GetPromoterSalesTarget, which queries the server on a
 * worker thread and passes the raw text to handler on the main thread. The handler turns each JSON
 * entry into a map of strings, marks whether the row starts a new shop, and binds the list through
 * MyAdapter. MyAdapter hides the shop name on rows that continue the shop of the row above, so
 * each shop's name heads its group.
 */
package com.sylelix.quechao.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import org.json.JSONException;

public class KPIActivity extends BaseActivity {

	@ViewInject(id = R.id.listview)
	private ListView listview;
	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;

	private List<Map<String, String>> list;
	/**
	 * Replaced with a new adapter on every load.
	 */
	private MyAdapter adapter;

	protected static final int GETPROMOTERSALESTARGET = 0;

	@Override
	protected void init(Bundle savedInstanceState) {

		setContentView(R.layout.kpi);
		title.setText("我的绩效报表");

		
		GetPromoterSalesTarget();

	}

	private void GetPromoterSalesTarget() {
		// Dismissed by the handler whatever the request returns.
		showLoadingDialog("......");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = handler.obtainMessage();

				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);// 项目编号
				// The shop ID is sent as the constant "0" rather than read from preferences.
				String ShopID = "0";
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);

				String url = "http://app.example/Nestle/App/GetPromoterSalesTarget?ProjectID=" + ProjectID + "&ShopID="
						+ ShopID + "&PromoterID=" + PromoterID;
				// A null result means the request failed; the handler shows a toast and builds no
				// list.
				String result = HttpTools.GetContent(url);

				System.out.println(url);

				message.what = GETPROMOTERSALESTARGET;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();

			String result = (String) msg.obj;
			switch (msg.what) {
			case GETPROMOTERSALESTARGET:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {

					// This local list, not the field of the same name, is the one the adapter
					// receives.
					List<Map<String, String>> list = new ArrayList<Map<String, String>>();

					// One try wraps the whole loop: a missing field stops parsing at that entry,
					// but entries already added are still shown, and text that is not a JSON array
					// yields an empty list.
					try {
						JSONArray jsonArray = new JSONArray(result);

						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();

							map.put("ShopID", jsonArray.getJSONObject(i).getString("ShopID"));
							map.put("ShopName", jsonArray.getJSONObject(i).getString("ShopName"));
							map.put("GoodsTypeName", jsonArray.getJSONObject(i).getString("GoodsTypeName"));
							map.put("DayTargetDes", jsonArray.getJSONObject(i).getString("DayTargetDes"));
							map.put("TargetAmt", jsonArray.getJSONObject(i).getString("TargetAmt"));
							map.put("DaySaleAmountDes", jsonArray.getJSONObject(i).getString("DaySaleAmountDes"));
							map.put("SaleAmount", jsonArray.getJSONObject(i).getString("SaleAmount"));
							map.put("DayFinishedRateDes", jsonArray.getJSONObject(i).getString("DayFinishedRateDes"));
							map.put("DayOverPercent", jsonArray.getJSONObject(i).getString("DayOverPercent"));

							// isShow becomes "1" whenever ShopID differs from the previous
							// entry's. For ShopIDs 5, 5, 7 the flags are 1, 0, 1; grouping relies
							// on the server returning one shop's entries next to each other, and a
							// shop that reappears after another gets its name shown again.
							if (i > 0) {
								// list.get(i - 1) exists because each earlier pass added exactly
								// one map, and a parse failure leaves the loop before the next
								// index.
								if (list.get(i - 1).get("ShopID").equals((String) (jsonArray.getJSONObject(i).getString("ShopID")))) {
									map.put("isShow", "0");
								} else {
									map.put("isShow", "1");
								}
							} else {
								map.put("isShow", "1");
							}
							list.add(map);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Built even for an empty list, in which case getCount returns 0 and no rows
					// appear.
					adapter = new MyAdapter(list);
					listview.setAdapter(adapter);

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

	public class MyAdapter extends BaseAdapter {

		private List<Map<String, String>> list;
		/**
		 * Obtained from the enclosing activity when the adapter is created.
		 */
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public MyAdapter(List<Map<String, String>> list) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored; the ViewHolder
			// only groups the lookups for this call.
			convertView = inflater.inflate(R.layout.kpi_item, null);
			ViewHolder h = new ViewHolder();

			h.shopname = ((TextView) convertView.findViewById(R.id.shopname));
			h.goodstypename = ((TextView) convertView.findViewById(R.id.goodstypename));
			h.daytargetdes = ((TextView) convertView.findViewById(R.id.daytargetdes));
			h.targetamt = ((TextView) convertView.findViewById(R.id.targetamt));
			h.daysaleamountdes = ((TextView) convertView.findViewById(R.id.daysaleamountdes));
			h.saleamount = ((TextView) convertView.findViewById(R.id.saleamount));
			h.dayfinishedratedes = ((TextView) convertView.findViewById(R.id.dayfinishedratedes));
			h.dayoverpercent = ((TextView) convertView.findViewById(R.id.dayoverpercent));

			// Every map carries an isShow entry because the handler sets one on each branch before
			// adding it.
			Map<String, String> map = list.get(position);

			// "1" shows the shop name as a group header; any other value removes it from the
			// layout with GONE, which frees its space, unlike INVISIBLE.
			if (map.get("isShow").equals("1")) {
				h.shopname.setVisibility(View.VISIBLE);
				h.shopname.setText(map.get("ShopName"));
			} else {
				h.shopname.setVisibility(View.GONE);
				h.shopname.setText(map.get("ShopName"));
			}
			h.goodstypename.setText(map.get("GoodsTypeName"));
			h.daytargetdes.setText(map.get("DayTargetDes"));
			h.targetamt.setText(map.get("TargetAmt"));
			h.daysaleamountdes.setText(map.get("DaySaleAmountDes"));
			h.saleamount.setText(map.get("SaleAmount"));
			h.dayfinishedratedes.setText(map.get("DayFinishedRateDes"));
			h.dayoverpercent.setText(map.get("DayOverPercent"));
			return convertView;
		}

		private class ViewHolder {
			private TextView shopname;
			private TextView goodstypename;
			private TextView daytargetdes;
			private TextView targetamt;
			private TextView daysaleamountdes;
			private TextView saleamount;
			private TextView dayfinishedratedes;
			private TextView dayoverpercent;
		}
	}

}
