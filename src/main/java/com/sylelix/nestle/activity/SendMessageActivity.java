/*
 * Shows a list of messages for the stored user. init shows a loading dialog and starts a
 * background thread that fetches a JSON array over HTTP, then posts the raw text (or null on
 * failure) to the main-thread handler. The handler turns each array element into a string map,
 * adds its array index under "num", and binds the list to a new SendAdapter. Tapping a row opens
 * SendMessageDetailActivity with that row's map and waits for a result. When the result comes back
 * with code 99 and a true "read" flag, the row at the returned "num" is marked STATUS "1" and the
 * list redraws, so "num" must still match the row's position in lm.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageActivity extends BaseActivity {

	protected static final int RE_SENDMESSAGE_MSG = 1;
	@ViewInject(id=R.id.title)
	private TextView title;

	@ViewInject(id=R.id.lv_send)
	private ListView lv_send;
	
	private SendAdapter sAdapter;
	/**
	 * Backing list shared by the handler, the adapter and onActivityResult; the adapter keeps this
	 * same reference, so changes to a map inside it show after notifyDataSetChanged.
	 */
	private List<Map<String, String>> lm;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sendmessage);
		title.setText("消息中心");
		getSendMessage();
	}

	/**
	 * Created on the activity's thread, so handleMessage runs there and can touch views even
	 * though the request ran on a worker thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Dismissed before the switch so the dialog closes on both the null and the parsed
			// paths.
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case RE_SENDMESSAGE_MSG:
				if(result==null)
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
				else{
					System.out.println(result);
					// A fresh list is built for each response rather than appended to.
					lm = new ArrayList<Map<String,String>>();
					try {
						JSONArray js = new JSONArray(result);
						for(int i = 0; i<js.length(); i++){
							JSONObject jb = js.getJSONObject(i);
							Map<String,String> map = new HashMap<String,String>();
							// getString throws JSONException when a key is absent; control jumps
							// to the catch, and the maps added before that point are still shown
							// because the adapter is created after the try.
							map.put("MessageID", jb.getString("MessageID"));	
							map.put("MessageTitle", jb.getString("MessageTitle"));
							map.put("MessageContent", jb.getString("MessageContent"));
							map.put("SentDate", jb.getString("SentDate"));
							map.put("Sender", jb.getString("Sender"));
							map.put("ProjectID", jb.getString("ProjectID"));
							map.put("STATUS", jb.getString("STATUS"));
							// Array index stored as text, e.g. the third element gets "2"; it
							// matches the list position because elements are appended in order,
							// and it makes the round trip through the detail screen.
							map.put("num", i+"");
							lm.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
					}
					
					sAdapter = new SendAdapter(lm);
					lv_send.setAdapter(sAdapter);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void getSendMessage() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Empty string when no UserID has been saved.
				String UserID = SharedPreferencesUtil.getString(mContext, "UserID", "");
				String url = "http://app.vendor.example/Nestle/App/GetProjectMoreMessage?UserId="+UserID+"&Type=SRL";
				String result = null;
				System.out.println(url);
				try {
					// Any exception leaves result null, which the handler reports with a toast.
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = RE_SENDMESSAGE_MSG;
				message.obj = result;
				handler.sendMessage(message);
				
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 99 is checked, not the request code; the detail screen sets 99 only
		// after its content has loaded.
		if(resultCode == 99)
		{
			boolean there = data.getExtras().getBoolean("read");
			if(there == true)
			{
				if(!CheckUtil.isNull(data.getExtras().getString("num"))){
					// The trimmed "num" is parsed back to an index into lm, and the map is changed
					// in place.
					int num = Integer.parseInt(data.getExtras().getString("num").trim());	//点击条目的position
					lm.get(num).put("STATUS", "1");
					sAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	public class SendAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private List<Map<String, String>> list;
		
		public SendAdapter(List<Map<String, String>> list)
		{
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
			ViewHolder holder = null;
			// Recycled rows reuse the child views cached in the ViewHolder stored as the view's
			// tag, so findViewById runs only when a row is first inflated.
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.activity_sendmessage_item, null);
				holder = new ViewHolder();
				holder.sig = (ImageView) convertView.findViewById(R.id.sig);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.sname = (TextView) convertView.findViewById(R.id.sname);
				holder.stime = (TextView) convertView.findViewById(R.id.stime);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final Map<String, String> m = list.get(position);
			holder.title.setText(m.get("MessageTitle"));
			holder.sname.setText(m.get("Sender"));
			holder.stime.setText(m.get("SentDate"));
			// STATUS "0" shows a red "new" label; any other value hides the label so recycled rows
			// don't keep it.
			if(m.get("STATUS").equals("0")){
				holder.status.setText("new");
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setTextColor(mContext.getResources().getColor(R.color.color_ff0000));
			}else{
				holder.status.setVisibility(View.GONE);
			}
			
			// Copied into a final local for the listener; a new listener is set on each bind, so a
			// recycled view opens the row it currently shows.
			final int po = position;
			
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The map is passed as a Serializable; the HashMap built in the handler is
					// serializable.
					bundle.putSerializable("map", (Serializable) list.get(po));
					Intent intent = new Intent(SendMessageActivity.this, SendMessageDetailActivity.class);  
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
			});
			
			return convertView;
		}
		
		private class ViewHolder
		{
			private ImageView sig;
			private TextView title;
			private TextView sname;
			private TextView stime;
			private TextView status;
		}
	}
	@Override
	protected void onLeftOnclick(int type) {}
	@Override
	protected void onRightOnclick(int type) {}

}
