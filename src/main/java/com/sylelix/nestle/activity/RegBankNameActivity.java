/*
 * Lets the user pick a bank for the account code passed in the launching intent and returns the
 * choice to the caller. The bank list is fetched over HTTP on a worker thread and handed as a
 * message to a main-thread handler. The handler parses the JSON into row maps, marks the
 * pre-selected bank and refreshes the adapter. Tapping a row returns that bank's name and
 * account-number length with result code 964 and finishes.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class RegBankNameActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(id = R.id.banklist)
	private ListView banklist;
	/**
	 * Each row map holds "bank", "AccountCodeLenth" and "checked" ("1" or "0"); only the handler
	 * adds rows.
	 */
	List<Map<String,String>> blist;
	
	/**
	 * Bank name from the intent; when non-blank it decides which row starts checked instead of the
	 * server's IsSelect flag.
	 */
	String bank = "";
	String AccountCode = "";
	
	BankAdapter bAdapter;
	
	@ViewInject(id = R.id.returnView)
	private RelativeLayout returnView;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_regbankname);
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// this call throws.
		bank = getIntent().getExtras().getString("bank");
		AccountCode = getIntent().getExtras().getString("AccountCode");
		blist = new ArrayList<Map<String,String>>();
		bAdapter = new BankAdapter();
		banklist.setAdapter(bAdapter);
		returnView.setOnClickListener(this);
		// Called after the adapter is attached so the handler's notifyDataSetChanged redraws the
		// filled list.
		getReport();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnView:
			finish();
			break;
		}
	}
	
	/**
	 * 从服务器获取列表数据
	 */
	private void getReport() {
		showLoadingDialog("正在加载。。。");
		// The request runs off the main thread; result stays null when GetContent throws, which
		// the handler reports as a network failure.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://app.example/Shop/App/GetBankList?AccountCode="+AccountCode;
				String result = null;
				System.out.println(url);
				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posting through the handler moves parsing and the list update back to the thread
				// that created the handler.
				Message m = handler.obtainMessage();
				m.what = 1;
				m.obj = result;
				handler.sendMessage(m);
			}
		}).start();
	}

	@Override
	protected void onLeftOnclick(int viewId) {
		
	}

	@Override
	protected void onRightOnclick(int viewId) {
		
	}
	
	/**
	 * Returns the last row marked "1"; if none is checked the length stays 0 and bank keeps its
	 * previous value.
	 */
	public void OverReturn(){
		Bundle b = new Bundle();
		Intent in = getIntent();
		int AccountCodeLenth = 0;
		for (Map<String,String> map : blist) {
			if (map.get("checked").equals("1")) {
				bank = map.get("bank");
				AccountCodeLenth = Integer.parseInt(map.get("AccountCodeLenth"));
			}
		}
		b.putString("bank", bank);
		b.putInt("AccountCodeLenth", AccountCodeLenth);
		in.putExtras(b);
		RegBankNameActivity.this.setResult(964,in);
		RegBankNameActivity.this.finish();
	}
	
	public class BankAdapter extends BaseAdapter{

		private LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			return blist.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from blist by position, so no item object or id is supplied.
			return null;
		}
 
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as its tag, so views are looked up
			// only when a row is first inflated.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.activity_regbankname_item, null);
				holder.checked = (ImageView) view.findViewById(R.id.checked);
				holder.bankname = (TextView) view.findViewById(R.id.bankname);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final Map<String, String> map = blist.get(position);
			if (map.get("checked").equals("1")) {
				holder.checked.setVisibility(View.VISIBLE);
			} else {
				holder.checked.setVisibility(View.GONE);
			}
			holder.bankname.setText(map.get("bank"));
			// A tap returns at once rather than moving the check mark; AccountCodeLenth must be an
			// integer string or parseInt throws here.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					Intent in = getIntent();
					b.putString("bank", map.get("bank"));
					b.putInt("AccountCodeLenth", Integer.parseInt(map.get("AccountCodeLenth")));
					in.putExtras(b);
					RegBankNameActivity.this.setResult(964,in);
					RegBankNameActivity.this.finish();
					
				}
			});
			return view;
		}
		
		private class ViewHolder {
			ImageView checked;
			TextView bankname;
		}
		
		/**
		 * Moves the single check mark: with row 2 checked, tapping row 4 sets row 2 to "0", row 4
		 * to "1", and then redraws.
		 */
		class bListener implements View.OnClickListener {
			private int position=0;
			bListener(int pos){
				position = pos;
			}
			@Override
			public void onClick(View v) {
				int i = 0;
				for (Map<String, String> m : blist) {
					if (m.get("checked").equals("1")) {
						m.put("checked", "0");
						blist.set(i, m);
						break;
					}
					i++;
				}
				Map<String, String> mm = blist.get(position);
				mm.put("checked", "1");
				blist.set(position, mm);
				
				bAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message m) {
			String result = (String) m.obj;
			// The dialog is closed before the result is checked, so it also closes on failure.
			dismissLoadingDialog();
			switch (m.what) {
				case 1:
					if (result == null) {
						Toast.makeText(RegBankNameActivity.this, "网络不给力",
								Toast.LENGTH_LONG).show();
						return false;
					}
					try {
						JSONArray list = new JSONArray(result);
						for (int i = 0; i < list.length(); i++) {
							Map<String,String> map = new HashMap<String, String>();
							map.put("bank", list.getJSONObject(i).getString("Bank"));
							map.put("AccountCodeLenth", list.getJSONObject(i).getString("AccountCodeLenth"));
							
							// With "X" passed in, only rows whose Bank equals "X" are checked;
							// with a null or blank bank, each row follows the server's IsSelect
							// flag.
							if(bank != null && bank.trim().length() > 0){
								if (bank.equals(list.getJSONObject(i).getString("Bank"))) {
									map.put("checked", "1");
								} else {
									map.put("checked", "0");
								}
								
							}else{
								if (list.getJSONObject(i).getString("IsSelect").equals("1")) {
									map.put("checked", "1");
								} else {
									map.put("checked", "0");
								}
							}
							blist.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					bAdapter.notifyDataSetChanged();
					break;
			}
			return false;
		}
	});
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes without setResult, so the caller sees a cancelled result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
