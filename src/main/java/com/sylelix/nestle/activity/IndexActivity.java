/*
 * Shows a splash screen whose disabled SeekBar fills as two message types on the main-thread
 * Handler take turns, then opens the next screen and closes itself. init sets up the bar and posts
 * the first tick to Ihandler. Case 1 raises po and case 2 draws it and schedules the next case 1
 * after 20 ms. When the bar is full, the stored "testtype" and "loginSuccessTy" preferences pick
 * TestIntFActivity, MainSupervisorActivity or LoginActivity. Pressing back at the first key press
 * exits the app through AppManager.
 */
package com.sylelix.nestle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.mvp.activity.TestIntFActivity;
import com.sylelix.mvp.util.SHA1;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppManager;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;

import net.tsz.afinal.annotation.view.ViewInject;

public class IndexActivity extends BaseActivity {

	/**
	 * Injected by the view annotation; it only shows progress and is driven by the handler, not by
	 * the user.
	 */
	@ViewInject(id = R.id.pro)
	private SeekBar pro;
    /**
     * Current progress, stepped by 4 up to the bar maximum of 300.
     */
    int po=0;
    /**
     * While true and po is below 300, case 1 keeps stepping; once it is false, the next tick
     * routes straight away.
     */
    boolean add = true;
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_index);
		this.pro.setEnabled(false);
		// With steps of 4, the bar fills after 75 ticks (0, 4, …, 300), each at least 20 ms apart,
		// so about 1.5 seconds.
		this.pro.setMax(300);
		pro.setProgress(po);
		getNewVersion();
		SHA1.SHA1(this);
	}

	private void getNewVersion() {
		// The first tick runs at once; later ticks are chained by cases 1 and 2.
		Ihandler.sendEmptyMessage(1);
	}
	
	 /**
	  * Set by message 3; message 8 re-checks it every 500 ms until it is true.
	  */
	 boolean isLogin = false;
	 /**
	  * Routes like Ihandler but skips the "testtype" check, and its cases 1, 2 and 8 post to
	  * Ihandler, so any loop it starts continues under Ihandler's routing.
	  */
	 Handler Ihandler1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if(po<300&&add)
					{
						po += 4;
						Ihandler.sendEmptyMessage(2);
					}else{
						if (SharedPreferencesUtil.getString(mContext, "loginSuccessTy", "").equals("1")) {
							LogUtil.e("msg", "当天第二次进来222===");
							startActivity(new Intent(IndexActivity.this,MainSupervisorActivity.class));
						} else {
							Util.go2Activity(mContext, com.sylelix.nestle.activity.LoginActivity.class, null, true);
						}
						finish();
					}
					break;
				case 2:
					pro.setProgress(po);
					Ihandler.sendEmptyMessageDelayed(1,20);
					break;
				case 0:
					if (SharedPreferencesUtil.getString(mContext, "loginSuccessTy", "").equals("1")) {
						LogUtil.e("msg", "当天第二次进来222===");
						startActivity(new Intent(IndexActivity.this,MainSupervisorActivity.class));
					} else {
						Util.go2Activity(mContext, com.sylelix.nestle.activity.LoginActivity.class, null, true);
					}
					finish();
					break;
				case 3:
					isLogin = true;
					break;
				case 8:
					if(isLogin)
					{
						if (SharedPreferencesUtil.getString(mContext, "loginSuccessTy", "").equals("1")) {
							LogUtil.e("msg", "当天第二次进来222===");
							startActivity(new Intent(IndexActivity.this,MainSupervisorActivity.class));
						} else {
							Util.go2Activity(mContext, com.sylelix.nestle.activity.LoginActivity.class, null, true);
						}
						finish();
					}
					else 
					{
						Message ms = new Message();
						ms.what = 8;
						ms.obj = msg.obj;
						Ihandler.sendMessageDelayed(ms, 500);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		/**
		 * Created during construction on the main thread, so it binds to the main Looper and may
		 * touch views.
		 */
		Handler Ihandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Example: at po = 296, one tick makes po 300 and posts case 2; the next case 1
				// sees 300 and routes.
				case 1:
					if(po<300&&add)
					{
						po += 4;
						Ihandler.sendEmptyMessage(2);
					}else{
						// "testtype" equal to "1" leads to the login check; any other value,
						// including an empty or missing one, opens TestIntFActivity.
						if (SharedPreferencesUtil.getString(mContext, "testtype", "").equals("1")) {
							if (SharedPreferencesUtil.getString(mContext, "loginSuccessTy", "").equals("1")) {
								LogUtil.e("msg", "当天第二次进来222===");
								startActivity(new Intent(IndexActivity.this,MainSupervisorActivity.class));
							} else {
								Util.go2Activity(mContext, com.sylelix.nestle.activity.LoginActivity.class, null, true);
							}
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("Type", "2");
							Util.go2Activity(mContext, TestIntFActivity.class, bundle, true);
						}
						// Closes the splash so that back from the next screen does not return to
						// it.
						finish();
					}
					break;
				case 2:
					pro.setProgress(po);
					Ihandler.sendEmptyMessageDelayed(1,20);
					break;
				case 0:
					if (SharedPreferencesUtil.getString(mContext, "testtype", "").equals("1")) {
						if (SharedPreferencesUtil.getString(mContext, "loginSuccessTy", "").equals("1")) {
							LogUtil.e("msg", "当天第二次进来222===");
							startActivity(new Intent(IndexActivity.this,MainSupervisorActivity.class));
						} else {
							Util.go2Activity(mContext, com.sylelix.nestle.activity.LoginActivity.class, null, true);
						}
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("Type", "2");
						Util.go2Activity(mContext, TestIntFActivity.class, bundle, true);
					}
					finish();
					break;
				case 3:
					isLogin = true;
					break;
				// Re-posts itself with the same obj every 500 ms until message 3 has set isLogin,
				// then routes as case 1 does.
				case 8:
					if(isLogin)
					{
						if (SharedPreferencesUtil.getString(mContext, "testtype", "").equals("1")) {
							if (SharedPreferencesUtil.getString(mContext, "loginSuccessTy", "").equals("1")) {
								LogUtil.e("msg", "当天第二次进来222===");
								startActivity(new Intent(IndexActivity.this,MainSupervisorActivity.class));
							} else {
								Util.go2Activity(mContext, com.sylelix.nestle.activity.LoginActivity.class, null, true);
							}
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("Type", "2");
							Util.go2Activity(mContext, TestIntFActivity.class, bundle, true);
						}
						finish();
					}
					else 
					{
						Message ms = new Message();
						ms.what = 8;
						ms.obj = msg.obj;
						Ihandler.sendMessageDelayed(ms, 500);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	@Override
	protected void onLeftOnclick(int type) {
		
	}
	@Override
	protected void onRightOnclick(int type) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				// Only pending message 0 is dropped before the app exits; the first back press is
				// handled here and is not passed on.
				Ihandler.removeMessages(0);
				AppManager.getAppManager().AppExit(mContext);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
	}
}
