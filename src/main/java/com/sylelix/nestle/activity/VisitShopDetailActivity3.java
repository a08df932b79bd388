/*
 * Lets the user attach one photo to a column and remembers the chosen file path in
 * SharedPreferences under a composite key, so reopening the screen with the same key shows the
 * stored photo. A tap on the image opens the camera when no path is stored; when one is, it opens
 * MainGoodsShelfViewActivity2 for that path. Results arrive in onActivityResult and are switched
 * on resultCode: 444 stores a new path, 222 resets and reopens the camera, and 333 resets the
 * image. Album picks are stored the same way. Back, by button or key, returns the stored path as
 * result 77 with "po", or sets no result when the path is blank.
 */
package com.sylelix.nestle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.MainGoodsShelfViewActivity2;
import com.sylelix.nestle.huishi.PhotoBaseActivity;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import net.tsz.afinal.annotation.view.ViewInject;

public class VisitShopDetailActivity3 extends PhotoBaseActivity implements View.OnClickListener{

	@ViewInject(id = com.library.R.id.text) private LinearLayout text; // 输入框
	@ViewInject(id = com.sylelix.nestlesuper.R.id.left) private ImageButton left; // 返回按钮
	@ViewInject(id = com.sylelix.nestlesuper.R.id.nametext) private TextView nametext; //资料名称
	@ViewInject(id = top.zibin.luban.R.id.title) private TextView title;
	@ViewInject(id=com.sylelix.nestlesuper.R.id.img)private ImageView img;
	private String MENUNAME,ColumnName,MENUID;

	private String UserId, ShopID, ProjectID;
	private int po;
	/**
	 * Set once at the end of init and checked on every tap of the image.
	 */
	boolean isCamera = false;
	/**
	 * Decoded in init only to check that the stored file is still readable; recycled in onDestroy.
	 */
	Bitmap bit;
	private String path;
	String key="";
	String BarCode="";

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(com.sylelix.nestlesuper.R.layout.activity_visitshop_detail);

		try {
			MENUNAME = getIntent().getExtras().getString("MENUNAME");
		} catch (Exception e) {
			MENUNAME = "照片";
		}
		title.setText(MENUNAME);
		left.setOnClickListener(this);
		
		img.setVisibility(View.VISIBLE);
		img.setOnClickListener(this);
		
		MENUID=getIntent().getExtras().getString("MENUID");
		UserId = SharedPreferencesUtil.getString(mContext, "UserID", "");
		ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);
		ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
		ColumnName = getIntent().getExtras().getString("ColumnName");
		po = getIntent().getExtras().getInt("po");

		nametext.setText(ColumnName);

		BarCode=getIntent().getExtras().getString("BarCode");
		// Using an empty string keeps the text "null" out of the key when no barcode was passed.
		if(BarCode==null)BarCode="";
		Log.e("VisitShopDetailActivity", "===============" + BarCode);
		// Example: shop "S1", user "U1", project "P1", menu "M1" and column "Shelf" give
		// "S1U1P1M1Shelf" followed by the getNowDate() value and the barcode. If any part differs,
		// the screen reads a separate entry.
		key = ShopID+UserId+ProjectID+MENUID+ColumnName+DateUtil.getNowDate()+BarCode;
		// A stored path that does not decode is removed, so the next tap opens the camera instead
		// of the viewer.
		if (SharedPreferencesUtil.getString(mContext, key, "")!=null && SharedPreferencesUtil.getString(mContext, key, "").trim().length()>0) {
			bit=HttpTools.readBitmapAutoSize(SharedPreferencesUtil.getString(mContext, key, ""));
			displayImage("file://"+SharedPreferencesUtil.getString(mContext, key, ""), img);
			if(bit==null){
				SharedPreferencesUtil.remove(mContext,key);
			}
		}
		isCamera = Util.isCameraCanUse();
	}

	/**
	 * Finishes without calling exit(), so no result is set, unlike the handler in onClick.
	 */
	private void setLeft() {
		findViewById(com.sylelix.nestlesuper.R.id.left).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.sylelix.nestlesuper.R.id.left:
			exit();
			break;
		case com.sylelix.nestlesuper.R.id.img:
			if (isCamera) {
				try {
					if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
						if (SharedPreferencesUtil.getString(mContext, key, "")!=null && SharedPreferencesUtil.getString(mContext, key, "").trim().length()>0) {
							String string2 = SharedPreferencesUtil.getString(mContext, key, "");
							Log.d("VisitShopDetailActivity", string2);
							// The viewer receives the same path twice, along with the key and type
							// "0", and its result returns through onActivityResult.
							String[] strings=new String[]{string2,string2};
							Bundle bu = new Bundle();
							bu.putString("key", key);
							bu.putStringArray("path", (String[])strings);
							bu.putString("type", "0");
							Util.go2ActivityForResult(mContext,MainGoodsShelfViewActivity2.class, bu, 8, true);
						}else{
							openCamera(0);
						}
					} else {
						// Shown when Util.Availfilesize fails for AppConfig.SDCARD_PATH.
						Toast.makeText(mContext, "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.d("VisitShopDetailActivity", "异常了！！！"+e);
				}
			}else{
				getRightMyDialog("您的摄像头被占用,设备可能需要重启", 0);
			}
			break;
		}
	}

	/**
	 * 生成返回值事件
	 */
	public void exit() {
		Intent intent = getIntent();
		intent.putExtra("po", po);
		String sv = SharedPreferencesUtil.getString(mContext, key, "");
		// A blank or missing path sets no result, so the caller gets the default result of a
		// finished activity.
		if(sv!=null && sv.trim().length()!=0){
			intent.putExtra("Value", sv);
			setResult(77, intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The repeat-count check makes a held back key call exit() only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Sends a camera capture to CameraViewActivity with type "1" under request code 1. The screen
	 * it starts answers with the result codes handled below.
	 */
	protected void onReceiveCamera1(String path) {
		Bundle bu=new Bundle();
		bu.putString("path",path);
		bu.putString("type","1");
		Util.go2ActivityForResult(mContext, CameraViewActivity.class, bu, 1, true);
	}

	@Override
	protected void onReceiveCrop(String path) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode, so every started screen shares these
		// cases.
		switch (resultCode) {
		case 0:
			String string2 = SharedPreferencesUtil.getString(mContext, key, "");
			// Puts the placeholder back when no path is stored, for example after the viewer was
			// left without saving.
			if(string2.equals("")||string2==null){
				Picasso.with(this)
				.load(com.sylelix.nestlesuper.R.drawable.photo)
				.placeholder(com.sylelix.nestlesuper.R.drawable.photo)
				.error(com.sylelix.nestlesuper.R.drawable.photo)
				.into(img);
			}
			break;
		case 222: //重拍
			path = "";
			img.setImageResource(com.sylelix.nestlesuper.R.drawable.photo);
			if(CheckUtil.checkEquels(SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA,"1"), 1)){
				Util.deleteFile(mContext, path);
			}
			openCamera(0);
			break;
		// Only the image and the path field are reset; the preference entry under key stays, so
		// exit() still returns it.
		case 333:
			img.setImageResource(com.sylelix.nestlesuper.R.drawable.photo);
			if(CheckUtil.checkEquels(SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA,"1"), 1)){
				Util.deleteFile(mContext, path);
			}
			path = "";
			break;
		case 444:	//需要保存图片
			// Result 444 must carry a "path" extra; that path becomes the value exit() returns.
			path = data.getExtras().getString("path");
			displayImage("file://"+path, img);
			LogUtil.e("msg", "path3---"+path);
			SharedPreferencesUtil.putString(mContext, key, path);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onReceiveAlbum(String path) {
		// An album pick is handled like result 444: it is shown and stored under the same key.
		this.path = path;
		ImageLoader.getInstance().displayImage("file://" + path, img);
		SharedPreferencesUtil.putString(mContext, key, path);
	}

	@Override
	protected void onLeftOnclick(int type) {}
	@Override
	protected void onRightOnclick(int type) {}
	
	/**
	 * Returns null for a blank path or when opening or decoding fails; setBitmapOption supplies
	 * the decode settings.
	 */
	public static Bitmap readBitmapAutoSize(String filePath) {
		Bitmap bitmap = null;
		if (filePath != null && filePath.trim().length() != 0) {
			FileInputStream fs = null;
			BufferedInputStream bs = null;
			try {
				fs = new FileInputStream(filePath);
				bs = new BufferedInputStream(fs);
				BitmapFactory.Options options = setBitmapOption(filePath);
				bitmap = BitmapFactory.decodeStream(bs, null, options);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					bs.close();
					fs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	private static BitmapFactory.Options setBitmapOption(String file) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This first pass reads only the size and allocates no pixels; the options are then
		// switched back to decode the full image.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opt);
		int outWidth = opt.outWidth;
		int outHeight = opt.outHeight;
		opt.inDither = false;
		// RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 photo takes about 2 MB
		// instead of 4 MB.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inJustDecodeBounds = false;
		return opt;
	}

	@Override
	protected void onReceiveCamera2(String[] path) {}

	@Override
    protected void onDestroy() {
        // Frees the test bitmap from init when the screen is destroyed.
        if(bit != null){
            bit.recycle(); //回收
        }
        super.onDestroy();
    }
}
