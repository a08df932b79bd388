/*
 * Lets the user search for brands and tick the ones a customer carries, then hands the ticked list
 * back to the caller. Each keyword change makes a background thread fetch matching brands, and the
 * handler turns the JSON array into rows. Rows count as ticked when the list passed in under
 * "list" already holds them as saved. Each click toggles a row and copies it into that passed-in
 * list through Save, but only within one GoodsTypeID2 category, which BrandType holds. exit
 * returns the entries still saved, with result code 88.
 */
package com.sylelix.quechao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 新店增加新品牌
 */
public class NewCusAddNewBrandActivity extends BaseActivity {
	/**
	 * Rows of the latest accepted search; each map holds GoodsID, GoodsName, GoodsTypeID2 and
	 * IsSaved, and a new list is built per response.
	 */
	private List<Map<String, String>> listmap;

	/**
	 * Selections from the caller under "list", updated by Save; every entry needs GoodsID and
	 * IsSaved keys, since both are compared with equals.
	 */
	private List<Map<String, String>> ulistmap;
	/** 输入框 */
	@ViewInject(id = R.id.keyword)
	private EditText keyword;

	String[] typename = { "NewBrand", "OldUseBrand" };
	@ViewInject(id = R.id.listview)
	private ListView listview;

	private BrandAdapter nAdapter;

	/**
	 * Search keyword, URL-encoded into the request; empty for the first load.
	 */
	String StrWhere = "";

	/** Number of the most recent brand request; older responses are ignored. */
	private int requestSeq = 0;

	/**
	 * Read from the intent and sent as a query parameter on every request.
	 */
	int CustomerType = 0;

	/**
	 * Passed back unchanged in exit so the caller can tell which picker returned.
	 */
	int type;
	/**
	 * GoodsTypeID2 that clicks are locked to; empty means no category is fixed yet.
	 */
	String BrandType = "";

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_newcus_add_brand);
		((TextView) findViewById(top.zibin.luban.R.id.title)).setText(getIntent().getExtras().getString("name"));
		type = getIntent().getExtras().getInt("type");
		CustomerType = getIntent().getExtras().getInt("CustomerType");
		ulistmap = (List<Map<String, String>>) getIntent().getExtras().getSerializable("list");
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exit();
			}
		});
		// Every text change starts a new request thread. Responses can arrive in any order, and
		// only the response to the latest request fills the list.
		keyword.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String key = keyword.getText().toString();
				if (key != null) {
					StrWhere = key;
					getBrand();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// First load, with an empty keyword.
		getBrand();
	}

	private void getBrand() {
		showLoadingDialog("正在加载...");
		// The number is taken on the UI thread before the worker starts, so three quick keystrokes
		// give requests 1, 2 and 3, and only the reply carrying 3 passes the handler check.
		final int seq = ++requestSeq;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");

				String url = "";
				try {
					url = "http://app.vendor.example/Nestle/App/GetNewBrand?" + "ProjectID=" + ProjectID + "&CustomerType=" + CustomerType + "&StrWhere=" + URLEncoder.encode(StrWhere, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				System.out.println(url);
				// A null result reaches the handler and is shown as a network failure toast.
				String result = HttpTools.GetContent(url);

				Message message = handler.obtainMessage();
				message.what = 0;
				message.arg1 = seq;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Stale replies return before dismissLoadingDialog, so the dialog stays up until the
			// newest request answers.
			if (msg.what == 0 && msg.arg1 != requestSeq) {
				return false;
			}
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {
					// If parsing fails partway, the rows built so far are still shown.
					listmap = new ArrayList<Map<String, String>>();
					try {
						JSONArray array = new JSONArray(result);
						for (int i = 0; i < array.length(); i++) {
							boolean b = false;
							Map<String, String> map = new HashMap<String, String>();
							map.put("GoodsID", array.getJSONObject(i).getString("GoodsID"));
							map.put("GoodsName", array.getJSONObject(i).getString("GoodsName"));
							map.put("GoodsTypeID2", array.getJSONObject(i).getString("GoodsTypeID2"));
							
							// A row starts ticked only when the caller's list has the same GoodsID
							// saved as "1"; that row's category then becomes BrandType, so
							// existing picks lock the category.
							for (Map<String, String> m : ulistmap) {
								if (m.get("GoodsID").equals(array.getJSONObject(i).getString("GoodsID")) && m.get("IsSaved").equals("1")) {
									map.put("IsSaved", m.get("IsSaved"));
									System.out.println("这边修改奶粉品类之前:"+BrandType);
									BrandType = array.getJSONObject(i).getString("GoodsTypeID2");
									System.out.println("这边修改奶粉品类之后:"+BrandType);
									System.out.println("这边修改奶粉品类之前ID:"+m.get("GoodsID"));
									b = true;
									break;
								}
							}
							if (!b) {
								map.put("IsSaved", "0");
							}

							listmap.add(map);
						}

					} catch (JSONException e) {
						e.printStackTrace();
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
			holder.tv_home_content_item.setText(map.get("GoodsName"));
			// Any IsSaved value other than "0" shows as checked.
			holder.rb_left.setChecked(!map.get("IsSaved").equals("0"));
			final int po = position;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("固定的品类："+BrandType);
					// With a category locked, only rows of that category toggle; for example, with
					// BrandType "5", a row of type "5" toggles and is saved, while a row of type
					// "7" only opens the dialog.
					if (BrandType.trim().length() != 0) {
						if (BrandType.equals(listmap.get(po).get("GoodsTypeID2"))) {
							listmap.get(po).put("IsSaved", listmap.get(po).get("IsSaved").equals("0") ? "1" : "0");
							nAdapter.notifyDataSetChanged();
							Save(listmap.get(po));
						}else {
							getRightMyDialog("不能选择不同品类的产品", 0);
						}
						
						// Save has just replaced the caller's entry with the toggled copy, so when
						// the last saved entry is unticked, this scan finds none and clears the
						// lock.
						boolean b = false;
						for (Map<String, String> m : ulistmap) {
							if (m.get("IsSaved").equals("1")) {
								b = true;
								break;
							}
						}
						if(!b){
							BrandType = "";
						}

					} else {
						// With no lock, the clicked row toggles and its category becomes the lock.
						listmap.get(po).put("IsSaved", listmap.get(po).get("IsSaved").equals("0") ? "1" : "0");
						nAdapter.notifyDataSetChanged();
						Save(listmap.get(po));
						BrandType = listmap.get(po).get("GoodsTypeID2");
					}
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
		// The first back press goes through exit so the result is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			exit();
			return true;

		}
		z = super.onKeyDown(keyCode, event);
		return z;
	}

	public void exit() {
		// The launching intent is reused, so its other extras travel back alongside "type" and
		// "list".
		Intent intent = getIntent();
		intent.putExtra("type", type);
		List<Map<String, String>> lm = new ArrayList<Map<String, String>>();
		// With no list from the caller, the activity finishes without setting a result.
		if (ulistmap != null) {
			for (Map<String, String> map : ulistmap) {
				if (map.get("IsSaved").equals("1")) {
					lm.add(map);
				}
			}

			intent.putExtra("list", (Serializable) lm);

			setResult(88, intent);
		}

		finish();
	}

	public void Save(Map<String, String> map) {
		Map<String, String> ma = null;
		try {
			// The deep copy keeps later edits to the displayed row from reaching the caller's
			// list.
			ma = (Map<String, String>) Util.deepCopy2(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int i = 0;
		boolean b = false;
		// Replaces the entry with the same GoodsID in place, for example index 1 for B in [A, B];
		// otherwise appends the copy.
		for (Map<String, String> m : ulistmap) {
			if (m.get("GoodsID").equals(ma.get("GoodsID"))) {
				ulistmap.set(i, ma);
				b = true;
				break;
			}
			i++;
		}
		if (!b) {
			ulistmap.add(ma);
		}

	}

	@Override
	public void finish() {
		super.finish();

		// Hides the soft keyboard after finishing; any exception, such as having no focused view,
		// is ignored.
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}
}
