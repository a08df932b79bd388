// Stand-in for AMap's location SDK (a device service): one fix with its address parts.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private final String[] address;

    AMapLocation(double latitude, double longitude, String[] address, int errorCode, String errorInfo) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.address = address;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    /** 1 = satellite fix. */
    public int getLocationType() { return 1; }
    public String getProvince() { return address[0]; }
    public String getCity() { return address[1]; }
    public String getDistrict() { return address[2]; }
    public String getStreet() { return address[3]; }
    public String getStreetNum() { return address[4]; }
    public String getCityCode() { return address[5]; }
    /**
     * Joins province, city, district, street and number with no separator, rather than returning
     * the address text AMap's service supplies.
     */
    public String getAddress() { return address[0] + address[1] + address[2] + address[3] + address[4]; }
}
