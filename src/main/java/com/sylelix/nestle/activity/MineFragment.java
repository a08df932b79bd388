/*
 * Profile page that fetches the signed-in promoter's details and shows their name, code, phone,
 * star level and QR image. init hides the host activity's title buttons, wires the KPI, wage and
 * bank rows to open their activities, and starts getmyInfor, which calls the server on a
 * background thread with the stored UserID. The handler reads the first object of the returned
 * JSON array on the main thread, fills the text views and loads the QR image by URL. Tapping the
 * QR image shows an enlarged copy of its current bitmap in a dialog.
 */
package com.sylelix.nestle.activity;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.fragment.base.BaseFragment;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.KPIActivity;
import com.zse.imageTool.ImageLoader;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener{

	@ViewInject(id = R.id.username)
	private TextView userName;
	@ViewInject(id = R.id.promoter_code)
	private TextView promoterCode;
	@ViewInject(id = R.id.userphone)
	private TextView userphone;
	@ViewInject(id = R.id.star_level)
	private TextView starLevel;
	@ViewInject(id = R.id.image)
	private ImageView image; //二维码图片

	protected static final int GETMYINFOR = 0;
	private boolean isAgainLoad=false;
	private ImageLoader mImageLoader;
	/**
	 * Holds the most recently opened QR dialog.
	 */
	AlertDialog myDialog = null;
	
	@ViewInject(id = R.id.rl_kpi)
	private View rl_kpi;
	@ViewInject(id = R.id.rl_wage)
	private View rl_wage;
	@ViewInject(id = R.id.rl_bank)
	private View rl_bank;
	
	public static final int REQUESTCODE = 1; 
	private ImageButton left_new;
	
	@Override
	public void init(Bundle savedInstanceState) {
		
		left_new = (ImageButton) mActivity.findViewById(R.id.left_new);
		left_new.setVisibility(View.GONE);
		mActivity.findViewById(R.id.bt_title_right).setVisibility(View.GONE);
		image.setOnClickListener(this);
		
		mImageLoader = ImageLoader.getInstance(1, ImageLoader.Type.LIFO);
		
		getmyInfor();   
		
		rl_kpi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.go2Activity(mActivity, KPIActivity.class, null, true);
			}
		});
		
		rl_wage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.go2Activity(mActivity, WageActivity.class, null, true);

			}
		});
		
		rl_bank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.go2Activity(mActivity, BankActivity.class, null, true);

			}
		});
	}
	
	
	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {

			String result = (String) msg.obj;
			
			// The loading dialog is closed before any check, so it also closes when the request
			// failed.
			dismissLoadingDialog();
			
			switch (msg.what) {

			case GETMYINFOR:	
				
				if(result==null){
					Toast.makeText(mActivity, "网络不给力", Toast.LENGTH_LONG).show();
					return false;				
				}
				JSONArray ar;	
				JSONObject object ;
				String PromoterName = "";
				String PromoterCode = "";
				String StarLevel = "";
				String Mobile = "";
				String QRCodeIcon = "";
				
				// Fields are read in order, so a missing key stops the rest. If StarLevel is
				// absent, name and code are shown while mobile and QR stay empty.
				try {
					
					ar = new JSONArray(result);
					object = ar.getJSONObject(0);
					
					PromoterName = object.getString("PromoterName");
					PromoterCode = object.getString("PromoterCode");
					StarLevel = object.getString("StarLevel");
					Mobile = object.getString("Mobile");
					QRCodeIcon = object.getString("QRCodeIcon");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The image is only requested for a non-blank address, so a failed parse leaves
				// the ImageView untouched.
				if (QRCodeIcon != null &&QRCodeIcon.trim().length() > 0) {
					mImageLoader.loadImage(QRCodeIcon, image, true, false);
				}
				
				// Each value is appended to its localized label string.
				userName.setText((mActivity.getString(R.string.account)+PromoterName));
				promoterCode.setText((mActivity.getString(R.string.promoter_code)+PromoterCode));
				userphone.setText((mActivity.getString(R.string.userphone)+Mobile));
				StarLevel = StarLevel==null?"":StarLevel;
				starLevel.setText((mActivity.getString(R.string.star_level)+StarLevel));
				
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	
	private void getmyInfor() {
		
		showLoadingDialog("正在加载。。。");
		
		new Thread(new Runnable() {
			@Override
			public void run() {

				// UserID defaults to an empty string when nothing is stored.
				String url = "http://app.service.example/App/GetV_ST_Promoter?UserId="
						+ SharedPreferencesUtil.getString(mActivity, "UserID", "");

				String result = HttpTools.GetContent(url);

				Message message = handler.obtainMessage();
				message.what = GETMYINFOR;
				message.obj = result;

				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public int getLayoutID() {
		return R.layout.fragment_mine;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.image:
			showSendMessage(); // 点击二维码放大显示
			break;
			
		}
		
	}
	
	public void  showSendMessage(){
		
		myDialog = new AlertDialog.Builder(mActivity).create();
		
		// The custom layout is set on the window after show(), replacing the dialog's own content.
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle2);
		
		// The enlarged copy assumes the ImageView holds a BitmapDrawable, which is the case once
		// the QR image has loaded.
		image.setDrawingCacheEnabled(true);
		
		((ImageView) myDialog.getWindow().findViewById(R.id.image)).setImageBitmap(((BitmapDrawable)image.getDrawable()).getBitmap());
		
		image.setDrawingCacheEnabled(false);
	
	}
	
}
