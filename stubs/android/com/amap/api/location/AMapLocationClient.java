// Stand-in for AMap's location SDK (a device service). The place comes from a setting: the system
// property stub.location ("lat,lon"), else the first place of the list in stubs/places.txt
// (property stub.places); the address parts are those of the nearest place in that list.
// startLocation delivers one fix on the main thread; a client that is stopped delivers nothing.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        final AMapLocation fix = locate(option.needAddress);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    if (option.onceLocation) {
                        started = false;
                    }
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    /** The place of the setting, as a fix (also the Baidu location stand-in's). */
    public static AMapLocation locate(boolean needAddress) {
        List<String[]> places = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.places", "stubs/places.txt")), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    places.add(line.split("\\|", -1));
                }
            }
        } catch (Exception e) {
            return new AMapLocation(0, 0, new String[6], 12, "no place list: " + e.getMessage());
        }
        String setting = System.getProperty("stub.location");
        double lat = setting == null ? Double.parseDouble(places.get(0)[1]) : Double.parseDouble(setting.split(",")[0].trim());
        double lon = setting == null ? Double.parseDouble(places.get(0)[2]) : Double.parseDouble(setting.split(",")[1].trim());
        String[] nearest = places.get(0);
        for (String[] place : places) {
            if (distance(lat, lon, place) < distance(lat, lon, nearest)) {
                nearest = place;
            }
        }
        String[] address = needAddress
                ? new String[] {nearest[3], nearest[4], nearest[5], nearest[6], nearest[7], nearest[8]}
                : new String[] {"", "", "", "", "", ""};
        return new AMapLocation(lat, lon, address, 0, "success");
    }

    private static double distance(double lat, double lon, String[] place) {
        double dLat = lat - Double.parseDouble(place[1]);
        double dLon = (lon - Double.parseDouble(place[2])) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }
}
