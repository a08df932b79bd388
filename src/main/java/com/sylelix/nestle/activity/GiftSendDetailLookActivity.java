/*
 * Shows the read-only detail of one gift delivery. init reads the delivery id from the launching
 * intent, labels the screen, and starts getGiftSendDetail, which fetches a JSON array on a
 * background thread and posts the raw text to handler. The handler flattens each array element
 * into a string map, appends it to groupArray and refreshes ExAdapter. ExAdapter renders each map
 * as a group row with counts plus exactly one child panel of four option labels. A per-row
 * "status" flag, toggled from either view, drives expandGroup and collapseGroup.
 */
package com.sylelix.nestle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftSendDetailLookActivity extends BaseActivity {

	@ViewInject(id=top.zibin.luban.R.id.title)
	private TextView title;
	@ViewInject(id=R.id.exListView)
	private ExpandableListView exListView;
	@ViewInject(id=R.id.order)
	private TextView order;
	@ViewInject(id=R.id.sendtime)
	private TextView sendtime;
	@ViewInject(id=R.id.savelayout)
	private RelativeLayout savelayout;
	
    /**
     * One map per gift row, filled only by the handler and read by every adapter method by
     * position; it is created in init before the adapter, so the adapter's counts start at zero.
     */
    private List<Map<String, String>> groupArray;
    ExAdapter eAdapter;
    /**
     * DeliverID comes from the intent extras in init; it is both shown in the header and sent as a
     * query parameter.
     */
    String DeliverID,ArrivalDays;
    
    /**
     * Created in the field initializer, so it is bound to the thread that constructs the activity;
     * messages posted by the worker thread are processed there, which lets this code touch views
     * and the adapter.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// The loading dialog is closed for every message, before the result is checked, so
			// both failure paths below still hide it.
			dismissLoadingDialog();
			switch (msg.what) {
			case 0:
				try {
					// A null result means the worker's HTTP call threw, since result is only
					// assigned by a GetContent call that returns.
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					} else {
						JSONArray json = new JSONArray(result);
						for(int i=0;i<json.length();i++){
							Map<String,String> map = new HashMap<String,String>();
							JSONObject jso = json.getJSONObject(i);
							map.put("rowid", jso.getString("rowid"));
							map.put("GiftID", jso.getString("GiftID"));
							map.put("GiftCode", jso.getString("GiftCode"));
							map.put("GiftName", jso.getString("GiftName"));
							// "0" marks the row as collapsed; the adapter's click handlers flip it
							// between "0" and "1".
							map.put("status", "0");
							// Each ValueList entry becomes a key named by its ColumnNameEn:
							// {"ColumnNameEn":"DeliverQty","VALUE":"12"} gives DeliverQty=12. The
							// adapter later reads DeliverQty, InQty, Remark and OtherReason this
							// way, and a repeated column name keeps its last value.
							JSONArray js = jso.getJSONArray("ValueList");
							for(int j=0;j<js.length();j++){
								map.put(js.getJSONObject(j).getString("ColumnNameEn"), js.getJSONObject(j).getString("VALUE"));
							}
							// Dictionary names are keyed by position. Three entries give DictID0,
							// DictID1 and DictID2, and the child view's fourth label then receives
							// null.
							JSONArray js2 = jso.getJSONArray("DictionaryList");
							for(int j=0;j<js2.length();j++){
								map.put("DictID"+j, js2.getJSONObject(j).getString("DictName"));
							}
							// This is put after the ValueList loop, so a ValueList column named
							// DeliverID would be overwritten by the top-level value.
							map.put("DeliverID", jso.getString("DeliverID"));
							groupArray.add(map);
						}
						eAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
					eAdapter.notifyDataSetChanged();
					Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onLeftOnclick(int type) {
		
	}

	@Override
	protected void onRightOnclick(int type) {
		
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_giftsenddetail);
		title.setText("发货明细表");
		DeliverID = getIntent().getExtras().getString("DeliverID");
		order.setText("发货单号 : "+DeliverID);
		sendtime.setVisibility(View.GONE);
		groupArray = new ArrayList<Map<String, String>>();
		exListView.setFocusable(false);  
    	eAdapter = new ExAdapter();
		exListView.setAdapter(eAdapter);
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Consume group clicks so the list does not expand or collapse by itself
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
            	return true;
            }    
        });
		// Child taps are consumed as well; the child panel has no click action of its own.
		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return true;
			}
		});
		// The save area stays hidden because this screen only displays existing data.
		savelayout.setVisibility(View.GONE);
		// This is started last, after the adapter is attached, so the handler's
		// notifyDataSetChanged always has an adapter to refresh.
		getGiftSendDetail();
	}
	
	private void getGiftSendDetail(){
		showLoadingDialog("正在加载。。。");
		// Network work runs on a plain thread; the result goes back through handler instead of
		// touching views here.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);
				// The value passes through String.valueOf before encoding, so a missing extra is
				// sent as the text "null".
				String ReportCode = getIntent().getExtras().getString("ReportCode");
				String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", null);
				String url = "";
				try {
					// Only ReportCode and DeliverID are URL-encoded; the preference values and the
					// date are concatenated as they are, and a null preference appears as "null".
					url = "http://app.service.example/Client/App/GetGiftDailyList?ProjectId="+ProjectID+"&ReportCode="+URLEncoder.encode(String.valueOf(ReportCode),"UTF-8")
							+"&ShopID="+ShopID+"&PromoterID="+PromoterID+"&DeliverID="+URLEncoder.encode(DeliverID,"UTF-8")
							+"&SaleDate="+DateUtil.getNowDate()+"&Where=";
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String result = null;
				System.out.println(url);
				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// what=0 is the only case the handler processes; obj carries either the raw
				// response body or null.
				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}
	
    /**
     * Serves groupArray to the list as one group row per map and one child panel per group, with
     * both views reading the same map.
     */
    public class ExAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater;
        public ExAdapter() {
			inflater = (LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public Object getChild(int groupPosition, int childPosition) {
        	// Returns the whole group map, since the single child has no data of its own.
        	return groupArray.get(groupPosition);
        }
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }
        @Override
        public View getChildView(final int gpos, int cpos, boolean isLastChild,View convertView, ViewGroup parent) {
        	// A fresh child view is inflated on every call without using convertView; the holder
        	// is set as the tag but not read back.
        	ChildViewHolder holder = new ChildViewHolder();
            convertView=inflater.inflate(R.layout.activity_giftsenddetail_content, null);
            holder.up = (ImageView) convertView.findViewById(com.library.R.id.up);
            holder.radio1 = (LinearLayout) convertView.findViewById(R.id.radio1);
            holder.radio2 = (LinearLayout) convertView.findViewById(R.id.radio2);
            holder.radio3 = (LinearLayout) convertView.findViewById(R.id.radio3);
            holder.radio4 = (LinearLayout) convertView.findViewById(R.id.radio4);
            holder.radioimg1 = (ImageView) convertView.findViewById(R.id.radioimg1);
            holder.radioimg2 = (ImageView) convertView.findViewById(R.id.radioimg2);
            holder.radioimg3 = (ImageView) convertView.findViewById(R.id.radioimg3);
            holder.radioimg4 = (ImageView) convertView.findViewById(R.id.radioimg4);
            holder.radiotext1 = (TextView) convertView.findViewById(R.id.radiotext1);
            holder.radiotext2 = (TextView) convertView.findViewById(R.id.radiotext2);
            holder.radiotext3 = (TextView) convertView.findViewById(R.id.radiotext3);
            holder.radiotext4 = (TextView) convertView.findViewById(R.id.radiotext4);
            holder.other = (EditText) convertView.findViewById(R.id.other);
            convertView.setTag(holder);
            
            final Map<String,String> gmap = groupArray.get(gpos);
            holder.radiotext1.setText(gmap.get("DictID0"));
            holder.radiotext2.setText(gmap.get("DictID1"));
            holder.radiotext3.setText(gmap.get("DictID2"));
            holder.radiotext4.setText(gmap.get("DictID3"));
            // Remark selects which of the four indicators shows ok_on. For example, "2" lights
            // radioimg2 and sets the other three to ok. An empty or missing Remark sets all four
            // to ok, and a number outside 1 to 4 leaves the images as inflated.
            if(gmap.get("Remark") != null && gmap.get("Remark").length() > 0){
            	switch (Integer.parseInt(gmap.get("Remark"))) {
				case 1:
					holder.radioimg1.setImageResource(R.drawable.ok_on);
					holder.radioimg2.setImageResource(R.drawable.ok);
					holder.radioimg3.setImageResource(R.drawable.ok);
					holder.radioimg4.setImageResource(R.drawable.ok);
					break;
				case 2:
					holder.radioimg1.setImageResource(R.drawable.ok);
					holder.radioimg2.setImageResource(R.drawable.ok_on);
					holder.radioimg3.setImageResource(R.drawable.ok);
					holder.radioimg4.setImageResource(R.drawable.ok);
					break;
				case 3:
					holder.radioimg1.setImageResource(R.drawable.ok);
					holder.radioimg2.setImageResource(R.drawable.ok);
					holder.radioimg3.setImageResource(R.drawable.ok_on);
					holder.radioimg4.setImageResource(R.drawable.ok);
					break;
				case 4:
					holder.radioimg1.setImageResource(R.drawable.ok);
					holder.radioimg2.setImageResource(R.drawable.ok);
					holder.radioimg3.setImageResource(R.drawable.ok);
					holder.radioimg4.setImageResource(R.drawable.ok_on);
					break;
				default:
					break;
				}
            }else{
				holder.radioimg1.setImageResource(R.drawable.ok);
				holder.radioimg2.setImageResource(R.drawable.ok);
				holder.radioimg3.setImageResource(R.drawable.ok);
				holder.radioimg4.setImageResource(R.drawable.ok);
			}
            holder.other.setText(gmap.get("OtherReason"));
            // The reason text is shown but made unfocusable, so it cannot be edited here.
            holder.other.setFocusable(false);
            holder.other.setFocusableInTouchMode(false);
            holder.up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This is the same toggle as the group row's remark view and acts on the same
					// map, so either control continues from the other's last state.
					if(Integer.parseInt(String.valueOf(gmap.get("status"))) == 0){
						gmap.put("status", "1");
						groupArray.set(gpos, gmap);
		        		openChild(gpos);
					}else{
						gmap.put("status", "0");
						groupArray.set(gpos, gmap);
		        		closeChild(gpos);
					}
				}
			});
            return convertView;
        }
        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group always has exactly one child, the panel built by getChildView.
            return 1;
        }
        @Override
        public Object getGroup(int groupPosition) {
             return groupArray.get(groupPosition);
        }
        @Override
        public int getGroupCount() {
            return groupArray.size();
        }
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }
        @Override
        public View getGroupView(final int pos, boolean isExpanded, View convertView, ViewGroup parent) {
        	 GroupViewHolder holder = null; 
        	 // Group rows reuse convertView and its tagged holder. The texts and the click
        	 // listener are reset on each call, so a recycled row shows only the current gift.
        	 if(convertView==null){  
        		 holder = new GroupViewHolder();
 	            convertView=inflater.inflate(R.layout.activity_giftsenddetail_title, null);
 	            holder.name = (TextView) convertView.findViewById(R.id.name);
 	            holder.code = (TextView) convertView.findViewById(R.id.code);
 	            holder.remark = (TextView) convertView.findViewById(R.id.remark);
 	            holder.sendcount = (TextView) convertView.findViewById(R.id.sendcount);
 	            holder.collectcount = (TextView) convertView.findViewById(R.id.collectcount);
        		convertView.setTag(holder);
       	  }else {  
		   holder = (GroupViewHolder) convertView.getTag();  
         	}
			final Map<String, String> map = groupArray.get(pos);
			holder.name.setText(map.get("GiftName"));
			holder.code.setText(map.get("GiftCode"));
			holder.sendcount.setText(map.get("DeliverQty"));
			holder.collectcount.setText(map.get("InQty"));
			// Tapping remark expands a row, because group clicks are consumed in init. For
			// example, status "0" becomes "1" and the group expands; a second tap sets "0" and
			// collapses it.
			holder.remark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (Integer.parseInt(String.valueOf(map.get("status"))) == 0) {
						map.put("status", "1");
						groupArray.set(pos, map);
						openChild(pos);
					} else {
						map.put("status", "0");
						groupArray.set(pos, map);
						closeChild(pos);
					}
				}
			});
            return convertView;
        }
        @Override
        public boolean hasStableIds() {
            // Ids are positions, which shift when rows are added.
            return false;
        }
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
        public void openChild(int pos){
        	exListView.expandGroup(pos);
        	 // Expanding the last group scrolls to the last flattened item, so its newly shown
        	 // child panel comes into view.
        	 if (pos == groupArray.size() - 1) {
                 exListView.smoothScrollToPosition(exListView.getCount() - 1);
             }
        }
        public void closeChild(int pos){
        	exListView.collapseGroup(pos);
        }
        
        public class GroupViewHolder{
        	TextView name,code,remark,sendcount,collectcount;
        }
        public class ChildViewHolder{
        	ImageView up,radioimg1,radioimg2,radioimg3,radioimg4;
        	LinearLayout radio1,radio2,radio3,radio4;
        	TextView radiotext1,radiotext2,radiotext3,radiotext4;
        	EditText other;
        }
    }
}
