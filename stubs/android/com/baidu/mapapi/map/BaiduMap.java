// Stand-in for the Baidu map SDK's BaiduMap: holds the map state it is given (my-location layer
// on/off, my-location data, centre); there is no map renderer here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private LatLng center;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}


	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}


	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

}
