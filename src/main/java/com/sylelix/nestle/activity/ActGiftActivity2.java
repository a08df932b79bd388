/*
 * Lets the user enter a number for each gift returned by a keyword search, and keeps typed values
 * across searches. init binds one adapter to list_show_all and calls getGift with an empty filter,
 * then again on every keyword change. getGift fetches on a worker thread and posts the reply,
 * tagged with a sequence number, to handler. The handler drops replies that are not the newest,
 * folds the rows being replaced into list_show, and refills list_show_all in place so the adapter,
 * which holds that same list, sees the change. Each row's EditText writes its text back into its
 * row map as the user types.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class ActGiftActivity2 extends BaseActivity {
	 @ViewInject(id = top.zibin.luban.R.id.title)
	 private TextView title;
	@ViewInject(id = R.id.actlist)
	 private ListView actlist;
	 @ViewInject(id = R.id.keyword)
	 private EditText keyword;
	 @ViewInject(id = R.id.scrollview)
	 private ScrollView rootScrollView;
	 
	 /**
	  * Rows from earlier replies, at most one map per GiftID, each the latest seen for that gift;
	  * it is read only to carry an entered VALUE into a later reply.
	  */
	 private List<Map<String, String>> list_show;
	 /**
	  * Rows currently on screen; the adapter keeps this same list object, so the handler clears
	  * and refills it and never reassigns it.
	  */
	 private List<Map<String, String>> list_show_all;
	 GiftAdapter gAdapter;
	 String ReportCode;
	 /**
	  * Raised by each getGift call; a reply whose arg1 differs from it is ignored, so a slow reply
	  * to an older keyword cannot overwrite a newer one.
	  */
	 private int giftRequestSeq=0;
	 
	 
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_actgift);
		
		ReportCode=getIntent().getStringExtra("ReportCode");
		
		list_show_all=new ArrayList<Map<String,String>>();
		list_show=new ArrayList<Map<String,String>>();
		gAdapter=new GiftAdapter(list_show_all);
	    actlist.setAdapter(gAdapter);
	    gAdapter.notifyDataSetChanged();
	    // Called again after each reply is applied, so the list's height follows its row count.
	    Util.setListViewHeightBasedOnChildren(actlist);
	    
	    title.setText(getIntent().getExtras().getString("MENUNAME"));
	    
	    keyword.addTextChangedListener(new TextWatcher() {
			
			// Every keystroke starts a new request. Only the reply to the latest request
			// replaces the whole list.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String key=keyword.getText().toString();
				if(key!=null){
					getGift(key);
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
	    
	    // Initial load with no filter; StrWhere is URL-encoded, so spaces or Chinese characters in
	    // a keyword stay within one query value.
	    getGift("");
		
	}

	  private void getGift(final String StrWhere){
	    	showLoadingDialog("正在加载...");
	    	// Taken on the UI thread before the worker starts, so each request's number is fixed
	    	// even if more keystrokes follow.
	    	final int seq=++giftRequestSeq;
	    	new Thread(new Runnable() {
				
				public void run() {
					String ProjectID=SharedPreferencesUtil.getString(mContext, "ProjectID", "");
					String PromoterID=SharedPreferencesUtil.getString(mContext, "PromoterID", "");
					// ShopID defaults to null, which string concatenation puts into the URL as the
					// text "null".
					String ShopID=SharedPreferencesUtil.getString(mContext, "ShopID", null);
					
					String url="";
					try {
						url="http://app.example/Service/App/GetGiftOutList?ProjectID="+ProjectID+"&PromoterID="+PromoterID+"&ShopID="+ShopID+"&ReportCode="+ReportCode+
								"&SaleDate="+DateUtil.getNowDate()+"&StrWhere="+URLEncoder.encode(StrWhere,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					System.out.println(url);
					String result=HttpTools.GetContent(url);
					// The reply goes through handler so the list is only changed on the UI thread;
					// a null result is shown there as a network error.
					Message message=handler.obtainMessage();
					message.what=0;
					message.arg1=seq;
					message.obj=result;
					handler.sendMessage(message);
				}
			}).start();
	    }

	  private Handler handler=new Handler(new Handler.Callback() {
			
			public boolean handleMessage(Message msg) {
				// Runs for every reply, stale ones included, before the sequence check below.
				dismissLoadingDialog();
				String result=(String)msg.obj;
				switch (msg.what) {
				case 0:
					if(msg.arg1!=giftRequestSeq){
						break;
					}
					if(result==null){
						 Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
						 break;
					}else{
						try {
								JSONArray items=new JSONArray(result);
								// Each row now on screen replaces any older map with the same
								// GiftID in list_show and is then appended; e.g. if list_show has
								// gift A at VALUE 2 and the screen shows A at 5, list_show ends up
								// holding A at 5.
								for(Map<String, String> shown:list_show_all){
									for(int k=list_show.size()-1; k>=0; k--){
										if(list_show.get(k).get("GiftID").equals(shown.get("GiftID"))){
											list_show.remove(k);
										}
									}
								}
								list_show.addAll(list_show_all);
								// Cleared in place rather than reassigned, because the adapter
								// reads this list object.
								list_show_all.clear();
								for(int i=0; i<items.length(); i++){
									Map<String, String> map2=new HashMap<String, String>();
									// Only the first entry of each item's GiftOutList is used;
									// every field is read with getString, so a missing key throws
									// and leaves only the rows parsed so far.
									map2.put("GiftID", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("GiftID"));
									map2.put("GiftCode", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("GiftCode"));
									map2.put("GiftName", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("GiftName"));
									map2.put("ColumnID", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("ColumnID"));
									map2.put("GiftPic", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("GiftPic"));
									map2.put("ColumnCode", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("ColumnCode"));
									map2.put("ColumnName", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("ColumnName"));
									map2.put("ColumnType", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("ColumnType"));
									map2.put("STATUS", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("STATUS"));
									map2.put("DATA_TYPE", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("DATA_TYPE"));
									map2.put("max_length", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("max_length"));
									map2.put("MaxValue", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("MaxValue"));
									map2.put("MinValue", items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("MinValue"));
									
									boolean repeat=false;
									
									// A gift seen before keeps the VALUE the user last had for it
									// instead of the server default.
									for(Map<String, String> map1:list_show){
										if(map1.get("GiftID").equals(items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("GiftID"))){
											map2.put("VALUE", map1.get("VALUE"));
											repeat=true;
											break;
										}
									}
									// A new gift starts at MinValue; for the 整数 type it is
									// truncated toward zero, e.g. "3.7" becomes "3".
									if(!repeat){
										String pvalue=items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("MinValue");
	                                    if(items.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("DATA_TYPE").equals("整数")){
	                                    	pvalue=pvalue+"";
	                                    	pvalue=((int)Float.parseFloat(pvalue))+"";
	                                    	
	                                    }
										map2.put("VALUE", pvalue.trim());
									}
									list_show_all.add(map2);
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						}
					gAdapter.notifyDataSetChanged();
					Util.setListViewHeightBasedOnChildren(actlist);
					break;
					
				default:
					break;
				}
				return false;
			}
		});
	
	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}
	
	int searchtype=0;
	/**
	 * Adapter over a list it does not copy; each row shows GiftName and an EditText for VALUE, and
	 * edits go straight back into that row's map.
	 */
	public class GiftAdapter extends BaseAdapter {

		private List<Map<String, String>> listshow;
		private LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		  public GiftAdapter(List<Map<String, String>> listshow) {
		   super();
		   this.listshow=listshow;
		  }

		public int getCount() {
			return listshow.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Position of the last row whose EditText got a touch-up; getView requests focus again for
		 * that row, because each call builds a new view.
		 */
		private Integer index = -1;
		public View getView(final int pos, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			holder = new ViewHolder();
			// A fresh view is inflated on every call and convertView is ignored, so each EditText
			// gets exactly one watcher.
			convertView = inflater.inflate(R.layout.activity_actgift_item, null);
			holder.title=(TextView)convertView.findViewById(R.id.title);
			holder.value=(EditText)convertView.findViewById(R.id.value);
			// The tag carries the row position to the touch listener and the watcher, which find
			// the row through it.
			holder.value.setTag(pos);
			
			final Map<String, String> map=listshow.get(pos);
			holder.title.setText(map.get("GiftName"));
			holder.value.setText(map.get("VALUE"));
			if (map.get("VALUE") != null) {
				holder.value.setText(map.get("VALUE"));
			}
			holder.value.clearFocus();
			if (index != -1 && index == pos) {
				holder.value.requestFocus();
			}
			holder.value.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						index = (Integer) v.getTag();
					}
					return false;
				}
			});
			
			// MaxValue is parsed as a float and truncated; when that gives 0 or less, e.g. "0.5",
			// input length is capped at max_length, otherwise no length filter is set. Both fields
			// must parse, or getView throws.
			int maxValve=(int)Float.parseFloat(map.get("MaxValue"));
            System.out.println("最大值:"+maxValve);
			if(maxValve>0){
				 
			}else{
				int max_length=Integer.parseInt(map.get("max_length"));
				holder.value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length)});
			}
			
			String digits="0123456789.";
			// Only digits and dots can be typed; extra dots are handled in the watcher.
			holder.value.setKeyListener(DigitsKeyListener.getInstance(digits));

			
				class MyTextWatcher implements TextWatcher {
					private ViewHolder mHolder;
					public MyTextWatcher(ViewHolder holder) {
						this.mHolder=holder;
					}
					/**
					 * Empty text is not stored here; onTextChanged swaps empty input for "0", and
					 * that change event stores it.
					 */
					public void afterTextChanged(Editable s) {
						if (s != null && !"".equals(s.toString())) {
							int position = (Integer) mHolder.value.getTag();
							listshow.get(position).put("VALUE", s.toString());
					       }
					}

					public void beforeTextChanged(CharSequence s, int start,
							                      int count, int after) {
					 
					}
				    /**
				     * Dot count for the current text only; it is reset to 0 at the end of every
				     * call.
				     */
				    private int d_count = 0;
					public void onTextChanged(CharSequence s, int start, int before,
							                  int count) {
						int position = (Integer) mHolder.value.getTag();
						String va=holder.value.getText().toString();
						if(va.length()>0){
							StringBuffer b = new StringBuffer(s); 
							for (int i = 0; i < b.length(); i++) 
							{
								if(b.charAt(i) == '.'){ 
					                d_count++; 
								}
							} 
						  // A single dot in an 整数 row, or any second dot, is removed by deleting
						  // the last dot, e.g. "12." becomes "12" and "1.2." becomes "1.2";
						  // setText then fires this watcher again with the corrected text.
						  if(d_count == 1){ 
							  String data_Type=listshow.get(position).get("DATA_TYPE");
 							  if(("整数").equals(data_Type)){
 								 int strat = b.lastIndexOf("."); 
 								 b.deleteCharAt(strat); 
 								 va= b.toString();
 								 d_count = 0; 
 								  holder.value.setText(va);
 							  }
 						  }else{
								if(d_count > 1){
									int strat = b.lastIndexOf("."); 
									b.deleteCharAt(strat); 
									va= b.toString();
									holder.value.setText(va);
									d_count = 0;
								}
							}
	                        d_count = 0;
	                        String data_Type=listshow.get(position).get("DATA_TYPE");
	                        if(("整数").equals(data_Type)){
									try {
										int a=Integer.parseInt(va);
										va= a+"";
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
	                        }
					 }else{
						 // An emptied field is set to "0"; that setText re-enters the watcher,
						 // which stores "0" in the row.
						 va="0"; 
	                     holder.value.setText(va);
						}
					}
				} 

			// Added after the text is set from the map, so filling the row does not trigger a
			// write-back.
			holder.value.addTextChangedListener(new MyTextWatcher(holder));
			return convertView;
		}


	     private class ViewHolder {
	    	 TextView title;
			 EditText value;
		   }
	     
	  }
}
