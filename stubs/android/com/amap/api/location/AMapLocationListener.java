// Stand-in for AMap's location SDK (a device service): the listener that receives a fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
