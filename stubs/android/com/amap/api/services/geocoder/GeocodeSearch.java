// Stand-in for AMap's search SDK (com.amap.api.services): names to points and points to addresses from the place list (see
// core.Places); a point's address is that of the nearest place within the query's radius. Answers come on the main thread:
// 1000 when a place was found, else 1800 with no result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int NOT_FOUND = 1800;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        for (PoiItem p : Places.all())
            if (!query.name.isEmpty() && (p.getTitle().contains(query.name) || p.getSnippet().contains(query.name)))
                found.add(new GeocodeAddress(p.getLatLonPoint(), p.getSnippet()));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(new GeocodeResult(found), found.isEmpty() ? NOT_FOUND : Places.OK);
            }
        });
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem nearest = null;
        for (PoiItem p : Places.all())
            if (Places.distance(query.point, p.getLatLonPoint()) <= query.radius
                    && (nearest == null || Places.distance(query.point, p.getLatLonPoint()) < Places.distance(query.point, nearest.getLatLonPoint())))
                nearest = p;
        final RegeocodeResult result = nearest == null ? null : new RegeocodeResult(query, new RegeocodeAddress(nearest.getSnippet()));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, result == null ? NOT_FOUND : Places.OK);
            }
        });
    }
}
