/*
 * Edits the inbound quantity of one gift row, showing the column name, code and name from the
 * passed map with the current VALUE0 as a hint. Input is limited to max_length characters and to
 * digits. Leaving through the left button with non-empty text writes VALUE0 into the map and
 * returns it with result code 98 for the list screen.
 */
package com.sylelix.quechao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.R;

import java.io.Serializable;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 赠品日报
 * 
 */
public class GiftDailyDetailItemActivity extends BaseActivity {
	/**
	 * Row map received from the list screen, location included; it is changed in place and sent
	 * back.
	 */
	Map<String, String> map;
	
	@ViewInject(id = R.id.left)
	private ImageButton left;
	@ViewInject(id = R.id.et_content)
	private EditText et_content;
	@ViewInject(id = R.id.tv_name)
	private TextView tv_name;
	@ViewInject(id = R.id.code)
	private TextView code;
	@ViewInject(id = R.id.name)
	private TextView name;
	
	
	
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.gift_detail_item);
		map = (Map<String, String>) getIntent().getExtras().getSerializable(
				"map");


		((TextView) findViewById(R.id.title)).setText("入库填写单");
		
		tv_name.setText(map.get("ColumnName0"));
		code.setText(map.get("GiftCode"));
		name.setText(map.get("GiftName"));
		
		// The current value is only a hint, so an untouched field counts as empty and returns no
		// result.
		et_content.setHint(map.get("VALUE0"));
		et_content.setInputType(get_data_type(map.get("DATA_TYPE")));
		// max_length must parse as an integer, or init throws.
		et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				Integer.parseInt(map.get("max_length"))) });

		String digits = "0123456789";
		// Set after the input type, so only the digits 0 to 9 are accepted whatever DATA_TYPE
		// selected.
		et_content.setKeyListener(DigitsKeyListener.getInstance(digits));

		
		
		
		left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gofinish();
			}
		});
		
		et_content.setFocusable(true);
		et_content.setFocusableInTouchMode(true);
		et_content.requestFocus();
		et_content.findFocus();
	}
	
	
	/**
	 * Maps the server's type label to an input class, defaulting to text for an unknown or null
	 * label.
	 */
	private int get_data_type(String DATA_TYPE){
		int type = InputType.TYPE_CLASS_TEXT;
		if("文本".equals(DATA_TYPE)){
			type = InputType.TYPE_CLASS_TEXT;
		}else if("日期".equals(DATA_TYPE)){
			type = InputType.TYPE_CLASS_DATETIME;
		}else if("数字".equals(DATA_TYPE)){
			type = InputType.TYPE_CLASS_PHONE;
		}else if("整数".equals(DATA_TYPE)){
			type = InputType.TYPE_CLASS_NUMBER;
		}
		return type;
	}
	
	/**
	 * Only non-empty input produces a result; otherwise the screen closes without one and the list
	 * row stays as it was.
	 */
	public void gofinish() {
		if(et_content.getText().toString().length()>0){
			map.put("VALUE0", et_content.getText().toString());
			
			Intent it = getIntent();
			it.putExtra("map",(Serializable)map);
			setResult(98, it);
			finish();
		}else{
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onLeftOnclick(int type) {
		
	}

	@Override
	protected void onRightOnclick(int type) {
		
	}

}
