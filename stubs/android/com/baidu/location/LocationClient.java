// Stand-in for the Baidu location SDK's LocationClient. The device's position comes from Android's
// LocationManager (the newest last-known GPS or network fix, as the device reports it, no datum
// shift) and the address, when the option asks for one, from Android's Geocoder. After start()
// every registered listener gets a fix on the main thread, again every scan span (>= 1 s) until
// stop(). Without a fix (or without the location permission) the coordinates are Double.MIN_VALUE.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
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
		Location best = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			best = null;
		}
		if (best == null) {
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, null);
		}
		boolean wantAddress = option.needAddress || "all".equals(option.addrType);
		return new BDLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy(),
				wantAddress ? address(best.getLatitude(), best.getLongitude()) : null);
	}

	@SuppressWarnings("deprecation")
	private String address(double latitude, double longitude) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			if (found == null || found.isEmpty()) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++) {
				sb.append(found.get(0).getAddressLine(i));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
