// Stand-in for AMap's search SDK (com.amap.api.services): the places searches answer from, read from the list in the setting
// stub.places (default stubs/places.txt; name|lat|lon|province|city|district|street|number|citycode), with real distances.
package com.amap.api.services.core;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    /** Result code of a search that ran. */
    public static final int OK = 1000;

    private Places() {
    }

    /** Every place as a PoiItem (title = name, snippet = its address); none when the list can't be read. */
    public static List<PoiItem> all() {
        List<PoiItem> out = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.places", "stubs/places.txt")), StandardCharsets.UTF_8)) {
                String[] p = line.split("\\|", -1);
                if (line.trim().isEmpty() || line.startsWith("#") || p.length < 8) continue;
                out.add(new PoiItem(p[0], p[3] + p[4] + p[5] + p[6] + p[7],
                        new LatLonPoint(Double.parseDouble(p[1]), Double.parseDouble(p[2])), p[3], p.length > 8 ? p[8] : ""));
            }
        } catch (Exception e) {
            // no list: nothing is found
        }
        return out;
    }

    /** Metres between two points on the earth. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dLa = la2 - la1, dLo = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
