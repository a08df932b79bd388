/*
 * Shows a column's options as a tappable list when ColumnType is "4", "5" or "6", pre-checking
 * every option that appears in the current Value. It returns the checked names joined by "|" as
 * result code 77, with "po" passed back. For the other column types the list stays unfilled and
 * nothing is returned. Each tap updates the "ischeck" flags in the shared list and then calls
 * exit() right away, so one tap ends the screen. Types "4" and "5" clear all flags before the tap,
 * so they behave as single choice; type "6" toggles one entry on top of the ones already checked.
 */
package com.sylelix.nestle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class VisitShopDetailActivity2 extends BaseActivity implements View.OnClickListener{
	@ViewInject(id=R.id.content) private EditText content;
	@ViewInject(id=com.sylelix.nestlesuper.R.id.lv)private ListView lv;           //多选的值
	@ViewInject(id=R.id.text) private LinearLayout text;                       //输入框
	@ViewInject(id=com.sylelix.nestlesuper.R.id.left)private ImageButton left;    //返回按钮
	@ViewInject(id=com.sylelix.nestlesuper.R.id.nametext)private TextView nametext; //资料名称
	@ViewInject(id=top.zibin.luban.R.id.title)private TextView title; 	       //菜单值 
	private String ColumnType,MENUNAME,SearchValue,ColumnName,ColumnType_Desc2,max_length,Value;
	/**
	 * Set only as a side effect of get_type; the row listener reads it to decide between single
	 * and multiple choice.
	 */
	private int searchtype=0;  
	private String[] search,searchCheckText;
	/**
	 * Received from the caller and handed back unchanged in exit(), so the caller can tell which
	 * row was edited.
	 */
	private int po;                   //多选时返回所属点击事件所有位置
	private MyAdapter myadapter;      //适配器
	private List<Map<String, String>> list;   //多选内容列表
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(com.sylelix.nestlesuper.R.layout.activity_visitshop_detail);
		
		// The default title is used only when reading the extra throws.
		try {MENUNAME=getIntent().getExtras().getString("MENUNAME");
		} catch (Exception e) {MENUNAME="资料";}
		title.setText(MENUNAME);
		left.setOnClickListener(this);
		
		ColumnType=getIntent().getExtras().getString("ColumnType");
		ColumnName=getIntent().getExtras().getString("ColumnName");
		Value=getIntent().getExtras().getString("Value");
		max_length=getIntent().getExtras().getString("max_length");//最大长度
		ColumnType_Desc2=getIntent().getExtras().getString("ColumnType_Desc");
		SearchValue=getIntent().getExtras().getString("SearchValue");//内容
		Log.d("VisitShopDetailActivity", ColumnType_Desc2);
		Log.d("VisitShopDetailActivity", SearchValue);
		po=getIntent().getExtras().getInt("po");
		
		nametext.setText(ColumnName);
		
		// get_type must run here, before any tap, because it also assigns searchtype.
		if(get_type(ColumnType)==1){ //多选
			text.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			showList();
		}
	}
	/**
	 * 初始化多选控件内容
	 */
	private void showList() {
		// The pipe is escaped because split takes a regex. Example: SearchValue "A|B|C" with Value
		// "B" gives three rows, and only B is checked.
		search=SearchValue.split("\\|");
		searchCheckText=Value.split("\\|");
		list=new ArrayList<Map<String,String>>();
		for(int i=0;i<search.length;i++){
			Map<String, String> m =new HashMap<String, String>();
			m.put("name", search[i]);
			// The first match sets "1" and stops; otherwise the last mismatch leaves "0". split
			// never returns an empty array, so every map gets an ischeck entry, which getView and
			// exit() read without a null check.
			for(String s:searchCheckText){
				if(search[i].equals(s)){
					m.put("ischeck","1");
					break;
				}else{
					m.put("ischeck","0");
				}
			}
			list.add(m);
		}
		myadapter =new MyAdapter(list);
		lv.setAdapter(myadapter);
	}
	/**
	 * 根据列类型设置searchtype
	 * @param DATA_TYPE
	 * @return 类型4、5、6返回1，其余返回0
	 */
	private int get_type(String DATA_TYPE){
		// "1", "2", "3" and "8" return 0 with searchtype 1, 2, 3 and 4; "4", "5" and "6" return 1
		// with searchtype 1, 2 and 3; any other value leaves searchtype unchanged.
		int type = 0;
		if ("1".equals(DATA_TYPE)) {
			searchtype=1;
		} else if ("2".equals(DATA_TYPE)) {
			searchtype=2;
		} else if ("3".equals(DATA_TYPE)) {
			searchtype=3;
		} else if ("8".equals(DATA_TYPE)) {
			searchtype=4;
		} else if ("4".equals(DATA_TYPE)) {
			type = 1;
			searchtype=1;
		} else if ("5".equals(DATA_TYPE)) {
			type = 1;
			searchtype=2;
		}else if ("6".equals(DATA_TYPE)) {
			searchtype=3;
			type = 1;
		}
		return type;
	}

	@Override
	protected void onLeftOnclick(int type) {}
	@Override
	protected void onRightOnclick(int type) {}

	public void onClick(View v) {
		switch (v.getId()) {
		case com.sylelix.nestlesuper.R.id.left:
			finish();
			break;
		}
	}
	
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 生成返回值事件
	 */
	public   void exit(){
		String sv="";boolean isv=false;
		Intent intent=getIntent();
		intent.putExtra("po", po);
		
		// The names keep the order of SearchValue, not the order in which they were tapped.
		for(Map<String, String> m: list){
			if(m.get("ischeck").equals("1")){
				sv+=m.get("name")+"|";
				isv=true;
			}
		}
		// With nothing checked the result 77 carries an empty value.
		if(isv){
			// Drops the trailing separator, so "A|C|" becomes "A|C".
			sv=sv.substring(0, sv.length()-1);
		}
		intent.putExtra("Value", sv);
		// The intent that started this screen is returned, now carrying the new "po" and "Value"
		// extras.
		setResult(77, intent); 	
		finish();
	}
	
	/**
	 * 多选列表的适配器
	 *
	 */
	public class MyAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<Map<String, String>> list;

		public MyAdapter(List<Map<String, String>> list) {
			this.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int po) {
			return null;
		}
		@Override
		public long getItemId(int po) {
			return 0;
		}

		@Override
		public View getView(final int po, View view, ViewGroup arg2) {
			// A new row is inflated on every call and the recycled view is ignored, so the holder
			// lives only for this call.
			view = inflater.inflate(com.sylelix.nestlesuper.R.layout.activity_visitshop_detail_item, null);
			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(com.sylelix.nestlesuper.R.id.name);
			holder.check = (ImageView) view.findViewById(com.sylelix.nestlesuper.R.id.check);

			Map<String, String> m = list.get(po);
			holder.name.setText(m.get("name"));
			if (m.get("ischeck").equals("0")) {
				holder.check.setBackgroundResource(com.sylelix.nestlesuper.R.drawable.checked_off);
			}else{
				holder.check.setBackgroundResource(com.sylelix.nestlesuper.R.drawable.check_on);
			}
			// Each row's listener captures its own position, so a tap maps straight to a list
			// index.
			view.setOnClickListener(new lvButtonListener(po));
			
			return view;
		}
		//内部类
		private class ViewHolder{
			private TextView name; //内容
			private ImageView check;  //前面按钮
		}
		
	class lvButtonListener implements View.OnClickListener {
			private int position=0;
			
			lvButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				// For single-choice types, every flag is cleared first, so the toggle below always
				// ends at "1" for the tapped row.
				if (searchtype == 1 || searchtype == 2) {
					for (int i = 0; i < list.size(); i++) {
						Map<String, String> m = list.get(i);
						m.put("ischeck", "0");
						list.set(i, m);
					}
				}
				Map<String, String> m =list.get(position);
				if(m.get("ischeck").equals("0")){
					m.put("ischeck", "1");
				}else{
					m.put("ischeck", "0");
				}
				list.set(position, m);
				// The list is redrawn before exit() finishes the screen with the result.
				myadapter.notifyDataSetChanged();
				exit();
			}
		}
	}
}
