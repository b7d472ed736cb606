/* Stand-in for AMap search SDK 7.9.0 (not served here: its searches go to Amap's servers): only the members this app calls. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * One page of a POI search's answer, with the query it answers.
 */
public final class PoiResult {

    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    /** The POIs of the asked page; empty past the last page. */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
