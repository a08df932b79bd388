// Stand-in for AMap's search SDK (com.amap.api.services): a place name to find (in a city).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String name;

    public GeocodeQuery(String name, String city) {
        this.name = name == null ? "" : name;
    }
}
