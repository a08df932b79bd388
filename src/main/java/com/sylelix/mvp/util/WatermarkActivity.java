/*
 * Lets the user take or pick a photo, shows it, and passes its path to the base class through
 * setPath when mButton is pressed. The photo path is kept in localPath, which both the camera and
 * the album callbacks set. Only an album pick fills PathString, so mButton1 can read a store name
 * and timestamp from the file name only after an album pick. The values it reads go into the two
 * edit fields and SharedPreferences.
 */
package com.sylelix.mvp.util;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylelix.mvp.imageutil.PhotoBaseActivity3D;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class WatermarkActivity extends PhotoBaseActivity3D{
	EditText mEdit;
	ImageView MyImageView;
	Button mButton,mButton1;
	/**
	 * PathString holds just the album file name and stays empty until an album pick, which makes
	 * mButton1 do nothing.
	 */
	String localPath="",PathString="";
	EditText mEdit_storeName;
	EditText mEdit_Time;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watermark);
		mEdit=(EditText) findViewById(R.id.mEdit);
		MyImageView=(ImageView) findViewById(R.id.MyImageView);
		mButton=(Button) findViewById(R.id.mButton);
		mButton1=(Button) findViewById(R.id.mButton1);
		mEdit_storeName=(EditText) findViewById(R.id.mEdit_storeName);
		mEdit_Time=(EditText) findViewById(R.id.mEdit_Time);
		
		MyImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request type 0; the captured path comes back through onReceiveCamera1.
				openCamera(0);
			}
		});
		mButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PathString.equals("")){
				    try {
				    	// file name format: x-store-name-yyyy-MM-dd-HH-mm-ss.jpg
				    	String [] strs=PathString.split("-");
						// With nine dash-separated fields, indices 1 and 2 form the name key, 3 to
						// 5 the date, 6 and 7 hour and minute, and 8 seconds plus extension; fewer
						// fields throw an index exception that the catch below turns into a toast.
						String WatermarkActivityName=strs[1]+"-"+strs[2];
						SharedPreferencesUtil.putString(mContext, "WatermarkActivityName",WatermarkActivityName);
						String Time=strs[8];
						Time=Time.replaceAll(".jpg", "");
						Time=Time.replaceAll(".png", "");
						String isHasWaterMark1=strs[3]+"-"+strs[4]+"-"+strs[5]+" "+strs[6]+":"+strs[7]+":"+Time;
						String storeName=strs[1];
						SharedPreferencesUtil.putString(mContext, "WatermarkActivity",isHasWaterMark1);
						// Only strs[1] is saved under this key, while the full timestamp is saved
						// under "WatermarkActivity".
						SharedPreferencesUtil.putString(mContext, "WatermarkActivityTime",storeName);
						mEdit_storeName.setText(storeName);
						mEdit_Time.setText(isHasWaterMark1);
				}catch (Exception e) {
					Log.d("WatermarkActivity", "e:"+e);
					Toast.makeText(mContext,"名称读取失败，请修改图片名称为固定格式,或手动输入", Toast.LENGTH_SHORT).show();
				}
			}
			}
		});
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Blocks only when both fields are empty, so one filled field is enough.
				if(mEdit_storeName.getText().toString().equals("")&&mEdit_Time.getText().toString().equals("")){
					Toast.makeText(mContext,"名称读取失败，请修改图片名称为固定格式,或手动输入", Toast.LENGTH_SHORT).show();
					return;
				}
					// localPath may still be empty if no photo was chosen.
					setPath(localPath);
			}
		});
	}
	
	@Override
	protected void onLeftOnclick(int type) {
		
	}
	
	@Override
	protected void onRightOnclick(int type) {
		
	}
	
	@Override
	protected void onReceiveCamera1(String path) {
		// PathString is left as it was, so mButton1 still parses the last album name, if any.
		localPath=path;
		Picasso.with(this).load(new File(path))
        .placeholder(R.drawable.error_prompt).error(R.drawable.error_prompt).into(MyImageView);
	}
	
	@Override
	protected void onReceiveCamera2(String[] path) {
}
	
	@Override
	protected void onReceiveCrop(String path) {
		
	}
	
	@Override
	protected void onReceiveAlbum(String path) {
			localPath=path;
			// A path without a slash gives the whole path, since lastIndexOf returns -1 and the
			// substring starts at 0.
			String b=path.substring(path.lastIndexOf("/") + 1, path.length());
			mEdit.setText(b);
			PathString=b;
		Picasso.with(this).load(new File(path))
                .placeholder(R.drawable.error_prompt).error(R.drawable.error_prompt).into(MyImageView);
	}
	
	
}
