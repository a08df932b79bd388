/*
 * Shows a map and takes one location fix for the device test. init starts a high-accuracy location
 * client only when the network is connected and GPS is on, and the first callback, success or
 * error, stops it. A successful fix stores latitude and longitude as strings, shows them with the
 * address, and centres a single marker at zoom 18. Leaving by the back key or finish(View) returns
 * them as "lat" and "log" extras with result code 8; without a fix both are empty.
 */
package com.sylelix.mvp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;

public class TestLocationActivity extends BaseActivity implements AMapLocationListener {

    View conview;
    TextView latitude, longitude, address;
    private MapView mMapView;
    AMap map;
    MarkerOptions markerOptions;
    AMapLocationClient aMapLocationClient;
    public AMapLocationClientOption mLocationOption = null;
    ImageButton imageButton;

    /**
     * String forms of the last successful fix, returned to the caller and checked there.
     */
    String lat = "", log = "";

    @Override
    protected void init(Bundle savedInstanceState) {
        conview = getLayoutInflater().inflate(R.layout.activity_test_location, null);
        setContentView(conview);
        mMapView = (MapView) findViewById(R.id.bmapView);
        latitude = (TextView) findViewById(R.id.currentlat);
        longitude = (TextView) findViewById(R.id.currentlong);
        address = (TextView) findViewById(R.id.currentaddress);
        imageButton = (ImageButton) findViewById(R.id.left_test);
        mMapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mMapView.getMap();
        }
        // With no connection, a settings dialog under code 4 is shown instead. If the connection
        // is up but GPS is off, nothing starts and the coordinates stay empty.
        if (NetworkUtil.checkConnection(this)) {
            if (NetworkUtil.gpsIsOpen(this)) {
                location();
            }
        } else {
            getMyAllDialog("请检查网络是否开启", "取消", "去设置", 4);
        }
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
        // Code 4 opens system settings and closes this screen without calling setResult, so the
        // caller's case for result code 8 does not run.
        if (type == 4) {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Creates a new client on each call with high-accuracy mode, address lookup, active Wi-Fi scan
     * and mock locations off. Once-only is false, so updates would repeat, but onLocationChanged
     * stops the client at its first callback.
     */
    public void location() {
        aMapLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        aMapLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //是否只定位一次
        mLocationOption.setOnceLocation(false);
        //是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        aMapLocationClient.setLocationOption(mLocationOption);
        //启动定位
        aMapLocationClient.startLocation();
    }

    /**
     * MapView needs each lifecycle call forwarded: onCreate is called in init, and resume, pause,
     * destroy and saved state are forwarded here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The client exists only if location() ran, hence the null check.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();
                lat = aMapLocation.getLatitude() + "";
                log = aMapLocation.getLongitude() + "";

                latitude.setText(aMapLocation.getLatitude() + " , ");
                longitude.setText(aMapLocation.getLongitude() + "");
                // A (0,0) fix only warns. The "0.0" strings are still kept, and the caller's check
                // rejects them.
                if (aMapLocation.getLatitude() == 0 && aMapLocation.getLongitude() == 0) {
                    getMyDialog2("当前地方信号较弱，请到信号较强的地方再进行定位！");
                }
                address.setText(aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() +
                        aMapLocation.getStreet() + aMapLocation.getStreetNum());
                locationCurrentAddress(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Stopping after the first fix keeps the map and text on that one reading.
                aMapLocationClient.stopLocation();
            } else {
                LogUtil.e("msg", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                aMapLocationClient.stopLocation();
            }
        } else {
            aMapLocationClient.stopLocation();
        }
    }

    /**
     * 根据当前经纬度，并显示
     */
    public void locationCurrentAddress(double latitude, double longitude) {
        // Clearing the map first leaves exactly one marker. The zoom is set to 18 before the
        // camera moves to the point.
        map.clear();
        markerOptions = new MarkerOptions();

        LatLng lat = new LatLng(latitude, longitude);    //创建经纬度对象

        markerOptions.position(lat);          //设置标记点的经纬度

        //创建标记点
        BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
        BitmapDescriptor bitmapDescriptor01 = bitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        markerOptions.icon(bitmapDescriptor01);
        map.moveCamera(CameraUpdateFactory.zoomTo(18f));
        map.addMarker(markerOptions);
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
    }

    /**
     * 弹出提示框
     */
    public void getMyDialog2(String sid) {
        // Non-cancelable, so only the confirm button closes the dialog.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCancelable(false);
        Window window = myDialog.getWindow();
        window.setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(sid);
        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        (((TextView) myDialog.getWindow().findViewById(R.id.confirm))).setText("确定");
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    @Override
    public void finish(View view) {
        // Returns the stored coordinates with result code 8, the value TestIntFActivity's
        // onActivityResult switches on.
        Intent in = new Intent();
        in.putExtra("lat", lat);
        in.putExtra("log", log);
        setResult(8, in);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same result before finishing, so leaving either way reports the
        // coordinates. The key is then also passed to the base handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent in = new Intent();
                in.putExtra("lat", lat);
                in.putExtra("log", log);
                setResult(8, in);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
