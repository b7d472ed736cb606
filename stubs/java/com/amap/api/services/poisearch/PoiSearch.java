/* Stand-in for AMap search SDK 7.9.0 (not served here: its searches go to Amap's servers): only the members this app calls. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * POI search over a small local data set, the file pois.json beside this class (a classpath
 * resource): places in Guangzhou, Shenzhen and Beijing.
 *
 * With a {@link SearchBound} it is a nearby search: the POIs within the radius of the centre,
 * nearest first when the query asks for distance sorting, each with its distance set. Without a
 * bound it is a keyword search over the whole country; the query's city (a name such as
 * "广州市" or "广州", or a city code such as "020") then keeps only that city's POIs when the query
 * is city-limited, and otherwise puts them first. Either way the query's keyword (alternatives
 * separated by '|') must appear in the title, address or type, and its type (the same) in the
 * type, when they are not empty. A keyword search with neither keyword nor type is refused with
 * code 1901 (invalid parameter).
 *
 * Pages are numbered from 1 (a page number below 1 means page 1), 20 POIs a page unless the query
 * says otherwise; a page past the end is empty. The answer comes on the main thread, posted, with
 * code 1000 on success. The system property daihuobao.poi.errorCode makes every answer that code
 * (e.g. 1804, network error) with no result instead.
 */
public class PoiSearch {

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMETER = 1901;
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final double EARTH_RADIUS_METRES = 6371008.8;

    private static List<Entry> data;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /** Hears the answers of a search, on the main thread. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /**
     * What to search for: a keyword, a type, a city (each may be empty) and the page. Two queries
     * are equal when all their settings are.
     */
    public static class Query {

        private final String keyword;
        private final String type;
        private final String city;
        private int pageNum = 1;
        private int pageSize = DEFAULT_PAGE_SIZE;
        private boolean cityLimit;
        private boolean distanceSort = true;
        private String extensions = "base";

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.type = type == null ? "" : type;
            this.city = city == null ? "" : city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        /** "base" or "all": how much detail each POI carries; this data set has only one level. */
        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query other = (Query) o;
            return keyword.equals(other.keyword)
                    && type.equals(other.type)
                    && city.equals(other.city)
                    && pageNum == other.pageNum
                    && pageSize == other.pageSize
                    && cityLimit == other.cityLimit
                    && distanceSort == other.distanceSort
                    && Objects.equals(extensions, other.extensions);
        }

        @Override
        public int hashCode() {
            return Objects.hash(keyword, type, city, pageNum, pageSize, cityLimit, distanceSort, extensions);
        }
    }

    /** A circle to search in: its centre and its radius in metres. */
    public static class SearchBound {

        private final LatLonPoint centre;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint centre, int radiusInMeters) {
            this.centre = centre;
            this.radiusInMeters = radiusInMeters;
        }
    }

    /**
     * The context is dropped here, unlike the SDK, which uses it for its network search.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches now and posts the answer to the listener. */
    public void searchPOIAsyn() {
        // The search runs here on the calling thread, unlike the SDK, which searches on a worker
        // thread; only the answer is posted.
        final Query asked = query;
        final PoiResult result;
        final int code;
        int failing = Integer.getInteger("daihuobao.poi.errorCode", 0);
        if (failing != 0) {
            result = null;
            code = failing;
        } else if (asked == null || (bound == null && asked.keyword.trim().isEmpty() && asked.type.trim().isEmpty())) {
            result = null;
            code = CODE_INVALID_PARAMETER;
        } else {
            result = search(asked, bound);
            code = CODE_SUCCESS;
        }
        final OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(result, code);
            }
        });
    }

    private static PoiResult search(Query query, SearchBound bound) {
        List<String> keywords = alternatives(query.keyword);
        List<String> types = alternatives(query.type);
        List<Found> found = new ArrayList<>();
        for (Entry entry : data()) {
            if (!keywords.isEmpty() && !containsAny(keywords, entry.title, entry.snippet, entry.typeDes)) {
                continue;
            }
            if (!types.isEmpty() && !containsAny(types, entry.typeDes)) {
                continue;
            }
            double distance = -1;
            if (bound != null) {
                distance = distance(bound.centre, entry.lat, entry.lng);
                if (distance > bound.radiusInMeters) {
                    continue;
                }
            }
            found.add(new Found(entry, distance));
        }

        if (bound != null) {
            if (query.distanceSort) {
                Collections.sort(found, new Comparator<Found>() {
                    @Override
                    public int compare(Found a, Found b) {
                        return Double.compare(a.distance, b.distance);
                    }
                });
            }
        } else if (!query.city.trim().isEmpty() && !"全国".equals(query.city.trim())) {
            List<Found> inCity = new ArrayList<>();
            List<Found> elsewhere = new ArrayList<>();
            for (Found f : found) {
                (inCity(f.entry, query.city) ? inCity : elsewhere).add(f);
            }
            found = inCity;
            if (!query.cityLimit) {
                found.addAll(elsewhere);
            }
        }

        int size = query.pageSize > 0 ? query.pageSize : DEFAULT_PAGE_SIZE;
        int page = Math.max(1, query.pageNum);
        long from = (long) (page - 1) * size;
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (long i = from; i < found.size() && i < from + size; i++) {
            pois.add(toItem(found.get((int) i)));
        }
        return new PoiResult(query, pois);
    }

    private static PoiItem toItem(Found f) {
        Entry e = f.entry;
        PoiItem item = new PoiItem(e.id, new LatLonPoint(e.lat, e.lng), e.title, e.snippet);
        item.setProvinceName(e.provinceName);
        item.setCityName(e.cityName);
        item.setAdName(e.adName);
        if (f.distance >= 0) {
            item.setDistance((int) Math.round(f.distance));
        }
        return item;
    }

    private static List<String> alternatives(String text) {
        List<String> parts = new ArrayList<>();
        for (String part : text.split("\\|")) {
            String p = part.trim().toLowerCase(Locale.ROOT);
            if (!p.isEmpty()) {
                parts.add(p);
            }
        }
        return parts;
    }

    private static boolean containsAny(List<String> wanted, String... fields) {
        for (String field : fields) {
            if (field == null) {
                continue;
            }
            String f = field.toLowerCase(Locale.ROOT);
            for (String w : wanted) {
                if (f.contains(w)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean inCity(Entry entry, String city) {
        String c = city.trim();
        return c.equals(entry.cityCode) || c.equals(entry.adCode)
                || withoutSuffix(c).equals(withoutSuffix(entry.cityName));
    }

    private static String withoutSuffix(String name) {
        String n = name == null ? "" : name.trim();
        return n.endsWith("市") ? n.substring(0, n.length() - 1) : n;
    }

    private static double distance(LatLonPoint centre, double lat, double lng) {
        double lat1 = Math.toRadians(centre.getLatitude());
        double lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(lng - centre.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1d, Math.sqrt(h)));
    }

    /**
     * Loaded once, on the first search and on the caller's thread; a missing or unreadable file
     * throws there, where a failing SDK search only reports an error code.
     */
    private static synchronized List<Entry> data() {
        if (data == null) {
            InputStream in = PoiSearch.class.getResourceAsStream("pois.json");
            if (in == null) {
                throw new IllegalStateException("POI data com/amap/api/services/poisearch/pois.json is not on the classpath");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                List<Entry> loaded = new Gson().fromJson(reader, new TypeToken<List<Entry>>() {
                }.getType());
                data = Collections.unmodifiableList(loaded);
            } catch (IOException e) {
                throw new IllegalStateException("POI data could not be read", e);
            }
        }
        return data;
    }

    /** One place of the data file. */
    private static final class Entry {
        String id;
        String title;
        String snippet;
        double lat;
        double lng;
        String provinceName;
        String cityName;
        String adName;
        String cityCode;
        String adCode;
        String typeDes;
    }

    private static final class Found {
        final Entry entry;
        final double distance;

        Found(Entry entry, double distance) {
            this.entry = entry;
            this.distance = distance;
        }
    }
}
