package com.sylelix.mvp.util;

/**
 * Coordinate system conversion.
 */
public class GPSUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Baidu (BD-09) to AMap (GCJ-02). Takes longitude first, then latitude; returns
     * {latitude, longitude}.
     */
    public static double[] bdToGaoDe(double bdLon, double bdLat) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
