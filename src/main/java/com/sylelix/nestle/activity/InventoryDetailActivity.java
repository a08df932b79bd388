/*
 * Shows one goods item's editable columns, taken from the list passed in the intent, as a list of
 * input rows, and hands the edited list back to the caller. Each row's EditText gets its input
 * type, length limit and allowed characters from the row map's DATA_TYPE and max_length entries.
 * Typing writes the cleaned text into the same list of maps under VALUE, marks that map with
 * isupdate, and raises the activity's isUpdate flag. When the user leaves by the back key or the
 * left button, exit() returns the list and its po index with result code 7, but only if some row
 * changed.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class InventoryDetailActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(id = R.id.left)
	private ImageButton left;

	@ViewInject (id=R.id.listview)
	ListView listview;
	
	@ViewInject (id=R.id.name)
	private TextView name;
	
	@ViewInject (id=R.id.name2)
	private TextView name2;
	private InvAdapter myadapter;
	
	@ViewInject(id = R.id.title)
	private TextView title;

	private String MENUNAME;
	private List<Map<String, String>> lmap;
	private int po;
	protected static final int GETINVENTORY = 0;
	private boolean isUpdate=false;
	
	
	@Override
	protected void init(Bundle savedInstanceState) {

		setContentView(R.layout.inventory_detail);

		try {
			
			// getExtras() returns null when the intent has no extras; that exception and any other
			// fall back to the fixed title.
			MENUNAME = this.getIntent().getExtras().getString("MENUNAME");
			
		} catch (Exception e) {
			MENUNAME = "库存管理";
		}
		
		title.setText(MENUNAME);
		
		left.setOnClickListener(this);
		
		lmap = (List<Map<String, String>>) this.getIntent().getSerializableExtra("list");
		
		po = this.getIntent().getExtras().getInt("po");
		
		// The header shows GoodsName from the first map, so the passed list must hold at least one
		// entry.
		name.setText(lmap.get(0).get("GoodsName"));
		
		myadapter = new InvAdapter(lmap);
		listview.setAdapter(myadapter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.left:

			exit();
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onLeftOnclick(int type) {
				
	}

	@Override
	protected void onRightOnclick(int type) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacting only to the first key event means holding back fires exit() once, and returning
		// true keeps the default back handling from also finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 物理按键返回
	 */
	public void exit() {
		
		// With no edits setResult is never called, so the caller receives the platform's default
		// cancelled result and keeps its own data.
		if(isUpdate){
			
			Intent i = new Intent(InventoryDetailActivity.this,InventoryActivity.class);
			
			i.putExtra("po", this.getIntent().getExtras().getInt("po"));
			// lmap is the same list object the adapter's watchers modify, so the edits travel back
			// in it.
			i.putExtra("list", (Serializable)lmap);
			setResult(7, i);
		}
		
		finish(); 
	}
	
	
	/**
	 * Binds each map of the list to one editable row; getItem and getItemId carry no data, and
	 * rows are found by position only.
	 */
	public class InvAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private List<Map<String, String>> list;

		public InvAdapter(List<Map<String, String>> list
				) {
			this.inflater = (LayoutInflater) InventoryDetailActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused, so each row gets
			// its own holder and its own TextWatcher.
			View view = inflater.inflate(R.layout.inventory_detail_item, null);

			ViewHolder holder = new ViewHolder();

			holder.name = (TextView) view.findViewById(R.id.name);
			holder.et_content = (EditText) view.findViewById(R.id.et_content);

			view.setTag(holder);
			final Map<String, String> m = list.get(position);

			holder.name.setText(m.get("ColumnName").toString());

			// The stored VALUE is shown as a hint, not as text, so the field starts empty.
			holder.et_content.setHint(m.get("VALUE").toString());
			
			holder.et_content.setInputType(get_data_type(m.get("DATA_TYPE").toString()));

			// max_length must parse as an int, or binding the row throws NumberFormatException.
			holder.et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(m.get("max_length"))) });
			
			
			final int poo = position ;
			final String digits = "0123456789.";
			// Any type other than "文本" and "日期", including unknown ones, is limited to the digits
			// and the dot.
			if(!"文本".equals(m.get("DATA_TYPE")) && !"日期".equals(m.get("DATA_TYPE"))){
				holder.et_content.setKeyListener(DigitsKeyListener.getInstance(digits));
			}
			
			holder.et_content.addTextChangedListener(new TextWatcher() {
				
				String va ;
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					 // setText calls below trigger this watcher again, so each cleanup pass runs
					 // on the corrected text.
					 va = holder.et_content.getText().toString();
					
					if(va.length()>0){

						// drop a surplus decimal point, or any point in an integer field
						StringBuffer b = new StringBuffer(s);
						
						for(int i=0;i<b.length();i++){
							
							// Counts dots in the new text; for "1.2.3" d_count becomes 2, the last
							// dot is removed and the field becomes "1.23".
							if('.'==b.charAt(i)){
								holder.d_count ++;
							}
						}
					
					if(holder.d_count==1){
							// For an integer field even a single dot is removed, so "12." becomes
							// "12".
							if("整数".equals(m.get("DATA_TYPE"))){
								va = b.deleteCharAt(b.lastIndexOf(".")).toString();
								holder.d_count=0;
								holder.et_content.setText(va);
							}
					}else if(holder.d_count>1){
						va = b.deleteCharAt(b.lastIndexOf(".")).toString();
						holder.d_count=0;
						holder.et_content.setText(va);
					}
					// d_count is scratch state for this one pass and must start at zero on the
					// next change.
					holder.d_count = 0;		
					
					String s1[] = {",","/","*","-","+",";","#","(",")","N"};
	
			        // Each listed character found in va is stripped from it and written back with
			        // setText.
			        for(int i=0;i<s1.length;i++){
			            boolean isHas = va.contains(s1[i]);
			            if(isHas){
			            	holder.et_content.setText(va.replace(s1[i], ""));
			            }
			        }	
					}else{
						// An emptied field falls back to the hint, which is the VALUE the row had
						// when it was bound, so clearing restores that value rather than storing
						// "".
						va = (String) holder.et_content.getHint();
					}
					
					if(va != null && !"".equals(va)){
						
						lmap.get(poo).put("VALUE", va);
						lmap.get(poo).put("isupdate", "1");
						isUpdate = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			
			// The first row gets phone-style input instead of its DATA_TYPE mapping and takes
			// focus so typing can start at once.
			if(position==0){
				holder.et_content.setInputType(InputType.TYPE_CLASS_PHONE);
				holder.et_content.setFocusable(true);  
				holder.et_content.setFocusableInTouchMode(true);  
				holder.et_content.requestFocus();  
				holder.et_content.findFocus(); 
			}
			
 			
			return view;
			
		}

		private class ViewHolder {

			private TextView name;
			private EditText et_content;
			/**
			 * Dot counter used only inside onTextChanged.
			 */
			private int d_count ;
		}
		
	}
	
	
	/**
	 * Maps a DATA_TYPE label to an InputType class; "数字" maps to the phone class and "整数" to the
	 * number class. Unknown labels keep 1, the value of TYPE_CLASS_TEXT.
	 */
	private int get_data_type(String DATA_TYPE){
		
		int data_type = 1;
		
		if("文本".equals(DATA_TYPE)){
			data_type = InputType.TYPE_CLASS_TEXT;
		}else{
			
			 if("日期".equals(DATA_TYPE)){
				data_type = InputType.TYPE_CLASS_DATETIME;
			}else if("数字".equals(DATA_TYPE)){
				data_type = InputType.TYPE_CLASS_PHONE;
			}else if("整数".equals(DATA_TYPE)){
				data_type = InputType.TYPE_CLASS_NUMBER;
			}
		
		}
		return data_type;
	}
	
	@Override
	protected void onDestroy() {
		
		this.dismissLoadingDialog();
		
		 // The keyboard is hidden using the window token of whichever view currently has focus.
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
        	InputMethodManager.HIDE_NOT_ALWAYS);
        	
		super.onDestroy();
	}
	
}
