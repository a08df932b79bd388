/*
 * Collects an exception report made of exactly two fields, a reason for not signing in at list
 * index 0 (ColumnType "1") and a sign-in photo at index 1 (ColumnType "7"), and submits them.
 * Message GETVISITSHOP builds the two rows, and VisitAdapter shows each one with a radio button
 * that is checked once it holds a value. Tapping a row opens an editor with request code 77, and
 * onActivityResult writes the returned "Value" back by row index and sets isUpdate. The submit
 * button runs isSave, then AddVisit posts JSON on a worker thread and sends message 4, whose
 * dialog choice leads to onRightOnclick. isSave and AddVisit both read rows by fixed index, so the
 * row order built in the handler must stay as it is.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常报告界面
 * 
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Once any row has been edited, the back key and the left button ask for confirmation instead
	 * of finishing straight away.
	 */
	private boolean isUpdate = false;// 界面数据是否有变化
	@ViewInject(id = R.id.lv_home)
	private ListView lv_home;
	@ViewInject(id = R.id.bt_home_status)
	private Button bt_home_status;// 点击签到状态按钮
	@ViewInject(id = R.id.shop_name)
	private TextView shopName;// 门店名称
	public static final int TYPE_ON = 1;
	public static final int TYPE_OFF = 2;
	private String MENUID;// 菜单ID
	private String MenuName;

	protected static final int GETVISITSHOP = 0;
	private List<Map<String, String>> visitlist;

	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;
	@ViewInject(id = R.id.bt_title_right)
	private Button bt_title_right;

	@Override
	public void init(Bundle savedInstanceState) {
		/*******************
		 * 初始数据
		 ********/
		setContentView(R.layout.activity_visitshop);
		title.setText("异常报告");
		bt_title_right.setText("提交");
		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setOnClickListener(this);
		// MENUID is a fixed string here; it is passed to the editor activities and forms part of
		// the preference key under which the photo path is stored.
		MENUID = "ReportActivity";

		visitlist = new ArrayList<Map<String, String>>();
		adapter = new VisitAdapter(visitlist);
		lv_home.setAdapter(adapter);
		MenuName = getIntent().getExtras().getString("MenuName");
		setLeft();
		// The rows are built by the handler, not inline, so the adapter is already attached when
		// notifyDataSetChanged runs.
		handler.sendEmptyMessage(GETVISITSHOP);

	}

	private void setLeft() {
		findViewById(R.id.left)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (isUpdate) {
							getMyDialog("数据未保存，确定退出吗？", "取消",
									TYPE_OFF);
						} else {
							finish();
						}
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isUpdate) {
				getMyDialog("数据未保存，确定退出吗？", "取消",
						TYPE_ON);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String t_result = (String) msg.obj;
			// Every message closes the loading dialog first, including the result of AddVisit.
			dismissLoadingDialog();
			switch (msg.what) {
			case GETVISITSHOP:
				visitlist.clear();
				// Parallel arrays: index i of ColumnType pairs with index i of ColumnName, which
				// gives row 0 as the reason text and row 1 as the photo.
				String[] ColumnType = { "1", "7" };
				String[] ColumnName = { "未签到原因", "签到图片" };
				for (int i = 0; i < 2; i++) {
					Map<String, String> m = new HashMap<String, String>();
					m.put("ColumnID", "");
					m.put("ColumnName", ColumnName[i]);
					m.put("ColumnType", ColumnType[i]);
					m.put("ColumnType_Desc", "");
					m.put("SearchValue", "");
					m.put("max_length", "200");
					m.put("Value", "");
					visitlist.add(m);

				}
				adapter.notifyDataSetChanged();
				break;
			case 5:
				dismissLoadingDialog();
				getRightMyDialog("请先修改数据", 0);
				break;
			case 4:
				dismissLoadingDialog();
				// A null result means the POST threw or returned nothing, so the user sees a
				// network error and no result dialog opens.
				if (t_result == null) {

					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();

					return false;
				}
				String message = null;
				String success = null;
				try {
					JSONObject jsonObject = new JSONObject(t_result);
					// If parsing fails, success stays null, so the failure branch runs and shows a
					// null message.
					success = jsonObject.getString("success");
					message = jsonObject.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The server signals success with the string "1"; the dialog type 1 or 0 is the
				// value later checked in onRightOnclick.
				if ("1".equals(success)) {
					getRightMyDialog(message, 1);
				} else {
					getRightMyDialog(message, 0);
				}

				break;
			}
			return false;
		}
	});

	public class VisitAdapter extends BaseAdapter {
		private List<Map<String, String>> list;
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public VisitAdapter(List<Map<String, String>> list) {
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
			ViewHolder holder;
			// Reuses recycled rows through the ViewHolder stored in the view's tag, so
			// findViewById runs only when a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_home_item,
						null);
				holder = new ViewHolder();
				holder.rb_left = (RadioButton) convertView
						.findViewById(R.id.rb_left);
				holder.tv_home_content_item = (TextView) convertView
						.findViewById(R.id.tv_home_content_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Map<String, String> m = list.get(position);
			holder.tv_home_content_item.setText(m.get("ColumnName"));
			// Only a non-blank value checks the radio button; for example "  " trims to length 0
			// and leaves it unchecked.
			holder.rb_left
					.setChecked(m.get("Value") == null ? false : m.get("Value")
							.trim().length() > 0);
			// The position is captured in the click listener and sent as "po", and the editor must
			// return it so onActivityResult can update the right row.
			final int po = position;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("ColumnType", m.get("ColumnType"));
					bundle.putString("ColumnName", m.get("ColumnName"));
					bundle.putString("Value", m.get("Value"));
					bundle.putString("max_length", m.get("max_length"));
					bundle.putString("ColumnType_Desc",
							m.get("ColumnType_Desc"));
					bundle.putString("SearchValue", m.get("SearchValue"));
					bundle.putString("MENUID", MENUID);
					bundle.putString("Titlename", "异常报告");
					bundle.putInt("po", po);
					// Types 1, 3 and 8 open the text editor and type 7 opens the photo screen,
					// both with request code 77; a row of any other type does nothing when tapped.
					if ("1".equals(m.get("ColumnType"))
							|| "3".equals(m.get("ColumnType"))
							|| "8".equals(m.get("ColumnType"))) {
						Util.go2ActivityForResult(mContext,
								VisitShopDetailActivity.class, bundle, 77, true);
					} else if ("7".equals(m.get("ColumnType"))) {
						// 上传照片
						Util.go2ActivityForResult(mContext,
								VisitShopDetailActivity3.class, bundle, 77,
								true);
					}
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private RadioButton rb_left;
			private TextView tv_home_content_item;
		}

	}

	private VisitAdapter adapter;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		dismissLoadingDialog();
		super.onDestroy();
	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {
		// Type 1 clears today's stored sign-in photo, records the job status and then finishes;
		// type 2, the value the left button's unsaved-data dialog passes, only finishes.
		if (type == 1) {
			String UserId = SharedPreferencesUtil.getString(mContext, "UserID",
					"");
			String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID",
					null);
			String ProjectID = SharedPreferencesUtil.getString(mContext,
					"ProjectID", null);
			// 删除已存的签到图片，并记录当天的任务状态
			for (Map<String, String> m : visitlist) {
				// Only the photo row (type 7) matches, so the cleanup below runs once per
				// confirmation.
				if ("7".equals(m.get("ColumnType"))) {
					// The key joins shop, user, project, menu ID, column name and today's date.
					// Java string concatenation turns a missing ShopID or ProjectID (default null)
					// into the text "null" inside the key.
					String s_path = SharedPreferencesUtil.getString(
							mContext,
							ShopID + UserId + ProjectID + MENUID
									+ m.get("ColumnName") + DateUtil.getNowDate(),
							"");
					Util.deleteFile(mContext, s_path);
					SharedPreferencesUtil.remove(mContext,
							ShopID + UserId + ProjectID + MENUID
									+ m.get("ColumnName") + DateUtil.getNowDate());
					// Stores MenuName as today's job status for this user, project and SID; the
					// companion boolean key has the same prefix with "2" added.
					SharedPreferencesUtil.putString(mContext, "JobStatusName"
							+ SharedPreferencesUtil.getString(mContext,
									"UserID", "")
							+ SharedPreferencesUtil.getString(mContext,
									"ProjectID", "") + AppContext.getSID()
							+ DateUtil.getNowDate(), MenuName);
					SharedPreferencesUtil.putBoolean(mContext,
							"JobStatusName"
									+ SharedPreferencesUtil.getString(mContext,
											"UserID", "")
									+ SharedPreferencesUtil.getString(mContext,
											"ProjectID", "")
									+ AppContext.getSID()
									+ DateUtil.getNowDate() + "2", true);
				}
			}
			finish();
		} else if (type == 2) {
			finish();
		}
	}

	// 请求返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code rather than the request code, so the editor must finish
		// with result code 77 and put "po" and "Value" in its extras.
		switch (resultCode) {
		case 77:
			isUpdate = true;
			Map<String, String> m = visitlist
					.get(data.getExtras().getInt("po"));
			m.put("Value", data.getExtras().getString("Value"));
			visitlist.set(data.getExtras().getInt("po"), m);
			adapter.notifyDataSetChanged();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Submits only when both rows have a value; otherwise isSave has already shown a toast.
		if (isSave()) {
			AddVisit();
		}
	}

	private void AddVisit() {
		showLoadingDialog("正在保存。。。");
		// The network call runs off the main thread, and its outcome goes back to the handler as
		// message 4.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://app.attendance.example/Retail/App/SuperAddPromoerAttentanceError";
				SharedPreferencesUtil.getString(mContext,
						"UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", null);
				String result = null;
				// Remark is the user's free text, and JSONObject.quote adds its own quotes and
				// escapes, which is why the template leaves it unquoted. The photo field holds
				// HttpTools.bitmapToBase64 of the bitmap read from row 1's path.
				String date = "";

				// 备注为用户输入，需转义后再拼入JSON
				date += "{\"PromoterID\":\"" + PromoterID + "\",\"ProjectID\":\""
						+ ProjectID + "\",\"ShopID\":\"" + ShopID + "\",\"LONG\":\""
						+ AppContext.longitude + "\",\"LAT\":\"" + AppContext.latitude
						+ "\",\"MenuName\":\"" + MenuName + "\",\"Remark\":"
						+ JSONObject.quote(visitlist.get(0).get("Value"))
						+ ",\"PhotoLocation\":\""
						+ HttpTools
								.bitmapToBase64(HttpTools
										.readBitmapAutoSize(visitlist.get(1)
												.get("Value"))) + "\"}";

				try {
					// Any exception is swallowed and leaves result null, which the handler reports
					// as a network failure.
					result = HttpTools.GetContentByPost(url, date);
				} catch (Exception e) {
				}

				Message msg = new Message();
				msg.what = 4;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private boolean isSave() {
		boolean result = true;

		// Checks the reason first; if both rows are empty, only the reason toast appears.
		if (visitlist.get(0).get("Value") == null
				|| visitlist.get(0).get("Value").trim().length() == 0) {
			Toast.makeText(mContext, "未签到原因不能为空", Toast.LENGTH_SHORT).show();
			result = false;
		} else if (visitlist.get(1).get("Value") == null
				|| visitlist.get(1).get("Value").trim().length() == 0) {
			Toast.makeText(mContext, "签到图片不能为空", Toast.LENGTH_SHORT).show();
			result = false;
		}

		return result;
	}
}
