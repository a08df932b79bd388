/*
 * Dialog for picking a shift time; each row shows the work type name and planned in and out times
 * from a caller-supplied list of maps. On creation it reuses a shared dialog layout, hiding the
 * content text and bottom bar and showing the list. Tapping a row sends message what=2 with the
 * tapped position in arg1 to the caller's Handler. The caller owns both the list and the Handler,
 * and the adapter reads the list directly.
 */
package com.sylelix.quechao.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.nestlesuper.R;

import java.util.List;
import java.util.Map;

public class MyClassTimeDialog extends Dialog {
	private Context context;
	private TextView dialogTitletext,content;
	private ListView dialoglist;
	private Handler handler;
	private LinearLayout bottomlin;
	Message msg;
	List<Map<String, String>> list;
	/**
	 * The list must be non-null, and each map needs WorkTypeName, PlanInTime, PlanOutTime and
	 * WorkTypeID, which getView reads.
	 */
	public MyClassTimeDialog(Context context, Handler handler, List<Map<String, String>> list) {
		super(context, R.style.DialogToast);
		this.context = context;
		this.handler = handler;
		this.list = list;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialogstyle);
		dialogTitletext = (TextView) this.findViewById(R.id.dialogTitletext);
		dialogTitletext.setText("请选择排班时间");
		content = (TextView) this.findViewById(R.id.content);
		content.setVisibility(View.GONE);
		dialoglist = (ListView) this.findViewById(R.id.dialoglist);
		bottomlin = (LinearLayout) this.findViewById(R.id.bottomlin);
		bottomlin.setVisibility(View.GONE);
		dialoglist.setVisibility(View.VISIBLE);
		dialoglist.setAdapter(new MyAdapter());
		
		dialoglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg1 is the row position and matches an index into the caller's list, so the
				// receiver can look up the chosen shift with list.get(msg.arg1).
				msg = new Message();
				msg.what = 2;
				msg.arg1 = arg2;
				handler.sendMessage(msg);
			}
		});
		
	}
	
	public class MyAdapter extends BaseAdapter {
		/**
		 * Built from the context passed to the dialog's constructor, which is set before onCreate
		 * installs the adapter.
		 */
		private LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public MyAdapter() {
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (null == convertView) {
				// 每个名字的xml
				convertView = inflater.inflate(R.layout.myclassviewtime_item, null);
				holder = new ViewHolder();
				holder.classtype = (TextView) convertView.findViewById(R.id.classtype);
				holder.time1 = (TextView) convertView.findViewById(R.id.time1);
				holder.time2 = (TextView) convertView.findViewById(R.id.time2);
				holder.textview = (TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				// Binding runs for fresh and recycled rows alike, so a reused view never keeps the
				// previous row's text.
				Map<String, String> m = list.get(position);
				holder.classtype.setText(m.get("WorkTypeName"));
				holder.time1.setText(m.get("PlanInTime"));
				holder.time2.setText(m.get("PlanOutTime"));
				// Rows whose WorkTypeID is "6" show only the type name. Both branches set
				// visibility because a recycled row may carry the other state. A map without
				// WorkTypeID throws NullPointerException here.
				if(m.get("WorkTypeID").equals("6"))
				{
					holder.textview.setVisibility(View.GONE);
					holder.time1.setVisibility(View.GONE);
					holder.time2.setVisibility(View.GONE);
				}else
				{
					holder.textview.setVisibility(View.VISIBLE);
					holder.time1.setVisibility(View.VISIBLE);
					holder.time2.setVisibility(View.VISIBLE);
				}
			return convertView;
		}

		private class ViewHolder {
		    private TextView classtype,time1,time2,textview;
		}

	}
	
	

}
