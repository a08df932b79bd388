/*
 * Shows a list of gift items downloaded for the current shop, lets the user type an outgoing
 * quantity for each row, and posts the edited rows back to the server. init reads the logged-in
 * user and shop rows, builds three lists and the adapter, then calls getGift. Worker threads do
 * the HTTP calls and pass the raw response string to handler, with what=0 for the list and what=1
 * for the save result; handler is created on the main thread, so its callback runs there.
 * list_show_all holds the first downloaded list, list_show is the filtered view bound to the
 * adapter, and list_save holds deep copies of the edited rows keyed by GiftID. Each keystroke goes
 * through the row's tv watcher, which cleans the text, checks it against MaxValue and calls save;
 * the title button sends list_save through getData.
 */
package com.sylelix.nestle.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.KeyBoardUtils;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLayoutChangeListener so that changes in the root layout's bottom edge can be read
 * as the soft keyboard opening or closing.
 */
@SuppressLint("NewApi")
public class ActGiftActivity extends BaseActivity implements OnLayoutChangeListener{
	@ViewInject(id = R.id.actlist)private ListView actlist;
	@ViewInject(id = R.id.keyword)private EditText keyword;	
	@ViewInject(id = R.id.bt_title_right)private Button bt_title_right;
	@ViewInject(id = R.id.scrollview)private ScrollView scrollview;
	@ViewInject(id=R.id.root_layout)private View activityRootView;
	/**
	 * Pixel threshold, one third of the display height, set in init; for a 1920-pixel-high display
	 * it is 640.
	 */
	private int keyHeight=0;
	@ViewInject(id = R.id.title)private TextView title;
	/**
	 * Rows currently shown, either all rows or the result of searchData; the adapter reads only
	 * this list.
	 */
	private List<Map<String, String>> list_show;
	/**
	 * Edited rows, at most one per GiftID, as deep copies made by save; submit is refused while it
	 * is empty, and it is cleared after a successful save.
	 */
	private List<Map<String, String>> list_save;
	/**
	 * Unfiltered rows used by search; they are copied in only while this list is still empty, so
	 * later reloads do not replace them.
	 */
	private List<Map<String, String>> list_show_all;
	int searchtype = 0;
	/**
	 * Menu name from the intent, used as the title text and as the log flag in savaLog.
	 */
	String menu="";
	FinalDb finalDb;
	GiftAdapter gAdapter;
	/**
	 * Both come from intent extras and are sent as query parameters by getGift.
	 */
	String ReportCode,giftTypeID;
	/**
	 * Rows with isLogin=1; only element 0 is used, for the log text after a save, so at least one
	 * row is expected.
	 */
	List<ShopDB> shopDBs2;
	List<UserInfo> userInfos;
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_actgift);
		finalDb=DataBaseUtil.getFinalDB(mContext);
		Log.e("SqlUtil", "ActGiftActivity");
		userInfos=finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
		shopDBs2=finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
		ReportCode=getIntent().getStringExtra("ReportCode");
		giftTypeID=getIntent().getStringExtra("GiftTypeID");
		list_show_all = new ArrayList<Map<String, String>>();
		list_show = new ArrayList<Map<String, String>>();
		list_save =new ArrayList<Map<String, String>>();
		gAdapter = new GiftAdapter();
		actlist.setAdapter(gAdapter);
		gAdapter.notifyDataSetChanged();
		
		// Called again after each download in handler case 0, because the row count changes there.
		Util.setListViewHeightBasedOnChildren(actlist);
		
		// getExtras returns null when the intent has no extras, so MENUNAME must be supplied by
		// the caller.
		title.setText(getIntent().getExtras().getString("MENUNAME"));
		menu=getIntent().getExtras().getString("MENUNAME");
		LogUtil.e("msg",menu);
		
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// All spaces are removed, so a key made only of spaces restores the full list
				// without going through searchData.
				String key = keyword.getText().toString().trim().replace(" ", "");
				if (CheckUtil.isNull(key))
				{
					list_show.clear();
					list_show.addAll(list_show_all);
					gAdapter.notifyDataSetChanged();
				}
				else
					searchData(key);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{}
			@Override
			public void afterTextChanged(Editable s)
			{}
		});
		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setText("保存");
		bt_title_right.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				KeyBoardUtils.hideSoftKeyboard(ActGiftActivity.this);
				// Saving needs at least one edited row; otherwise a dialog is shown and nothing is
				// sent.
				if(list_save.size()==0){
					getRightMyDialog("请先修改数据", "确定", -1);
				}else{
					if(NetworkUtil.checkConnection(mContext)){
						submit();
					}else{
						Toast.makeText(mContext, "网络信号不好或是没打开,请检查。", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		//防止虚拟软键盘被弹出菜单遮住  
		keyHeight=getWindowManager().getDefaultDisplay().getHeight()/3;
		// The initial load sends an empty Where filter, which encodes to "&Where=".
		getGift("");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus){
			initPopupWindows();
		}
	}
	
	/**
	 * Hides the keyboard, shows a loading dialog, then posts the JSON from getData on a background
	 * thread; the response reaches handler as what=1.
	 */
	private void submit(){
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {   
	         imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);   
	     } 
		showLoadingDialog("正在保存...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://app.example/Service/App/AddGiftOut";
				String nowTime = DateUtil.getDateAndTime();
				String promoterId = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
				String userId = SharedPreferencesUtil.getString(mContext, "UserID", "");
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
				String reportCode=getIntent().getStringExtra("ReportCode");
		        String a_data=getData();
				String result = null;
				System.out.println(a_data);
				try {
					// If the post throws, result stays null, and handler case 1 reports that as a
					// network failure.
					result = HttpTools.GetContentByPost(url, a_data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * 下载最新的赠品列表
	 */
	private void getGift(final String StrWhere){
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String ProjectID=SharedPreferencesUtil.getString(mContext, "ProjectID", "");
				String PromoterID=SharedPreferencesUtil.getString(mContext,"PromoterID","");
				String ShopID=SharedPreferencesUtil.getString(mContext, "ShopID", null);
				String url="";
				try {
					url = "http://app.example/Service/App/GetGiftOutList"+"?ProjectID="+ProjectID+"&PromoterID="+PromoterID+"&ShopID="+ShopID
							+"&ReportCode="+ReportCode+"&SaleDate="+DateUtil.getNowDate()+"&GiftTypeID="+giftTypeID+"&Where="+URLEncoder.encode(StrWhere, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				System.out.println(url);
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Builds one JSON object per list_save row, with every value as a string. The shop, promoter,
	 * project and user values are the same for all rows, and only GiftID and OutQty (the row's
	 * VALUE) differ. Two edited rows give an array of two objects.
	 */
	private String getData() {
		JSONArray re = new JSONArray();
		DateUtil.getDateAndTime();
		String PromoterID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
		String user_id = SharedPreferencesUtil.getString(mContext, "UserID", "");
		String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
		String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
		getIntent().getStringExtra("ReportCode");
		for (Map<String, String> m : list_save) {
			JSONObject item = new JSONObject();
			try {
				item.put("ShopID", String.valueOf(ShopID));
				item.put("PromoterID", String.valueOf(PromoterID));
				item.put("ProjectID", String.valueOf(ProjectID));
				item.put("Creator", String.valueOf(user_id));
				item.put("Editor", String.valueOf(user_id));
				item.put("GiftID", String.valueOf(m.get("GiftID")));
				item.put("OutQty", String.valueOf(m.get("VALUE")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			re.put(item);
		}
		return re.toString();
	}
	
	/**
	 * Dismisses the loading dialog first in both cases, since both getGift and submit show it
	 * before starting their thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
			{
				if(result==null){
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				}else{
					try {
						// The response must be a JSON array; each element holds a GiftOutList
						// array whose item 0 supplies the gift fields and whose item 1, when
						// present, supplies the second column.
						JSONArray array = new JSONArray(result);
						list_show.clear();
						for(int i=0;i<array.length();i++){
							Map<String, String> map = new HashMap<String, String>();
							// The entry column is chosen here. If column 0 is StockQty and column
							// 1 exists, type becomes column 1's code and the position is 1. If
							// column 0 is anything else, the position is 0. If column 0 is
							// StockQty and there is no column 1, the caught exception sets hasNum
							// false and type stays StockQty, which later hides the input box in
							// getView.
							String type=array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("ColumnCode");
							// 判断是不是 StockQty 字段不存在.
							
							boolean hasNum=false;
							int hasNumPosition=0;
							
							
							try {
								if(CheckUtil.checkEquels(type, "StockQty")){
									type=array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(1).getString("ColumnCode");
									hasNum=true;
									hasNumPosition=1;
								}else{
									hasNum=true;
									hasNumPosition=0;
								}
							} catch (Exception e) {
								hasNum=false;
								hasNumPosition=0;
								LogUtil.e("msg", e.toString());
							}
							
							map.put("GiftID",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("GiftID"));			//产品ID
							map.put("GiftCode",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("GiftCode"));		//产品序号
							map.put("GiftName",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("GiftName"));		//产品名称
							map.put("ColumnID",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("ColumnID"));		//字段ID
							map.put("GiftPic",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("GiftPic"));		//产品图片
							map.put("ColumnCode",type);			//字段编码
							map.put("ColumnName",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("ColumnName"));	//字段列名称
							map.put("ColumnType",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("ColumnType"));	//字段类型
							map.put("STATUS",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("STATUS"));			//启用状态
							map.put("DATA_TYPE",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("DATA_TYPE"));		//字段值数据类型
							map.put("max_length",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("max_length"));		//字段长度
							map.put("MaxValue",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("MaxValue"));			//最大值
							map.put("MinValue",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("MinValue"));			//最小值
							
							// VALUE_STOCK comes from column 0 when that is StockQty, otherwise
							// from column 1 when it exists; if neither applies the key is absent
							// and getView hides the stock layout.
							if(CheckUtil.checkEquels(array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("ColumnCode"), "StockQty"))
								map.put("VALUE_STOCK",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(0).getString("VALUE"));
							else
							{
								try {
									map.put("VALUE_STOCK",array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(1).getString("VALUE"));											//库存值
								} catch (Exception e) {
									LogUtil.e("msg", e.toString());
								}
							}
							
							/**
							 * 判断数据是否在已录入的值中有
							 */
							boolean isHaveData=false;
							// Unsaved edits in list_save, matched by GiftID, override the server
							// value, so a reload does not wipe typed quantities.
							for(Map<String, String> m : list_save)
							{
								if (hasNum&&m.get("GiftID").equals(array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(hasNumPosition).getString("GiftID")) ) 
								{
									map.put("VALUE", m.get("VALUE"));																									//值
									System.out.println("chengg="+m.get("VALUE"));
									isHaveData=true;
									break;
								}
							}
							// For the integer data type, a server value of "12.0" is parsed as a
							// float and truncated, giving "12"; a value that fails to parse is
							// kept as sent.
							if (!isHaveData&&hasNum) {
								String  values =array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(hasNumPosition).getString("VALUE");				//值
								if (array.getJSONObject(i).getJSONArray("GiftOutList").getJSONObject(hasNumPosition).getString("DATA_TYPE").equals("整数")) {
									try {
										values = (int)Float.parseFloat(values)+"";
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
								map.put("VALUE",values.trim());
							}
							list_show.add(map);
							LogUtil.e("msg", "type-----"+type);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Filled only while empty, so the full list used for search comes from the
					// first download that produced rows.
					if (list_show_all.size()==0) {
						list_show_all.addAll(list_show);
					}
					LogUtil.e("msg", "list_show.size()--"+list_show.size());
					gAdapter.notifyDataSetChanged();
					Util.setListViewHeightBasedOnChildren(actlist);
				}
				break;
			}
			case 1://保存结果
			{
				// If the response is not valid JSON, success and message stay "", so the success
				// branch is skipped and the dialog shows an empty message.
				if(result==null){
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				}else{
					System.out.println(result);
					String istrue = "";
					String mess = "";
					try {
						JSONObject object = new JSONObject(result);
						istrue=object.getString("success");
						mess=object.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Requires at least one logged-in shop row and one user row (read in savaLog)
					// to build the log entry.
					savaLog(menu,shopDBs2.get(0).getProjectName()+"--"+shopDBs2.get(0).getShopName()+"--"+mess);
					// On success "1", UpdateListMap merges the saved copies into list_show_all and
					// empties list_save, so the next save sends only new edits.
					if(istrue.equals("1")){//提交成功
						getChartData();
						getMyGiftDialog(mess, -1);
						UpdateListMap();
					}else{
						getMyGiftDialog(mess, -1);
					}
				}
				break;
			}
			default:
				break;
			}
			
			return false;
		}
	});

	/**
	 * Builds one row per list_show entry; getItem and getItemId are not used and return null and
	 * 0.
	 */
	public class GiftAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Integer index = -1;
		public GiftAdapter() {
			super();
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return list_show.size();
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
			// A new view is inflated on every call and convertView is ignored, so each row gets a
			// fresh EditText carrying only the one tv watcher added below.
			ViewHolder holder = new ViewHolder();
			View view = inflater.inflate(R.layout.activity_actgift_item, null);
			
			holder.code=(TextView)view.findViewById(R.id.code);
			holder.title=(TextView)view.findViewById(R.id.title);
			holder.value=(EditText)view.findViewById(R.id.value);
			holder.layoutStock=(LinearLayout)view.findViewById(R.id.layout_stock);
			holder.stockCount=(TextView)view.findViewById(R.id.stock);
			
			holder.value.setTag(position);
			final Map<String, String> map = list_show.get(position);
			holder.title.setText(map.get("GiftName"));																		//产品名称
			holder.code.setText(map.get("GiftCode"));																		//产品编码
			// The text is set and reformatted before the watcher is attached, so this initial text
			// does not trigger save. For the integer type "3.0" is shown as "3"; for other types
			// "3" is shown as "3.0".
			holder.value.setText(map.get("VALUE"));																			//值
			// 有库存值时显示库存
			if (!CheckUtil.isNull(map.get("VALUE_STOCK"))) {
				holder.layoutStock.setVisibility(View.VISIBLE);
				holder.stockCount.setText(map.get("VALUE_STOCK"));
			} else {
				holder.layoutStock.setVisibility(View.GONE);
			}
			
			if (CheckUtil.checkEquels(map.get("ColumnCode"), "StockQty"))
			{
				holder.value.setVisibility(View.GONE);
			}else{
				holder.value.setVisibility(View.VISIBLE);
			}
			
			if(!(map.get("VALUE")==null)){
				if (map.get("VALUE").trim().length()!=0) {
					if("整数".equals(map.get("DATA_TYPE"))){
						holder.value.setText(String.valueOf((int)Float.parseFloat(map.get("VALUE"))));
					}else{
						holder.value.setText(String.valueOf(Float.parseFloat(map.get("VALUE"))));
					}
					System.out.println(position+"----------"+(int)Float.parseFloat(map.get("VALUE")));
				}
			}
			
			// 从库存字段获取 最大值
			try {
				// A stock value that parses as an integer replaces MaxValue in the row map, so the
				// stock becomes the cap used by tv; a value such as "12.5" fails Integer.valueOf
				// and leaves the server MaxValue in place.
				if(!CheckUtil.isNull(map.get("VALUE_STOCK"))){
					int ivalue_stock=Integer.valueOf(map.get("VALUE_STOCK"));
					map.put("MaxValue", ivalue_stock+"");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A MaxValue of zero or less means there is no numeric cap; the length filter from
			// max_length is used instead, so "4" allows at most four characters.
			int iMaxValve=(int)Float.parseFloat(map.get("MaxValue"));
			System.out.println("最大值:"+iMaxValve);
			if(iMaxValve<=0){
				holder.value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(map.get("max_length"))) });
			}
			String digits="0123456789.";
			holder.value.setKeyListener(DigitsKeyListener.getInstance(digits)); //只能输入数字和小数点
			
			// Added after all setText calls above, so the watcher fires only for the user's edits
			// and for its own corrections.
			holder.value.addTextChangedListener(new tv((EditText)holder.value, position));
			holder.value.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setFocusable(true);
				}
			});
			return view;
		}
		private class ViewHolder {
		    TextView code;
		    TextView title;
			EditText value;
			LinearLayout layoutStock;
			TextView stockCount;
		}
		/**
		 * Per-row watcher. map is the same object as the list_show entry at po, so edits are
		 * written straight into the displayed row, and save then copies that row into list_save.
		 */
		public class tv implements TextWatcher {
			EditText ed;
			int po;
			Map<String, String> map;
			/**
			 * Dot counter; it is reset to 0 on every branch, so it only ever counts within a
			 * single callback.
			 */
			int d_count=0;
			public tv(EditText ed, int po){
				this.po = po;
				this.ed = ed;
				map=list_show.get(po);
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				System.out.println("c  "+list_show_all.get(po).get("VALUE"));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
			{
				try {
			           String va = ed.getText().toString();
			           System.out.println("0___________"+va);
			           if (va.length() > 0)
			           {
			        	   // Removes a leading zero. For the integer type "05" becomes "5". For
			        	   // other types "05" becomes "5", but "0.5" is kept because its dot sits
			        	   // at index 1.
			        	   if(va.length()>1&&va.indexOf("0")==0){
			        		   if("整数".equals(map.get("DATA_TYPE")))
								{
			        			   System.out.println("1___________"+va);
				        		   va=va.substring(1, va.length());
				        		   System.out.println("2___________"+va);
				        		   ed.setText(va);
								}
			        		   else
		        			   {
			        			   if(va.indexOf(".")!=1){
				        			   System.out.println("1___________"+va);
				        			   va=va.substring(1, va.length());
				        			   System.out.println("2___________"+va);
				        			   ed.setText(va);
			        			   }
		        			   }
			        	   }
			        	   // 判断 小数 个数，只允许一个 小数位数
			        	   StringBuffer b = new StringBuffer(s);
			        	   for (int i = 0; i < b.length(); i++) {
			        		   if ('.' == b.charAt(i)) {
			        			   d_count++;
			        		   }
			        	   }
			        	   System.out.println("3___________"+va);
			        	   if (d_count==1) {
							if("整数".equals(map.get("DATA_TYPE")))
							{
								va = b.deleteCharAt(b.lastIndexOf(".")).toString();
								d_count=0;
								ed.setText(va);
							}
						} else if (d_count>1) {
							va = b.deleteCharAt(b.lastIndexOf(".")).toString();
							d_count=0;
							ed.setText(va);
						}
			        	d_count=0;
					}else{
						System.out.println("4___________"+va);
						va="0";
						map.put("VALUE", va);
					}
			           
			         //如果最大值存在,进行判断
			        int iMaxValve=(int)Float.parseFloat(map.get("MaxValue"));
    				System.out.println("最大值:"+iMaxValve);
					if (iMaxValve>0&&!CheckUtil.isNull(va)) {
						if("整数".equals(map.get("DATA_TYPE")))
						{
							if(Integer.parseInt(va)>iMaxValve)
							{
								showToast("赠品数量不能超过库存数量");
								va=va.substring(0, va.length()-1);
								ed.setText(va);
							}
						}
						else
						{
							if(Float.parseFloat(va)>Float.parseFloat(map.get("MaxValue")))
							{
								showToast("赠品数量不能超过库存数量");
								va=va.substring(0, va.length()-1);
								ed.setText(va);
							}
						}
					}
			           // The value is stored in the row and copied into list_save. Any exception
			           // above, such as an unparsable MaxValue or an integer parse of "1.5", is
			           // caught, and this step is skipped.
			           map.put("VALUE", va);
			           save(map);
			           // setText moves the cursor to the start, so it is put back at the end.
			           ed.setSelection(ed.getText().toString().length());
			       } catch (Exception e) {
				e.printStackTrace();
			}
				
			}
		}
	}
	
	/**
	 * 筛选出编码或名称包含关键字的数据
	 */
	private void searchData(String key){
		try {
			list_show.clear();
			if(key.replace(" ", "").trim().length()==0)
			{
				list_show.addAll(list_show_all);
			}
			else
			{
				if (list_show_all.size()>0) 
				{
					for(Map<String, String> m : list_show_all)
					{
						if(m.get("GiftCode").trim().toLowerCase().contains(key.trim().toLowerCase())||m.get("GiftName").trim().toLowerCase().contains(key.trim().toLowerCase()))
						{
							System.out.println(m.get("GiftCode")+"____"+m.get("GiftName"));
							list_show.add(m);
						}else{
							System.out.println(m.get("GiftCode")+"____"+m.get("GiftName")+"______"+key);
						}
					}
				}
			}
			gAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 用已录入的数据更新全部数据，并清空已录入的数据
	 */
	private void UpdateListMap(){
		int i=0;
		for(Map<String, String> m : list_show_all)
		{
			for(Map<String, String> m2 : list_save)
			{
				if(m.get("GiftID").equals(m2.get("GiftID")))
				{
					list_show_all.set(i, m2);
					break;
				}
			}
			i++;
		}
		list_save.clear();
	}
	/**
	 *保存日志
	 */
	public void savaLog(String msg,String msg2){
		LocalLog localLog=new LocalLog();
		localLog.setLOGINID(userInfos.get(0).getUserName());
		localLog.setLogFlag(msg);
		localLog.setLogInfo(msg2);
		localLog.setCreateData(DateUtil.getDateAndTime());
		localLog.setQueryDate(DateUtil.getNowDate());
		finalDb.save(localLog);
	}
	
	/**
	 * 保存输入的数据
	 */
	public void save(Map<String, String> ms)
	{
		Map<String, String> ma = null;
		try {
			ma=(Map<String, String>) Util.deepCopy2(ms);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		int i=0;
		boolean b = false;
		for(Map<String, String> map : list_save)
		{
			if(map.get("GiftID").equals(ma.get("GiftID")))
			{
				list_save.set(i, ma);
				b = true;
				break;
			}
			i++;
		}
		if(!b)
		{
			// 尚未录入过的数据则新增
			list_save.add(ma);
		}
	}

	@Override
	protected void onLeftOnclick(int type) {
	}

	@Override
	protected void onRightOnclick(int type) {
		getGift("");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity for root-layout changes on each resume, which drives
		// onLayoutChange.
		activityRootView.addOnLayoutChangeListener(this);
	}
	
	/**
	 * 更新数据
	 */
	private void updataMainData(){
		// Runs AppFirstPage only when a non-blank ShopID is stored.
		if(SharedPreferencesUtil.getString(mContext, "ShopID", null)!=null&&SharedPreferencesUtil.getString(mContext, "ShopID", null).trim().length()>0) {
			AppFirstPage();
		}
	}

	/**
	 * 当前首页数据服务
	 */
	private void AppFirstPage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://app.example/Service/App/Tn_AppFirstPage" + "?ShopID=" + SharedPreferencesUtil.getString(mContext, "ShopID", "") +
						"&UserId=" + SharedPreferencesUtil.getString(mContext, "userName", "")
						+ "&PromoterID=" + SharedPreferencesUtil.getString(mContext, "PromoterID", "")
						+ "&ProjectID=" + SharedPreferencesUtil.getString(mContext, "ProjectID", "")
						+ "&PromoterType=" + SharedPreferencesUtil.getString(mContext, "PromoterTypeID", "");
				String result = HttpTools.GetContent(url);
				if (!CheckUtil.isNull(result)) {
					SharedPreferencesUtil.putString(mContext, "AppFirstPage", result);
					LogUtil.e("msg","updata main data success");
				}

			}
		}).start();
	}
	
	@Override
	public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Zero bottoms, as on the first layout, are ignored. With keyHeight 640, a bottom moving
		// from 1800 to 1000 shrinks by 800 and counts as the keyboard opening, so overPopupWindows
		// runs; a rise by more than 640 runs initPopupWindows.
		if (oldBottom!=0&&bottom!=0&&(oldBottom - bottom>keyHeight)) {
			overPopupWindows();
		}else if (oldBottom!=0&&bottom!=0&&(bottom - oldBottom>keyHeight)) {
			initPopupWindows();
		}
	}
}
