/*
 * Shows one questionnaire field's options as a checkable list and returns the selection to the
 * calling activity. init reads the field description from the intent extras. Only for ColumnType
 * "4", "5" or "6" does it hide the text layout and call showList. showList splits the
 * pipe-separated SearchValue into rows and marks those found in the pipe-separated Value. A row
 * tap updates the shared list's check flags, then exit joins the checked names back into a
 * pipe-separated Value and finishes with result code 77.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.library.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class QuestionnaireCustomVisitShopDetailActivity2 extends BaseActivity implements View.OnClickListener{

	
	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;
	@ViewInject(id = com.sylelix.nestlesuper.R.id.left)
	private ImageButton left;
	@ViewInject(id = com.sylelix.nestlesuper.R.id.lv)
	private ListView lv;
	@ViewInject(id = R.id.content)
	private EditText content;
	@ViewInject(id = R.id.text)
	private LinearLayout text;
	@ViewInject(id = com.sylelix.nestlesuper.R.id.nametext)
	private TextView nametext;
	
	/**
	 * Option names from SearchValue, one per list row, in order.
	 */
	private String[] search; 
	
	/**
	 * Set by get_type. Values 1 and 2 make a tap clear every other row first (single choice);
	 * values 3 and 4 leave other rows unchanged.
	 */
	private int searchtype = 0;
	
	/**
	 * The currently selected values taken from the incoming Value.
	 */
	private String[] searchCheckText;
	
	private MyAdapter myadapter;
	
	private List<Map<String,String>> list;
	
	private String max_length;

	private String MENUNAME;
	
	private String Value;

	private String SearchValue;
	/**
	 * Caller-supplied index, echoed back unchanged in exit so the caller knows which field the
	 * result belongs to.
	 */
	private int po;
	private String ColumnName;
	private String ColumnType_Desc2;
	private String ColumnType;
	
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(com.sylelix.nestlesuper.R.layout.activity_visitshop_detail);

		// Falls back to a default title if reading the extras throws.
		try {
			MENUNAME = getIntent().getExtras().getString("MENUNAME");
		} catch (Exception e) {
			MENUNAME = "资料";
		}
		title.setText(MENUNAME);
		left.setOnClickListener(this);
		
		ColumnType = getIntent().getExtras().getString("ColumnType");
		ColumnName = getIntent().getExtras().getString("ColumnName");
		Value = getIntent().getExtras().getString("Value");
		max_length = getIntent().getExtras().getString("max_length");
		ColumnType_Desc2 = getIntent().getExtras().getString("ColumnType_Desc");
		SearchValue = getIntent().getExtras().getString("SearchValue");
		po = getIntent().getExtras().getInt("po");
		
		nametext.setText(ColumnName);
		
		//列表选择类型
		if(get_type(ColumnType) == 1){
			text.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			
			showList();
		}
		
		
		
		
	}
	
	private void showList(){
		 // The pipe is escaped because split takes a regex.
		 search = SearchValue.split("\\|");
		 searchCheckText = Value.split("\\|");
		 
    	list = new ArrayList<Map<String,String>>();
    	for(int i=0;i<search.length;i++){
    		Map<String,String> m = new HashMap<String,String>();
    		m.put("name", search[i]);
    		
    		// A row's flag becomes "1" on the first matching selected value and stops there; each
    		// earlier mismatch writes "0". For example, SearchValue "A|B|C" with Value "B" gives
    		// flags 0,1,0.
    		for(String s:searchCheckText){
    			if(search[i].equals(s)){
    				m.put("ischeck", "1");
    				break;
    			}else {
    				m.put("ischeck", "0");
    			}
    		}
    		
    		list.add(m);
    	}
    	
    	myadapter = new MyAdapter(list);
    	lv.setAdapter(myadapter);
	}
	
	/**
	 * Maps ColumnType to searchtype and returns 1 only for list types. For example, "5" sets
	 * searchtype 2 and returns 1 (single-choice list), while "8" sets searchtype 4 and returns 0.
	 */
	private int get_type(String DATA_TYPE){
		int i = 0;
		if("1".equals(DATA_TYPE)){
			searchtype = 1;

		}else if("2".equals(DATA_TYPE)){
			searchtype = 2;
		}else if("3".equals(DATA_TYPE)){
			searchtype = 3;
		}else if("8".equals(DATA_TYPE)){
			searchtype = 4;
		}else if ("4".equals(DATA_TYPE)) {
			searchtype = 1;
			i = 1;
		} else if ("5".equals(DATA_TYPE)) {
			searchtype = 2;
			i = 1;
		} else if ("6".equals(DATA_TYPE)) {
			searchtype = 3;
			i = 1;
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
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Collects the checked names in list order, each followed by a pipe.
	 */
	public void exit(){
		String sv = "";

		boolean isv = false;

		Intent intent = getIntent();
		intent.putExtra("po", po);
		for(Map<String,String> m:list){
			if(m.get("ischeck").equals("1")){
				sv = sv + m.get("name") + "|";
				isv = true;
			}
		}

		// The trailing pipe is cut only if something was checked. For example, A and C checked
		// gives "A|C|", which becomes "A|C"; with nothing checked the result is "".
		if(isv){
			sv = sv.substring(0, sv.length() - 1);
		}
		intent.putExtra("Value",sv);
		// Result code 77 is what the caller receives along with po and Value.
		setResult(77, intent);

		finish();
	}
	
	public class MyAdapter extends BaseAdapter{
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		private List<Map<String,String>> list;

		public MyAdapter(List<Map<String,String>> list) {
			this.list = list;
		}
		
		@Override
		public int getCount() {			
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int po, View convertView, ViewGroup arg2) {
			// Inflates a fresh row on every call and ignores convertView, so each row gets a new
			// listener bound to its current position.
			View view = inflater.inflate(com.sylelix.nestlesuper.R.layout.activity_visitshop_detail_item, null);
			ViewHolder holder = new ViewHolder();

			holder.name = (TextView) view.findViewById(com.sylelix.nestlesuper.R.id.name);
			holder.check = (ImageView) view.findViewById(com.sylelix.nestlesuper.R.id.check);
			
			Map<String,String> m = list.get(po);
			holder.name.setText(m.get("name"));
						
			if(m.get("ischeck").equals("0")){
				holder.check.setBackgroundResource(com.sylelix.nestlesuper.R.drawable.checked_off);
			}else{
				holder.check.setBackgroundResource(com.sylelix.nestlesuper.R.drawable.check_on);				
			}

			view.setOnClickListener(new lvButtonListener(po));

			return view;
		}
		
		private class ViewHolder{
			private TextView name;
			private ImageView check;
		}
		
		class lvButtonListener implements View.OnClickListener{

			private int position = 0;
			lvButtonListener(int pos){
				position = pos;  
			}

			@Override
			public void onClick(View v) {
				// In single-choice modes all flags are cleared before the toggle below. Tapping
				// the already-checked row clears it to "0", and the toggle then sets it back to
				// "1", so it stays selected.
				if(searchtype == 1 || searchtype == 2){
					for(int i = 0 ;i < list.size();i++){
						Map<String,String> m2 = list.get(i);
						m2.put("ischeck","0");

						list.set(i, m2);
					}
				}
				Map<String,String> m = list.get(position);
				// Flips the tapped row; in modes 3 and 4 this can add or remove a selection
				// without touching the others.
				if(m.get("ischeck").equals("0")){
					m.put("ischeck","1");
				}else{
					m.put("ischeck","0");
				}
				list.set(position, m);

				myadapter.notifyDataSetChanged();
				// The screen returns its result after each tap, even in the multi-choice modes.
				exit();
			}
			
		}

	}
	
	
}
