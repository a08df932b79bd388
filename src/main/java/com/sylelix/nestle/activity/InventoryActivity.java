/*
 * Shows an inventory screen that loads product groups and their editable fields from a web
 * service, lets the user edit one group at a time in InventoryDetailActivity, and posts the
 * changed fields back. Network calls run on background threads and hand their raw response text to
 * the shared handler, which updates the UI by message code: GETINVENTORY for loading, 4 for a save
 * reply, 5 when there is nothing to save. Loaded groups live in lmap and back the list adapter;
 * groups edited and returned from the detail screen are also added to ulmp, which the save builds
 * its request from. The isUpdate flag, set on an edit and cleared after a successful save, makes
 * leaving the screen ask for confirmation first.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.utils.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * One map per product group, with "po" (its index in the loaded array), "GoodsName", and
	 * "list" (its field maps); it is the adapter's backing list.
	 */
	private List<Map<String, Object>> lmap;
	/**
	 * Groups edited since the last load, holding the same map objects as lmap, so changes made
	 * through lmap are visible here when saving.
	 */
	private List<Map<String, Object>> ulmp;
	@ViewInject(id = R.id.left_new)
	ListView left_new;
	private InvAdapter myadapter;
	@ViewInject(id = R.id.listview)
	ListView listview;
	@ViewInject(id = R.id.bt_title_right)
	private Button bt_title_right;
	@ViewInject(id = R.id.left)
	ListView left;
	String MENUNAME;
	FinalDb finalDb;
	List<UserInfo> userInfos;
	private String ReportCode = null;
	private String Type = null;
	private boolean isUpdate = false;
	@ViewInject(id = R.id.title)
	private TextView title;

	@Override
	protected void init(Bundle savedInstanceState) {

		setContentView(R.layout.inventory);

		Log.e("SqlUtil", "InventoryActivity");

		/*
		 * 数据库
		 */
		// 获取数据库并查询已登录的用户
		finalDb = DataBaseUtil.getFinalDB(mContext);
		// savaLog later takes the first entry of this list, so logging a save reply expects at
		// least one logged-in user.
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");

		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isUpdate) {
					getMyDialog("数据未保存，确定退出吗？", "取消", 1);
				} else {
					finish();
				}

			}
		});
		// 获取传过来的菜单名称
		try {

			MENUNAME = getIntent().getExtras().getString("MENUNAME");
		} catch (Exception e) {
			MENUNAME = "库存管理";
		}
		title.setText(MENUNAME);

		bt_title_right.setText("保存");
		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setOnClickListener(this);

		// Unlike MENUNAME, these reads are not guarded, so this screen must be started with extras
		// carrying ReportCode and TYPE.
		ReportCode = getIntent().getExtras().getString("ReportCode");
		Type = getIntent().getExtras().getString("TYPE");

		lmap = new ArrayList<Map<String, Object>>();
		ulmp = new ArrayList<Map<String, Object>>();

		myadapter = new InvAdapter(lmap);
		listview.setAdapter(myadapter);
		// Must come after the adapter is set, because the handler fills lmap and notifies this
		// adapter.
		getInventory();

		setLeft();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			initPopupWindows();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void setLeft() {

		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isUpdate) {
					getMyDialog("数据未保存，确定退出吗？", "取消", 1);
				} else {
					finish();
				}
			}
		});

	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press of a held key is handled; with unsaved edits it shows the
		// confirm dialog instead of closing.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (isUpdate) {
				getMyDialog("数据未保存，确定退出吗？", "取消", 1);
			} else {
				finish();
			}

			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRightOnclick(int type) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_title_right:

			// Saving is only attempted with a connection; otherwise nothing is sent and isUpdate
			// stays as it was.
			if (NetworkUtil.checkConnection(mContext)) {
				AddSalelastClass();
			} else {
				Toast.makeText(mContext, "网络信号不好或是没打开,请检查。", Toast.LENGTH_SHORT)
						.show();

			}
			break;
		}
	}

	protected static final int GETINVENTORY = 0;
	/**
	 * Runs on the thread that created the activity, so worker threads pass results here instead of
	 * touching views; msg.obj is the response text or null when the request failed.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			String result = (String) msg.obj;
			dismissLoadingDialog();
			switch (msg.what) {
			case GETINVENTORY:

				if (result == null) {
					Toast.makeText(InventoryActivity.this, "网络不给力",
							Toast.LENGTH_LONG).show();
				} else {

					JSONArray array = null;
					try {
						array = new JSONArray(result);
					} catch (JSONException e1) {

						e1.printStackTrace();
						Toast.makeText(InventoryActivity.this, "网络不给力",
								Toast.LENGTH_LONG).show();
						break;
					}
					int size = array.length();
					// An empty array leaves the current list untouched rather than clearing it.
					if (size != 0) {
						lmap.clear();

						for (int i = 0; i < size; i++) {
							Map<String, Object> m = new HashMap<String, Object>();
							// A JSONException on one group drops only that group; the others are
							// still added.
							try {
								m.put("po", i);

								m.put("GoodsName", array.getJSONObject(i)
										.getString("GoodsName"));

								JSONArray array2 = new JSONArray(array
										.getJSONObject(i).getString(
												"SuperGoodsManageList"));
								List<Map<String, String>> lm = new ArrayList<Map<String, String>>();
								for (int j = 0; j < array2.length(); j++) {

									Map<String, String> m2 = new HashMap<String, String>();
									m2.put("GoodsName", array2.getJSONObject(j)
											.getString("GoodsName"));
									m2.put("rowid", array2.getJSONObject(j)
											.getString("rowid"));
									m2.put("GoodsID", array2.getJSONObject(j)
											.getString("GoodsID"));
									m2.put("GoodsCode", array2.getJSONObject(j)
											.getString("GoodsCode"));
									m2.put("GoodsTypeName",
											array2.getJSONObject(j).getString(
													"GoodsTypeName"));
									m2.put("ColumnName", array2.getJSONObject(j)
											.getString("ColumnName"));
									m2.put("TableName", array2.getJSONObject(j)
											.getString("TableName"));
									m2.put("ColumnNameEn",
											array2.getJSONObject(j).getString(
													"ColumnNameEn"));
									m2.put("VALUE",
											array2.getJSONObject(j).getString(
													"VALUE"));
									m2.put("max_length",
											array2.getJSONObject(j).getString(
													"max_length"));
									m2.put("DATA_TYPE",
											array2.getJSONObject(j).getString(
													"DATA_TYPE"));
									lm.add(m2);

								}
								m.put("list", lm);

								lmap.add(m);
							} catch (JSONException e) {

								e.printStackTrace();

							}
						}

						myadapter.notifyDataSetChanged();
					}
				}
				break;
			case 4:
				dismissLoadingDialog();
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {
					String success = "";
					String message = "";
					JSONObject object;
					try {
						object = new JSONObject(result);

						success = object.getString("success");
						message = object.getString("message");

					} catch (JSONException e) {
						e.printStackTrace();
						success = "";
						message = "保存失败";
					}

					savaLog(MENUNAME, message);

					final String t_success = success;
					// Only a "success" of "1" clears isUpdate; any other reply, including a parse
					// failure that yields "保存失败", keeps the unsaved state and shows the message.
					if (t_success.equals("1")) {
						getChartData();
						getRightMyDialog(message, 0);
						isUpdate = false;
					} else {
						getRightMyDialog(message, 0);
					}
				}
				break;
			case 5:
				dismissLoadingDialog();
				getRightMyDialog("请先修改数据", 0);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Fetches the groups for today's date for this report and type, reading project, shop and
	 * promoter IDs from shared preferences; null values are concatenated as the text "null".
	 */
	private void getInventory() {

		showLoadingDialog("正在加载。。。");

		new Thread(new Runnable() {

			@Override
			public void run() {
				String url;

				SharedPreferencesUtil
						.getString(mContext, "UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(
						mContext, "ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(
						mContext, "ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(
						mContext, "PromoterID", null);
				url = "http://app.example/Nestle/App/SuperGoodsManage?"
						+ "ProjectID=" + ProjectID + "&ReportCode="
						+ ReportCode + "&Type=" + Type + "&ShopID=" + ShopID
						+ "&SaleDate=" + DateUtil.getToDate()
						+ "&GoodsTypeID=0&PromoterID=" + PromoterID + "&Where=";

				String result = null;
				System.out.println(url);
				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The result is always posted, even when null, so the handler can dismiss the
				// loading dialog and report the failure.
				Message message = handler.obtainMessage();
				message.what = GETINVENTORY;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Builds one JSON body for all pending groups and posts it; when ulmp is empty it sends code 5
	 * so the user is told to edit data first.
	 */
	private void AddSalelastClass() {

		showLoadingDialog("正在保存。。。");

		new Thread(new Runnable() {

			@Override
			public void run() {
				String url;

				url = "http://app.example/Nestle/App/AddSuperGoodsManage";
				String userid = SharedPreferencesUtil.getString(mContext,
						"UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(
						mContext, "ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(
						mContext, "ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(
						mContext, "PromoterID", null);
				String data = "";
				boolean isSave = false;
				if (ulmp == null || ulmp.size() == 0) {
					Message message = handler.obtainMessage();
					message.what = 5;
					message.obj = "";
					handler.sendMessage(message);
				} else {
					// 生成json
					String[] data3 = DateUtil.getNewDateString();

					JSONObject body = new JSONObject();
					JSONArray orders = new JSONArray();
					try {
						// SaleDate is the first two parts of the current date string joined by a
						// dot.
						body.put("SaleDate", data3[0] + "." + data3[1]);
						body.put("PromoterID", String.valueOf(PromoterID));
						body.put("ProjectID", String.valueOf(ProjectID));
						body.put("ShopID", String.valueOf(ShopID));
						body.put("Creator", String.valueOf(userid));
						body.put("Editor", String.valueOf(userid));
						body.put("ReportCode", String.valueOf(ReportCode));

						// Only fields flagged isupdate "1" become orders. For example, a group
						// whose two fields were returned with only one flagged produces one order,
						// yet isSave is still set because the group was visited.
						for (Map<String, Object> m : ulmp) {
							List<Map<String, String>> list = (List<Map<String, String>>) m
									.get("list");
							for (Map<String, String> m2 : list) {

								if (m2.get("isupdate") != null) {
									if (m2.get("isupdate").equals("1")) {
										JSONObject order = new JSONObject();
										order.put("GoodsID",
												String.valueOf(m2.get("GoodsID")));
										order.put("TableName",
												String.valueOf(m2.get("TableName")));
										order.put("ColumnNameEn",
												String.valueOf(m2.get("ColumnNameEn")));
										order.put("VALUE",
												String.valueOf(m2.get("VALUE")));
										orders.put(order);
									}
								}
							}
							isSave = true;
						}
						body.put("CommonSaleOrderList", orders);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (isSave) {

						// 生成提交的内容
						data = body.toString();

						String result = null;
						try {
							result = HttpTools.GetContentByPost(url, data);
						} catch (Exception e) {
							e.printStackTrace();
						}

						Message message = handler.obtainMessage();
						message.what = 4;
						message.obj = result;
						handler.sendMessage(message);

					} else {
						Message message = handler.obtainMessage();
						message.what = 5;
						message.obj = "";
						handler.sendMessage(message);
					}

				}

			}
		}).start();

	}

	/**
	 * Renders each group as one row: its name, a line of every field's name and value, and a
	 * checked icon when any field holds data.
	 */
	public class InvAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private List<Map<String, Object>> list;

		public InvAdapter(List<Map<String, Object>> list) {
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
			// A new row view is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.inventory_item, null);
			ViewHolder holder = new ViewHolder();
			holder.code = (TextView) view.findViewById(R.id.code);
			holder.out = (TextView) view.findViewById(R.id.out);
			holder.leftimg = (ImageView) view.findViewById(R.id.leftimg);
			view.setTag(holder);
			final Map<String, Object> m = list.get(position);
			holder.code.setText(m.get("GoodsName").toString());

			String s = "";

			List<Map<String, String>> lm1 = (List<Map<String, String>>) m
					.get("list");
			boolean b = false;
			for (Map<String, String> m2 : lm1) {

				// Builds HTML such as "Stock:&#160;<font …><B>3</B></font>" per field, with
				// non-breaking spaces between fields so Html.fromHtml keeps the gaps.
				s += m2.get("ColumnName")
						+ ":&#160;<font color=#42add9 ><B>" + m2.get("VALUE")
						+ "</B></font>&#160;&#160;&#160;";

				// Values are trimmed first, so "0", " 0" and blank all count as empty; for values
				// "0" and "" the icon stays off, while a single "3" turns it on.
				if (m2.get("VALUE") != null && m2.get("VALUE").trim().length() > 0 && !m2.get("VALUE").trim().equals("0")) {
					b = true;
				}

			}
			if (b) {
				holder.leftimg.setImageResource(R.drawable.check_on2);
			} else {
				holder.leftimg.setImageResource(R.drawable.checked_off);
			}

			Spanned content = Html.fromHtml(s);
			holder.out.setText(content);

			final int po = position;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Bundle bundle = new Bundle();
					bundle.putInt("po", po);

					bundle.putString("MENUNAME", MENUNAME);

					Intent intent = new Intent(InventoryActivity.this,
							InventoryDetailActivity.class);
					// The field list goes to the detail screen together with the row position; the
					// edited copy comes back through onActivityResult with result code 7.
					intent.putExtra("list", (Serializable) m.get("list"));
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);

				}
			});
			return view;
		}

		private class ViewHolder {
			private TextView code;

			private TextView out;

			private ImageView leftimg;
		}

	}

	/**
	 * Stores a local log entry tagged with the current user, the menu title as flag and the server
	 * message as info.
	 */
	public void savaLog(String msg, String msg2) {

		LocalLog localLog = new LocalLog();
		localLog.setLOGINID(userInfos.get(0).getUserName());
		localLog.setLogFlag(msg);
		localLog.setLogInfo(msg2);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Code 7 means the detail screen returned an edited field list for the group at position
		// "po".
		case 7:
			isUpdate = true;
			int d = data.getExtras().getInt("po");
			Map<String, Object> map = lmap.get(d);
			int y = 0;
			// 取回修改后的值放到这里，保存时用这些数据重新生成提交内容

			@SuppressWarnings("unchecked")
			List<Map<String, String>> lma = (List<Map<String, String>>) data
					.getSerializableExtra("list");
			int i = 0;
			// Copies returned fields into the stored list by index over the stored list's length,
			// so the returned list needs at least as many entries; replacing elements keeps the
			// same list object that ulmp may already reference.
			for (Map map1 : (List<Map>) lmap.get(d).get("list")) {
				Map<String, String> m = lma.get(i);
				((List<Map>) lmap.get(d).get("list")).set(i, m);
				i++;
			}
			myadapter.notifyDataSetChanged();

			// Looks for the group in ulmp by its "po"; y is set to -100 when it is found, so the
			// group is appended only once no matter how often it is edited.
			for (Map<String, Object> ms : ulmp) {
				if (Integer.parseInt(ms.get("po").toString()) == Integer
						.parseInt(lmap.get(d).get("po").toString())) {
					ulmp.set(y, ms);
					y = -100;
					break;
				}
				y++;
			}
			if (y != -100) {
				ulmp.add(lmap.get(d));
			}

			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
