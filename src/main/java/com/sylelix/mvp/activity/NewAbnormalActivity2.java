/*
 * Lets the user file an abnormal check-in report: they pick one of two reasons, can change the
 * shop, and take a photo that is uploaded as soon as it is captured. The photo path arrives in
 * onReceiveCamera1 or onReceiveAlbum, a background thread uploads it through presenter3, and
 * onSavePhotoSuccess or onSavePhotoFailuer sets successPath and flag. The title's right button
 * runs isSave and then AddVisit, which posts JSON on a worker thread and passes the reply to
 * handler on the main thread. The reply is shown as a dialog, and the type values 1, 0 and 5 given
 * to those dialogs are the ones onRightOnclick acts on. Remark, successPath, flag, flag2 and
 * photoPath are shared between the adapter, the upload callbacks and the submit path.
 */
package com.sylelix.mvp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.NewSignList;
import com.sylelix.mvp.presenter.NewSignPresenter;
import com.sylelix.mvp.presenter.PhotoPresenter;
import com.sylelix.mvp.view.NewSignView;
import com.sylelix.mvp.view.PhotoView;
import com.sylelix.nestle.activity.RegCameraViewActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.PhotoBaseActivity;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestle.view.MyGridView;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 异常报备
 */
public class NewAbnormalActivity2 extends PhotoBaseActivity implements PhotoView, View.OnClickListener,NewSignView {
	/**
	 * Shows the selectable reasons; its rows come from list through GAdapter.
	 */
	@ViewInject(id = R.id.gridview)
	private MyGridView gridview;
	@ViewInject(id = R.id.left)
	private View left;
	@ViewInject(id = R.id.photo)
	private ImageView photo;
	@ViewInject(id = R.id.chooseshop)
	private View chooseshop;
	@ViewInject(id = R.id.shopname)
	private TextView shopname;
	@ViewInject(id = R.id.remark)
	private EditText remark;
	@ViewInject(id = R.id.t2)
	private ImageView imageView;
	/**
	 * Right title button; it is made visible in init and acts as the submit trigger.
	 */
	@ViewInject(id=R.id.titrightLayout)
	private View titrightLayout;
	/**
	 * One map per reason, with "str" holding the text and "choose" holding "1" or "0"; the
	 * adapter's click handler keeps at most one entry at "1".
	 */
	private List<Map<String, String>> list;
	private NewSignPresenter presenter2;
	private PhotoPresenter presenter3;
	/**
	 * Reason texts, one grid row each, in this order.
	 */
	private String[] strarray = { "定位失败", "定位地址错误" };
	String shopID;
	String shopName;
	String shopAddress;
	String shopCode;
	String longitude;
	String latitude;
	String JobStatusName;
	String NowDistance;
	String JobStatusID;
	String MenuName;
	String photoPath;// 拍照的图片存放地址
	int type;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_abnormal);
		presenter2=new NewSignPresenter(this,mContext);
		presenter3 = new PhotoPresenter(this, mContext);
		setTit("签到报备");
		left.setVisibility(View.GONE);// 初始化左边返回键
		// Shop, position, job status and menu values come from the launching intent; JobStatusID,
		// NowDistance, JobStatusName and MenuName are only used when building the posted body.
		shopID = getIntent().getExtras().getString("shopID");
		shopName = getIntent().getExtras().getString("shopName");
		shopAddress = getIntent().getExtras().getString("shopAddress");
		shopCode = getIntent().getExtras().getString("shopCode");
		longitude = getIntent().getExtras().getString("longitude");
		latitude = getIntent().getExtras().getString("latitude");
		JobStatusName = getIntent().getExtras().getString("JobStatusName");
		NowDistance = getIntent().getExtras().getString("nowdistance");
		JobStatusID = getIntent().getExtras().getString("JobStatusID");
		MenuName = getIntent().getExtras().getString("MenuName");
		imageView.setVisibility(View.GONE);

		// Every reason starts unchosen, so flag2 stays false until the user taps one.
		list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < strarray.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("str", strarray[i]);
			map.put("choose", "0");
			list.add(map);
		}

		titrightLayout.setVisibility(View.VISIBLE);
		
		gAdapter = new GAdapter();
		gridview.setAdapter(gAdapter);
		photo.setOnClickListener(this);
		chooseshop.setOnClickListener(this);
		shopname.setOnClickListener(this);
		titrightLayout.setOnClickListener(this);
		left.setOnClickListener(this);

		setDisplayImageOptions(R.drawable.photo5);
		shopname.setText(shopName == "" ? "" : shopName);
		
		SharedPreferencesUtil.putString(mContext, "IsSignBackImg", "1");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			getMyAllDialog("是否退出签到异常报备页面?", "取消/报备", "确定",4);
			break;
		case R.id.titrightLayout:
			// Submission needs both checks: isSave validates the form, and flag is false after a
			// failed photo upload until a later upload succeeds.
			if(isSave()){
				if(flag){
				showLoadingDialog("正在保存。。。");
				AddVisit();
				}
			}
			break;

		case R.id.photo:
			// With no photo yet, the camera opens only if Util.Availfilesize reports enough room
			// under AppConfig.SDCARD_PATH.
			if (photoPath == null || photoPath.trim().length() == 0) {
				if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
					openCamera(0);
				}else{
					Toast.makeText(mContext, "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				// With a photo present, the viewer opens instead with request code 1; its result
				// codes 222 and 333 are handled in onActivityResult.
				Bundle bu = new Bundle();
				bu.putString("path", photoPath);
				bu.putString("type","0");
				Util.go2ActivityForResult(mContext, RegCameraViewActivity.class, bu,
						1,true);
			}
			break;
		}
	}
	
	/**
	 * Builds a NewSignList from the same fields as AddVisit, encodes the photo inline and hands it
	 * to presenter2; onSaveSuccess then goes on to AddVisit.
	 */
	public void commit(){
		NewSignList newSignList=new NewSignList();
		newSignList.setIsReport("1");
		// An empty job status is sent as "0".
		if(!JobStatusID.equals("")){
  		newSignList.setJobStatusID(JobStatusID);
  		}else{
  			newSignList.setJobStatusID("0");	
  		}
  		// The string concatenation turns a null coordinate into the text "null" rather than
  		// failing.
  		newSignList.setLAT(""+latitude);
  		newSignList.setLONG(""+longitude);
  		newSignList.setMenuName(MenuName);
  		
	     // The photo is sent as Base64 only when the file still exists, otherwise as an empty
	     // string.
	     if(Util.fileIsExists(photoPath)){
	  		Bitmap bitmap = HttpTools.readBitmapAutoSize(photoPath);
	  		String photoimg=HttpTools.bitmapToBase64(bitmap);
	  		newSignList.setPhotoLocation(photoimg);
	  		}else{
	  			newSignList.setPhotoLocation("");
	  		}
  		newSignList.setLoginID(SharedPreferencesUtil.getString(mContext, "userName", ""));
  		newSignList.setProjectID(SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
  		newSignList.setPromoterID(SharedPreferencesUtil.getString(mContext, "PromoterID", ""));
  		newSignList.setShopID(SharedPreferencesUtil.getString(mContext, "ShopID", ""));
  		presenter2.saveRequestData(newSignList);
	}

/**
 * Runs the network post off the main thread and returns the reply string, or null, to handler
 * under what 4.
 */
private void AddVisit(){
new Thread(new Runnable(){
@Override
public void run() {
String url="http://app.example/App/SavePromoterAndErrorSign";
String ProjectID=SharedPreferencesUtil.getString(mContext, "ProjectID", "");
String ShopID=shopID;
String PromoterID=SharedPreferencesUtil.getString(mContext, "PromoterID", "");
String LoginID=SharedPreferencesUtil.getString(mContext, "userName", "");
JSONObject body=new JSONObject();
JSONObject body2=new JSONObject();
try {
body.put("PromoterID", String.valueOf(PromoterID));
body.put("ProjectID", String.valueOf(ProjectID));
body.put("ShopID", String.valueOf(ShopID));
body.put("LoginID", String.valueOf(LoginID));
body.put("LONG", String.valueOf(longitude));
body.put("LAT", String.valueOf(latitude));
// Same default as commit: an empty JobStatusID becomes "0".
body.put("JobStatusID", String.valueOf(JobStatusID.equals("") ?"0":JobStatusID));
body.put("NowDistance", String.valueOf(NowDistance));
body.put("MenuName", String.valueOf(MenuName));
body.put("IsReport", "1");
// Remark is the text of the reason last tapped in the grid, or "" if none was tapped.
body.put("RemarkError", String.valueOf(Remark));
// successPath is the value returned by the photo upload in onSavePhotoSuccess; it stays "" if no
// upload has succeeded.
body.put("PhotoLocationError", String.valueOf(successPath));
// Reads the "showPhotoPath" preference, which is a different key from the "showPhotoPath2" written
// in onSavePhotoSuccess.
body.put("PhotoLocation", String.valueOf(SharedPreferencesUtil.getString(mContext, "showPhotoPath","")));

body2.put("PromoterID", String.valueOf(PromoterID));
body2.put("ProjectID", String.valueOf(ProjectID));
body2.put("ShopID", String.valueOf(ShopID));
body2.put("LONG", String.valueOf(longitude));
body2.put("LAT", String.valueOf(latitude));
body2.put("JobStatusID", String.valueOf(JobStatusID.equals("") ?"0":JobStatusID));
body2.put("NowDistance", String.valueOf(NowDistance));
body2.put("MenuName", JobStatusName==null?"":JobStatusName);
body2.put("Remark", String.valueOf(Remark));
// body2 is only logged below; only body is posted.
body2.put("PhotoLocation", "");
} catch (JSONException e) {
e.printStackTrace();
}
String json=body.toString();
String json2=body2.toString();

System.out.println(json);
System.out.println(json2);
LogUtil.e("msg", json);
LogUtil.e("msg","msg"+json2);
String normalstr = null;
try {
// Any exception is swallowed and leaves normalstr null, which handler reports as a network
// failure.
normalstr = HttpTools.GetContentByPost(url, json);
} catch (Exception e) {
}
LogUtil.e("msg",normalstr);
Message msg = new Message();
msg.what = 4;
msg.obj = normalstr;
// Uses the activity's handler so the reply is handled on the thread that created it, which is the
// main thread.
NewAbnormalActivity2.this.handler.sendMessage(msg);
}
}).start();
}
	/**
	 * Checks run in a fixed order: reason, then shop, then photo, and the first failure shows its
	 * toast and returns false.
	 */
	private boolean isSave() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("choose").equals("1")) {
				if (i == list.size() - 1 && remark.getText().toString().trim().length() == 0) {
				}
				break;
			}
		}
		// flag2 is set by the adapter once a reason is shown as chosen
		if (!flag2) {
			Toast.makeText(mContext, "请填写报备说明", Toast.LENGTH_SHORT).show();
			return false;
		}

		// shopID may have been replaced by a shop picked later (result code 9).
		if (shopID == null || shopID.trim().length() == 0) {
			Toast.makeText(mContext, "门店不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		// photoPath is cleared by result codes 222 and 333, so a deleted photo fails this check.
		if (photoPath == null || photoPath.trim().length() == 0) {
			Toast.makeText(mContext, "请拍异常原因照片", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	GAdapter gAdapter;
	/**
	 * Handles the reply from AddVisit; the loading dialog is dismissed before any branch runs.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			 String result = (String) msg.obj;
			 dismissLoadingDialog();
			switch (msg.what) {
			case 4:
				 // A null reply means the post threw or returned nothing.
				 if (result==null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
						break;
					}
				 	String success="";
				 	String message="";
				 	String TimeString="";
					// Keys are read in order, so if one is missing, it and the keys after it keep
					// their "" defaults; with success left as "" none of the branches below match.
					try {
						JSONObject object=new JSONObject(result);
						success=object.getString("success");
						message=object.getString("message");
						TimeString=object.getString("TimeString");
					 } catch (JSONException e) {
					 e.printStackTrace();
					 }
					final String t_success=success;
					// "2" shows the message with type 1 and stores the server's TimeString both on
					// AppContext and as the "WorkDate" preference.
					if (t_success.equals("2")) {
						getRightMyDialog(message,1);
						AppContext appContext = (AppContext) getApplication();
						appContext.setTime(TimeString);
						SharedPreferencesUtil.putString(mContext, "WorkDate", TimeString);
						break;
					}
					// "1" shows the message with type 0, which onRightOnclick treats as just
					// finish.
					if (t_success.equals("1")) {
						getRightMyDialog(message,0);
						break;
					}
					// "0" offers a settings button; type 5 makes onRightOnclick open system
					// settings.
					if (t_success.equals("0")) {
						getMyAllDialog(message,"取消","去设置",5);
						break;
					}
				break;				
			}
			return false;
		}

	});
	String Remark = "";
	String successPath = "";

	/**
	 * Single-choice adapter over list; tapping a row moves the "1" mark and records the reason
	 * text in Remark.
	 */
	private class GAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GAdapter() {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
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
		public View getView(final int pos, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_abnormal_item,
						null);
				holder = new ViewHolder();
				holder.text = ((TextView) convertView.findViewById(com.library.R.id.text));
				holder.img = ((ImageView) convertView.findViewById(R.id.img));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Map<String, String> map = list.get(pos);
			holder.text.setText(map.get("str"));
			if (map.get("choose").equals("1")) {
				holder.img.setImageResource(R.drawable.choose_ing);
				// flag2 only ever goes from false to true, here when a chosen row is drawn; isSave
				// relies on it.
				flag2=true;
			} else {
				holder.img.setImageResource(R.drawable.choose_);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the already chosen row does nothing, so a choice can be changed but
					// not cleared. Example: with row 0 chosen, tapping row 1 sets row 0 to "0",
					// row 1 to "1", and Remark to the second reason text.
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
						Remark=map.get("str");
						LogUtil.e("msg",Remark);
						// The redraw repaints both icons and, through getView, sets flag2.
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
	protected void onLeftOnclick(int type) {
	}
	Dialog myDialog;
	/**
	 * Error dialog with a single "go to settings" button that opens system settings and then
	 * closes.
	 */
	public void getMyDialog(String sid)
	{
		// myDialog is shared with getMyDialog2, so the click handler closes whichever dialog the
		// field refers to when it is tapped.
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView)myDialog.getWindow().findViewById(com.library.R.id.content)).setText(sid);
		((TextView)myDialog.getWindow().findViewById(R.id.BaiduMap)).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
		((TextView)myDialog.getWindow().findViewById(R.id.confirm)).setText("去设置");
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.settings.SETTINGS");
				startActivity(intent);
				myDialog.dismiss();
}});		
	}
	/**
	 * Same dialog layout, but the single button only closes it.
	 */
	public void getMyDialog2(String sid)
	{
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView)myDialog.getWindow().findViewById(com.library.R.id.content)).setText(sid);
		((TextView)myDialog.getWindow().findViewById(R.id.BaiduMap)).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
		((TextView)myDialog.getWindow().findViewById(R.id.confirm)).setText("确定");
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				myDialog.dismiss();
			}});		
	}
	@Override
	protected void onRightOnclick(int type) {
		if(type==1)
		{
		Util.deleteFile(mContext, photoPath);
		finish();
		}else if(type==0){
			finish();
		}else if(type==5)
		{
			Intent intent = new Intent("android.settings.SETTINGS");
			startActivity(intent);		 
	    }
	}


	@Override
	protected void onReceiveAlbum(final String path) {
		photoPath = path;
		displayImage("file://" + photoPath, photo);
		showLoadingDialog("上传图片中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				presenter3.sendRequestD(HttpTools.bitmapToBase64(HttpTools
						.readBitmapAutoSize(path)),0);
			}
		}).start();

	}

	@Override
	protected void onReceiveCamera1(final String path) {
		photoPath = path;
		displayImage("file://" + photoPath, photo);
		showLoadingDialog("上传图片中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				presenter3.sendRequestD(HttpTools.bitmapToBase64(HttpTools
						.readBitmapAutoSize(path)),0);
			}
		}).start();
	}

	@Override
	protected void onReceiveCamera2(String[] paths) {
	}

	@Override
	protected void onReceiveCrop(String path) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 9:
			// A shop was picked: the fields and the label are updated, and isSave checks the new
			// shopID.
			shopID = data.getExtras().getString("shopID");
			shopName = data.getExtras().getString("shopName");
			shopAddress = data.getExtras().getString("shopAddress");
			shopCode = data.getExtras().getString("shopCode");
			shopname.setText(shopName);
			break;
		case 222:
			// Retake: delete the file, restore the placeholder and reopen the camera.
			Util.deleteFile(mContext, photoPath);
			photoPath=null;
			displayImage("drawable://" + R.drawable.photo5, photo);
			openCamera(0);
			break;
		case 333:
			// Delete: same as retake without reopening the camera, so isSave fails until a new
			// photo is taken.
			Util.deleteFile(mContext, photoPath);
			photoPath=null;
			displayImage("drawable://" + R.drawable.photo5, photo);
			break;
		}
	}
	/*
	 * 拦截返回键，返回按钮时的操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only logs the first back press; returning false without calling the superclass reports
		// the key as not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			System.out.println("返回键执行了！！！");
		}
		return false;
	}
	/**
	 * Submit gate: starts true, is cleared by a failed photo upload, and is set again by a
	 * successful one.
	 */
	boolean flag=true;
	/**
	 * Set only by GAdapter.getView once a chosen row is drawn; never reset.
	 */
	boolean flag2=false;

	@Override
	public void onSaveSuccess(String time) {
		dismissLoaddingDialog();
		dismissLoadingDialog();
		LogUtil.e("msg","异常报备当前时间"+time);
		SharedPreferencesUtil.putString(mContext, "WorkDate" ,DateUtil.getDateAndTime());
		AddVisit();
	}
	
	@Override
	public void onFailuer(String msg,int success) {
		dismissLoaddingDialog();
		dismissLoadingDialog();
		
		if(success==0){
		getMyDialog(msg);		
		}else if(success==1){
			getMyDialog2(msg);
		}
	}

	@Override
	public void onSqlDataSaveSuccess(JSONObject response) {
	}

	@Override
	public void showLoaddingDialog() {
	}

	@Override
	public void dismissLoaddingDialog() {
		dismissLoadingDialog();
	}

	@Override
	public void showToasts(String content) {
	}

	@Override
	public void showErrorToast() {
		showToasts("网络不给力");
	}

	@Override
	public void onSavePhotoSuccess(String msg) {
		successPath=msg;
		flag=true;
		SharedPreferencesUtil.putString(mContext, "showPhotoPath2", msg);
	}

	@Override
	public void onSavePhotoFailuer(String msg) {
		dismissLoadingDialog();
		flag=false;
		getMyDialog2("图片上传失败，请重新拍照上传");
		photo.setImageResource(R.drawable.photo5);//默认
	}
	
}
