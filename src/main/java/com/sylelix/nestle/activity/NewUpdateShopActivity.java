/*
 * Lets the user pick a shop from a list fetched 20 at a time over HTTP on a worker thread, or
 * rebuilt from cached rows when SqlUtil's two checks pass, then either opens SignInActivity or
 * returns the shop to the caller with result code 71 (or 7 through the right-button callback).
 * Every load, cached or remote, ends as a JSON string posted to the shared Handler, which parses
 * it on the UI thread into the list ShopAdapter draws. PagesIndex, pos and the two flags are
 * shared by the search button, text watcher, scroll listener, row buttons and handler, so a page
 * must finish loading before scrolling can request the next one. Choosing a shop also writes it to
 * shared preferences and makes it the only logged-in ShopDB row, while a row's update button
 * uploads the current location and address for that shop.
 */
package com.sylelix.nestle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.sylelix.mvp.activity.SignInActivity;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.database.SqlShopInfoBean;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location, text and scroll listener, so those callbacks read and write the fields
 * below directly.
 */
public class NewUpdateShopActivity extends BaseActivity implements AMapLocationListener,TextWatcher,OnScrollListener{

    /**
     * Holds the shop rows plus, while a page is loading, the pull_load_more footer that is added
     * and removed around each request.
     */
    @ViewInject(id=R.id.listview)
    private ListView listview;

    /**
     * Tapping it restarts paging at page 1 with the trimmed search text; see the click handler set
     * up in init.
     */
    @ViewInject(id=R.id.search)
    private View search;
    @ViewInject(id=R.id.searchtext)
    private TextView searchtext;
    /**
     * The three header fields are filled once in init from the stored ShopCode, ShopName and
     * ShopAddress preferences; shopaddress is also filled by a location fix when it is still
     * empty.
     */
    @ViewInject(id=R.id.shopcode)
    private TextView shopcode;

    @ViewInject(id=R.id.shopname)
    private TextView shopname;

    @ViewInject(id=R.id.shopaddress)
    private TextView shopaddress;


    /**
     * list is handed to sAdapter by reference, so clearing or appending to it and then calling
     * notifyDataSetChanged is how the screen is refreshed; map is only the row being built in the
     * handler.
     */
    ShopAdapter sAdapter;
    List<Map<String, String>> list ;
    Map<String, String> map;

    int shopID;

    /**
     * Row index read by SaveShopAddress, the what==1 handler branch, onRightOnclick and
     * getDateFromDB, so it must point at the tapped row before any of them run.
     */
    int pos = 0;//列表点击位置
    /**
     * 1-based page number sent to the server; search and clearing the text reset it to 1, and the
     * scroll listener increments it.
     */
    private int PagesIndex = 1;
    int cishu;
    /**
     * Starts as the stored ShopAddress and is replaced by each successful location fix; it is the
     * address SaveShopAddress uploads.
     */
    String LocationAddress;
    /**
     * Kept as strings because they arrive as intent extras; getShop and SaveShopAddress parse both
     * as doubles, so they must be numeric and non-null.
     */
    String longitude;
    String  latitude ;

    View footer = null;
    /**
     * Refreshed by onScroll and read by onScrollStateChanged to decide whether the last row is on
     * screen.
     */
    int lastVisibleIndex;
    int total;
    /**
     * Set only after a non-empty page parses and cleared when the next page is requested, so a
     * second scroll cannot fire another request while one is pending or after an empty page.
     */
    private boolean flag2 = false;
    /**
     * True when the load was started by the search button, which is the case where an empty result
     * shows the no-matching-shop toast; the scroll listener clears it.
     */
    private boolean flag = false;

    FinalDb finalDb;
    /**
     * UserInfo rows with isLogin=1 found at start; getDateFromDB takes the first one's user name,
     * so at least one must exist when a shop is chosen.
     */
    List<UserInfo> users;

    /**
     * Wires listeners, restores the header text from preferences and starts the first load.
     * getIntent().getExtras() must be non-null here, and the coordinate extras must parse, because
     * getShop parses them straight away.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_updateshop);
        listview.setOnScrollListener(this);
        searchtext.addTextChangedListener(this);
        finalDb = DataBaseUtil.getFinalDB(mContext);
        users = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
        shopcode.setText(SharedPreferencesUtil.getString(mContext, "ShopCode", ""));
        shopname.setText(SharedPreferencesUtil.getString(mContext, "ShopName", ""));
        LocationAddress = SharedPreferencesUtil.getString(mContext, "ShopAddress", "");

        longitude = getIntent().getExtras().getString("longitude");
        latitude = getIntent().getExtras().getString("latitude");
        shopaddress.setText(LocationAddress);
        list = new ArrayList<Map<String, String>>();
        // The footer is attached before setAdapter; it is later removed by the handler, or at once
        // below when the load goes to the network.
        footer = getLayoutInflater().inflate(R.layout.pull_load_more, null);
        listview.addFooterView(footer);
        sAdapter = new ShopAdapter(list);
        listview.setAdapter(sAdapter);


        // When SqlUtil.isPTD3() and isSqlShopInfoNull() both return true, the cached
        // SqlShopInfoBean rows are serialized with Gson and posted as message 0, so they pass
        // through the same parser as a network reply and must carry the same JSON keys.
        if (SqlUtil.isPTD3()&&new SqlUtil().isSqlShopInfoNull()){//如果数据库存在门店信息
            Log.e("SqlUtil","不请求门店数据！" );
            List<SqlShopInfoBean> isExistUser = new SqlUtil().getSqlShopInfoFindAllByWhere();
            String s = new Gson().toJson(isExistUser);
            Message h = handler.obtainMessage();
            h.what = 0;
            h.obj = s;
            handler.sendMessage(h);
        }else {
            // Otherwise page 1 is fetched with no filter, and the footer is dropped at once,
            // leaving the loading dialog as the only progress sign.
            getShop(PagesIndex, "");
            listview.removeFooterView(footer);
            Log.e("SqlUtil","请求网络数据" );
        }



        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both branches set flag, reset to page 1 and empty the list before loading; an
                // empty query also deletes the cached shop rows, so the reload comes from the
                // network and, when isPTD3 holds, the handler refills the cache.
                if (searchtext.getText().toString().trim().equals("")) {
                    flag = true;
                    PagesIndex = 1;
                    list.clear();
                    sAdapter.notifyDataSetChanged();
                    new SqlUtil().DeleteShopSql();//刷新清除数据库里面的门店信息
                    getShop(1, "");
                } else {
                    flag = true;
                    PagesIndex = 1;
                    list.clear();
                    sAdapter.notifyDataSetChanged();
                    getShop(1, searchtext.getText().toString().trim());
                }
            }
        });





    }

    // 火星转百度地址
    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    /**
     * Offsets a coordinate by a small radius and angle perturbation plus fixed shifts and returns
     * {lat, lon}, latitude at index 0. For (0, 0): z = 0 and theta = 0.000003, so the result is
     * {0.006, 0.0065}.
     */
    public static double[] bd_encrypt(double gg_lat, double gg_lon){
        double[] location = new double[2];
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        location[0] = bd_lat;
        location[1] = bd_lon;
        return location;
    }


    /**
     * Shows the loading dialog, then builds the list request on a new thread and posts the raw
     * reply as message 0; the handler treats a null reply as a network failure. Both coordinate
     * strings are parsed first, which throws if either is null or not numeric.
     */
    private void getShop(final int PagesIndex, final String str) {
        showLoadingDialog("加载中...");
        bd_encrypt(Double.parseDouble(latitude),Double.parseDouble(longitude));

        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "";
                try {
                    // The search text is UTF-8 URL-encoded so spaces and non-ASCII shop names
                    // survive the query string; Lng and Lat are sent as 0 and each request asks
                    // for a page of 20.
                    url = "http://app.example/Nestle/App/GetShopInfoListByProjectIDAndUserId?" + "ProjectID="
                            + SharedPreferencesUtil.getString(mContext, "ProjectID", "")
                            + "&UserId="
                            + SharedPreferencesUtil.getString(mContext, "UserID", "")
                            + "&where=" + URLEncoder.encode(str, "UTF-8")
                            + "&Lng=" + 0
                            + "&Lat=" + 0
                            + "&PageSize=20"
                            + "&PagesIndex=" + PagesIndex
                            + "&LoginID="
                            + SharedPreferencesUtil.getString(mContext, "userName", "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                System.out.println(url);
                // The blocking HTTP call runs off the UI thread; its result goes back through the
                // Handler because list and the views may only be touched on the UI thread.
                String result = HttpTools.GetContent(url);
                Message h = handler.obtainMessage();
                h.what = 0;
                h.obj = result;
                handler.sendMessage(h);
            }

        }).start();
    }

    /**
     * Last parsed page, kept as a field but only used inside the handler.
     */
    JSONArray  jarray =null;
    /**
     * Created while the activity is built on the main thread, so handleMessage runs on the UI
     * thread. what 0 carries a shop-list JSON array string, what 1 the success/message reply to an
     * address update.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    // A null reply ends the load with a toast; returning here skips the final
                    // dismiss and leaves flag2 false, so scrolling will not request another page.
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();

                        flag = false;
                        listview.removeFooterView(footer);
                        return;
                    } else {
                        try {
                             jarray = new JSONArray(result);

                            // An empty array means there are no more rows: breaking out skips
                            // setting flag2, so paging stops until a search or cleared text
                            // reloads page 1.
                            if(jarray.length()==0){
                                listview.removeFooterView(footer);
                                if (flag) {
                                    Toast.makeText(NewUpdateShopActivity.this, "没有要查询的门店名", Toast.LENGTH_SHORT).show();
                                }
                                dismissLoadingDialog();
                                break;
                            }else{
                                dismissLoadingDialog();
                                // Every key read with getString must be present; a missing one
                                // throws JSONException, which lands in the catch below and drops
                                // the rest of this page while rows already added stay in the list.
                                // PromoterID uses optString and becomes an empty string when
                                // absent.
                                for (int i = 0; i < jarray.length(); i++) {					            //循环遍历每一个对象
                                    map = new HashMap<String, String>();
                                    map.put("ShopID",jarray.getJSONObject(i).getString("ShopID"));
                                    map.put("ShopCode",jarray.getJSONObject(i).getString("ShopCode"));
                                    map.put("ShopName",jarray.getJSONObject(i).getString("ShopName"));
                                    map.put("ShopAddress",jarray.getJSONObject(i).getString("ShopAddress"));
                                    map.put("Long",jarray.getJSONObject(i).getString("Long"));
                                    map.put("Lat",jarray.getJSONObject(i).getString("Lat"));
                                    map.put("WorkDate",jarray.getJSONObject(i).getString("WorkDate"));
                                    map.put("IsSelect",jarray.getJSONObject(i).getString("IsSelect"));
                                    map.put("PlanVisitID",jarray.getJSONObject(i).getString("PlanVisitID"));
                                    map.put("ProjectID",jarray.getJSONObject(i).getString("ProjectID"));
                                    map.put("PromoterID",jarray.getJSONObject(i).optString("PromoterID"));
                                    list.add(map);
                                }
                            }




                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "门店数据异常", Toast.LENGTH_SHORT).show();
                            flag = false;
                            if (listview.getFooterViewsCount() > 0) {
                                listview.removeFooterView(footer);
                            }
                            sAdapter.notifyDataSetChanged();
                            break;
                        }

                        // Only a fully parsed, non-empty page re-arms paging.
                        flag2 = true;
                        if (listview.getFooterViewsCount() > 0) {
                            listview.removeFooterView(footer);
                        }
                        sAdapter.notifyDataSetChanged();

                        // The raw reply is stored through SqlUtil whenever isPTD3 holds, including
                        // when the reply itself came from the cache in init.
                        if (SqlUtil.isPTD3()){//如果平台为定诺得时候
                            //常规定诺得的处理流程是当第一次请求网络获取门店的时候将数据存到本地数据库(每当刷新则清除数据库里面的信息)
                            new SqlUtil().setShopInfoDataFinalDb(result);

                        }


                        // The row click listener is reassigned after every page load; it reads the
                        // shared list, so rows from later pages are handled by the same code.
                        listview.setOnItemClickListener(new OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Set first because getDateFromDB reads list.get(pos).
                                pos = position;

                                AppContext appContext = (AppContext) getApplication();
                                appContext.setName(list.get(position).get("ShopName"));
                                appContext.setTime(list.get(position).get("WorkDate"));
                                // With IsDisplayJobStatus "1" the shop is stored in preferences
                                // and SignInActivity is opened; otherwise it goes back to the
                                // caller as result 71 with its IDs, the current coordinates and
                                // PromoterID. Unlike the row's replace button, this path does not
                                // check IsSelect.
                                if(SharedPreferencesUtil.getString(mContext,"IsDisplayJobStatus","0").equals("1")){
                                    sAdapter.notifyDataSetChanged();

                                    Intent it = new Intent(NewUpdateShopActivity.this, SignInActivity.class);

                                    SharedPreferencesUtil.putString(mContext, "ShopID", list.get(position).get("ShopID"));
                                    SharedPreferencesUtil.putString(mContext, "ShopName", list.get(position).get("ShopName"));
                                    SharedPreferencesUtil.putString(mContext,"PlanVisitID",list.get(position).get("PlanVisitID"));

                                    SharedPreferencesUtil.putString(mContext, "WorkDate", list.get(position).get("WorkDate"));
                                    SharedPreferencesUtil.putString(mContext, "ShopAddress", list.get(position).get("ShopAddress"));
                                    // SIGN_TIME is stamped with the current time in milliseconds.
                                    SharedPreferencesUtil.putLong(mContext, AppConfig.SIGN_TIME, new Date().getTime());
                                    it.putExtra("qiandaoT", list.get(position).get("WorkDate"));
                                    startActivity(it);


                                }else{
                                    sAdapter.notifyDataSetChanged();

                                    Intent it = new Intent();
                                    it.putExtra("ShopID", list.get(position).get("ShopID"));
                                    it.putExtra("ShopCode", list.get(position).get("ShopCode"));
                                    it.putExtra("ShopName", list.get(position).get("ShopName"));
                                    it.putExtra("ShopAddress", list.get(position).get("ShopAddress"));

                                    SharedPreferencesUtil.putString(mContext, "ShopID",  list.get(position).get("ShopID"));

                                    SharedPreferencesUtil.putString(mContext, "WorkDate", list.get(position).get("WorkDate"));
                                    SharedPreferencesUtil.putLong(mContext,  AppConfig.SIGN_TIME, new Date().getTime());
                                    it.putExtra("longitude", longitude);
                                    it.putExtra("latitude", latitude);
                                    // pos was just set to position, so this reads the same row as
                                    // the other extras.
                                    it.putExtra("WorkDate", list.get(pos).get("WorkDate"));
                                    it.putExtra("PromoterID", list.get(position).get("PromoterID"));//门店的PromoterID

                                    SharedPreferencesUtil.putString(mContext,"PlanVisitID",list.get(position).get("PlanVisitID"));

                                    setResult(71, it);
                                }
                                // Both paths mark shopType "1", save the shop as the logged-in
                                // ShopDB row and close this screen.
                                SharedPreferencesUtil.putString(mContext, "shopType", "1");
                                getDateFromDB();
                                finish();
                            }
                        });
                        dismissLoadingDialog();
                    }
                    break;
                case 1:
                    // Reply to SaveShopAddress. If the body is not JSON or lacks success, success
                    // stays empty and the failure dialog opens with whatever message was read.
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                        return;
                    } else {
                        String success = "";
                        String message = "";
                        try {
                            JSONObject json = new JSONObject(result);
                            success = json.getString("success");
                            message = json.getString("message");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Only the string "1" counts as success; the row's listed ShopAddress is
                        // then stored as the current shop address, with pos still naming the row
                        // whose update button started the request.
                        if ("1".equals(success)) {
                            dismissLoadingDialog();
                            Log.d("NewUpdateShopActivity","pos:"+pos);
                            SharedPreferencesUtil.putString(mContext, "ShopAddress", list.get(pos)
                                    .get("ShopAddress"));

                        } else {
                            dismissLoadingDialog();
                            getRightMyDialog(message, -1);
                        }
                    }
                    break;

                default:
                    dismissLoadingDialog();
                    break;
            }
            // Reached by every branch that breaks rather than returns, so the dialog also closes
            // on the empty-page and parse-error paths.
            dismissLoadingDialog();
            super.handleMessage(msg);
        }
    };

    /**
     * Uploads LocationAddress and the converted current coordinates for the row at pos on a worker
     * thread and posts the reply as message 1. pos must already point at the row; the adapter's
     * update button sets it just before calling.
     */
    private void SaveShopAddress() {
        showLoadingDialog("提交....");
        // LONG takes index 1 and LAT index 0 of the converted pair.
        double[] doubles = bd_encrypt(Double.parseDouble(latitude),Double.parseDouble(longitude));
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "";
                try {
                    url = "http://app.example/Nestle/App/Tn_ChangeShopAddress?"
                            + "ShopId="
                            + list.get(pos).get("ShopID")
                            + "&Address="
                            + URLEncoder.encode(LocationAddress,"UTF-8")
                            + "&LONG=" + doubles[1]
                            + "&LAT=" + doubles[0]
                            + "&LoginId="
                            + SharedPreferencesUtil.getString(mContext, "userName", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println(url);
                String result = HttpTools.GetContent(url);
                Message h = handler.obtainMessage();
                h.what = 1;
                h.obj = result;
                handler.sendMessage(h);
            }

        }).start();
    }




    @Override
    protected void onLeftOnclick(int type) {
    }

    /**
     * Type 5 returns the row at pos to the caller with result code 7, without the coordinates or
     * PromoterID that the result-71 paths add.
     */
    @Override
    protected void onRightOnclick(int type) {
        if (type == 5) {
            Intent it = new Intent();
            it.putExtra("ShopID", list.get(pos).get("ShopID"));
            it.putExtra("ShopCode", list.get(pos).get("ShopCode"));
            it.putExtra("ShopName", list.get(pos).get("ShopName"));
            it.putExtra("ShopAddress", list.get(pos).get("ShopAddress"));
            it.putExtra("WorkDate", list.get(pos).get("WorkDate"));
            setResult(7, it);
            finish();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不滚动时
        Log.d("NewUpdateShopActivity","滑动加载"+scrollState);
        // Requests the next page when scrolling stops with the last adapter row visible and the
        // previous page done. Example: 20 rows, footer removed, rows 12..19 visible gives
        // lastVisibleIndex 19 = getCount() - 1, so page 2 is fetched with the current text and the
        // footer re-added.
        if (lastVisibleIndex == sAdapter.getCount() - 1
                && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && total > 0 && flag2) {
            PagesIndex = PagesIndex + 1;
            flag2 = false;
            flag = false;
            listview.addFooterView(footer);
            getShop(PagesIndex, searchtext.getText().toString());
        }
    }

    /**
     * Called repeatedly while the list moves; it only caches positions for onScrollStateChanged,
     * and totalItemCount counts the footer while it is attached.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 计算最后可见条目的索引
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        // 所有的条目总数
        total = totalItemCount;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Clearing the field, or leaving only spaces, reloads page 1 unfiltered; typed text does not
     * search until the button is pressed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String va = searchtext.getText().toString().trim();
        if (va.length() == 0) {
            PagesIndex = 1;
            list.clear();
            sAdapter.notifyDataSetChanged();
            getShop(1, searchtext.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Draws each shop row from the shared list; getItem and getItemId return null and 0, so the
     * click code reads list directly.
     */
    public class ShopAdapter extends BaseAdapter{
        private List<Map<String, String>> list;
        private LayoutInflater inflater;
        public ShopAdapter(List<Map<String, String>> list) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        /**
         * Reuses row views through the ViewHolder tag; listeners are set again on every bind so a
         * recycled view acts on its current position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.activity_updateshop_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.address = (TextView) view.findViewById(R.id.address);
                holder.update = (TextView) view.findViewById(R.id.update);
                holder.replace = (TextView) view.findViewById(R.id.replace);
                holder.in_icon = (ImageView) view.findViewById(R.id.in_icon);

                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            Map<String, String> map = list.get(position);
            holder.name.setText(map.get("ShopName"));
            holder.address.setText(map.get("ShopAddress"));
            holder.update.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pos = position;
                    SaveShopAddress();
                }
            });
            // The selected icon marks the row whose ShopID equals the stored ShopID preference;
            // the first lookup with a null default makes a missing preference count as no match.
            if (SharedPreferencesUtil.getString(mContext, "ShopID", null) != null && SharedPreferencesUtil.getString(mContext, "ShopID", "").equals(map.get("ShopID"))) {
                holder.in_icon.setImageResource(R.drawable.choose_ing);
            } else {
                holder.in_icon.setImageResource(R.drawable.choose_);
            }
            holder.replace.setOnClickListener(new OnClickListener() {
                                                  @Override
                                                  public void onClick(View arg0) {
                                                      pos = position;

                                                      // Only rows whose IsSelect is "1" can be chosen; any
                                                      // other value shows the too-far toast. The key is
                                                      // always present because the handler stores every
                                                      // row's IsSelect with getString.
                                                      if(list.get(pos).get("IsSelect").equals("1")){


                                                          // SignInActivity opens only when PromoterTypeID is
                                                          // not "3" and IsDisplayJobStatus is "1"; every other
                                                          // combination returns the shop as result 71 like the
                                                          // list-click path.
                                                          if (!SharedPreferencesUtil.getString(mContext, "PromoterTypeID", "").equals("3") &&
                                                                  SharedPreferencesUtil.getString(mContext,"IsDisplayJobStatus","0").equals("1")) {
                                                              Intent it = new Intent(NewUpdateShopActivity.this,SignInActivity.class);

                                                              SharedPreferencesUtil.putString(mContext, "ShopID", list.get(pos).get("ShopID"));
                                                              SharedPreferencesUtil.putString(mContext, "ShopName", list.get(pos).get("ShopName"));
                                                              SharedPreferencesUtil.putString(mContext,"PlanVisitID",list.get(pos).get("PlanVisitID"));

                                                              SharedPreferencesUtil.putString(mContext, "WorkDate", list.get(pos).get("WorkDate"));
                                                              SharedPreferencesUtil.putLong(mContext, AppConfig.SIGN_TIME, new Date().getTime());
                                                              SharedPreferencesUtil.putString(mContext, "ShopAddress", list.get(pos).get("ShopAddress"));

                                                              startActivity(it);
                                                          } else {//其它导购跳转

                                                              Intent it = new Intent();
                                                              it.putExtra("ShopID", list.get(pos).get("ShopID"));
                                                              it.putExtra("ShopCode", list.get(pos).get("ShopCode"));
                                                              it.putExtra("ShopName", list.get(pos).get("ShopName"));
                                                              it.putExtra("ShopAddress", list.get(pos).get("ShopAddress"));
                                                              it.putExtra("WorkDate",  list.get(pos).get("WorkDate"));


                                                              SharedPreferencesUtil.putString(mContext, "WorkDate", list.get(pos).get("WorkDate"));
                                                              SharedPreferencesUtil.putLong(mContext, AppConfig.SIGN_TIME, new Date().getTime());
                                                              it.putExtra("longitude", longitude);
                                                              it.putExtra("latitude", latitude);
                                                              it.putExtra("PromoterID", list.get(pos).get("PromoterID"));
                                                              SharedPreferencesUtil.putString(mContext, "PlanVisitID",list.get(pos).get("PlanVisitID"));
                                                              setResult(71, it);

                                                          }
                                                          // Both branches save the shop to ShopDB and close
                                                          // the screen.
                                                          getDateFromDB();
                                                          finish();
                                                      }else{
                                                          Toast.makeText(mContext, "门店距离过远,不能选择该门店", Toast.LENGTH_SHORT).show();
                                                      }

                                                  }
                                              }
            );
            return view;
        }
        /**
         * Caches the row's views so findViewById runs only when a row view is first inflated.
         */
        private class ViewHolder {
            private TextView name;
            private TextView address;
            private TextView update;
            private TextView replace;
            private ImageView in_icon;

        }
    }
    //保存数据库
    ShopDB shopDB;

    /**
     * Builds a ShopDB from the row at pos and hands it to saveShopInfo. Wrapping the map in a
     * JSONObject lets getInt turn numeric strings into ints, so "105" gives 105; a non-numeric
     * ShopID, PromoterID or ProjectID, including the empty PromoterID optString can yield, throws
     * JSONException, which is logged and nothing is saved.
     */
    public void getDateFromDB() {
        shopDB = new ShopDB();
        try {
            JSONObject shop = new JSONObject(list.get(pos));
            shopDB.setShopID(shop.getInt("ShopID"));
            shopDB.setWorkDate(list.get(pos).get("WorkDate"));
            shopDB.setLogin(true);
            shopDB.setPromoterID(shop.getInt("PromoterID"));
            shopDB.setProjectID(shop.getInt("ProjectID"));
            shopDB.setShopCode(list.get(pos).get("ShopCode"));
            // Needs at least one logged-in UserInfo from init; the first one's name keys the
            // ShopDB row.
            shopDB.setUserName(users.get(0).getUserName());
            shopDB.setShopAddress(list.get(pos).get("ShopAddress"));
            shopDB.setShopName(list.get(pos).get("ShopName"));
            shopDB.setLat(Double.valueOf(list.get(pos).get("Lat")));
            shopDB.setLong(Double.valueOf(list.get(pos).get("Long")));
            shopDB.setPlanVisitID(Integer.valueOf(list.get(pos).get("PlanVisitID")));
            saveShopInfo(shopDB);
        } catch (JSONException e) {
            Log.d("NewUpdateShopActivity","e:"+e);
            e.printStackTrace();
        }

    }

    /**
     * Clears isLogin on every ShopDB row first, then updates the row with the same user name or
     * saves a new one, so afterwards only the chosen shop's row is marked logged in. Both branches
     * finish the activity.
     */
    public void saveShopInfo(ShopDB shopDB) {
        finalDb = DataBaseUtil.getFinalDB(mContext);
        List<ShopDB> shopDBs = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
        for (int i = 0; i < shopDBs.size(); i++) {
            ShopDB shopDB2 = shopDBs.get(i);
            shopDB2.setLogin(false);
            finalDb.update(shopDB2);
        }
        List<ShopDB> isExistUser = finalDb.findAllByWhere(
                ShopDB.class, "UserName = \"" + shopDB.getUserName() + "\"");
        // Only the first match is updated; any others keep the false isLogin set by the loop
        // above.
        if (isExistUser.size() > 0) {
            ShopDB user = isExistUser.get(0);
            user.setWorkDate(shopDB.getWorkDate());
            user.setShopID(shopDB.getShopID());
            user.setShopAddress(shopDB.getShopAddress());
            user.setShopName(shopDB.getShopName());
            user.setLogin(true);
            user.setLat(shopDB.getLat());
            user.setLong(shopDB.getLong());
            user.setPlanVisitID(shopDB.getPlanVisitID());
            user.setPromoterID(shopDB.getPromoterID());
            user.setProjectID(shopDB.getProjectID());
            user.setShopCode(shopDB.getShopCode());
            finalDb.update(user);
            LogUtil.e("msg", "----" + shopDB.getShopID());
            finish();
        } else {
            shopDB.setLogin(true);
            finalDb.save(shopDB);
            finish();
        }
    }



    //定位相关
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Created by locationinit and released in onDestroy.
     */
    AMapLocationClient aMapLocationClient = null;

    /**
     * Starts high-accuracy, address-resolving updates with mock locations disallowed. Although
     * once-only is off, onLocationChanged stops the client after its first callback, so each call
     * yields one fix or one failure.
     */
    public void locationinit(){
        showLoadingDialog("定位中...");
        aMapLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        aMapLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);

        mLocationOption.setMockEnable(false);
        aMapLocationClient.setLocationOption(mLocationOption);
        aMapLocationClient.startLocation();
    }

    /**
     * Error code 0 means success: coordinates and a province-to-street-number address replace the
     * current values and the address is saved under CAMERA_ADDRESS, shown in the header only if it
     * is still empty. Every path dismisses the dialog and stops the client.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                //获取定位类型
                aMapLocation.getLocationType();
                //获取纬度
                latitude = String.valueOf(aMapLocation.getLatitude());
                //获取经度
                longitude = String.valueOf(aMapLocation.getLongitude());
                //获取地址
                LocationAddress = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum();
                SharedPreferencesUtil.putString(mContext, AppConfig.CAMERA_ADDRESS, LocationAddress);

                if(CheckUtil.isNull(shopaddress.getText().toString())){
                    shopaddress.setText(LocationAddress);
                }


                dismissLoadingDialog();
                aMapLocationClient.stopLocation();
                LogUtil.e("msg", aMapLocation.getLatitude() + ""+ "---" + aMapLocation.getLongitude()  + "===" + aMapLocation.getAddress());

            } else {
                dismissLoadingDialog();
                Toast.makeText(mContext,"请检查网络或是否开启定位权限",Toast.LENGTH_SHORT).show();
                aMapLocationClient.stopLocation();

            }

        }else{
            dismissLoadingDialog();
            aMapLocationClient.stopLocation();
        }
    }

    /**
     * Stops and releases the client only if locationinit ever created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
    }

    /**
     * Returns false and shows a toast when the GPS provider is off; network-based providers are
     * not checked.
     */
    private boolean gpsIsOpen() {
        boolean bRet = true;
        String serviceName = Context.LOCATION_SERVICE;
        LocationManager locationManager = (LocationManager)getSystemService(serviceName);
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            Toast.makeText(this, "请检查定位权限是否开启", Toast.LENGTH_SHORT).show();
            bRet = false;
        }
        return bRet;
    }




    /**
     * Shows a custom-layout dialog with the given text, hides its map button and divider, and
     * starts location when confirm is tapped. setContentView comes after show so the AlertDialog's
     * own layout, installed on first show, does not replace it.
     */
    public void getMyDialog2(String sid) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView)myDialog.getWindow().findViewById(com.library.R.id.content)).setText(sid);
        ((TextView)myDialog.getWindow().findViewById(R.id.BaiduMap)).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        ((TextView)myDialog.getWindow().findViewById(R.id.confirm)).setText("确定");
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationinit();
                myDialog.cancel();
            }
        });

    }
}
