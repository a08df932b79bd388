/*
 * Lets the user take a photo for the sign-out reminder and upload it with the current project,
 * login, promoter and shop ids. Photos arriving through the base class's camera or album callbacks
 * are previewed in MyImageView and kept as a Base64 string in sphoto. The title-bar save button
 * posts that string with ids from shared preferences on a background thread, then hands the raw
 * reply to handler. handler shows a network toast on failure or a message dialog when the reply is
 * not an array. Closing that dialog with either button finishes the activity.
 */
package com.sylelix.mvp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylelix.mvp.presenter.SignBackImgPresenter;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.SignBackImgPhotoBaseActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;
import com.squareup.picasso.Picasso;

import java.io.File;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签退提醒拍照上传
 */
public class SignBackImgActivity extends SignBackImgPhotoBaseActivity {
	File ImgFile;
	ImageView MyImageView;
	@ViewInject(id = R.id.bt_title_right)
	private Button bt_title_right;
	private SignBackImgPresenter presenter;
	/**
	 * "123" is the start value and marks that no photo has been taken yet; the save button refuses
	 * to upload while sphoto still holds it.
	 */
	String sphoto = "123";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_back_img);
		setTit("签退提醒");
		bt_title_right.setText("保存");
		bt_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(sphoto.equals("123")){
					Toast.makeText(SignBackImgActivity.this, "图片为空，请重新拍照", Toast.LENGTH_SHORT).show();
				}else{
					SaveImage();
				}
				
			}
		});
		MyImageView = (ImageView) findViewById(R.id.MyImageView);
		MyImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCamera(0);
			}
		});
	}

	private void SaveImage() {
		// The loading dialog stays up until handler processes the reply; each branch of its 44444
		// case closes it.
		showLoadingDialog("正在保存...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Preferences are read on the worker thread, each with an empty string passed as
				// the default.
				String PushHttpProjectID = SharedPreferencesUtil.getString(context, "ProjectID", "");
				String promoterID = SharedPreferencesUtil.getString(context, "PromoterID", "");
				String LOGINID = SharedPreferencesUtil.getString(context, "LOGINID", "");
				String shopID = SharedPreferencesUtil.getString(context, "ShopID", "");
				String param = "";
				try {
					JSONObject body = new JSONObject();
					body.put("ProjectID", PushHttpProjectID);
					body.put("LoginID", LOGINID);
					body.put("PromoterID", promoterID);
					body.put("ShopID", shopID);
					body.put("PicLocation", sphoto);
					param = body.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String Content="";
				LogUtil.e("msg","SignBackImgActivityhttp://app.example/api/App/PictureUploadForLeavePost");
				try {
					Content=HttpTools.GetContentByPost("http://app.example/api/App/PictureUploadForLeavePost",param);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed post becomes a null reply, which handler reports with the network
					// toast.
					Content = null;
				}
				LogUtil.e("msg","SignBackImgActivity"+Content);
				// obj carries the raw reply string and what is the code handler switches on;
				// sending the message moves the result back to the thread that created handler,
				// the one that built the activity.
				Message message = handler.obtainMessage();
				message.what = 44444;
				message.obj = Content;
				try {
					JSONArray jArray = new JSONArray(Content);
					jArray.length();//得到数组长度
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}).start();
	}
	protected Context context = this;

	/**
	 * Only messages with what 44444 are handled; returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String strResult = (String) msg.obj;
			switch (msg.what) {
				case 44444:
					if (strResult == null) {
						Toast.makeText(SignBackImgActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
						SignBackImgActivity.this.dismissLoadingDialog();
					} else {
						int num = 0;
						try {
							// An array reply only closes the dialog; any other reply is parsed as
							// an object whose "message" is shown in a one-button dialog with id
							// 4444.
							JSONArray jArray = new JSONArray(strResult);//分析
							num = jArray.length();//得到数组长度
						} catch (JSONException e) {
							SignBackImgActivity.this.dismissLoadingDialog();
							try {
	                            JSONObject jsonObj = new JSONObject(strResult);
	                            strResult = jsonObj.getString("message");
	                            SignBackImgActivity.this.getMyDialogOne(strResult, "确定", 4444);
	                        } catch (JSONException e2) {
	                            e2.printStackTrace();
	                        }
							e.printStackTrace();
						}
						if (num == 0) {
							SignBackImgActivity.this.dismissLoadingDialog();
						} else {
							SignBackImgActivity.this.dismissLoadingDialog();
						}
					}
					break;
			}
			return false;
		}
	});

	/**
	 * Dialog 4444 is the reply dialog opened by handler, so either of its buttons closes the
	 * screen.
	 */
	@Override
	protected void onLeftOnclick(int diaId) {
		if (diaId == 4444) {
			finish();
		}

	}

	@Override
	protected void onRightOnclick(int diaId) {
		if (diaId == 4444) {
			finish();
		}
	}

	@Override
	protected void onReceiveCamera1(String path) {
		try{
		// Only an existing file replaces sphoto, so a bad path leaves the previous photo or the
		// start value in place; Picasso shows the photo drawable while loading or on error.
		ImgFile = new File(path);
		if (ImgFile.exists()) {
			Picasso.with(this).load(ImgFile).placeholder(R.drawable.photo).error(R.drawable.photo).into(MyImageView);
			// readBitmapAutoSize decodes the image and bitmapToBase64 encodes it; prefixing an
			// empty string turns a null result into the text "null".
			sphoto = "" + HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
			Log.d("SignBackImgActivity",sphoto);
		}
		}catch(Exception e){
			// Any failure while decoding is shown as a toast, and sphoto keeps its earlier value
			// because the assignment never ran.
			Toast.makeText(SignBackImgActivity.this, "出现异常"+e, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onReceiveCamera2(String[] paths) {

	}

	@Override
	protected void onReceiveCrop(String path) {

	}

	@Override
	protected void onReceiveAlbum(String path) {
		// Album picks follow the same path as camera shots, replacing the preview and sphoto.
		try{
		ImgFile = new File(path);
		if (ImgFile.exists()) {
			Picasso.with(this).load(ImgFile).placeholder(R.drawable.photo).error(R.drawable.photo).into(MyImageView);
			sphoto = "" + HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
			Log.d("SignBackImgActivity",sphoto);
		}
		}catch(Exception e){
			Toast.makeText(SignBackImgActivity.this, "出现异常"+e, Toast.LENGTH_SHORT).show();
		}
	}

}
