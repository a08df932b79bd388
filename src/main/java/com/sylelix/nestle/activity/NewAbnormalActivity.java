/*
 * Collects a sign-in exception report in which the user picks one reason from a grid of eight,
 * chooses a shop through NewAbnormalShopActivity and takes a photo through the camera helpers of
 * PhotoBaseActivity. init reads the shop and location from the launching intent and builds the
 * reason list, and GAdapter keeps at most one row flagged as chosen. The submit control runs
 * isSave and then AddVisit, which posts a JSON body with the base64 photo on a worker thread and
 * hands the raw response to handler. handler opens a result dialog of type 1 on success and 0
 * otherwise, and onRightOnclick finishes with result code 6 for type 1 and 61 for any other type.
 */
package com.sylelix.nestle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.PhotoBaseActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestle.view.MyGridView;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAbnormalActivity extends PhotoBaseActivity implements
		OnClickListener {
	@ViewInject(id = R.id.gridview)
	private MyGridView gridview;

	@ViewInject(id = R.id.left)
	private View left;

	@ViewInject(id = R.id.shopname)
	private TextView shopname;

	@ViewInject(id = R.id.chooseshop)
	private View chooseshop;

	@ViewInject(id = R.id.remark)
	private EditText remark;

	@ViewInject(id = R.id.photo)
	private ImageView photo;
	@ViewInject(id = R.id.titrightLayout)
	private View titrightLayout;

	/**
	 * Shop fields start from the intent extras and are replaced when the shop list returns result
	 * code 9; isSave rejects a null or blank shopID.
	 */
	String shopID;
	String shopName;
	String shopAddress;
	String shopCode;
	/**
	 * Copied unchanged into the LONG and LAT fields of the submitted JSON.
	 */
	String longitude;
	String latitude;
	/**
	 * Sent as MenuName, with null becoming an empty string.
	 */
	String JobStatusName;
	/**
	 * Local file of the current photo. Null or blank makes the photo view open the camera instead
	 * of the preview, and makes isSave fail.
	 */
	String photoPath;

	/**
	 * One map per reason, with the label under "str" and "choose" set to "1" for the selected row
	 * and "0" otherwise. Index order matters because the last index, 7, is the reason whose text
	 * comes from the remark field.
	 */
	private List<Map<String, String>> list;

	/**
	 * Holds exactly eight labels to match the loop bound of 8 in init; the last label stands for
	 * the free-text reason.
	 */
	private String[] strarray = { "网络异常", "定位失败", "门店地址有误", "忘记打卡", "公司例会",
			"客户公司会议", "在仓库", "其他(请说明原因)" };

	GAdapter gAdapter;

	@Override
	protected void init(Bundle savedInstanceState) {

		super.setContentView(R.layout.activity_abnormal);
		setTit("签到报备");
		SharedPreferencesUtil.putString(mContext, "IsSignBackImg", "1");

		// 获取Intent
		Bundle bu = this.getIntent().getExtras();
		// getExtras() must be non-null, so the caller has to launch this screen with a Bundle.
		shopID = bu.getString("shopID");
		shopName = bu.getString("shopName");
		shopAddress = bu.getString("shopAddress");
		shopCode = bu.getString("shopCode");
		longitude = bu.getString("longitude");
		latitude = bu.getString("latitude");
		JobStatusName = bu.getString("JobStatusName");

		list = new ArrayList<Map<String, String>>();

		// The bound 8 must equal strarray.length. Every row starts unselected, so isSave rejects a
		// submit until the user taps one.
		for (int i = 0; i < 8; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("str", strarray[i]);
			map.put("choose", "0");
			list.add(map);
		}
		// The title's right area acts as the submit control; its click is handled in onClick.
		titrightLayout.setVisibility(View.VISIBLE);

		gAdapter = new GAdapter();
		gridview.setAdapter(gAdapter);

		photo.setOnClickListener(this);
		chooseshop.setOnClickListener(this);
		shopname.setOnClickListener(this);
		titrightLayout.setOnClickListener(this);
		left.setOnClickListener(this);
		setDisplayImageOptions(R.drawable.photo5);

		// shopName may be absent from the extras, so null is shown as empty text.
		shopname.setText(shopName == null ? "" : shopName);

	}

	/**
	 * Draws the reason grid from list and enforces a single selection. getItem and getItemId
	 * return placeholders because rows are read from list by position.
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
						R.layout.activity_abnormal_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// map is final so the click listener captures this row's map. The listener is attached
			// again on every bind because recycled views move between positions.
			final Map<String, String> map = list.get(pos);
			holder.text.setText(map.get("str"));
			if (map.get("choose").equals("1")) {
				holder.img.setImageResource(R.drawable.choose_ing);
			} else {
				holder.img.setImageResource(R.drawable.choose_);
			}
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Tapping the row that is already selected does nothing, so a choice can be
					// changed but never cleared. Otherwise the first row flagged "1" is cleared
					// before this one is set; for example, with row 2 selected, tapping row 5 sets
					// row 2 to "0" and row 5 to "1".
					if (!map.get("choose").equals("1")) {
						int i = 0;
						for (Map<String, String> m : list) {
							if (m.get("choose").equals("1")) {
								m.put("choose", "0");
								list.set(i, m);
								break;
							}
							i++;
						}

						map.put("choose", "1");
						list.set(pos, map);
						// Redraws every row so that both the old check image and the new one
						// update.
						gAdapter.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView text;
			public ImageView img;
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bu;
		switch (v.getId()) {
		case R.id.left:
			getMyAllDialog("是否退出签到异常报备页面?", "取消/报备", "确定", 4);
			break;
		// Both the shop name and its chooser open the shop list with request code 1, passing the
		// current shop so it can be marked. The chosen shop returns in onActivityResult as result
		// code 9.
		case R.id.shopname:
		case R.id.chooseshop:
			bu = new Bundle();
			bu.putString("shopID", shopID);
			bu.putString("shopName", shopName);
			bu.putString("shopAddress", shopAddress);
			bu.putString("shopCode", shopCode);
			Util.go2ActivityForResult(mContext, NewAbnormalShopActivity.class, bu,
					1, true);
			break;
		case R.id.photo:
			// With no photo, the USE_CAMERA preference is set to "1" and the camera opens, and the
			// path arrives later in onReceiveCamera1. With a photo, the preview screen opens
			// instead.
			if (photoPath == null || photoPath.trim().length() == 0) {
				SharedPreferencesUtil.putString(mContext, AppConfig.USE_CAMERA, "1");
				openCamera(0);

			} else {
				bu = new Bundle();
				bu.putString("path", photoPath);
				bu.putString("type", "0");
				Util.go2ActivityForResult(mContext, RegCameraViewActivity.class, bu,
						1, true);
			}
			break;
		case R.id.titrightLayout:
			// Submission starts only after validation passes; isSave shows its own toast when it
			// fails.
			if (isSave()) {

				AddVisit();

			}
			break;
		}
	}

	/**
	 * Built in a field initializer on the UI thread, so replies from AddVisit's worker thread are
	 * handled on that thread. It always closes the loading dialog first and acts only on what 4.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String result = (String) msg.obj;
			dismissLoadingDialog();
			switch (msg.what) {
			case 4:

				// A null result means the POST threw or returned nothing. Only a toast is shown
				// and the screen stays open for another try.
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();

				} else {

					String success = null;
					String message = null;
					// The response must be a JSON object with string fields success and message.
					// If either is missing, success stays null and the dialog shows the
					// parse-failure text with type 0.
					try {
						JSONObject object = new JSONObject(result);
						success = object.getString("success");
						message = object.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
						success = null;
						message = "数据解析失败";
					}

					// Only a success value of "1" gives dialog type 1; any other value, including
					// null, gives 0.
					if ("1".equals(success)) {
						getRightMyDialog(message, 1);

					} else {
						getRightMyDialog(message, 0);

					}
				}

				break;

			}
			// Returning false lets Handler fall through to its own handleMessage, which does
			// nothing in a plain Handler.
			return false;
		}
	});

	/**
	 * 提交签到异常报备
	 * 
	 */
	private void AddVisit() {
		// handler dismisses this loading dialog when the worker posts back.
		showLoadingDialog("正在保存。。。");
		new Thread(new Runnable() {
			public void run() {
				String url = "http://service.example/Nestle/App/Tn_SuperAddPromoerAttentanceError";

				SharedPreferencesUtil.getString(mContext, "UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = shopID;
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", null);
				String typename = JobStatusName;
				String Remark = "";
				// Takes the reason text from the selected row: its label, or for the last row the
				// remark field's text. If no row is selected, Remark stays empty.
				for (int i = 0; i < list.size(); i++) {
					Map<String, String> m = list.get(i);
					if (m.get("choose").equals("1")) {
						if (i == list.size() - 1) {
							Remark = remark.getText().toString();
						} else {
							Remark = m.get("str");
						}
					}
				}
				// 备注可能是用户输入，转义后再拼入JSON
				String quotedRemark = JSONObject.quote(Remark);
				// JSONObject.quote returns the text escaped and wrapped in double quotes. Cutting
				// off the first and last character keeps only the escaped body so it fits inside
				// the hand-written quotes below; for example, a remark of say "hi" becomes say
				// \"hi\".
				Remark = quotedRemark.substring(1, quotedRemark.length() - 1);

				String carddata = "";

				// PhotoLocation carries the photo at photoPath, read through readBitmapAutoSize
				// and then base64-encoded.
				carddata = carddata + "{" + "\"PromoterID\":\"" + PromoterID
						+ "\"," + "\"ProjectID\":\"" + ProjectID + "\","
						+ "\"ShopID\":\"" + ShopID + "\"," + "\"LONG\":\""
						+ longitude + "\"," + "\"LAT\":\"" + latitude + "\","
						+ "\"MenuName\":\"" + (typename == null ? "" : typename)
						+ "\","
						+ "\"Remark\":\"" + Remark + "\","
						+ "\"PhotoLocation\":\""
						+ HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(photoPath)) + "\""
						+ "}";

				String carddata2 = "";

				carddata2 = carddata2 + "{" + "\"PromoterID\":\"" + PromoterID
						+ "\"," + "\"ProjectID\":\"" + ProjectID + "\","
						+ "\"ShopID\":\"" + ShopID + "\"," + "\"LONG\":\""
						+ longitude + "\"," + "\"LAT\":\"" + latitude + "\","
						+ "\"MenuName\":\"" + (typename == null ? "" : typename)
						+ "\","
						+ "\"Remark\":\"" + Remark + "\","
						+ "\"PhotoLocation\":\"" + "" + "\"" + "}";

				System.out.println(carddata);
				System.out.println(carddata2);

				// Any exception from the POST leaves str null, which handler reports as a network
				// failure.
				String str = null;
				try {
					str = HttpTools.GetContentByPost(url, carddata);
				} catch (Exception e) {
				}
				Message msg = new Message();
				msg.what = 4;
				msg.obj = str;
				handler.sendMessage(msg);

			}

		}).start();

	}

	/**
	 * Checks in order that a reason is chosen, that the free-text reason has non-blank remark
	 * text, that a shop is set and that a photo exists. The first failed check shows its toast and
	 * returns false.
	 */
	private boolean isSave() {

		boolean b = false;
		boolean b1 = false;
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> m = list.get(i);
			// The loop stops at the first selected row. For index 7, remark text that trims to
			// nothing (for example "  ") sets b1 instead of b, so the fill-in toast is shown
			// rather than the choose toast.
			if (m.get("choose").equals("1")) {
				if (i == list.size() - 1) {
					if (remark.getText().toString().trim().length() == 0) {
						b1 = true;
						break;
					}
					b = true;

				} else {
					b = true;
				}
				break;
			}
		}
		if (b1) {
			Toast.makeText(mContext, "请填写异常说明", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!b) {
			Toast.makeText(mContext, "请选择异常说明", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (shopID == null || shopID.trim().length() == 0) {
			Toast.makeText(mContext, "门店不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (photoPath == null || photoPath.trim().length() == 0) {
			Toast.makeText(mContext, "请拍异常原因照片", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;

	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	/**
	 * Type 1 deletes the local photo and returns the shop fields with result code 6. Every other
	 * type returns an empty intent with result code 61, and both paths finish the screen.
	 */
	@Override
	protected void onRightOnclick(int type) {

		if (type == 1) {
			Util.deleteFile(mContext, photoPath);

			Intent it = new Intent();
			it.putExtra("shopID", shopID);
			it.putExtra("shopName", shopName);
			it.putExtra("shopCode", shopCode);
			it.putExtra("shopAddress", shopAddress);
			setResult(6, it);// 通过onActivityResult返回给A
			finish();

		} else {
			Intent it = new Intent();
			setResult(61, it);// 通过onActivityResult返回给A
			finish();
		}

	}

	/**
	 * Stores the captured photo's path so the photo view switches to preview and isSave accepts
	 * the photo, then shows the photo through a file URI.
	 */
	@Override
	protected void onReceiveCamera1(String path) {

		this.photoPath = path;
		displayImage("file://" + photoPath, photo);

	}

	@Override
	protected void onReceiveCamera2(String[] path) {

	}

	@Override
	protected void onReceiveCrop(String path) {

	}

	@Override
	protected void onReceiveAlbum(String path) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only resultCode is checked, because the shop list and the photo preview both use request
		// code 1.
		switch (resultCode) {
		case 9:
			// Result 9 is what NewAbnormalShopActivity sets, and data must carry extras here.
			shopID = data.getExtras().getString("shopID");
			shopName = data.getExtras().getString("shopName");
			shopAddress = data.getExtras().getString("shopAddress");
			shopCode = data.getExtras().getString("shopCode");
			shopname.setText(shopName);
			break;
		case 222:// 拍照重拍

			// Deleting the file and clearing photoPath puts the photo view back into camera mode
			// and makes isSave reject until a new photo is taken.
			Util.deleteFile(mContext, photoPath);
			photoPath = null;
			displayImage("drawable://" + R.drawable.photo5, photo);
			openCamera(0);

			break;
		case 333:// 返回
			Util.deleteFile(mContext, photoPath);
			photoPath = null;
			displayImage("drawable://" + R.drawable.photo5, photo);

			break;
		}

	}

}
