/*
 * Lets the user search gifts and enter a quantity for each, then returns the filled-in entries to
 * the caller. Each keystroke in the search box starts a background HTTP request. The handler drops
 * any response that is not from the latest request, builds one row per gift and restores
 * quantities already typed for that GiftID, merges rows that share a GiftID, and binds them to
 * BrandAdapter. Quantity edits write into the displayed row map and through Save into ulistmap,
 * which exit filters and returns with result code 89.
 */
package com.sylelix.quechao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;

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

public class NewCusAddGiftActivity extends BaseActivity {

	@ViewInject(id = R.id.keyword)
	private EditText keyword;
	@ViewInject(id = R.id.listview)
	private ListView listview;
	String[] typename = { "NewBrand", "OldUseBrand" };
	int type;
	/**
	 * Quantities entered so far, keyed by GiftID; it starts from the caller's "list" extra and is
	 * updated by Save.
	 */
	private List<Map<String, String>> ulistmap;
	/**
	 * Rows currently shown; adapter positions index this list after removeDuplicate has run.
	 */
	private List<Map<String, String>> listmap;
	String StrWhere = "";
	private BrandAdapter nAdapter;
	int CustomerType = 0;
	/**
	 * Raised once per request, so the handler can tell which response is the newest.
	 */
	private int requestSeq = 0;
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_newcus_add_brand);
		((TextView) findViewById(R.id.title)).setText(getIntent().getExtras()
				.getString("name"));
		type = getIntent().getExtras().getInt("type");
	
		// The handler loop and Save both iterate this list, so the caller supplies it under the
		// key "list".
		ulistmap = (List<Map<String, String>>) getIntent().getExtras()
				.getSerializable("list");
		CustomerType=getIntent().getExtras()
				.getInt("CustomerType");
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exit();
			}
		});
			
		keyword.setHint("请输入赠品名称或编号");
		keyword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Undoes the setFocusable(false) that a click on a row's quantity box applies, so
				// the search box can take focus again.
				keyword.setFocusableInTouchMode(true);
				return false;
			}
		});
		keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String key = keyword.getText().toString();
				if (key != null) {
					// Every text change replaces the filter and starts a new request, so quick
					// typing can leave several requests running at once.
					StrWhere = key;
					getBrand();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// First load runs with an empty StrWhere.
		getBrand();

	}

	/**
	 * @Description:获取赠品信息
	 */
	private void getBrand() {
		showLoadingDialog("正在加载...");
		// Captured before the thread starts so the response carries the number of the request that
		// produced it.
		final int seq = ++requestSeq;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", "");
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", "");
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String url = "";
				try {
					url = "http://app.example/App/GetCustomerGift?ProjectID="
							+ ProjectID + "&PromoterID=" + PromoterID
							+ "&ShopID=" + ShopID+"&CustomerType="+CustomerType + "&CutomerID=0" + "&StrWhere="
							+ URLEncoder.encode(StrWhere, "UTF-8");
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
				System.out.println(url);
				// A null result is what the handler treats as a network failure.
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = 0;
				message.arg1 = seq;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();

	}

	/**
	 * @Description:处理数据返回
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The dialog is dismissed for every response, stale ones included.
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				// Example: typing "a" then "ab" sends seq 1 and seq 2; if the response to seq 1
				// arrives after requestSeq is 2, it is dropped.
				if (msg.arg1 != requestSeq) {
					break;
				}
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();

				} else {
					listmap = new ArrayList<Map<String, String>>();
					try {
						// A JSONException ends parsing early; rows built before it are still
						// merged and shown.
						JSONArray array = new JSONArray(result);
						for (int i = 0; i < array.length(); i++) {
							boolean b=false;
							Map<String, String> map = new HashMap<String, String>();
							map.put("GiftID", array.getJSONObject(i)
									.getString("GiftID"));
							map.put("GiftName", array.getJSONObject(i)
									.getString("GiftName"));
							map.put("ColumnName", array.getJSONObject(i)
									.getString("ColumnName"));
							map.put("ColumnCode", array.getJSONObject(i)
									.getString("ColumnCode"));
							map.put("Value", array.getJSONObject(i)
									.getString("Value"));
							// Stored as text because the adapter parses it back to build the row's
							// LengthFilter.
							map.put("max_length",""+ array.getJSONObject(i)
									.getInt("max_length"));
							// Copies back value/value2 already entered for this GiftID, so a new
							// search keeps earlier quantities.
							for (Map<String, String> m : ulistmap) {
								if (m.get("GiftID").equals(
										array.getJSONObject(i)
												.getString("GiftID"))) {
									map.put("value", m.get("value"));
									map.put("value2", m.get("value2"));
									b=true;
									break;
								}
							}
							if(!b){
								map.put("value", "");
								map.put("value2", "");
							}
							listmap.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Must run before the adapter is built, because merging removes rows and
					// shifts positions.
					removeDuplicate(listmap);
					nAdapter = new BrandAdapter(listmap);
					listview.setAdapter(nAdapter);
				}

				break;
			}
			return false;
		}
	});

	/** 监听返回 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exit();

			return true;
		}
		return super.onKeyDown(keyCode, event);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_newcusgift_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.name2 = (TextView) convertView.findViewById(R.id.name2);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.edt = (EditText) convertView.findViewById(R.id.edt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				Map<String, String> map = (Map<String, String>) list
						.get(position);
				
				
				holder.name.setText(map.get("GiftName"));
				holder.name2.setText(map.get("ColumnName") + ":");
				// MaxCount is set only on rows merged by removeDuplicate; other rows hide the
				// stock line.
				String count = map.get("MaxCount");
				
				 
				if (!CheckUtil.isNull(count)) {
					 
					holder.count.setVisibility(View.VISIBLE); 
					holder.count
							.setText(Html
									.fromHtml("库存数量:&#160;&#160;<font color=#42add9 ><B>"
											+ count + "</B></font>"));
	
 			
				} else {
					holder.count.setVisibility(View.GONE);
				}
				
				// 复用的视图先移除旧监听,避免写入其他行的数据
				if (holder.watcher != null) {
					holder.edt.removeTextChangedListener(holder.watcher);
				}
				// The old watcher is removed before this setText, so loading the stored value does
				// not write back into any row.
				holder.edt.setText(map.get("value"));
				holder.watcher = new tv(holder.edt, position,count);
				holder.edt.addTextChangedListener(holder.watcher);
				// Caps the number of characters to the row's max_length value.
				holder.edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(map.get("max_length")))});
			} catch (Exception e) {
			}
			holder.edt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					keyword.setFocusable(false);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView name, name2, count;
			private EditText edt;
			private tv watcher;
		}
		 
		/**
		 * Watcher bound to one row position; it writes the typed quantity into listmap at that
		 * position and passes the row to Save.
		 */
		public class tv implements TextWatcher {
			int po;
			EditText ed;
			String maxCount;
			public tv(EditText ed, int p,String maxCount) {
				po = p;
				this.ed = ed;
				this.maxCount=maxCount;
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Blank input stores the text as typed and "x" plus that text as value2.
				if (ed.getText().toString().trim().length() == 0) {
					listmap.get(po).put("value", ed.getText().toString());
					listmap.get(po)
							.put("value2", "x" + ed.getText().toString());
					Save(listmap.get(po));
				} else {

					int it = Integer.parseInt(ed.getText().toString().trim());
					if (it < 0) {

						Toast.makeText(mContext, "赠品数量不能小于0",
								Toast.LENGTH_SHORT).show();
						ed.setText("");
					} else{
						// Over stock, the last typed character is dropped. Example: maxCount "20",
						// typing "25" gives 25 > 20, so the text becomes "2"; that setText fires
						// this watcher again, which stores "2".
						if(!CheckUtil.isNull(maxCount)&&it>Integer.valueOf(maxCount)){
							showToast("赠品数量不能超过库存数量");
							String content=ed.getText().toString().trim();
							 
							content=content.substring(0, content.length()-1);
							ed.setText(content);
							listmap.get(po).put("value", content);
							listmap.get(po)
									.put("value2", "x" + content);
							Save( listmap.get(po));
						}else{
							listmap.get(po).put("value", ed.getText().toString());
							listmap.get(po)
									.put("value2", "x" + ed.getText().toString());
							Save( listmap.get(po));
						}
						
						
					}

				}
				// Keeps the cursor at the end after any setText above.
				ed.setSelection(ed.getText().toString().length());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		}

	}

	/** 退出 **/
	public void exit() {
		Intent intent = getIntent();
		List<Map<String, String>> lm=new ArrayList<Map<String, String>>();
		if (ulistmap != null) {
			for(Map<String, String> map:ulistmap){
				// Only entries with a non-blank value are returned to the caller.
				if(map.get("value").trim().length()>0){
					System.out.println("测试"+map.get("value"));
					lm.add(map);
				}
			}
			intent.putExtra("list", (Serializable) lm);

			// The result is set only when a list was passed in; otherwise the activity just
			// finishes.
			setResult(89, intent);
		}
		finish();
	}

	/**
	 * @Description:去重(同一产品不同类型部分叠加)
	 */
	private void removeDuplicate(List<Map<String, String>> list) {
		// j walks down from the end, so removing row j does not shift any index the inner loop
		// still has to visit.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).get("GiftID")
						.equals(list.get(i).get("GiftID"))) {
					// Picks which row's Value becomes the stock limit. Example: two rows with
					// GiftID 5, row i ColumnCode "Stock" Value "20" and row j ColumnCode "GiftQty"
					// Value "3"; j matches, so row i gets MaxCount "20" and row j is removed.
					if(CheckUtil.checkEquels("GiftQty", list.get(j).get("ColumnCode"))){
						list.get(i).put("MaxCount",
								list.get(i).get("Value"));
					}else{
						list.get(i).put("MaxCount",
								list.get(j).get("Value"));
					}
					
					list.remove(j);
				}
			}
		}
	}

	/**
	 * @Description:数据保存(去缓存中查找,存在则替换,不存在则添加)
	 */
	public void Save(Map<String, String> map) {
		int i = 0;
		boolean b = false; 
		Map<String, String> ma = null;
		try {
			// ulistmap stores the result of Util.deepCopy2, not the displayed row map itself.
			ma = (Map<String, String>) Util.deepCopy2(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Replaces the entry with the same GiftID in place, otherwise appends, so ulistmap holds
		// at most one entry per GiftID added here.
		for (Map<String, String> map1 : ulistmap) {
			if (map1.get("GiftID").equals(ma.get("GiftID"))) {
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

	/**
	 * Hides the soft keyboard after finishing; any exception, for example from a null current
	 * focus, is swallowed.
	 */
	@Override
	public void finish() {
		// 关闭软键盘
		super.finish();
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * No left or right toolbar actions are handled here; the back arrow uses its own click
	 * listener.
	 */
	@Override
	protected void onLeftOnclick(int id) {

	}

	@Override
	protected void onRightOnclick(int id) {

	}

}
