/*
 * Screen where the user types a mobile number and sends an SMS request through SMSPresenter, which
 * reports back through the SMSView callbacks. The send button checks the input, stores a valid
 * number in shared preferences under "SMSMobile", then calls saveRequestData. setRequestData and
 * onSaveSuccess show the outcome as toasts.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.sylelix.mvp.presenter.SMSPresenter;
import com.sylelix.mvp.view.SMSView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

public class SMSActivity extends BasicActivity implements SMSView{

	private SMSPresenter smsPresenter;
	Button send;
	EditText MobileNumber;
	@InjectView(top.zibin.luban.R.id.title)
    TextView title;
    
	@InjectView(R.id.left)
    ImageButton left;
	
    
	@Override
	public int setLayoutId() {
		return R.layout.activity_sms;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void dialogCallBack() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		// title and left are the injected fields, so they must be bound by this point or these
		// calls throw NullPointerException.
		title.setText("发送短信");
		
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		smsPresenter = new SMSPresenter(this, context);
		send=(Button) findViewById(R.id.send);
		MobileNumber=(EditText) findViewById(R.id.MobileNumber);
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String MobileNumbers=MobileNumber.getText().toString();
				// An empty entry shows the "enter a number" toast. A non-empty one goes to
				// Util.isMobileNum, and only a number it accepts reaches the presenter.
				if(!MobileNumbers.equals("")&&MobileNumbers!=null){
					boolean flag = Util.isMobileNum(MobileNumbers);
					if(flag){
						// The number is written to preferences before saveRequestData runs, so it
						// is already stored when the presenter's request begins.
						SharedPreferencesUtil.putString(context, "SMSMobile", MobileNumbers);
						smsPresenter.saveRequestData();
					}else{
						Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void setRequestData(String data) {
		Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
		Log.e("SMSActivity", "发送短信返回内容"+data);
	}

	@Override
	public void showLoaddingDialog() {
		
	}

	@Override
	public void dismissLoaddingDialog() {
		
	}

	@Override
	public void showErrorToast() {
		
	}

	@Override
	public void showToasts(String content) {
		
	}
	/** 
     * 判断手机号码是否合理 
     *  
     * @param inputstr 
     */  
    public static boolean paserTelephone(String inputstr) {  
        // Matches only a whole 11-character string: a 1, then one of 3, 4, 5, 8 or 7, then nine
        // digits. "13812345678" passes, while "12812345678" and any 10-digit string fail. A null
        // argument throws NullPointerException.
        String regEx1 = "[1][34587]\\d{9}";  
        return inputstr.matches(regEx1);  
    }

	@Override
	public void onSaveSuccess() {
		Toast.makeText(getApplicationContext(), "发送完毕",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailuer(String msg, int success) {
		
	}
}
