/*
 * Check-in screen that shows the device's position on a map and sends it to the server. A location
 * client started in init delivers a fix about once a minute to the listener, which stores it in
 * the location field, moves the map marker and centres the map on the first fix. Confirming the
 * check-in stops location updates, sends the stored shop, promoter and project IDs with the last
 * fix's coordinates from a background thread, and saves those coordinates locally. The handler
 * then parses the reply on the main thread and shows a success or failure dialog. A fix must have
 * arrived before confirming, since saving reads location directly.
 */
package com.sylelix.nestle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id=R.id.title) private TextView title;
	@ViewInject(id = R.id.bt_title_right)
	private Button bt_title_right;
	
	/**
	 * map view 地图主控件
	 */
	@ViewInject(id = R.id.bmapview)
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private boolean isFirstLoc = true;// 是否首次定位

	// 定位相关
	private LocationClient mLocClient;	
	private MyLocationListenner listenner;
	
	private int type;
	public static final int TYPE_ON = 1;
	public static final int TYPE_OFF = 2;
	protected static final int SAVE2SERVES = 1;
	public static final String TAG = LocationActivity.class.getSimpleName();
	
	private BDLocation location;
	
	/**
	 * Created with the activity, so replies posted from the upload thread are handled on the main
	 * thread, where dialogs and toasts can be shown.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {

			dismissLoadingDialog();
			setDialogCancelable(true);
			
			String result = (String) msg.obj;
			
			// The handler treats a null reply as a network failure: it shows a toast, and the
			// loading dialog has already been closed above.
			if(result==null){
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				return false;
			}
			
			switch (msg.what) {

			case SAVE2SERVES:
				
				JSONObject object = null;
				String success = "0";
				
				try {
					object = new JSONObject(result);
					// Invalid JSON or a missing success key leaves success at "0", so the failure
					// branch runs.
					success = object.getString("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if("1".equals(success)){
					getRightMyDialog("签到操作成功", 1);
				}else{
					// The server's message replaces the default text only when the reply parsed as
					// JSON and has a message key.
					String message = "签到失败";
					if (object != null) {
						try {
							message = object.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					getRightMyDialog(message, 0);

				}
				
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	
	
	@Override
	protected void init(Bundle savedInstanceState) {
		
		// Initialised before the layout, which holds the MapView, is inflated.
		SDKInitializer.initialize(AppContext.mContext);
		setContentView(R.layout.activity_location);
		
		title.setText("签到");
		
		bt_title_right.setText("保存");
		bt_title_right.setVisibility(View.GONE);
		bt_title_right.setOnClickListener(this);
		
		if(getIntent().getExtras() != null){
			// Without extras type keeps its default of 0.
			type = getIntent().getExtras().getInt(TAG);
		}	
		
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		listenner = new MyLocationListenner();
		mLocClient.registerLocationListener(listenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// 60 × 1000 × 1 = 60000 ms, so one fix per minute.
		option.setScanSpan(60 * 1000 * 1);
		option.setIsNeedAddress(true);
		// Asks the client for fresh fixes instead of cached positions.
		option.disableCache(true);
		option.setAddrType("all");
		option.setPriority(1); // 设置定位优先级
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	
	@Override
	protected void onPause() {
		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		
		// 退出时销毁定位
		mLocClient.stop();
		
		// 关闭定位图层
		mLocClient = null;
		// mLocClient was stopped above, so no further fixes arrive while the map is torn down.
		mBaiduMap.setMyLocationEnabled(false);
		
		mMapView.onDestroy();
		// Clearing mMapView makes the listener ignore any fix delivered after destruction.
		mMapView = null;
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.bt_title_right:
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle("确认签到");
			
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							
							// The upload runs before the coordinates are saved locally; both read
							// location, which is null until the first fix arrives.
							save2serves();
							
							// Coordinates are stored as strings built from the doubles, for
							// example "121.47".
							SharedPreferencesUtil.putString(mContext, "ShopLon", "" + location.getLongitude());
							SharedPreferencesUtil.putString(mContext, "ShopLat", "" + location.getLatitude());
							
						}
					});
					
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

						}

					});
			
			builder.create().show();
			break;

		default:
			break;
		}

	}

	private void save2serves() {
		
		showLoadingDialog("正在签到...");
		
		// The loading dialog cannot be dismissed until the reply arrives; the handler makes it
		// cancelable again.
		setDialogCancelable(false);
		
		// Stopping updates here means the coordinates sent are those of the last fix before
		// confirming.
		mLocClient.stop();
		
		new Thread(new Runnable() {	
			@Override
			public void run() {
				
				// ShopID defaults to an empty string, while PromoterID and ProjectID default to
				// null.
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
				String PromoterID = SharedPreferencesUtil.getString(mContext,"PromoterID", null);
				String ProjectID = SharedPreferencesUtil.getString(mContext,"ProjectID", null);
				String url = "http://app.service.example/App/SuperAddPromoterAttentanceLog?ShopID="+ShopID+"&PromoterID="
						+ PromoterID+"&ProjectID="+ProjectID+"&LONG="+location.getLongitude()+"&LAT="+location.getLatitude();
				
				String result = HttpTools.GetContent(url);
				
				Message message = handler.obtainMessage();
				message.what = SAVE2SERVES;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	
	}

	
	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {
		
		// Only type 1, the value passed with the success dialog, closes the screen.
		if(type == 1){
			finish();
		}

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			
			// Assigns the outer field, which the parameter of the same name hides.
			LocationActivity.this.location = location;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			
			// Only the first fix moves the camera; later fixes update the marker alone.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
