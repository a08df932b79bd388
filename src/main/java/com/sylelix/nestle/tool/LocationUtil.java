package com.sylelix.nestle.tool;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot location with an address (AMap). startLocation asks for one fix; the callback tells
 * whether it came, and getAddress then gives its address.
 */
public class LocationUtil implements AMapLocationListener {

	public interface CallBack {
		void callBack(boolean state);
	}

	private static LocationUtil instance;
	private AMapLocationClient client;
	private CallBack callBack;
	private String address = "";

	private LocationUtil() {
	}

	public static synchronized LocationUtil getInstance() {
		if (instance == null) {
			instance = new LocationUtil();
		}
		return instance;
	}

	public void startLocation(Context context, CallBack callBack) {
		this.callBack = callBack;
		if (client == null) {
			client = new AMapLocationClient(context.getApplicationContext());
			client.setLocationListener(this);
		}
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setNeedAddress(true);
		option.setOnceLocation(true);
		client.setLocationOption(option);
		client.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		boolean ok = location != null && location.getErrorCode() == 0;
		if (ok) {
			address = location.getAddress();
		}
		client.stopLocation();
		if (callBack != null) {
			callBack.callBack(ok);
		}
	}

	/** Address of the last fix; "" before the first one. */
	public String getAddress() {
		return address;
	}
}
