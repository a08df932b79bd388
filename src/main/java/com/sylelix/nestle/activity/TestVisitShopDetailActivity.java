/*
 * Shows one field of a store visit report for editing and returns the chosen answer to the screen
 * that opened it. init reads the field's type, name, current value, length limit and option list
 * from the launching intent. get_type decides between a free-text box (showText) and a checklist
 * (showList), and sets searchtype as a side effect. searchtype is shared state: it decides the key
 * filtering in showText and the TextWatcher, and whether a row click clears the other rows. The
 * title-bar submit button (onClick) builds the answer text and returns it with result code 77, or
 * shows a prompt when nothing was entered or chosen.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class TestVisitShopDetailActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(id = R.id.lv)
	private ListView lv;
	@ViewInject(id = com.library.R.id.text)
	private LinearLayout text;
	/**
	 * All of these are read from the launching intent's extras in init. Value is the current
	 * answer, and SearchValue is the option list, separated by '|'.
	 */
	private String ColumnName,ColumnType_Desc2,ColumnType,Value,max_length,SearchValue;
	private int po;
	
	/**
	 * Set only by get_type: 1 for ColumnType "1" or "4", 2 for "2" or "5", 3 for "3" or "6", 4 for
	 * "8", and left at 0 for any other value.
	 */
	private int searchtype=0;
	
	@ViewInject(id=com.library.R.id.content)
	private EditText content;
	@ViewInject(id=top.zibin.luban.R.id.title)
	private TextView title;	
	@ViewInject(id=R.id.bt_title_right)
	private Button bt_title_right;
	@ViewInject(id=R.id.nametext)
	private TextView nametext;
	
	private MyAdapter myadapter;

	private String[] search;
	private String[] searchCheckText;

	private List<Map<String, String>> list;
	
	/**
	 * Number of '.' characters seen during one watcher pass, reset to zero before the pass ends.
	 */
	private int d_count=0;

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_visitshop_detail);
		title.setText("巡店报告");
		bt_title_right.setText("提交");
		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setOnClickListener(this);
		ColumnType = getIntent().getExtras().getString("ColumnType");
		ColumnName = getIntent().getExtras().getString("ColumnName");
		Value = getIntent().getExtras().getString("Value");
		max_length = getIntent().getExtras().getString("max_length");
		ColumnType_Desc2 = getIntent().getExtras().getString("ColumnType_Desc");
		SearchValue = getIntent().getExtras().getString("SearchValue");
		po = getIntent().getExtras().getInt("po");
		nametext.setText(ColumnName);
		// get_type must run before showText or showList because it sets searchtype. It returns 1
		// only for ColumnType "4", "5" or "6", which get the checklist; every other type,
		// including "1" and "2", gets the text box.
		if(get_type(ColumnType) == 0 ){
			lv.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			showText();
		}else{
			text.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			showList();
		}
		
	}
	private void showText() {
		String digits;
		content.setHint("请输入内容");
		content.setText(Value);
		// max_length must be a decimal integer string here, because Integer.parseInt throws on
		// null or non-numeric text.
		content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(max_length)) });
		// Only searchtype 3 (digits and '.') and 4 (digits only) restrict the keys and attach the
		// cleanup watcher.
		switch (searchtype) {
		case 3:
			digits= "0123456789.";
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
	private void showList() {
		// For example, SearchValue "A|B|C" and Value "B" produce the rows A:"0", B:"1", C:"0".
		search = SearchValue.split("\\|");
		searchCheckText = Value.split("\\|");
		list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < search.length; i++) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("name", search[i]);
			// A non-matching answer writes "0", and the first match overwrites it with "1" and
			// stops. split always returns at least one element, so every row gets an ischeck key.
			for (String s : searchCheckText) {
				if (search[i].equals(s)) {
					m.put("ischeck", "1");
					break;
				}
				m.put("ischeck", "0");
			}
			list.add(m);
		}
		myadapter = new MyAdapter(list);
		lv.setAdapter(myadapter);
	}
	// 去掉多余的小数点和不允许的字符
	private TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String va = content.getText().toString();
			if (va.length() > 0) {
				// The dots are counted in s, the text after the change.
				StringBuffer b = new StringBuffer(s);
				for (int i = 0; i < b.length(); i++) {
					if ('.' == b.charAt(i)) {
						d_count++;
					}
				}
				// With one dot, searchtype 4 (digits only) deletes it and searchtype 3 keeps it.
				// With two or more dots, the last one is dropped, so "1.2." becomes "1.2".
				if (d_count == 1) {
					switch (searchtype) {

					case 4:// 正数
						va = b.deleteCharAt(b.lastIndexOf(".")).toString();
						d_count = 0;
						// setText calls onTextChanged again with the new text, so the nested pass
						// checks it once more.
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

				// va is not updated inside this loop, so each setText removes only one symbol. The
				// re-entered pass then strips any that remain.
				String[] s1 = { ",", "/", "*", "-", "+", ";", "#", "(", ")","N" };
				for (int i = 0; i < s1.length; i++) {
					if (va.contains(s1[i])) {
						content.setText(va
								.replace(s1[i], ""));
					}
				}

			}
			// Keeps the caret at the end after any rewrite.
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

	public class MyAdapter extends BaseAdapter {
		private List<Map<String, String>> list;
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public MyAdapter(List<Map<String, String>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int po, View convertView, ViewGroup parent) {
			View view;
			// A new row is inflated on every call and convertView is ignored, so the ViewHolder
			// only groups the two views for this call.
			view = inflater.inflate(R.layout.activity_visitshop_detail_item,
					null);
			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.check = (ImageView) view.findViewById(R.id.check);
			Map<String, String> m = list.get(po);
			holder.name.setText(m.get("name"));
			// "0" shows the off image, and any other value shows the on image.
			if (m.get("ischeck").equals("0")) {
				holder.check.setBackgroundResource(R.drawable.checked_off);
			} else {
				holder.check.setBackgroundResource(R.drawable.check_on);
			}

			view.setOnClickListener(new lvButtonListener(po));

			return view;
		}

		class lvButtonListener implements View.OnClickListener {
			private int position = 0;

			lvButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				// For searchtype 1 or 2 every row is cleared first, so the toggle below always
				// leaves only the clicked row checked. Clicking an already checked row therefore
				// keeps it checked. With searchtype 3 ("6"), each row toggles on its own.
				if (searchtype == 1 || searchtype == 2) {
					for (int i = 0; i < list.size(); i++) {
						Map<String, String> m2 = list.get(i);
						m2.put("ischeck", "0");
						list.set(i, m2);
					}
				}
				Map<String, String> m = list.get(position);
				if (m.get("ischeck").equals("0")) {
					m.put("ischeck", "1");
				} else {
					m.put("ischeck", "0");
				}
				list.set(position, m);
				// Redraws every row from the updated maps.
				myadapter.notifyDataSetChanged();
			}
		}

		private class ViewHolder {
			private TextView name;
			private ImageView check;
		}

	}

	/**
	 * Returns 1 for the checklist types and 0 for the text types, and also writes searchtype.
	 */
	private int get_type(String DATA_TYPE) {
		int i = 0;
		System.out.println(DATA_TYPE);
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

	/**
	 * Maps ColumnType to the EditText input type: "1" multi-line flag, "2" date/time, "3" phone,
	 * "8" number, and plain text for anything else.
	 */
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
		switch(v.getId()){
		case R.id.bt_title_right: 
			String sv = "";
			boolean isv = false;
			// The launching intent is reused, so the result carries its original extras plus po
			// and Value.
			Intent intent = getIntent();
			intent.putExtra("po", po);
			// Calling get_type again sets searchtype to the same value it had in init.
			if (get_type(ColumnType) == 0) {
				
				sv = content.getText().toString();
				
				if (sv.length() != 0) {
					isv = true;
				}
			} else {
				for (Map<String, String> m : list) {
					if (m.get("ischeck").equals("1")) {
						// Checked names are joined with a trailing '|', and the trailing one is
						// removed below: with A and C checked, "A|C|" becomes "A|C".
						sv += m.get("name") + "|";
						isv = true;
					}
				}
				if (isv) {
					sv = sv.substring(0, sv.length() - 1);
				}
			}
			if (isv) {
				intent.putExtra("Value", sv);
				// Result code 77 with the row index po lets the caller put Value back into the
				// right row.
				setResult(77, intent);
				finish();
			}else{
				// The message asks the user to fill in data in text mode and to choose data in
				// checklist mode.
				if (get_type(ColumnType) == 0) {
					getRightMyDialog("请先填写数据", 0);
				}else{
					getRightMyDialog("请先选择数据", 0);
				}
			}
			break;
		}
	}
}
