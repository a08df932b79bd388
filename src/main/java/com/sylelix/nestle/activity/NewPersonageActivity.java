/*
 * Shows the signed-in promoter's profile: name, code, phone, star level and an image loaded from
 * the server. It has entries that open the KPI, personal info, test, more-functions and share
 * screens, and a logout that clears stored login keys. getmyInfor fetches the profile on a
 * background thread using the UserID saved in shared preferences and posts the raw text to the
 * main-thread handler, which parses it and fills the views. The handler also stores IDCode, which
 * the personal-info entry passes on.
 */
package com.sylelix.nestle.activity;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.activity.PersonInfoActivity;
import com.sylelix.mvp.activity.ShareAppActivity;
import com.sylelix.mvp.activity.TestIntFActivity;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppManager;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.KPIActivity;
import com.library.utils.LogUtil;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 * 
 * @FileName: com.sylelix.nestle.activity.NewPersonageActivity.java
 * 
 */
public class NewPersonageActivity extends BaseActivity implements
		OnClickListener{

	@ViewInject(id = R.id.logout)
	Button logout;

	protected static final int GETMYINFOR = 0;
	public static final int REQUESTCODE = 1;

	@ViewInject(id = R.id.rl_info)
	private View rl_info;

	@ViewInject(id = R.id.rl_kpi)
	private View rl_kpi;
	
	@ViewInject(id = R.id.rl_test)
	private View rl_test;
	
	@ViewInject(id = R.id.rl_bank)
	private View rl_bank;
	
	@ViewInject(id = R.id.rl_wage)
	private View rl_wage;
	
	@ViewInject(id = R.id.promoter_code)
	private TextView promoterCode;

	@ViewInject(id = R.id.username)
	private TextView userName;

	@ViewInject(id = R.id.userphone)
	private TextView userphone;
	@ViewInject(id = R.id.star_level)
	private TextView starLevel;
	@ViewInject(id = R.id.layout_share)
	private RelativeLayout share;
	@ViewInject(id = R.id.more)
	private View more;
	
	@ViewInject(id = R.id.image)
	private ImageView image;
	
	private boolean isAgainLoad = false;
	/**
	 * Filled by the handler from the profile response. It stays null until then, or if parsing
	 * fails before this field is read.
	 */
	private String IDCode;

	/**
	 * Runs on the main thread because it is created during activity construction. GETMYINFOR is
	 * the only message it handles.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String result = (String) msg.obj;
			dismissLoadingDialog();
			switch (msg.what) {
			case GETMYINFOR:// 获取自己的基本信息
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {
					// The defaults keep the labels printable when parsing stops early. getString
					// throws on the first missing key, so later fields keep their defaults: a
					// missing StarLevel, for example, leaves Mobile, IDCode and QRCodeIcon unread.
					String PromoterName = "";
					String PromoterCode = "";
					String StarLevel = "";
					String Mobile = "";
					String QRCodeIcon = "";
					try {
						JSONArray array = new JSONArray(result);
						JSONObject object = array.getJSONObject(0);
						PromoterName = object.getString("PromoterName");// 获取姓名
						PromoterCode = object.getString("PromoterOtherCode");// 获取编号
						StarLevel = object.getString("StarLevel");// 获取星级
						Mobile = object.getString("Mobile");// 手机号码
						IDCode = object.getString("IDCode");// 身份证号 --拿去查看个人资料
						QRCodeIcon = object.getString("QRCodeIcon");// 二维码头像

					} catch (JSONException e) {
						e.printStackTrace();
						// There is no break here, so the labels below are still set with whatever
						// was parsed.
						Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_LONG).show();
					}

					// The image is requested only for a non-blank address, after calling
					// setDisplayImageOptions with the logo resource.
					if (QRCodeIcon!= null && QRCodeIcon.trim().length() > 0) {
						setDisplayImageOptions(R.drawable.logo);
						displayImage(QRCodeIcon, image);
					} 
						userName.setText(getString(R.string.account) + PromoterName);
						promoterCode.setText(getString(R.string.promoter_code) +PromoterCode);
						userphone.setText(getString(R.string.userphone)+ Mobile);
						if (StarLevel == null) {
							StarLevel = "";
						}
						starLevel.setText(getString(R.string.star_level)+ StarLevel);
				}
				break;

			}
			return false;
		}

	});
	AlertDialog myDialog = null;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_mine);
		setTit("个人");
		// Only the image is routed through this activity's onClick. The other entries get their
		// own listeners below.
		image.setOnClickListener(this);
		

		// The fetch starts during init, so the profile is requested each time this screen is
		// created.
		getmyInfor();

		LogUtil.e("msg", "19921019".substring(6));
		rl_kpi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.go2Activity(mContext, KPIActivity.class, null, true);
			
			}
		});

		rl_info.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// Passes whatever IDCode holds at click time, which may still be null if
						// the profile has not loaded.
						bundle.putString("idcode", IDCode);
						Util.go2Activity(mContext, PersonInfoActivity.class, bundle, true);
					}

				});
		
		rl_test.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// The test screen is opened with Type set to "1".
				bundle.putString("Type", "1");
				
				Util.go2Activity(mContext,
						TestIntFActivity.class, bundle, true);
			}

		});

		this.more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Util.go2Activity(mContext,
						NewMoreActivity.class, null, true);
			}
		});

		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.go2Activity(mContext, ShareAppActivity.class, null, true);
			}
		});

		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog = null;
				myDialog = new AlertDialog.Builder(mContext).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.mydialogstyle);
				((TextView) myDialog.getWindow().findViewById(R.id.content))
						.setText("确定退出吗？");
				((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
						.setText("取消");
				myDialog.getWindow().findViewById(R.id.BaiduMap)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
				myDialog.getWindow().findViewById(R.id.confirm)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								// Removes the stored login and shop type keys before the app
								// exits.
								SharedPreferencesUtil.remove(mContext,
										"loginSuccessTy");
								SharedPreferencesUtil.remove(mContext,
										"shopType");
								AppManager.getAppManager().AppExit(mContext);
								

							}
						});
			}
		});
	}

	// 获取自己的个人信息
	private void getmyInfor() {
		// The request uses the stored UserID, or an empty value if none is saved. The handler
		// reports a null result with a network toast.
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "https://app.example/Service/App/GetV_ST_Promoter?UserId="
						+ SharedPreferencesUtil.getString(mContext, "UserID",
								"");
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = GETMYINFOR;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:// 图片点击操作
			showSendMessage();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows the profile image in a dialog by copying its current bitmap. The cast requires the
	 * ImageView's drawable to be a BitmapDrawable.
	 */
	public void showSendMessage(){// 弹窗显示头像图片
		myDialog=new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle2);
		image.setDrawingCacheEnabled(true);
		((ImageView)myDialog.getWindow().findViewById(R.id.image)).setImageBitmap(((BitmapDrawable)image.getDrawable()).getBitmap());
		image.setDrawingCacheEnabled(false);
	}

	

	@Override
	protected void onLeftOnclick(int type) {
		
	}

	@Override
	protected void onRightOnclick(int type) {
		
	}

}
