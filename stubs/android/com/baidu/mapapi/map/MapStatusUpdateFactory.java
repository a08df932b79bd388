// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes a MapStatusUpdate centring the
// map on a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng);
	}
}
