/*
 * Lets the user pick or type a gift delivery address and return it to the calling activity, and
 * also delete saved addresses on the server. init fills the form from the "address" intent extra
 * and shared preferences, then getGiftAddress fetches the list on a worker thread and hands the
 * raw response to handler, which rebuilds addlmap and refreshes AAdapter. addlmap is the shared
 * state: each row map carries the server ID and Address plus local "choose" and "del" flags that
 * the adapter's row clicks flip. The right button toggles isDel between picking and deleting; in
 * delete mode, submit sends the marked IDs through DelGiftAddress, and after a successful delete
 * the list can be reloaded through onRightOnclick with type 71.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠品寄送地址
 * 
 */
public class GiftSendAddressActivity extends BaseActivity implements View.OnClickListener {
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
	// 管理
	@ViewInject(id = R.id.right)
	private ImageButton right;
	// 取消
	@ViewInject(id = com.library.R.id.cancel)
	private TextView cancel;
	@ViewInject(id = R.id.submit)
	private TextView submit;
	@ViewInject(id = R.id.layout1)
	private LinearLayout layout1;
	/**
	 * The adapter the list actually shows and the one the handler and click code refresh; it reads
	 * addlmap directly, so every change to addlmap must be followed by notifyDataSetChanged on it.
	 */
	AddAdapter AAdapter;
	/**
	 * Address passed in by the caller; a fetched row whose trimmed Address equals it starts with
	 * choose = "1". After a successful delete it is reset to the text in the address field.
	 */
	String aress;
	FinalDb finalDb;
	List<UserInfo> userInfos;
	List<ShopDB> shopDBs2;
	/**
	 * True while in delete mode; it decides which flag and icons getView uses and whether submit
	 * does anything.
	 */
	boolean isDel = false;
	/**
	 * Used as the log flag for every LocalLog row this screen writes.
	 */
	String menu = "收件地址";
	/**
	 * One map per fetched address, with keys ID, Address, IsDefault, choose and del; the flags
	 * hold "0" or "1".
	 */
	private List<Map<String, String>> addlmap;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_giftsendaddress);
		title.setText("收件地址");
		finalDb = DataBaseUtil.getFinalDB(mContext);
		// Only the first logged-in user and the first logged-in shop are used later, by savaLog
		// and the delete result, so each list needs at least one entry by then.
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
		// getExtras() is not null-checked, so the caller must start this activity with an extras
		// bundle, normally holding "address".
		aress = getIntent().getExtras().getString("address");
		addlmap = new ArrayList<Map<String, String>>();
		alist.setAdapter(new AddAdapter());
		address.setText(aress);
		username.setText(SharedPreferencesUtil.getString(mContext, "UserName", ""));
		userphone.setText(SharedPreferencesUtil.getString(mContext, "UserTel", ""));
		// This instance replaces the adapter set just above and is the only one refreshed later.
		AAdapter = new AddAdapter();
		alist.setAdapter(AAdapter);
		save.setOnClickListener(this);
		right.setOnClickListener(this);
		cancel.setOnClickListener(this);
		submit.setOnClickListener(this);
		getGiftAddress();
	}

	/**
	 * 获取赠品收件地址
	 */
	private void getGiftAddress() {
		// The dialog is dismissed by handler, which every request posts to, even on failure.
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
					// On any exception result stays null, which the handler treats as a network
					// failure.
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The response goes to handler so the list is rebuilt on the handler's thread, not
				// on this worker thread; what = 0 selects the load branch.
				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();
	}
	/**
	 * 删除赠品收件地址
	 */
	private void DelGiftAddress() {
		showLoadingDialog("正在删除。。。");
		new Thread(new Runnable() {
			public void run() {
				// getDelDate runs on this worker thread and joins the IDs of rows marked del =
				// "1", for example "5,9".
				String url = "http://app.example/Store/App/DelPromoterReceiveAddress?IDs=" + getDelDate();// 服务器端接口地址
				String result = null;
				System.out.println(url);
				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message message = handler.obtainMessage();
				// what = 1 selects the delete-result branch of handler.
				message.what = 1;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();
	}
	/**
	 * Created with the no-argument constructor while the activity is constructed, so it runs on
	 * the main thread's looper and may touch views.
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
					// Clearing first makes a reload replace the rows instead of appending
					// duplicates.
					addlmap.clear();
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
						AAdapter.notifyDataSetChanged();
					} else {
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
							map.put("del", "0");
							addlmap.add(map);
						}
						AAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
					AAdapter.notifyDataSetChanged();
					Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1: // 删除赠品收货地址
				try {
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					} else {
						jso = new JSONObject(result);
						// A response without both keys counts as a failure with a default message,
						// so the log and the dialog still get text.
						String success = "0";
						String message;
						try {
							success = jso.getString("success");
							message = jso.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
							success = "0";
							message = "删除失败";
						}
						// Logs the outcome under menu with the first logged-in shop's project and
						// shop names.
						savaLog(menu, shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + message);
						if ("1".equals(success)) {
							isDel = false;
							isNOShowDel();
							aress = address.getText().toString().trim();
							// Type 71 is the value onRightOnclick answers by reloading the list;
							// 70 has no branch there.
							getMyGiftDialog(message, 71);
						} else {
							getMyGiftDialog(message, 70);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 保存操作记录
	 * @param msg
	 * @param msg2
	 */
	 public void savaLog(String msg,String msg2){
		 // Stores an operation as a LocalLog row in the local database, stamped with the first
		 // logged-in user's name and the current date and time; userInfos must not be empty.
		 LocalLog localLog = new LocalLog();
		 localLog.setLOGINID(userInfos.get(0).getUserName());
		 localLog.setLogFlag(msg);
		 localLog.setLogInfo(msg2);
		 localLog.setCreateData(DateUtil.getDateAndTime());
		 localLog.setQueryDate(DateUtil.getNowDate());
		 finalDb.save(localLog);
	 }

	@Override
	protected void onLeftOnclick(int type) {
	}

	@Override
	protected void onRightOnclick(int type) {
		switch (type) {
		// 71 comes from the success dialog after a delete, so the remaining addresses are fetched
		// again.
		case 71: // 刷新数据
			getGiftAddress();
			break;
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save) {
			// Only a non-empty field is returned; the caller receives result code 99 with the
			// untrimmed text under "address".
			if(address.getText().toString().length()>0){
				Intent inte = getIntent();
				Bundle bu = new Bundle();
				bu.putString("address", address.getText().toString());
				inte.putExtras(bu);
				setResult(99, inte);
				finish();
			}else{
				getMyGiftDialog("请填写收货地址", 1);
			}
		} else if (v.getId() == R.id.right) {
			if (isDel) {
				isDel = false;
				isNOShowDel();
			} else {
				isDel = true;
				isShowDel();
			}
			return;
		} else if (v.getId() == com.library.R.id.cancel) {
			isDel = false;
			isNOShowDel();
		} else if (v.getId() == R.id.submit) {
			// Submit acts only in delete mode and only with a marked row, which also keeps
			// getDelDate off an empty selection.
			if (isDel) {
				if(isSaveDelDate()){
					DelGiftAddress();
				}else{
					getMyGiftDialog("请选择需要删除的地址", 1);
				}
			} else {
				return;
			}
		}
	}

	private void isShowDel() {
		// While deleting, the address field cannot take focus, so the user cannot edit it.
		address.setFocusable(false);
		address.setFocusableInTouchMode(false);
		AAdapter.notifyDataSetChanged();
		save.setVisibility(View.GONE);
		layout1.setVisibility(View.VISIBLE);
	}

	private void isNOShowDel() {
		address.setFocusable(true);
		address.setFocusableInTouchMode(true);
		AAdapter.notifyDataSetChanged();
		save.setVisibility(View.VISIBLE);
		layout1.setVisibility(View.GONE);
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
			// Every row shows the same stored user name and phone; only the address differs per
			// row.
			holder.name.setText(SharedPreferencesUtil.getString(mContext, "UserName", ""));
			holder.phone.setText(SharedPreferencesUtil.getString(mContext, "UserTel", ""));
			if (isDel) {
				// In delete mode the icon reflects the del flag instead of choose.
				if (Integer.parseInt(String.valueOf(map.get("del"))) == 0) {
					holder.choose.setImageResource(R.drawable.gchoose3);
				} else {
					holder.choose.setImageResource(R.drawable.gchoose4);
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The first row can never be marked for deletion; taps on it are ignored.
						if (position != 0) {
							if (Integer.parseInt(String.valueOf(map.get("del"))) == 0) {
								map.put("del", "1");
								addlmap.set(position, map);
							} else {
								map.put("del", "0");
								addlmap.set(position, map);
							}
							AAdapter.notifyDataSetChanged();
						}
					}
				});
			} else {
				if (Integer.parseInt(String.valueOf(map.get("choose"))) == 0) {
					holder.choose.setImageResource(R.drawable.gchoose);
				} else {
					holder.choose.setImageResource(R.drawable.gchoose2);
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears the first chosen row so that at most one row is chosen. With A
						// chosen, tapping B sets A to "0" and B to "1" and shows B's address in
						// the field; tapping A again clears it here, then the check below marks it
						// again.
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
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView choose;
			TextView name, phone, address;
		}
	}

	/**
	 * Joins marked IDs with commas and cuts the last character: rows 5 and 9 give "5,9," and then
	 * "5,9". With nothing marked, s is empty and substring(0, -1) throws, so callers check
	 * isSaveDelDate first.
	 */
	public String getDelDate() {
		String s = "";
		for (Map<String, String> map : addlmap) {
			if (map.get("del").equals("1")) {
				s += map.get("ID") + ",";
			}
		}
		return s.substring(0, s.length() - 1);
	}

	/**
	 * Returns true as soon as one row has del = "1", and false for an empty list.
	 */
	public boolean isSaveDelDate() {
		boolean b = false;
		for (Map<String, String> map : addlmap) {
			if (map.get("del").equals("1")) {
				b = true;
				break;
			}
		}
		return b;
	}
}
