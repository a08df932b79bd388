// Stand-in for the Baidu location SDK's LocationClient (a device). The place comes from the same
// setting as the AMap stand-in's (stub.location, else the first of stubs/places.txt), with the
// address of the nearest listed place when the option asks for one. That place is in the AMap fix's
// frame (GCJ-02); with the coordinate type "bd09ll" it is given in Baidu's frame (BD-09). After start() every registered
// listener gets a fix on the main thread, again every scan span (>= 1 s) until stop(). Without a
// place list the coordinates are Double.MIN_VALUE.
package com.baidu.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private BDLocation currentFix() {
		AMapLocation fix = AMapLocationClient.locate(option.needAddress || "all".equals(option.addrType));
		if (fix.getErrorCode() != 0) {
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, null);
		}
		if (!"bd09ll".equals(option.coorType)) {
			return new BDLocation(fix.getLatitude(), fix.getLongitude(), 0f, fix.getAddress());
		}
		// GCJ-02 to BD-09
		double xPi = Math.PI * 3000.0 / 180.0, x = fix.getLongitude(), y = fix.getLatitude();
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
		return new BDLocation(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065, 0f, fix.getAddress());
	}
}
