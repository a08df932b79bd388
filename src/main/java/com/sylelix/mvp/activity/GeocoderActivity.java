/*
 * Shows one attendance record for a promoter, with two maps and four photos. After the layout and
 * maps are set up, a background thread fetches the record as a JSON array using ids saved in
 * shared preferences. The main-thread handler then reads the first element, loads the four photo
 * URLs into the image views and converts the up and down coordinates. It asks two GeocodeSearch
 * instances for reverse geocodes, and both report back to this activity, which tells the results
 * apart by query point and moves the matching map's camera and red marker. Each MapView is
 * forwarded the activity's lifecycle calls.
 */
package com.sylelix.mvp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sylelix.mvp.util.AMapUtil;
import com.sylelix.mvp.util.GPSUtil;
import com.sylelix.mvp.util.ToastUtil;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.utils.MD5Util;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the geocode listener so that geocoderSearch and geocoderSearch1 both deliver their
 * results to the same two callbacks below.
 */
public class GeocoderActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener{
    private GeocodeSearch geocoderSearch;
    /**
     * Used only for the down-point lookup, and shares this activity as its listener with
     * geocoderSearch.
     */
    private GeocodeSearch geocoderSearch1;
    private String addressName;
    private AMap aMap;
    private AMap aMap1;
    private MapView mapView;
    private MapView mapView1;
    private EditText ed1;
    private EditText ed2;
    /**
     * Up coordinates after conversion, used to centre the first map and place its red marker.
     */
    private LatLonPoint latLonPoint;
    /**
     * Down coordinates after conversion; onRegeocodeSearched compares each result's query point
     * with this exact object by reference to pick the second map.
     */
    private LatLonPoint latLonPoint1;
    private Marker geoMarker;
    private Marker geoMarker1;
    private Marker regeoMarker;
    private Marker regeoMarker1;
    private ProgressDialog progDialog = null;
    private ProgressDialog progDialog1 = null;
    /**
     * Raised in onDestroy so that a network result arriving after the activity is gone is dropped
     * by the handler instead of touching views and maps.
     */
    private boolean destroyed = false;
    private ImageView imageView1,imageView2,imageView3,imageView4;
    /**
     * Raw strings copied from the first JSON element; the four coordinate strings must parse as
     * doubles or parsing stops with an exception.
     */
    String DownLAT,DownLONG,UpLAT,UpLONG,message,success;
    /**
     * Photo URLs start empty, so the click handlers never pass null; a tap before the response
     * arrives sends an empty URL.
     */
    String DownPic1="",DownPic2="",UpPic1="",UpPic2="";
    /**
     * One Intent is reused by all four image clicks; each click overwrites the Item_Url extra
     * first, so it carries the URL the field holds at tap time.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {

    }

    @Override
    protected void init(Bundle bundle) {
        setContentView(R.layout.geocoder_activity);
        setTit("打卡图片");
        imageView1 = (ImageView)findViewById(R.id.imageView1);
        imageView2 = (ImageView)findViewById(R.id.imageView2);
        imageView3 = (ImageView)findViewById(R.id.imageView3);
        imageView4 = (ImageView)findViewById(R.id.imageView4);
        intent = new Intent(GeocoderActivity.this, TestTitleImgActivity.class);

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("Item_Url",DownPic1);
                startActivity(intent);
                // Passing zero for both animations opens and leaves the viewer without a
                // transition.
                overridePendingTransition(0, 0);
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("Item_Url",DownPic2);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("Item_Url",UpPic1);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("Item_Url",UpPic2);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        // Both map views get onCreate with the saved bundle before init() calls getMap on them.
        mapView = (MapView) findViewById(R.id.map);
        mapView1 = (MapView) findViewById(R.id.map1);


        mapView.onCreate(bundle);// 此方法必须重写
        mapView1.onCreate(bundle);
        // Maps, markers and searches must exist before the request starts, because the handler
        // uses them as soon as the response arrives.
        init();
        GetGzipHTTP();
    }
    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null guards keep a repeated call from adding duplicate markers; each map gets an
        // azure marker and a red one that onRegeocodeSearched moves.
        if (aMap == null) {
            aMap = mapView.getMap();
            geoMarker = aMap.addMarker(new MarkerOptions().
                    anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            regeoMarker = aMap.addMarker(new MarkerOptions().
                    anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
        if (aMap1==null){
            aMap1 = mapView1.getMap();
            geoMarker1 = aMap1.addMarker(new MarkerOptions().
                    anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            regeoMarker1 = aMap1.addMarker(new MarkerOptions().
                    anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }

        // Searches and dialogs sit outside the guards, so they are rebuilt on every call.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        progDialog = new ProgressDialog(this);

        geocoderSearch1 = new GeocodeSearch(this);
        geocoderSearch1.setOnGeocodeSearchListener(this);
        progDialog1 = new ProgressDialog(this);


    }



    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();// 此方法必须重写
        mapView1.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        mapView1.onPause();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        mapView1.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // The flag is set before teardown so that any handler message processed afterwards sees
        // it.
        destroyed = true;
        super.onDestroy();
        mapView.onDestroy();
        mapView1.onDestroy();
    }


    /**
     * 显示进度条对话框
     */
    public void showDialog() {
        // Configures and shows the shared spinner; getAddress is the only caller in this class,
        // and either geocode callback dismisses it.
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在获取地址");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }
    /**
     * 响应地理编码
     */
    public void getLatlon(final String name,final String code) {
        // Forward geocoding of a name within a city code; the answer arrives in onGeocodeSearched.
        Log.d("GeocoderActivity","进来了");

            GeocodeQuery query = new GeocodeQuery(name, code);
            geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求


    }
    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        dismissDialog();
        // 1000 is treated as success; only the first match is used, and its point and formatted
        // address are shown in a toast.
        if (rCode == 1000) {
            GeocodeAddress address = result.getGeocodeAddressList().get(0);
            addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                    + address.getFormatAddress();
            Log.d("GeocoderActivity","address.getLatLonPoint():"+address.getLatLonPoint());
            Log.d("GeocoderActivity",address.getFormatAddress());
            ToastUtil.show(GeocoderActivity.this, addressName);
        } else {
            ToastUtil.show(GeocoderActivity.this, "对不起，没有搜索到相关数据！");
        }
    }

    /**
     * 解析经纬度
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Only the up-point lookup shows the progress dialog.
        showDialog();
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }
    /**
     * Same reverse lookup for the down point, sent through geocoderSearch1 and without showing the
     * dialog.
     */
    public void getAddress12(final LatLonPoint latLonPoint1) {
        RegeocodeQuery query1 = new RegeocodeQuery(latLonPoint1, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch1.getFromLocationAsyn(query1);// 设置异步逆地理编码请求

    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The dialog is dismissed for either result, so whichever lookup returns first closes it.
        dismissDialog();
        // Any code other than 1000 is ignored without a message.
        if (rCode == 1000) {
            // Results are told apart by reference, because only the down query was built from the
            // latLonPoint1 object. For example, the up query holds latLonPoint, a different
            // object, so second is false and the first map moves.
            boolean second = result != null && result.getRegeocodeQuery() != null
                    && result.getRegeocodeQuery().getPoint() == latLonPoint1;
            if (!second) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                // Centres the first map on the up point at zoom 15 and moves its red marker there.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint), 15));
                regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
            } else {
                ToastUtil.show(GeocoderActivity.this, R.string.no_result);
            }
            } else
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                // Same camera move and marker placement on the second map for the down point.
                aMap1.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint1), 15));
                regeoMarker1.setPosition(AMapUtil.convertToLatLng(latLonPoint1));
            } else {
                ToastUtil.show(GeocoderActivity.this, R.string.no_result);
            }


        }
    }



    /**
     * Runs the request off the main thread and hands the raw response, or null, to the handler as
     * message 654.
     */
    private void GetGzipHTTP() {
        showLoadingDialog("加载中");
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Ids come from the PromoterFragment preferences; any missing one becomes an empty
                // string in the query.
                SharedPreferences sp = getSharedPreferences("PromoterFragment",0);
                String PromoterID = sp.getString("PromoterID","");//推广员ID
                String ProjectID = sp.getString("selectProjectID","");//项目ID
                String shopID = sp.getString("shopID","");//点ID
                String workDate = sp.getString("workDate","");//日期
                Log.d("GeocoderActivity=======",PromoterID+ProjectID+shopID+workDate);


                String userName = SharedPreferencesUtil.getString(
                        mContext, "userName", "");
                String LOGINID= SharedPreferencesUtil.getString(
                        mContext, "LOGINID", "");
                // The Key parameter is the MD5 hash of the stored user name, followed by the login
                // id and the values that select the record.
                String url = "http://api.example/App/GetPromoterAttentanceDetail?Key="
                        +MD5Util.MD5(userName)
                        +"&LOGINID="+LOGINID
                        + "&ProjectID="+ProjectID
                        + "&PromoterID="+PromoterID
                        + "&ShopID="+shopID
                        + "&WorkDate="+workDate;
                String getGzip = HttpTools.GetGzip(url);
                Log.d("FreshnessActivity", String.valueOf(getGzip));
                // obtainMessage takes a pooled message already targeted at the handler, so sending
                // it runs handleMessage on the handler's thread.
                Message message = handler.obtainMessage();
                message.what = 654;
                message.obj = getGzip;

                try {
                    if (getGzip != null) {
                        JSONArray jsonArray = new JSONArray(getGzip);
                        jsonArray.length();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendMessage(message);

            }
        }).start();
    }


    /**
     * Built during activity construction, so its callback runs on the main thread, where views and
     * maps may be changed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning true marks the message handled and skips all UI work after destruction.
            if (destroyed) {
                return true;
            }
            String result = (String) msg.obj;
            // Stays 0 unless every parse step succeeds, and that later decides whether the photos
            // load.
            int length = 0;
            dismissLoadingDialog();
            switch (msg.what) {
                case 654:

                    if (result == null ) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                    } else {
                        try {
                            // Only element 0 is read; an empty array makes getJSONObject(0) throw,
                            // which leaves length at 0.
                            JSONArray jsonArray = new JSONArray(result);

                            DownPic1 = jsonArray.getJSONObject(0).getString("DownPic1");
                            DownPic2 = jsonArray.getJSONObject(0).getString("DownPic2");
                            UpPic1 = jsonArray.getJSONObject(0).getString("UpPic1");
                            UpPic2 = jsonArray.getJSONObject(0).getString("UpPic2");

                            DownLAT = jsonArray.getJSONObject(0).getString("DownLAT");
                            DownLONG = jsonArray.getJSONObject(0).getString("DownLONG");
                            UpLAT = jsonArray.getJSONObject(0).getString("UpLAT");
                            UpLONG = jsonArray.getJSONObject(0).getString("UpLONG");

                            // Rounds to at most eight decimals with a dot separator whatever the
                            // device locale, so Double.valueOf can parse the text back;
                            // 31.1234567891 becomes 31.12345679.
                            DecimalFormat df=new DecimalFormat("#.########", new DecimalFormatSymbols(Locale.US));
                            double aDouble = Double.valueOf(UpLAT);
                            double aDouble1 = Double.valueOf(UpLONG);

                            // Longitude is passed first and latitude second, and the first
                            // returned value is then used as latitude and the second as longitude.
                            double[] doubles = GPSUtil.bdToGaoDe(aDouble1, aDouble);
                            double a =Double.valueOf(df.format(doubles[0]));
                            double b =Double.valueOf(df.format(doubles[1]));
                            Log.d("GeocoderActivity","坐标值位:"+a+
                                    "===="+b);
                            latLonPoint = new LatLonPoint(a, b);

                            getAddress(latLonPoint);


                            // The down point goes through the same conversion but is not rounded.
                            double[] doubles1 = GPSUtil.bdToGaoDe(Double.valueOf(DownLONG), Double.valueOf(DownLAT));
                            latLonPoint1 = new LatLonPoint(doubles1[0], doubles1[1]);

                            Log.d("GeocoderActivity","doubles1[0]:"+doubles1[0]+"--------------"+doubles1[1]);

                            getAddress12(latLonPoint1);


                            // Reached only when every field parsed and both lookups have been
                            // started.
                            length = jsonArray.length();
                        } catch (JSONException e) {
                            Log.d("GeocoderActivity", "网络请求出现异常");
                            e.printStackTrace();
                        }
                        // Zero means parsing failed, so no photos are requested.
                        if (length == 0) {
                            dismissLoadingDialog();
                        } else {
                            // Fallback picture used for any photo field that came back empty.
                            String ErrorImg = "http://images.example/Picture/abcd.jpg";

                            // Empty URLs are replaced with the fallback before loading.
                            if (DownPic1.equals("") || DownPic1 ==null){
                                DownPic1 = ErrorImg;
                            }
                            if (DownPic2.equals("") || DownPic2 ==null){
                                DownPic2 = ErrorImg;
                            }

                            if (UpPic1.equals("") || UpPic1 ==null){
                                UpPic1 = ErrorImg;
                            }
                            if (UpPic2.equals("") || UpPic2 ==null){
                                UpPic2 = ErrorImg;
                            }

                            // Each view shows the er drawable while loading and keeps it if the
                            // download fails.
                            Picasso.with(GeocoderActivity.this)
                                    .load(DownPic1)
                                    .placeholder(R.drawable.er)
                                    .error(R.drawable.er)
                                    .into(imageView1);

                            Picasso.with(GeocoderActivity.this)
                                    .load(DownPic2)
                                    .placeholder(R.drawable.er)
                                    .error(R.drawable.er)
                                    .into(imageView2);

                            Picasso.with(GeocoderActivity.this)
                                    .load(UpPic1)
                                    .placeholder(R.drawable.er)
                                    .error(R.drawable.er)
                                    .into(imageView3);

                            Picasso.with(GeocoderActivity.this)
                                    .load(UpPic2)
                                    .placeholder(R.drawable.er)
                                    .error(R.drawable.er)
                                    .into(imageView4);


                            dismissLoadingDialog();
                    }

                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;

        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
