/*
 * Collects a new shop's details and posts them as JSON to the server. The submit button runs
 * isSave, which stops at the first empty required field, then AddShop, which sends the form from a
 * worker thread and posts the reply to handler as message 4. The city is picked in
 * AddShopDetailActivity and comes back through onActivityResult. Leaving with the back key or the
 * left button asks for confirmation whenever isExit finds entered data; a successful save returns
 * result 997 with success=1 to the caller.
 */
package com.sylelix.nestle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShopActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.left)
    private ImageButton left;
    @ViewInject(id = top.zibin.luban.R.id.title)
    private TextView title;
    @ViewInject(id = R.id.bt_title_right)
    private Button bt_title_right;
	
	@ViewInject(id = R.id.shopID)
	private EditText shopID;
	@ViewInject(id = R.id.shopName)
	private EditText shopName;
	@ViewInject(id = R.id.shopAddress)
	private EditText shopAddress;
	@ViewInject(id = R.id.province)
	private TextView province;
	/**
	 * Both are set only in onActivityResult; cityname also drives the required-city check in
	 * isSave.
	 */
	String cityname,cityID;//所在城市
	@ViewInject(id = R.id.shopPeople)
	private EditText shopPeople;
	@ViewInject(id = R.id.shopPhone)
	private EditText shopPhone;
	@ViewInject(id = R.id.shopKey)
	private EditText shopKey;
	
	 /**
	  * Message 4 carries the raw POST reply; success "1" opens a type-3 dialog, and anything else,
	  * unparsable JSON included, opens a type-0 dialog with whatever message was read.
	  */
	 private Handler handler=new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
			
				String result=(String)msg.obj;
				dismissLoadingDialog();
				switch(msg.what){
					case 4:
						dismissLoadingDialog();
						//判断结果
						if(result==null){
							 Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
						}else{
							String t_success=null;
			        		String message=null;
							try {
								JSONObject object=new JSONObject(result);
								t_success=object.getString("success");
								message=object.getString("message");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if("1".equals(t_success)){
								getRightMyDialog(message,3);
							}else{
								getRightMyDialog(message,0);
							}
						}
						break;
				}
				return false;
			}
		});
	
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.addshop);
		title.setText("添加门店");
		bt_title_right.setText("提交");
		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setOnClickListener(this);
		province.setOnClickListener(this);
		left.setOnClickListener(this);
		
		// Shop codes accept only ASCII letters and digits.
		String digits="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		shopID.setKeyListener(DigitsKeyListener.getInstance(digits));
		
		
	}
	
	private void AddShop(){
		showLoadingDialog("正在保存。。。");
		new Thread(new Runnable() {
			
			public void run() {
				String url="http://app.example/Service/App/SuperAddShop";
				String userid=SharedPreferencesUtil.getString(mContext, "UserID", "");
				// A missing ProjectID or PromoterID is sent as the text "null", since
				// String.valueOf turns null into "null" before quoting.
				String ProjectID=SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				String PromoterID=SharedPreferencesUtil.getString(mContext, "PromoterID", null);
				// values are quoted and escaped so user input cannot break the JSON
				String date="{\"PromoterID\":" + JSONObject.quote(String.valueOf(PromoterID)) + 
						",\"ProjectID\":" + JSONObject.quote(String.valueOf(ProjectID)) + 
						",\"Creator\":" + JSONObject.quote(String.valueOf(userid)) + 
						",\"ShopCode\":" + JSONObject.quote(String.valueOf(shopID.getText())) + 
						",\"ShopName\":" + JSONObject.quote(String.valueOf(shopName.getText())) + 
						",\"ShopAddress\":" + JSONObject.quote(String.valueOf(shopAddress.getText())) + 
						",\"Director\":" + JSONObject.quote(String.valueOf(shopPeople.getText())) + 
						",\"Tel\":" + JSONObject.quote(String.valueOf(shopPhone.getText())) + 
						",\"ShopOtherCode\":" + JSONObject.quote(String.valueOf(shopKey.getText())) + 
						",\"CityID\":" + JSONObject.quote(String.valueOf(cityID)) + 
						",\"City\":" + JSONObject.quote(String.valueOf(cityname)) + 
						"}";
				// Stays null if the POST throws, which the handler shows as a network error.
				String result = null;
				try {
					result = HttpTools.GetContentByPost(url,date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message=handler.obtainMessage();
		        message.obj=result;
		        message.what=4;
	            handler.sendMessage(message);
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        
		// Only result code 998 sets the city; its extras must hold name and id.
		if(resultCode==998){
			cityname= data.getExtras().getString("name");
			cityID =data.getExtras().getString("id");
			province.setText(data.getExtras().getString("name"));
		}
		
	}
	
	@Override
	protected void onLeftOnclick(int type) {

	}
	@Override
	protected void onRightOnclick(int type) {
		// Type 1 matches the exit confirmation opened from onClick and onKeyDown; type 3 matches
		// the success dialog opened from handler.
		if(type==1){
			finish();
		}else if(type==3){
			Intent in = getIntent();
			in.putExtra("success", 1);
			// Result 997 with success=1 tells the caller that a shop was added.
			setResult(997, in);
			finish();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			if (isExit()) {
				getMyDialog("数据未保存，确定退出吗？", "取消", 1);
			} else {
				finish();
			}
			break;
		case R.id.province:
			// Opens the city picker; its answer arrives in onActivityResult.
			Util.go2ActivityForResult(mContext, AddShopDetailActivity.class,
					null, 0, true);

			break;
		
		case R.id.bt_title_right:
			if(isSave()){
				AddShop();
			}
			break;
		
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (isExit()) {
				getMyDialog("数据未保存，确定退出吗？", "取消", 1);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//数据是否有值
	public boolean isExit() {
		// True when any text field holds non-blank text or a city was chosen; whitespace-only
		// input counts as empty.
		if ((shopID.getText() != null && shopID.getText().toString().trim()
				.length() > 0)
				|| (shopName.getText() != null && shopName.getText().toString()
						.trim().length() > 0)
				|| (shopAddress.getText() != null && shopAddress.getText().toString()
						.trim().length() > 0)
				|| (shopPeople.getText() != null && shopPeople.getText().toString()
						.trim().length() > 0)
				|| (shopPhone.getText() != null && shopPhone.getText().toString()
						.trim().length() > 0)
				|| (shopKey.getText() != null && shopKey.getText().toString()
						.trim().length() > 0)
				|| (cityname != null && 	cityname.trim().length() > 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	//提交数据判断值有问题
	public boolean isSave() {
		// Checks code, name, address and city in that order, reporting only the first gap and
		// focusing that view; contact, phone and other code are optional.
		boolean tag = true;
		//判断门店编号
		if (shopID.getText() == null
				|| shopID.getText().toString().trim().length() == 0) {
			getRightMyDialog("请先填写门店编号", 0);
			shopID.setFocusable(true);
			shopID.setFocusableInTouchMode(true);
			shopID.requestFocus();
			shopID.findFocus();
			tag = false;
		}else if(shopName.getText() == null
				||shopName.getText().toString().trim().length() == 0){
			getRightMyDialog("请先填写门店名称", 0);
			shopName.setFocusable(true);
			shopName.setFocusableInTouchMode(true);
			shopName.requestFocus();
			shopName.findFocus();
			tag = false;
		}else if(shopAddress.getText() == null
				||shopAddress.getText().toString().trim().length() == 0){
			getRightMyDialog("请先填写门店地址", 0);
			shopAddress.setFocusable(true);
			shopAddress.setFocusableInTouchMode(true);
			shopAddress.requestFocus();
			shopAddress.findFocus();
			tag = false;
		}else if(cityname == null
				||cityname.trim().length() == 0){
			getRightMyDialog("请先选择所在城市", 0);
			province.setFocusable(true);
			province.setFocusableInTouchMode(true);
			province.requestFocus();
			province.findFocus();
			tag = false;
		}
		return tag;
	}

}
