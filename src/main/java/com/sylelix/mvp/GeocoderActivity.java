/*
 * Shows a detail record fetched for the stored promoter, project, shop and work date: four photos
 * and two coordinate pairs, each pair on its own map. Setup binds four image views and two
 * MapViews, then a background thread fetches the record over HTTP and hands the raw text to a
 * main-thread Handler. The handler parses the JSON object, loads the four photo URLs with Picasso
 * and starts reverse geocoding of the Down and Up coordinates. Both GeocodeSearch instances report
 * to this activity, which routes each result to a map by comparing its query point with
 * latLonPoint. Every lifecycle call is forwarded to both MapViews.
 */
package com.sylelix.mvp;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.sylelix.mvp.activity.TestTitleImgActivity;
import com.sylelix.mvp.util.AMapUtil;
import com.sylelix.mvp.util.ToastUtil;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.utils.MD5Util;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocoderActivity extends BaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * aMap, mapView and the two markers serve the map for the Down coordinate; the fields suffixed
     * 1 below mirror them for the Up coordinate.
     */
    private AMap aMap;
    private MapView mapView;
    private Marker geoMarker;
    private Marker regeoMarker;

    private AMap aMap1;
    private MapView mapView1;
    private Marker geoMarker1;
    private Marker regeoMarker1;

    private ProgressDialog progDialog = null;// 搜索时进度条

    private ProgressDialog progDialog1 = null;// 搜索时进度条

    private EditText ed1, ed2;
    /**
     * Both searchers use this activity as listener, so onRegeocodeSearched must tell their answers
     * apart by query point rather than by which searcher replied.
     */
    private GeocodeSearch geocoderSearch;
    private GeocodeSearch geocoderSearch1;

    private String addressName;
    /**
     * latLonPoint holds the Down point and latLonPoint1 the Up point; both stay null until the
     * handler parses the server response.
     */
    private LatLonPoint latLonPoint, latLonPoint1;
    private ImageView imageView1, imageView2, imageView3, imageView4;
    /**
     * One Intent is shared by all four image clicks.
     */
    Intent intent;

    String success;
    String message;
    /**
     * Raw strings from the server JSON: four photo URLs and the Down and Up latitude and
     * longitude, kept as text until the handler parses them.
     */
    String DownPic1,DownPic2, UpPic1, UpPic2, DownLAT, DownLONG,UpLAT, UpLONG;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: the layout must be set before findViewById, the MapViews must get
     * onCreate before init() asks them for their AMap, and the fetch starts last so the handler
     * finds the views and maps ready.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.geocoder_activity);
        setTit("打卡图片");

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);


        // Each thumbnail opens TestTitleImgActivity, and overridePendingTransition(0, 0)
        // suppresses the window animation.
        intent = new Intent(this, TestTitleImgActivity.class);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        mapView = (MapView) findViewById(R.id.map);
        mapView1 = (MapView) findViewById(R.id.map1);

        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // Both MapViews receive the saved state before init() calls getMap on them.
        mapView1.onCreate(savedInstanceState);
        init();
        // Starts the background fetch; its result arrives later through the handler.
        GetGzipHTTP();

    }

    /**
     * Title-bar button callbacks required by BaseActivity; both do nothing on this screen.
     */
    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {
    }

    /**
     * 初始化AMap对象
     */
    private void init() {

        // The null checks keep a repeat call from adding a second set of markers; each map gets a
        // blue marker and a red one that onRegeocodeSearched moves, both centred on their point by
        // the 0.5 anchors.
        if (aMap == null) {
            aMap = mapView.getMap();
            geoMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
            regeoMarker = aMap
                    .addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory
                                    .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
        if (aMap1 == null) {
            aMap1 = mapView1.getMap();
            geoMarker1 = aMap1.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
            regeoMarker1 = aMap1
                    .addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory
                                    .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }

        // Searchers and dialogs sit outside the null checks, so each call builds new ones.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        progDialog = new ProgressDialog(this);

        geocoderSearch1 = new GeocodeSearch(this);
        geocoderSearch1.setOnGeocodeSearchListener(this);
        progDialog1 = new ProgressDialog(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each MapView lifecycle callback in this class forwards to both maps, so the two views
        // follow the activity's state together.
        mapView.onResume();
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
        super.onDestroy();
        mapView.onDestroy();
        mapView1.onDestroy();
    }

    /**
     * 显示进度条
     */
    public void showDialog() {
        // Cancelable lets the user close the spinner with Back while a search is still running.
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在获取地址");
        progDialog.show();
    }

    /**
     * 隐藏进度条
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 开始进行地理编码
     */
    public void getLatlon(String name, String code) {

        // Forward geocoding: name is the address text and code the city; the answer arrives
        // asynchronously in onGeocodeSearched.
        Log.d("GeocoderActivity","进来了");
        GeocodeQuery query = new GeocodeQuery(name, code);
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Every completion, successful or not, hides the spinner first.
        dismissDialog();
        // 1000 表示查询成功
        if (rCode == 1000) {
            // Only the first candidate is reported, as coordinates plus formatted address in a
            // toast.
            GeocodeAddress address = result.getGeocodeAddressList().get(0);
            addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                    + address.getFormatAddress();
            Log.d("GeocoderActivity","address.getLatLonPoint():" + address.getLatLonPoint());
            Log.d("GeocoderActivity",address.getFormatAddress());
            ToastUtil.show(this, addressName);
        } else {
            ToastUtil.show(this, "对不起，没有搜索到相关数据！");
        }
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint, final LatLonPoint latLonPoint1) {

        // One spinner covers both requests; they run at once and may answer in either order, and
        // the first callback to arrive hides it.
        showDialog();
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

        RegeocodeQuery query1 = new RegeocodeQuery(latLonPoint1, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch1.getFromLocationAsyn(query1);// 设置异步逆地理编码请求

    }

    /**
     * 响应逆地理编码
     */
    public void getAddress1(final LatLonPoint latLonPoint) {
        // Resolves only the Up point through geocoderSearch1; its answer takes the second-map
        // branch unless the point equals latLonPoint.
        Log.d("GeocoderActivity","调用了getAddress1");
        showDialog();
        RegeocodeQuery query1 = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch1.getFromLocationAsyn(query1);// 设置异步逆地理编码请求
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dismissDialog();
        // 1000 表示查询成功
        if (rCode == 1000) {
            // Routing rule: an answer goes to the first map only when its query point equals
            // latLonPoint. For example, with Down 31.2,121.4 and Up 31.3,121.5, the Up answer
            // fails the equals check and updates aMap1; if both points are equal, both answers
            // take the first branch.
            boolean isFirst = result != null && result.getRegeocodeQuery() != null
                    && latLonPoint != null && latLonPoint.equals(result.getRegeocodeQuery().getPoint());
            if (isFirst) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                // Centres the first map at zoom 15 on the Down point and moves its red marker
                // there.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint), 15));
                regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));

            } else {
                ToastUtil.show(this, R.string.no_result);
            }
            } else {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName1 = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                // The second map is centred at zoom 15 on the stored latLonPoint1, not on the
                // point carried by the result.
                aMap1.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint1), 15));
                regeoMarker1.setPosition(AMapUtil.convertToLatLng(latLonPoint1));

            } else {
                ToastUtil.show(this, R.string.no_result);
            }
            }
        } else {
            // Codes other than 1000 become a readable message through ToastUtil.showerror.
            ToastUtil.showerror(this, rCode);
        }
    }

    /**
     * Runs the HTTP call off the main thread and returns at once; the handler closes the loading
     * dialog shown here on each path it takes for message 654.
     */
    private void GetGzipHTTP() {
        showLoadingDialog("加载中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("PromoterFragment", Context.MODE_PRIVATE);
                // Missing preferences fall back to empty strings, so the request is still sent
                // with blank parameters.
                final String  PromoterID = preferences.getString("PromoterID", "");
                final String  ProjectID = preferences.getString("selectProjectID", "");
                final String  shopID = preferences.getString("shopID", "");
                final String  workDate = preferences.getString("workDate", "");

                Log.d("GeocoderActivity=======",PromoterID + ProjectID + shopID + workDate);
                String userName = SharedPreferencesUtil.getString(mContext, "userName", "");
                String LOGINID = SharedPreferencesUtil.getString(mContext, "LOGINID", "");
                //接口地址
                String url = "http://app.vendor.example/Client/App/GetPromoterAttentanceDetail?Key="+ MD5Util.MD5(userName)
                        +"&LOGINID=" + LOGINID +"&ProjectID=" + ProjectID +"&PromoterID=" + PromoterID +"&ShopID=" +shopID +"&WorkDate=" + workDate;
                // The request carries the MD5 of the stored user name as Key plus the login and
                // record IDs; the returned text goes to the handler unchanged, and null there is
                // treated as a network failure.
                String result = HttpTools.GetGzip(url);
                Log.d("FreshnessActivity",String.valueOf(result));

                // obtainMessage takes a pooled Message already bound to handler; 654 is the only
                // code the handler acts on.
                Message msg = handler.obtainMessage();
                msg.what = 654;
                msg.obj = result;

                try {
                    if (result != null) {
                        JSONArray jsonArray = new JSONArray(result);
                        jsonArray.length();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Posting to the handler moves the result onto the main thread, where views may be
                // touched.
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created as the activity is constructed, so it runs on the main thread's Looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = (String) msg.obj;
            int length = 0;
            switch (msg.what) {

                case 654:
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        dismissLoadingDialog();
                    } else {
                        try {
                            // getString throws if any of the eight keys is missing, which skips
                            // the rest, leaves length at 0 and only dismisses the loading dialog.
                            JSONObject object = new JSONObject(result);
                            DownPic1 = object.getString("DownPic1");
                            DownPic2 = object.getString("DownPic2");
                            UpPic1 = object.getString("UpPic1");
                            UpPic2 = object.getString("UpPic2");
                            DownLAT = object.getString("DownLAT");
                            DownLONG = object.getString("DownLONG");
                            UpLAT = object.getString("UpLAT");
                            UpLONG = object.getString("UpLONG");

                            try {
                                // A coordinate that Double.valueOf cannot parse skips reverse
                                // geocoding but still lets the photos load.
                                latLonPoint = new LatLonPoint(Double.valueOf(DownLAT), Double.valueOf(DownLONG));
                                latLonPoint1 = new LatLonPoint(Double.valueOf(UpLAT),Double.valueOf(UpLONG));
                                getAddress(latLonPoint, latLonPoint1);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // length counts the object's keys and only decides whether the photos
                            // are loaded.
                            length = object.length();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (length == 0) {
                            dismissLoadingDialog();
                        } else {
                            // Each image shows the logo while loading and again if its URL fails.
                            Picasso.with(GeocoderActivity.this).load(DownPic1).placeholder(R.drawable.logo)
                                    .error(R.drawable.logo).into(imageView1);
                            Picasso.with(GeocoderActivity.this).load(DownPic2).placeholder(R.drawable.logo)
                                    .error(R.drawable.logo).into(imageView2);
                            Picasso.with(GeocoderActivity.this).load(UpPic1).placeholder(R.drawable.logo)
                                    .error(R.drawable.logo).into(imageView3);
                            Picasso.with(GeocoderActivity.this).load(UpPic2).placeholder(R.drawable.logo)
                                    .error(R.drawable.logo).into(imageView4);

                            dismissLoadingDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
