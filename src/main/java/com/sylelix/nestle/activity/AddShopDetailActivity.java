/*
 * Runs a two-level province-then-city picker that returns the chosen city to whoever started it.
 * Opened without a "name" extra, it lists provinces, and tapping one opens a second copy of this
 * activity with that province as "name". The second copy URL-encodes the province, fetches its
 * cities and returns the tapped city with result code 999. The first copy sees 999 in
 * onActivityResult and passes the city name, id and province on to its own caller as result 998.
 * Both levels load data through getReport, whose worker thread hands the response to the UI-thread
 * handler that fills the parallel name and id arrays and the list.
 */
package com.sylelix.nestle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class AddShopDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.title)
	private TextView title;

	@ViewInject(id = R.id.list)
	private ListView list;
	/**
	 * Query value sent as the Province parameter; it stays empty at the first level and holds the
	 * URL-encoded province name at the second.
	 */
	String province = "";
	String iname = null;
	/**
	 * Parallel arrays rebuilt from each response, where index i matches list position i, so the
	 * click listeners read name[position] and id[position].
	 */
	String[] name;
	String[] id;
	/**
	 * Unencoded province name put into the result: set from the extra at the second level, or from
	 * the tapped row at the first level before launching the second.
	 */
	String provinceName = "";
	String type = "";

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.addshop_detail);
		// getExtras() returns null when the activity was started without extras, and the resulting
		// exception is caught so that case falls through to the province level.
		try {
			iname = getIntent().getExtras().getString("name");
		} catch (Exception e) {
			iname = null;
		}

		if (iname != null) {
			// Second level: list the cities of the chosen province
			this.province = iname;
			this.provinceName = this.province;
			this.title.setText(province);
			try {
				// Encodes the name so it fits in the query string, for example a space becomes "+"
				// and each non-ASCII character becomes its UTF-8 bytes as %XX.
				this.province = URLEncoder.encode(this.province, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
					Bundle b = new Bundle();
					Intent in = getIntent();
					b.putString("name", name[position]);
					b.putString("id", id[position]);
					b.putString("province", provinceName);
					in.putExtras(b);
					// Code 999 is what the first-level onActivityResult waits for before
					// forwarding the city.
					setResult(999, in);
					finish();
				}
			});
			getReport();
		} else {
			// First level: list the provinces
			title.setText("\u7701\u4efd");
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
					Bundle b = new Bundle();
					b.putString("name", name[position]);
					b.putString("type", type);
					provinceName = name[position];
					// Request code 1 starts the city level; its answer comes back through
					// onActivityResult.
					Util.go2ActivityForResult(mContext, AddShopDetailActivity.class, b, 1, true);
				}
			});
			getReport();
		}
	}

	/**
	 * Shows a loading dialog and fetches the list off the UI thread; the result, or null if the
	 * request threw, goes to the handler as message 1, which also closes the dialog.
	 */
	private void getReport() {
		showLoadingDialog("\u6b63\u5728\u52a0\u8f7d...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				SharedPreferencesUtil.getString(mContext, "UserID", "");
				SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				SharedPreferencesUtil.getString(mContext, "ShopID", null);
				SharedPreferencesUtil.getString(mContext, "PromoterID", null);

				String url = "http://app.vendor.example/shop/App/GetProviceCityList?Province=" + province;

				String result = null;
				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * The Handler is created during field setup on the main thread, so handleMessage runs on the
	 * UI thread and may touch the list.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String result = (String) msg.obj;
			dismissLoadingDialog();
			switch (msg.what) {
			case 1:
				// On a null response the previous adapter and arrays are kept, so earlier rows
				// stay clickable.
				if (result == null) {
					Toast.makeText(AddShopDetailActivity.this, "\u7f51\u7edc\u4e0d\u7ed9\u529b", Toast.LENGTH_LONG).show();
					return false;
				} else {

					try {
						JSONArray array = new JSONArray(result);
						// Both arrays are sized from the same JSON array, so their lengths always
						// match the adapter built from name.
						name = new String[array.length()];
						id = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							name[i] = array.getJSONObject(i).getString("Name");
							id[i] = array.getJSONObject(i).getString("Id");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(AddShopDetailActivity.this, "\u7f51\u7edc\u4e0d\u7ed9\u529b", Toast.LENGTH_LONG).show();
						return false;
					}
					// Each row shows name[i] inside the tv_content view of the row layout.
					final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
							R.layout.addshop_detail_list_item, R.id.tv_content, name);
					list.setAdapter(adapter);
				}
				break;

			default:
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the city level's 999 is forwarded; any other result, such as a back press at the
		// city level, leaves this province list open.
		if (resultCode == 999) {
			Bundle b = new Bundle();
			Intent in = getIntent();
			b.putString("name", data.getExtras().getString("name"));
			b.putString("province", provinceName);
			b.putString("id", data.getExtras().getString("id"));
			in.putExtras(b);
			setResult(998, in);
			finish();
		}
	}

}
