// Stand-in for AMap's search SDK (com.amap.api.services): one page of places found and the number of pages.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final List<PoiItem> pois;
    private final int pageCount;

    PoiResult(List<PoiItem> pois, int pageCount) {
        this.pois = pois;
        this.pageCount = pageCount;
    }

    public ArrayList<PoiItem> getPois() {
        return new ArrayList<>(pois);
    }

    public int getPageCount() {
        return pageCount;
    }
}
