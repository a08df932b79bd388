/*
 * Loads a questionnaire's field list from a report service, lets the user edit each field, and
 * posts the edited fields back as JSON. getChart fetches on a background thread and hands the raw
 * text to the main-thread handler, which fills visitlist and refreshes VisitAdapter. Tapping a row
 * opens an editor picked by ColumnType; onActivityResult writes the returned value into that row
 * and records the row in ulist, the set of edited rows. Saving checks required fields in ulist,
 * then addPostData posts them, and the handler shows the server's message and finishes the screen
 * on success.
 */
package com.sylelix.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.activity.QuestionnaireCustomVisitShopDetailActivity2;
import com.sylelix.nestle.activity.VisitShopDetailActivity;
import com.sylelix.nestle.activity.VisitShopDetailActivity3;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.calendar.CalendarActivity;
import com.sylelix.nestle.calendar.CalendarDate;
import com.sylelix.nestle.calendar.CustomDate;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.library.http.Http;
import com.library.utils.CheckUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler routes background results by message code: GETVISITSHOP (0) fills the list,
 * QUESTIONSAVE (4) reports a save, QUESTION (5) reports nothing to save, and SHOWCUSTOMTYPE (6)
 * reports a failed image upload.
 */
public class QuestionnaireCustomChartActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(id  =R.id.lv_home)
	private ListView lv_home;
	@ViewInject(id = R.id.shop_name)
	private TextView shopName;
	@ViewInject(id  =R.id.bt_home_status)
	private Button bt_home_status;
	protected static final int GETVISITSHOP = 0;

	/**
	 * visitlist holds every row shown. ulist holds only rows the user has edited, as the same map
	 * objects, so a later edit to a row shows up in both lists. limg collects photo rows for
	 * one-by-one upload.
	 */
	private VisitAdapter adapter;
	private List<Map<String, String>> visitlist;
	private List<Map<String, String>> ulist;
	List<Map<String, String>> limg;
	@ViewInject(id  = R.id.title)
	private TextView title;
	@ViewInject(id =R.id.bt_title_right)
	private Button bt_title_right;
	List<UserInfo> userInfos;
	List<ShopDB> shopDBs2;
	FinalDb finalDb ;
	/**
	 * Set by any edit result and cleared after a successful save; while set, the back key asks for
	 * confirmation instead of leaving.
	 */
	private boolean isUpdate = false;
	private int type;
	private String MENUNAME="问卷调查";
	/**
	 * Appended as received to both the fetch URL and every save body, so an empty value is sent as
	 * an empty parameter rather than being omitted.
	 */
	private String reportCode="";
	String Where="";
	public static final int TYPE_ON=1;
	public static final int TYPE_OFF=2;
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_visitshop);
		MENUNAME = getIntent().getExtras().getString("MENUNAME");
		finalDb = DataBaseUtil.getFinalDB(mContext);
		// The logged-in user and shop records read here are read again through get(0) when a save
		// result is logged, so at least one of each must exist by then.
		userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
		reportCode=getIntent().getStringExtra("ReportCode");
		Where=getIntent().getStringExtra("Where");
		bt_title_right.setText("保存");
		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setOnClickListener(this);
		MENUID=getIntent().getExtras().getString("MENUID");
		visitlist = new ArrayList<Map<String, String>>();
		ulist = new ArrayList<Map<String, String>>();
		limg = new ArrayList<Map<String, String>>();
		adapter = new VisitAdapter(visitlist);
		lv_home.setAdapter(adapter);
		title.setText(MENUNAME);

		getChart();
		setLeft();
		
	}
	

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs each time the window regains focus, including when an editor screen returns.
		if(hasFocus){
			initPopupWindows();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}




	private void setLeft(){
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// A repeat count of zero lets only the first press of a held back key act. With unsaved
		// edits, the confirm dialog uses id 1, which onRightOnclick handles by clearing stored
		// photo state before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isUpdate) {
				getMyDialog("数据未保存，确定退出吗？", "取消", 1);
			} else {
				finish();
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	

	/**
	 * Binds one row per field map. The list reference is shared with the activity, so the activity
	 * mutates it and calls notifyDataSetChanged; the adapter keeps no copy.
	 */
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
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int p, View convertView, ViewGroup arg2) {
			
			ViewHolder viewHolder = null;
			// Recycled rows reuse the ViewHolder stored in the tag, so the finds run only when a
			// row view is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_home_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.rb_left = (RadioButton) convertView
						.findViewById(R.id.rb_left);
				viewHolder.tv_home_content_item = (TextView) convertView
						.findViewById(R.id.tv_home_content_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final Map<String, String> m = list.get(p);
			final int po=p;
			// required fields get a red asterisk after the name
			String s = m.get("ColumnName") + "<font color=#ff4539 ><B>"
					+ ((m.get("IsMustInput").trim().equals("true") || m
							.get("IsMustInput").trim().equals("1")) ? "*" : "")
					+ "</B></font>";
			Spanned content = Html.fromHtml(s);
			viewHolder.tv_home_content_item.setText(content);
			// The radio button works as a filled-in marker: it is checked when Value has any
			// non-blank text. For example, a Value of a single space stays unchecked.
			viewHolder.rb_left.setChecked((m.get("Value") != null && m.get(
					"Value").trim().length() > 0));

			// A fresh listener is attached on every bind, so a recycled view always opens the row
			// it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle b = new Bundle();
					b.putString("BarCode", m.get("BarCode"));
					b.putString("ColumnType", m.get("ColumnType"));
					b.putString("ColumnName", m.get("ColumnName"));
					b.putString("Value", m.get("Value"));
					b.putString("max_length", m.get("max_length"));
					b.putString("ColumnType_Desc", m.get("ColumnType_Desc"));
					b.putString("SearchValue", m.get("SearchValue"));
					b.putString("MENUID", MENUID);
					b.putString("MENUNAME", MENUNAME);
					// The row position travels to the editor and back, and it is the only link
					// onActivityResult has to find which visitlist entry to update.
					b.putInt("po", po);
					b.putString("Titlename", "问卷调查");
					b.putString("QuestionnaireIs","1");

					// Type 2 is a date field. A Value split on '-' into year, month and day
					// preloads the shared CalendarDate.cdate. A missing value, fewer than three
					// parts or a non-number falls back to CustomDate(0, 0, 0).
					if ("2".equals(m.get("ColumnType"))) {
						try {
							int vyear = Integer.parseInt(m.get("Value").split(
									"-")[0]);
							int vmonth = Integer.parseInt(m.get("Value").split(
									"-")[1]);
							int vday = Integer.parseInt(m.get("Value").split(
									"-")[2]);
							CalendarDate.cdate = new CustomDate(vyear, vmonth,
									vday);
						} catch (Exception e) {
							CalendarDate.cdate = new CustomDate(0, 0, 0);
						}
						Util.go2ActivityForResult(mContext,
								CalendarActivity.class, b,
								77, true);
					} else if ("1".equals(m.get("ColumnType"))
							|| "3".equals(m.get("ColumnType")) || "8".equals(m.get("ColumnType"))) {
						b.putString("MinValue", m.get("MinValue"));
						b.putString("MaxValue", m.get("MaxValue"));
						Util.go2ActivityForResult(mContext,
								VisitShopDetailActivity.class, b,
								77, true);
					} else if ("4".equals(m.get("ColumnType"))
							|| "5".equals(m.get("ColumnType"))||"6".equals(m.get("ColumnType"))) {

						Util.go2ActivityForResult(
								mContext,
								QuestionnaireCustomVisitShopDetailActivity2.class,
								b,77,
								true);
					} else if ("7".equals(m.get("ColumnType"))) {
						Util.go2ActivityForResult(
								mContext,
								VisitShopDetailActivity3.class,
								b, 77,
								true);
					} else if ("0".equals(m.get("ColumnType"))) {
						Util.go2ActivityForResult(
								mContext,
								VisitShopDetailActivity.class, b,
								77, true);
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
	private String MENUID;

	//选择框变颜色
	@Override
	protected void onActivityResult(int Rcode, int resultCode, Intent data) {
		// The switch keys on the result code, not the request code: only editors that finish with
		// 77 update a row, and any other result is ignored.
		switch (resultCode) {
		case 77:
			isUpdate = true;
			// The row map is updated in place and put back at the same index, then the list is
			// redrawn so its filled-in marker changes.
			Map<String, String> m = visitlist.get(data.getExtras().getInt("po"));
			m.put("Value", data.getExtras().getString("Value"));

			visitlist.set(data.getExtras().getInt("po"), m);
			adapter.notifyDataSetChanged();
			Map<String, String> um;
			boolean nsave = true;
			int i = 0;
			// Matching uses the "oldpo" key, which is the position and ColumnID joined as text.
			// For example, position 3 with ColumnID "12" gives "312". A match replaces that ulist
			// entry; otherwise the row gets its key and is appended, so each edited row appears
			// once.
			for (Iterator<Map<String, String>> iterator = ulist.iterator(); iterator
					.hasNext();) {
				um = iterator.next();
				if (um.get("oldpo").equals(
						data.getExtras().getInt("po") + um.get("ColumnID"))) {
					nsave = false;
					ulist.set(i, m);
					break;
				}
				i++;
			}
			if (nsave) {
				m.put("oldpo",
						data.getExtras().getInt("po") + m.get("ColumnID"));
				ulist.add(m);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(Rcode, resultCode, data);
	}

	/**
	 * Only rows in ulist are checked, so a required row counts as missing only if it was edited
	 * and its Value was left empty. A required value is one whose IsMustInput, trimmed, is "true"
	 * or "1".
	 */
	public boolean isSaveFlag() {
		boolean flag = true;
		for (Map<String, String> m : ulist) {
			if ((m.get("IsMustInput").trim().equals("true") || m
					.get("IsMustInput").trim().equals("1"))
					&& m.get("Value").length() == 0) {
				flag = false;
				break;
			}
		}
		return flag;
	}


	
	@Override
	protected void onLeftOnclick(int type) {

	}

	protected static final int SHOWCUSTOMTYPE = 6;
	protected static final int QUESTION = 5;
	@Override
	protected void onRightOnclick(int posi) {
		if (posi == 66) {
			finish();
		} else if (posi == 1) {
			String UserId = SharedPreferencesUtil.getString(mContext,
					"UserID", "");
			String ShopID = SharedPreferencesUtil.getString(mContext,
					"ShopID", null);
			String ProjectID = SharedPreferencesUtil.getString(mContext,
					"ProjectID", null);
			for (Map<String, String> m : ulist) {

				if ("7".equals(m.get("ColumnType"))) {
					String key = ShopID + UserId + ProjectID + MENUID
							+ m.get("ColumnName") + DateUtil.getNowDate();
					if (CheckUtil.checkEquels(SharedPreferencesUtil
							.getString(mContext, AppConfig.USE_CAMERA, "1"), 1)) {
						Util.deleteFile(mContext,
								SharedPreferencesUtil.getString(mContext, key,
										""));
					}

					SharedPreferencesUtil.remove(mContext, key);
				}
			}
			finish();
		}
	}
	

	@Override
	public void onClick(View view) {
        // Save runs only when every required edited row has a value; otherwise an error dialog is
        // shown with id 0, which closes nothing.
        if (isSaveFlag()) {
        	
            addPostData();
        } else {
            getRightMyDialog("必填数据不能为空", 0);
        }
	}

	/**
	 * 保存服务端 格式化 json 以及服务端读取
	 */
	private void addPostData() {
		// The body is built by string concatenation on a worker thread: a header object, then a
		// list with one object per ulist row, each written with a trailing comma.
		showLoadingDialog("正在保存。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isSave = false;
				String url = "http://app.survey.example/Retail/App/AddEditNilsonProductReport";
				String userid = SharedPreferencesUtil.getString(mContext, "UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
				String postData = "";
				String posdata = "[";
				if (ulist != null && ulist.size() != 0) {
					postData += "{\"PromoterID\":\"" + PromoterID + "\","
							+ "\"ProjectID\":\"" + ProjectID + "\","
							+ "\"ShopID\":\"" + ShopID + "\","
							+ "\"Creator\":\"" + userid + "\","
							+ "\"ReportCode\":\"" + reportCode + "\","
							+ "\"NilsonReportDetailModelList\":";

					limg.clear();
					for (Map<String, String> m : ulist) {

						// a photo column whose value is a file path is sent as a base64 image
						File fileValue = new File(m.get("Value"));
						String fendName=null;
						// A photo row whose Value is an existing file sends that image
						// base64-encoded as VALUE; every other row, including a photo row whose
						// path is not a file, sends its Value text as is.
						if("7".equals(m.get("ColumnType")) && fileValue.isFile()){
							Bitmap vbm = HttpTools.readBitmapAutoSize(fileValue.getPath());
							fendName=HttpTools.bitmapToBase64(vbm);
							Log.d("QuestionnaireCustomChar","有图片啊！！！=="+fendName);
						}
						else{
							fendName=m.get("Value");
						}


						posdata += "{\"ColumnID\":\"" + m.get("ColumnID")
								+ "\","

								+ "\"ProductID\":\"" + m.get("ProductID")
								+ "\","

								+ "\"TableName\":\"" + m.get("TableName")
								+ "\","


								+ "\"ColumnNameEn\":\"" + m.get("ColumnNameEn")
								+ "\","

								+ "\"ColumnType\":\"" + m.get("ColumnType")
								+ "\","

								+ "\"VALUE\":\"" + fendName + "\"},";
						// The flag becomes true as soon as one row is written, so a non-empty
						// ulist always leads to a post.
						isSave = true;

					}

					if (isSave) {
						postData += posdata;
						// Cutting the last character removes the trailing comma of the final row
						// before the list and object are closed. For example, "[{a},{b}," becomes
						// "[{a},{b}" and then "[{a},{b}]}".
						postData = postData.substring(0,postData.length() - 1);
						postData += "]}";
						Log.e("QuestionnaireCustomChar", postData);
						try {
							String value = HttpTools.GetContentByPost(url,
									postData);
							JSONObject json = new JSONObject(value);
							// getString throws when "success" is absent, so only a parsed response
							// carrying that key is forwarded as QUESTIONSAVE with the raw text.
							json.getString("success");
								Message m = handler.obtainMessage();
								m.what = QUESTIONSAVE;
								m.obj = value;
								handler.sendMessage(m);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						Message m = handler.obtainMessage();
						m.what = QUESTION;
						m.obj = "";
						handler.sendMessage(m);
				}
			} else {
				Message m = handler.obtainMessage();
				m.what = QUESTION;
				m.obj = "";
				handler.sendMessage(m);
			}
		}
	}).start();
	}

	/**
	 * Like addPostData, but photo rows are left out of the main body and queued in limg. If the
	 * main post reports success "1" and photos are queued, SaveImage takes over reporting. If only
	 * photo rows were edited, SaveImage runs without a main post.
	 */
	private void AddVisit() {
		showLoadingDialog("正在保存。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isSave = false;
				String url = "http://app.survey.example/Retail/App/AddEditNilsonProductReport";
				String userid = SharedPreferencesUtil.getString(mContext, "UserID",
						"");
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
				String postData = "";
				String posdata = "[";
				if (ulist != null && ulist.size() != 0) {
					postData += "{\"PromoterID\":\"" + PromoterID + "\","
							+ "\"ProjectID\":\"" + ProjectID + "\","
							+ "\"ShopID\":\"" + ShopID + "\","
							+ "\"Creator\":\"" + userid + "\","
							+ "\"ReportCode\":\"" + reportCode + "\","
							+ "\"NilsonReportDetailModelList\":";

					boolean isSaveimg = false;
					limg.clear();
					for (Map<String, String> m : ulist) {
						// image columns are uploaded one by one afterwards
						if (m.get("ColumnType").equals("7")) {
							limg.add(m);
							isSaveimg = true;
						} else {
							posdata += "{\"ColumnID\":\"" + m.get("ColumnID")
									+ "\","

									+ "\"ProductID\":\"" + m.get("ProductID")
									+ "\","

									+ "\"TableName\":\"" + m.get("TableName")
									+ "\","

									+ "\"ColumnNameEn\":\"" + m.get("ColumnNameEn")
									+ "\","

									+ "\"ColumnType\":\"" + m.get("ColumnType")
									+ "\","

									+ "\"VALUE\":\"" + m.get("Value") + "\"},";

							isSave = true;
						}
					}
					if (isSave) {
						postData += posdata;
						postData = postData.substring(0,
								postData.length() - 1);
						postData += "]}";
						System.out.println(postData);
						try {
							String value = HttpTools.GetContentByPost(url,
									postData);
							Log.d("QuestionnaireCustomChar", postData);
							JSONObject json = new JSONObject(value);

							String success = json.getString("success");

							if (success.equals("1") && limg != null&& limg.size() > 0 ) {
								SaveImage();

							} else {
								Message m = handler.obtainMessage();
								m.what = QUESTIONSAVE;
								m.obj = value;
								handler.sendMessage(m);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							// An empty QUESTIONSAVE carries a null result, which the handler shows
							// as a network failure.
							handler.sendEmptyMessage(QUESTIONSAVE);
						}
					} else if(isSaveimg){
						SaveImage();
                    }
					else {
						Message m = handler.obtainMessage();
						m.what = QUESTION;
						m.obj = "";
						handler.sendMessage(m);
					}
				} else {
					Message m = handler.obtainMessage();
					m.what = QUESTION;
					m.obj = "";
					handler.sendMessage(m);
				}
			}
		}).start();
	}


	/**
	 * Posts each queued photo row as its own request, with the image read from the stored path and
	 * base64-encoded. limg is read while this thread runs, so it must not be cleared until the
	 * uploads finish.
	 */
	public void SaveImage() {
		Log.d("QuestionnaireCustomChar","龟派气功！！");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://app.survey.example/Retail/App/AddEditNilsonProductReport";
				String userid = SharedPreferencesUtil.getString(mContext, "UserID",
						"");
				int i = 0;
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);

				String postData = "";
				for (Map<String, String> m : limg) {
					i++;
					postData = "{\"PromoterID\":\"" + PromoterID + "\","
							+ "\"ProjectID\":\"" + ProjectID + "\","
							+ "\"ShopID\":\"" + ShopID + "\","
							+ "\"ReportCode\":\"" + reportCode + "\","
							+ "\"Creator\":\"" + userid + "\","
							+ "\"NilsonReportDetailModelList\":[";


					if (m.get("ColumnType").equals("7")) {
						postData += "{\"ColumnID\":\"" + m.get("ColumnID")
								+ "\","+ "\"ProductID\":\"" + m.get("ProductID")
								+ "\","+ "\"TableName\":\"" + m.get("TableName")
								+ "\","+ "\"ColumnType\":\"" + m.get("ColumnType")
								+ "\"," + "\"ColumnNameEn\":\""
								+ m.get("ColumnNameEn")
								+ "\","

								+ "\"VALUE\":\""
				+HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(m.get("Value")))
								+ "\"}]}";

						try {
							String value = HttpTools.GetContentByPost(url,
									postData);
							Log.d("QuestionnaireCustomChar", m.get("Value"));
							Log.d("QuestionnaireCustomChar", postData);
							JSONObject json = new JSONObject(value);
							String success = json.getString("success");

							// only the last successful upload reports back
							if (success.equals("1")
									&& i == limg.size()) {
								Message mp = handler.obtainMessage();
								mp.what = QUESTIONSAVE;
								mp.obj = value;
								handler.sendMessage(mp);
							} else if (success.equals("1")) {

							} else {
								Message mp = handler.obtainMessage();
								mp.what = SHOWCUSTOMTYPE;
								mp.obj = value;
								handler.sendMessage(mp);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							dismissLoadingDialog();
							handler.sendEmptyMessage(SHOWCUSTOMTYPE);
							break;
						}
					} else {
						continue;
					}
				}
			}
		}).start();
	}
	/**
	 * Sends the login name, the given path and type 5 through the library's JSON request helper.
	 * The response message is only logged, and errors are dropped.
	 */
	private void PostDataImg(final String path){
		final String photoStringURL = "http://app.survey.example/Retail/App/SaveSignPicture";
		Map<String,String>params = new HashMap<>();
		params.put("LoginID", SharedPreferencesUtil.getString(mContext, "userName",""));
		params.put("PhotoLocation", path);
		params.put("Type", "5");
		Http.http.addJsonRequest(params,photoStringURL,mContext.getClass().getName(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					FlowUtil.GetFlow(photoStringURL);
					if(CheckUtil.checkEquels(response.getString("success"),1)){

						Log.d("QuestionnaireCustomChar","===="+response.getString("message"));
					}
					else
						Log.d("QuestionnaireCustomChar","===="+response.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	protected static final int QUESTIONSAVE = 4;
	/**
	 * The handler is created while the activity is constructed on the main thread, so it uses the
	 * main looper and every branch can touch views. It dismisses the loading dialog for every
	 * message before switching.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String results = (String) msg.obj;
			dismissLoadingDialog();
			
			switch (msg.what) {
				case 0:

				// A null result means the fetch threw, so the user gets a network toast and the
				// list is left as it was.
				if (results == null) {
					Toast.makeText(
							QuestionnaireCustomChartActivity.this,
							"网络不给力", Toast.LENGTH_LONG).show();
				} else {

					JSONArray json = null;
					try {
						json = new JSONArray(results);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					visitlist.clear();
					// A body that does not parse as a JSON array leaves json null, which is
					// treated as zero rows.
					int size = json == null ? 0 : json.length();
					if (size != 0) {
						for (int i = 0; i < size; i++) {
							Map<String, String> m = new HashMap<String, String>();
							// Every field is read with getString, so a missing key throws and
							// skips the remaining puts for that row. The partly filled map is
							// still added to the list.
							try {
								m.put("SRLPromoterid",
										json.getJSONObject(i).getString("PromoterID"));
								m.put("ColumnType_Desc",
										json.getJSONObject(i).getString("ColumnType_Desc"));
								m.put("SearchValue",
										json.getJSONObject(i).getString("SearchValue"));
								m.put("ColumnID",
										json.getJSONObject(i).getString("ColumnID"));
								m.put("ColumnCode",
										json.getJSONObject(i).getString("ColumnCode"));

								m.put("TableName",
										json.getJSONObject(i).getString("TableName"));
								m.put("ColumnName",
										json.getJSONObject(i).getString("ColumnName"));
								m.put("ColumnNameEn",
										json.getJSONObject(i).getString("ColumnNameEn"));
								m.put("ColumnType",
										json.getJSONObject(i).getString("ColumnType"));
								m.put("max_length",
										json.getJSONObject(i).getString("max_length"));
								m.put("Value", json.getJSONObject(i).getString("Value"));
								m.put("IsMustInput",
										json.getJSONObject(i).getString(
												"IsMustInput"));
								m.put("MinValue",
										json.getJSONObject(i).getString("MinValue"));
								m.put("MaxValue",
										json.getJSONObject(i).getString("MaxValue"));
								m.put("BarCode",
										json.getJSONObject(i).getString("BarCode"));
								m.put("Category",
										json.getJSONObject(i).getString("Category"));
								m.put("DefaultValue",
										json.getJSONObject(i).getString("DefaultValue"));
								m.put("IsInput", json.getJSONObject(i).getString("IsInput"));
								m.put("IsVisible",
										json.getJSONObject(i).getString("IsVisible"));
								m.put("OrderNo", json.getJSONObject(i).getString("OrderNo"));
								m.put("ProductCode",
										json.getJSONObject(i).getString("ProductCode"));
								m.put("ProductID",
										json.getJSONObject(i).getString("ProductID"));
								m.put("ProductName",
										json.getJSONObject(i).getString("ProductName"));
								m.put("ProductNameEN",
										json.getJSONObject(i).getString("ProductNameEN"));
								m.put("ProductType",
										json.getJSONObject(i).getString("ProductType"));
								m.put("ReportDate",
										json.getJSONObject(i).getString("ReportDate"));
								m.put("ShopID", json.getJSONObject(i).getString("ShopID"));
								m.put("Status", json.getJSONObject(i).getString("Status"));
								m.put("TableName",
										json.getJSONObject(i).getString("TableName"));
								m.put("Value", json.getJSONObject(i).getString("Value"));
								m.put("max_length", json.getJSONObject(i).getString("max_length"));
								m.put("rowid",json.getJSONObject(i).getString("rowid"));
							} catch (JSONException e) {
								android.util.Log.e("QuestionnaireCustomChar", "完全对不上 好厉害的样子"+e);
								e.printStackTrace();
							}
							visitlist.add(m);
						}
						adapter.notifyDataSetChanged();
					}
				}
					break;
				case QUESTIONSAVE:
				dismissLoadingDialog();
				String success = "";
				String message = "";
				if (results == null) {
					Toast.makeText(mContext,
							"网络不给力", Toast.LENGTH_LONG).show();
				} else {
					JSONObject json = null;
					try {
						json = new JSONObject(results);
						success = json.getString("success");
						message = json.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Each save result is written to the local log under the menu name, together
					// with the first shop record's project and shop names and the server message.
					savaLog(MENUNAME, shopDBs2.get(0).getProjectName() + "--"
							+ shopDBs2.get(0).getShopName() + "--" + message);
					String t_success = success;
					// On success "1", the dialog id 66 makes its confirm button close the screen,
					// and the unsaved flag is cleared so back no longer asks. When
					// SqlUtil.isPTD3() holds, the raw response is also stored locally through
					// SqlUtil.
					if (t_success.equals("1")) {
						getRightMyDialog(message,66);
						isUpdate = false;
						if (SqlUtil.isPTD3()) {
							SqlUtil sqlUtil = new SqlUtil();
							sqlUtil.setSqlListReportDataFinalDb(results);
						}
					} else {
						getRightMyDialog(message, 0);
					}
				}
				break;

				case QUESTION:
					dismissLoadingDialog();
					// Shown when a save finds nothing to send.
					getRightMyDialog("请先修改数据", 0);
					break;
			case SHOWCUSTOMTYPE:
				dismissLoadingDialog();
				if (results == null) {
					Toast.makeText(mContext,
							"图片上传失败", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject json = new JSONObject(results);
						json.getString("success");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Any non-null result on this path ends in the same upload-failed dialog; the
					// parsed success value is not used.
					getRightMyDialog("图片上传失败", 0);

				}
				break;
			}
			return false;
		}
	});
	
	
	/**
	 * Builds a LocalLog entry stamped with the first logged-in user's name, the current date and
	 * time, and the current date, then saves it through FinalDb.
	 */
	public void savaLog(String Funcation, String webPage) {
		LocalLog localLog = new LocalLog();
		localLog.setLOGINID(userInfos.get(0).getUserName());
		localLog.setLogFlag(Funcation);
		localLog.setLogInfo(webPage);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);

	}




	/**
	 * Runs the GET on a worker thread and always posts GETVISITSHOP, with the body or with null
	 * when the request throws, so the loading dialog is dismissed either way.
	 */
	private void getChart() {
		showLoadingDialog("正在加载。。。");
        new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferencesUtil.getString(mContext,
						"UserID", "");
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", null);

				// ReportDate is always sent empty, and Where and ReportCode are appended as
				// received, without encoding.
				String url = "http://app.survey.example/Retail/App/GetNilsonProductReport"+ "?ShopId=" + ShopID + "&PromoterID="+PromoterID+"&ProjectId=" + ProjectID + "&ReportCode="+reportCode+"&ReportDate="+"&Where="+Where;

				String results = null;
				try {
					results = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message m = handler.obtainMessage();
				m.what = GETVISITSHOP;
				m.obj = results;
				handler.sendMessage(m);
			}
		}).start();
	}

}
