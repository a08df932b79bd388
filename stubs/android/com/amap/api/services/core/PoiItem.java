// Stand-in for AMap's search SDK (com.amap.api.services): a place found, its name, address, point, province and area code;
// the list holds no telephone, e-mail, web site, parking or type description ("").
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint point;
    private final String province;
    private final String adCode;

    public PoiItem(String title, String snippet, LatLonPoint point, String province, String adCode) {
        this.title = title;
        this.snippet = snippet;
        this.point = point;
        this.province = province;
        this.adCode = adCode;
    }

    public String getPoiId() {
        return title;
    }

    public String getProvinceName() {
        return province;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getTel() {
        return "";
    }

    public String getEmail() {
        return "";
    }

    public String getWebsite() {
        return "";
    }

    public String getParkingType() {
        return "";
    }

    public String getTypeDes() {
        return "";
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    @Override
    public String toString() {
        return title;
    }
}
