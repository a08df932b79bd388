/*
 * Edits one report field as a free-text box and returns it to the caller when the user leaves the
 * screen. init reads the field's settings and a numeric range (MinValue to MaxValue) from the
 * launching intent. When get_type returns 0, it builds the text box with the same key filtering
 * and TextWatcher cleanup that searchtype selects. There is no submit button: the left title
 * button and the back key both call exit. exit checks numeric input against the range and either
 * returns it with result code 77, closes without a result, or shows a range prompt and stays open.
 */
package com.sylelix.nestle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.library.R;
import com.library.utils.StringUtil;

import net.tsz.afinal.annotation.view.ViewInject;

public class VisitShopDetailActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(id = com.sylelix.nestlesuper.R.id.lv)
	private ListView lv;
	@ViewInject(id = R.id.text)
	private LinearLayout text;
	/**
	 * These are read from the launching intent's extras in init. MENUNAME becomes the screen
	 * title.
	 */
	private String ColumnName, MENUNAME, ColumnType_Desc2, ColumnType, Value,
			max_length, SearchValue;
	private int po;
	@ViewInject(id = com.sylelix.nestlesuper.R.id.left)
	private ImageButton left;
	private int searchtype = 0;
	/**
	 * The initializer sets both to "", and init then replaces them with the intent extras, which
	 * are null when absent. exit parses them with Double.valueOf.
	 */
	private String MinValue, MaxValue;
	@ViewInject(id = R.id.content)
	private EditText content;
	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;
	@ViewInject(id = com.sylelix.nestlesuper.R.id.nametext)
	private TextView nametext;

	private String[] search;
	private String[] searchCheckText;

	{
		MinValue = "";
		MaxValue = "";
	}
	private int d_count = 0;

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(com.sylelix.nestlesuper.R.layout.activity_visitshop_detail);
		// "资料" is used as the title only if reading the extra throws.
		try {
			MENUNAME = getIntent().getExtras().getString("MENUNAME");
		} catch (Exception e) {
			MENUNAME = "资料";
		}
		title.setText(MENUNAME);
		left.setOnClickListener(this);
		ColumnType = getIntent().getExtras().getString("ColumnType");
		ColumnName = getIntent().getExtras().getString("ColumnName");
		MinValue = getIntent().getStringExtra("MinValue");
		MaxValue = getIntent().getStringExtra("MaxValue");
		Value = getIntent().getExtras().getString("Value");
		max_length = getIntent().getExtras().getString("max_length");
		ColumnType_Desc2 = getIntent().getExtras().getString("ColumnType_Desc");
		SearchValue = getIntent().getExtras().getString("SearchValue");
		po = getIntent().getExtras().getInt("po");
		nametext.setText(ColumnName);
		// Only the text mode is built here. For ColumnType "4", "5" or "6", neither view is set
		// up, and exit closes without returning a value.
		if (get_type(ColumnType) == 0) {
			lv.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			showText();
		}

	}

	private void showText() {
		String digits;
		content.setHint("请输入内容");
		content.setText(Value);
		// max_length must parse as an integer, or Integer.parseInt throws.
		content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(max_length)) });
		// searchtype 3 allows digits and '.', 4 allows digits only. Both attach the cleanup
		// watcher.
		switch (searchtype) {
		case 3:
			digits = "0123456789.";
			content.setKeyListener(DigitsKeyListener.getInstance(digits));
			content.addTextChangedListener(tw);
			break;
		case 4:
			digits = "0123456789";
			content.setKeyListener(DigitsKeyListener.getInstance(digits));
			content.addTextChangedListener(tw);
			break;
		default:
			break;
		}
		content.setInputType(get_data_type(ColumnType));
		content.setSingleLine(false);
		/** 设置editText为多行输入 */
		content.setHorizontallyScrolling(false);
		content.setSelection(content.getText().length());
	}

	// 去掉多余的小数点和不允许的字符
	private TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String va = content.getText().toString();
			if (va.length() > 0) {
				StringBuffer b = new StringBuffer(s);
				for (int i = 0; i < b.length(); i++) {
					if ('.' == b.charAt(i)) {
						d_count++;
					}
				}
				// Same rule as the dot counting above: one dot is removed only for searchtype 4,
				// and with two or more dots the last is dropped.
				if (d_count == 1) {
					switch (searchtype) {

					case 4:// 正数
						va = b.deleteCharAt(b.lastIndexOf(".")).toString();
						d_count = 0;
						content.setText(va);
						break;
					case 3: // 浮点数

						break;

					}
				} else if (d_count > 1) {
					va = b.deleteCharAt(b.lastIndexOf(".")).toString();
					d_count = 0;
					content.setText(va);
				}
				d_count = 0;

				String[] s1 = { ",", "/", "*", "-", "+", ";", "#", "(", ")",
						"N" };
				for (int i = 0; i < s1.length; i++) {
					if (va.contains(s1[i])) {
						// Each setText calls this watcher again, so symbols left in the stale va
						// are removed on the nested pass.
						content.setText(va.replace(s1[i], ""));
					}
				}

			}
			content.setSelection(content.getText().length());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Returns 1 for "4", "5" or "6" and 0 otherwise, and sets searchtype as a side effect.
	 */
	private int get_type(String DATA_TYPE) {
		int i = 0;
		if ("1".equals(DATA_TYPE)) { // 单选
			searchtype = 1;
		} else if ("2".equals(DATA_TYPE)) { // 多选
			searchtype = 2;
		} else if ("3".equals(DATA_TYPE)) { // 浮点数
			searchtype = 3;
		} else if ("8".equals(DATA_TYPE)) { // 正数
			searchtype = 4;
		} else if ("4".equals(DATA_TYPE)) {// 单选勾选框
			searchtype = 1;
			i = 1;
		} else if ("5".equals(DATA_TYPE)) {// 多选勾选框
			searchtype = 2;
			i = 1;
		} else if ("6".equals(DATA_TYPE)) {// 判断
			searchtype = 3;
			i = 1;
		} else {
			i = 0;

		}
		return i;
	}

	private int get_data_type(String DATA_TYPE) {
		int i;
		if ("1".equals(DATA_TYPE)) {
			i = InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		} else if ("2".equals(DATA_TYPE)) {
			i = InputType.TYPE_CLASS_DATETIME;
		} else if ("3".equals(DATA_TYPE)) {
			i = InputType.TYPE_CLASS_PHONE;
		} else if ("8".equals(DATA_TYPE)) {
			i = InputType.TYPE_CLASS_NUMBER;
		} else {
			i = InputType.TYPE_CLASS_TEXT;
		}
		return i;
	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.sylelix.nestlesuper.R.id.left:
			// The left button and the back key both go through exit, which is the only way this
			// screen saves.
			exit();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back event is handled here. Repeats from a held key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void exit() {
		String sv = "";
		boolean isv = false;	
		Intent intent = getIntent();
		intent.putExtra("po", po);
		if (get_type(ColumnType) == 0) {

			// Surrounding spaces are trimmed before checking and saving.
			sv = content.getText().toString().trim();

			if (sv.length() != 0) {
                // A number must lie inclusively within MinValue to MaxValue, and non-numeric text
                // is accepted as is. Both bounds must then parse as doubles, because
                // Double.valueOf throws on null or "".
                if(StringUtil.isNumber(sv)){
                	if(Double.valueOf(sv)>=Double.valueOf(MinValue)&&Double.valueOf(sv)<=Double.valueOf(MaxValue)){
                		isv=true;
                	}else{
                		isv=false;
                	}
                }else{
                	isv=true;
                }
			}
		}
		if (isv) {
			intent.putExtra("Value", sv);
			setResult(77, intent);
			finish();
		} else {
			// Empty input, or non-text mode, finishes without setResult, so the caller gets the
			// default RESULT_CANCELED.
			if (sv.length() == 0) {
					finish();
			} else {
				// Bounds of 0 and 0 mean there is no range. With Min "0" and Max "0", input "12"
				// is saved. With Min "1" and Max "10", "12" shows the prompt and the screen stays
				// open.
				if(Double.valueOf(MinValue)==0&&Double.valueOf(MaxValue)==0){
					intent.putExtra("Value", sv);
					setResult(77, intent);
					finish();
				}else{
				getRightMyDialog("输入的数字必须在"+MinValue+" ~ "+MaxValue+"之间，请重新输入", 0);
				}
			}
		}
	}
}
