/*
 * Shows a searchable, paged list of the shops in a visit plan and lets the user delete shops from
 * the plan or open a screen to add more. Each server call runs on its own thread and posts a
 * Message to the handler, which updates the shared shoplist and the adapter on the thread that
 * built the activity. init calls get_shop_show, and the GET_SHOP_SHOW reply decides whether rows
 * can be edited and then starts the list load. Typing, scrolling to the bottom and returning from
 * the add screen all restart or extend that load. A delete goes from a row icon to a confirm
 * dialog to del_shop_list to DEI_SHOP_LIST, and may set isUpdateHome, which makes closing the
 * screen return result code 999.
 */
package com.sylelix.nestle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.sylelix.service.ShelfImageDelService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own scroll listener, so reaching the end of the list triggers the next page
 * request.
 */
public class NewStoreListFragment extends BaseActivity implements AbsListView.OnScrollListener{
	@ViewInject(id=R.id.listview)private ListView listView;
	@ViewInject(id=R.id.keyword)private EditText keyword;
	@ViewInject(id=R.id.addRoute)private RelativeLayout addRoute;
	@ViewInject(id=top.zibin.luban.R.id.title)private TextView title;
	private ImageButton left;
	private MyAdapter myadapter;
	/**
	 * MyAdapter receives this same list instance, so clearing it, adding to it or removing from
	 * it, followed by notifyDataSetChanged, is what refreshes the rows.
	 */
	private List<Map<String, String>> shoplist;
	/**
	 * Holds the row picked for deletion, set by the row's icon click; the DEI_SHOP_LIST reply
	 * reads it later to know what to remove.
	 */
	private Map<String, String> delItem=null;
	private String skey="";
	/**
	 * Values of Message.what that the handler switches on to tell the kinds of reply apart.
	 */
	protected static final int GET_PROJECT = 0;
	protected static final int GET_SHOP_LIST=1;
	protected static final int GET_JOB_STATUS=2;
	protected static final int DEI_SHOP_LIST=3;
	protected static final int GET_SHOP_SHOW=4;
	/**
	 * Drives row editing: when true, rows show the delete icon and their icon accepts delete
	 * clicks.
	 */
	private boolean IsHasVisitShopPlanStart=false;//有普通巡店计划
	/**
	 * Set after the first GET_SHOP_SHOW network call; every later get_shop_show posts "999"
	 * instead of asking the server again.
	 */
	private boolean isFirst=false;
	/**
	 * Becomes true when a deleted shop's ShopID matches the ShopID stored in preferences; leaving
	 * the screen then sets result code 999.
	 */
	private boolean isUpdateHome=false;
	private int PagesIndex=1;//当前第几页
	/**
	 * Bumped on every text change; each list request captures it, and replies carrying an older
	 * value are dropped, e.g. a late reply for "a" (seq 1) after "ab" was typed (seq 2).
	 */
	private int searchSeq=0;

    /**
     * The load-more footer, attached only while a scroll-triggered page request is outstanding.
     */
    View footer = null;
    /**
     * True once a non-empty page has been appended; cleared when a scroll load starts, so
     * scrolling cannot start a second page request before the first returns.
     */
    private boolean flag2=false;

    /**
     * True when the current load came from typing; only then does an empty reply show the no-match
     * toast.
     */
    private boolean flag=false;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_store_list);
		title.setText("领店");
		// Restores the list and search text only when the saved bundle carries "is" equal to 1;
		// otherwise starts with an empty list.
		if(savedInstanceState!=null&&savedInstanceState.getInt("is")==1){
			shoplist=(List<Map<String, String>>) savedInstanceState.getSerializable("shoplist");
			skey=savedInstanceState.getString("skey");
		}else{
			shoplist=new ArrayList<Map<String,String>>();	
		}
		left=(ImageButton) findViewById(R.id.left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	// The result is set only when a deletion touched the stored home shop; otherwise
            	// the activity finishes without one.
            	if(isUpdateHome){
        			Intent it=new Intent();
                	
        	        setResult(999, it);
            	}
            	finish();
            }     
        }); 
		listView.setOnScrollListener(this);
		keyword.setHint("请输入门店名称或者编号");
		keyword.addTextChangedListener(new TextWatcher(){
            public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {       
                    // Each edit resets paging: page 1, an empty list, and a fresh request with the
                    // new key.
                    skey=keyword.getText().toString().trim();
                    flag=true;
                    searchSeq++;

                   PagesIndex=1;
                    shoplist.clear();
                    get_shop_list(1,skey);
            }
            public void afterTextChanged(Editable s) {
            }
		});
		addRoute.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {//添加计划
            	// onActivityResult reacts only to result code 9 from this screen.
            	Intent intent=new Intent(mContext,ALLRouteShopActivity.class);
    			startActivityForResult(intent, 0);
            }     
        }); 
        // Adding the footer before setAdapter and removing it right away makes the list wrap its
        // adapter, which older platform versions need before a footer can be added later during
        // paging.
        footer = getLayoutInflater().inflate(R.layout.pull_load_more, null);
        listView.addFooterView(footer);
        myadapter=new MyAdapter(shoplist);
		listView.setAdapter(myadapter);
        listView.removeFooterView(footer);
        
		// Row taps do nothing; rows are handled only through their icon.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		     @Override 
		     public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		    	return;
		     }
		});
		startService(new Intent(mContext, ShelfImageDelService.class));
		// The reply to this call goes on to load the first page of shops.
		get_shop_show();
 	}
	
	/*
	 * 上传提醒消息，置灰消息
	 * */
	private void SaveSendMesage(final String mid){
		// Posts a one-element JSON array with the message, user and project ids; the reply is only
		// printed, and a failed post is ignored.
		Thread a = new Thread(new Runnable(){

			@Override
			public void run() {
				String ProjectID=SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String UserID=SharedPreferencesUtil.getString(mContext, "UserID", "");
				String url="http://app.example/Api/App/AddUserMessage" ;
				String result ="";
				String da="[{\"MessageID\":\""+mid+"\",\"UserID\":\""+UserID+"\",\"ProjectID\":\""+ProjectID+"\"}]" ;
				try {
					result = HttpTools.GetContentByPost(url,da);
				} catch (Exception e) {
				}
				System.out.println(da);
				System.out.println(result);
			}

		});
		a.start(); //启动线程
	}
	private void get_shop_show(){
		showLoadingDialog("正在加载...");
		Thread a = new Thread(new Runnable(){
			@Override
			public void run() {
				String ProjectID=SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String url="http://app.example/Api/App/GetAddVisitPlan?ProjectID="+ProjectID ;
				String result ="";
				// The "999" sentinel lets the handler skip re-reading the permission and only
				// reload the list.
				if(!isFirst){
					result = HttpTools.GetContent(url);
					isFirst=true;
				} else {
					result = "999";
				}
				System.out.println(url);

				Message message=handler.obtainMessage();
				message.what=GET_SHOP_SHOW;
				message.obj=result;
				handler.sendMessage(message);
			}
		});
		a.start(); //启动线程
	}	/*
	 * 
	 * 获取门店列表数据
	 * */
	private void get_shop_list(final int PagesIndex,final String key){
		showLoadingDialog("正在加载...");
		// Taken on the calling thread, so the reply can be matched with the search that started
		// it.
		final int seq=searchSeq;
		Thread a = new Thread(new Runnable(){
			@Override
			public void run() {
				String wsky = key;
		        try{
		        	// The URL uses the skey field encoded as UTF-8; if encoding throws, the
		        	// unencoded key parameter stays in place.
		        	wsky = URLEncoder.encode(skey,"UTF-8");
		        } catch(Exception e){		            
		        }
				String ProjectID=SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String PromoterID=SharedPreferencesUtil.getString(mContext, "PromoterID", "");
				// The server pages 20 rows at a time; Where carries the search text.
				String url="http://app.example/Api/App/GetVisitShopPlanList?ProjectID="+ProjectID+"&PromoterID="+PromoterID+"&PageSize=20&PagesIndex="+PagesIndex+"&Where="+wsky ;
				System.out.println("大王叫我来巡店啰计划："+url);
				// A null result reaches the handler, which treats it as a network failure.
				String result = HttpTools.GetContent(url);
				Message message=handler.obtainMessage();
				message.what=GET_SHOP_LIST;
				message.arg1=seq;
				message.obj=result;
				handler.sendMessage(message);
			}

		});
		a.start(); //启动线程
	}
	private Handler handler = new Handler(new Handler.Callback() { 
		@Override
		public boolean handleMessage(Message msg) {
			// Each reply closes the loading dialog first, whatever its type.
			dismissLoadingDialog();
			String result=(String) msg.obj;
			JSONArray array = null;
			switch (msg.what) {
            case GET_SHOP_LIST://获取门店
            	if(msg.arg1!=searchSeq){
            		break;
            	}
            	if(result==null){
            		 listView.removeFooterView(footer);
            		Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
            		return false;
            	}
            	// Unparsable text leaves array null, which is then handled like an empty page.
            	try {
            		array = new JSONArray(result);
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            	int size = 0;
            	if(array!=null){
        			size = array.length();
        		}
            	// An empty page moves PagesIndex back to the last page that had data, and flag2 is
            	// not set here.
            	if(size==0){
            		 listView.removeFooterView(footer);
            		 PagesIndex=PagesIndex-1;
            		 if(flag) {
                         Toast.makeText(NewStoreListFragment.this, "没有要查询的门店名", Toast.LENGTH_SHORT).show();
                     }
            		 dismissLoadingDialog();
            		 myadapter.notifyDataSetChanged();
            		 break;
            	}
        		// Each JSON object becomes a map; if a field is missing, the map keeps the fields
        		// already put and is still added.
        		for(int i=0;i<size;i++){
        			Map<String, String> m=new HashMap<String, String>();
        			try {
        				m.put("PlanVisitID", array.getJSONObject(i).getString("PlanVisitID"));
						m.put("ShopID", array.getJSONObject(i).getString("ShopID"));
						m.put("ShopName", array.getJSONObject(i).getString("ShopName"));
						m.put("ShopCode", array.getJSONObject(i).getString("ShopCode"));
						m.put("ShopAddress", array.getJSONObject(i).getString("ShopAddress"));
						m.put("PlanVisitDate", array.getJSONObject(i).getString("PlanVisitDate"));
						m.put("IsTick", array.getJSONObject(i).getString("IsTick"));
						m.put("ischeck", "0");
					} catch (JSONException e) {
						e.printStackTrace();
					}
        			shoplist.add(m);
        		}
                // Re-enables scroll paging now that new rows exist.
                flag2=true;
                if(listView.getFooterViewsCount()>0) {
                    listView.removeFooterView(footer);
                }
        		myadapter.notifyDataSetChanged();								
				break;
			case DEI_SHOP_LIST:
				// The row is removed only when the reply's success is "1"; an empty or unparsable
				// reply leaves success as "" and nothing changes.
				if(result!=null){
					String success="";
	        		try {
	        			success=new JSONObject(result).getString("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
	            	
	            	if(success.equals("1")){
	            		if(delItem.get("ShopID").equals(SharedPreferencesUtil.getString(mContext, "ShopID", ""))){
	            			isUpdateHome=true;
	            		}
	            		// List.remove uses HashMap equality, so it removes the first row whose
	            		// contents equal delItem.
	            		shoplist.remove(delItem);
	            		myadapter.notifyDataSetChanged();
	            	}
				}								
				break;
			case GET_SHOP_SHOW:
				if(result==null){
            		Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
            		return false;
            	}
				// A real permission reply reads IsHasAddVisitPlan from the first array element;
				// anything other than "1" hides the add button and disables row deletes.
				if(!result.equals("999")){
					String IsHasVisitShopPlan="";
					try {
						IsHasVisitShopPlan=new JSONArray(result).getJSONObject(0).getString("IsHasAddVisitPlan");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if(IsHasVisitShopPlan.equals("1")){
						IsHasVisitShopPlanStart=true;
						addRoute.setVisibility(View.VISIBLE);
					} else {
						IsHasVisitShopPlanStart=false;
						addRoute.setVisibility(View.GONE);
					}
				} else if(flag3){
					// 从添加计划页返回后从第一页重新加载
					get_shop_list(1,skey);
					break;
				}
		    	// Reached after a real permission reply, or after "999" when flag3 is false; it
		    	// loads the current page.
		    	get_shop_list(PagesIndex,skey);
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
	/**
	 * Reads rows straight from the shared list; getItem and getItemId return placeholders, so rows
	 * are never looked up through the adapter, and getView inflates a fresh row on every call.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private List<Map<String, String>> list;
		public MyAdapter(List<Map<String, String>> list) {
			this.list=list;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view=inflater.inflate(R.layout.fragment_store_list_item, null);
			ViewHolder holder=new ViewHolder();
			holder.tv_content=(TextView) view.findViewById(R.id.tv_content);
			holder.de_icon=(RelativeLayout) view.findViewById(R.id.de_icon);
			holder.ic_icon=(ImageView) view.findViewById(R.id.ic_icon);
			final Map<String, String> m=list.get(position);
			holder.tv_content.setText(m.get("ShopName"));
			// The delete listener is attached only while editing is allowed; a row with IsTick "1"
			// opens an information dialog instead of the delete confirm.
			if(IsHasVisitShopPlanStart){
				holder.de_icon.setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {
						if(m.get("IsTick").equals("1")){
				    		 showToast();
				    		 return;
				    	 }
				    	 delItem=m;
		            	getMyDialog(m.get("ShopID"));
		            }     
		        });
			}
			
			// Icon choice: IsTick "1" shows check_on3; otherwise del when editing is allowed, else
			// checked_off.
			if(m.get("IsTick")!=null&&m.get("IsTick").equals("1")){
				holder.ic_icon.setImageDrawable(getResources().getDrawable(R.drawable.check_on3));
			} else {
				if(IsHasVisitShopPlanStart){
					holder.ic_icon.setImageDrawable(getResources().getDrawable(R.drawable.del));
				} else {
					holder.ic_icon.setImageDrawable(getResources().getDrawable(R.drawable.checked_off));
				}
				
			}
			return view;
		}
		
		private class ViewHolder{
			private TextView tv_content;
			private RelativeLayout de_icon;
			private ImageView ic_icon;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 9 from the add screen clears the list and sets flag3, so that the "999"
		// reply from get_shop_show reloads page 1.
		if(resultCode==9){
			PagesIndex=1;
			shoplist.clear();
			myadapter.notifyDataSetChanged();
					flag3=true;
 
			get_shop_show();  	
				}
	}
		/**
		 * lastVisibleIndex and total are written by onScroll and read when scrolling stops.
		 */
		int lastVisibleIndex;
        int total;
        boolean flag3=false;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Fires when scrolling stops with the last row visible, e.g. 20 rows, firstVisibleItem
            // 12 and visibleItemCount 8 give index 19, which equals getCount()-1.
            if ((lastVisibleIndex == myadapter.getCount()-1) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if(total>0&&flag2){
                	
                    PagesIndex++;
                    flag2=false;
                    flag=false;
                    // The footer stays visible until the handler gets the reply and removes it.
                    listView.addFooterView(footer);
                    get_shop_list(PagesIndex,keyword.getText().toString().trim());
                }
            }
        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Index of the last visible row; total counts every item the list reports, footer
            // included.
            lastVisibleIndex = firstVisibleItem + visibleItemCount-1;
            total=totalItemCount;
        }
	
	AlertDialog myDialog=null;
	public void showToast(){
		 // AlertDialog installs its own layout when it is first shown, so the custom content view
		 // is set after show() to avoid being replaced.
		 myDialog = new AlertDialog.Builder(mContext).create();  
		 myDialog.show();  
	     myDialog.getWindow().setContentView(R.layout.mydialogstyle); 
	    
	     ((TextView)myDialog.getWindow().findViewById(com.library.R.id.content)).setText("该门店已签到结束，不能删除");
	     ((TextView)myDialog.getWindow().findViewById(R.id.BaiduMap)).setVisibility(View.GONE);
	     // The BaiduMap view serves as the cancel button in this layout; it and the divider are
	     // hidden, leaving only the confirm button.
	     myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
	     ((TextView)myDialog.getWindow().findViewById(R.id.confirm)).setText("确定");
	     myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
	    	 
             @Override
             public void onClick(View v) {
            	 myDialog.dismiss();
             }
         });
	}
	/**
	 * Builds the delete confirm from the same layout; BaiduMap becomes "cancel", and confirm
	 * closes the dialog before starting the delete request.
	 */
	public void getMyDialog(final String sid){       
		
		myDialog=null;     
        myDialog = new AlertDialog.Builder(mContext).create();  
        myDialog.show();  
       
        myDialog.getWindow().setContentView(R.layout.mydialogstyle); 
       
        ((TextView)myDialog.getWindow().findViewById(com.library.R.id.content)).setText("确定删除门店吗?");
        ((TextView)myDialog.getWindow().findViewById(R.id.BaiduMap)).setText("取消");
        
        myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new View.OnClickListener() {

                      @Override
                      public void onClick(View v) {
                    	  myDialog.dismiss();
                      }
                  });
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
           	 myDialog.dismiss();
           	 del_shop_list(sid);
            }
        });
	}
	private void del_shop_list(final String ShopID){
		showLoadingDialog("正在加载...");
		Thread a = new Thread(new Runnable(){
			@Override
			public void run() {
				String ProjectID=SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String PromoterID=SharedPreferencesUtil.getString(mContext, "PromoterID", "");
				String userid=SharedPreferencesUtil.getString(mContext, "UserID", "");
				String url="http://app.example/Api/App/DelVisitShopPlan" ;
				
				// ProjectID, PromoterID and ShopID go into the JSON unquoted, so they must be
				// numeric text; only Creator is quoted.
				String data="[{\"ProjectID\":"+ProjectID+",\"Creator\":\""+userid+"\""+",\"PromoterID\":"+PromoterID+",\"ShopID\":"+ShopID+"}]";
				System.out.println("大王叫我来删店啰计划："+data);
				String result ="";
				try {
					// If the post throws, result stays "", and the handler then finds no success
					// value and removes nothing.
					result = HttpTools.GetContentByPost(url, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message=handler.obtainMessage();
				message.what=DEI_SHOP_LIST;
				message.obj=result;
				handler.sendMessage(message);
			}
		});
		a.start(); //启动线程
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
           
            boolean flag = true;
            // A first, non-repeated back press mirrors the title-bar back button and is consumed;
            // other keys go to the default handling.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
            {
                     if(isUpdateHome){
             			Intent it=new Intent();
                     	
             	        setResult(999, it);
                 	}
            	 	finish();
            } 
            else 
            {
                   flag = super.onKeyDown(keyCode, event);
             }
            return flag;
    }
}
