// Stand-in for AMap's PoiSearch: finds the places of the replacement's place list within the
// search bound, nearest first, one page at a time, and answers through the listener on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Place;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        List<PoiItem> found = new ArrayList<>();
        List<Place> places = bound != null
                ? Place.byDistance(bound.center.getLatitude(), bound.center.getLongitude()) : Place.all();
        for (Place place : places) {
            if (bound != null && Place.distance(bound.center.getLatitude(), bound.center.getLongitude(),
                    place.latitude, place.longitude) > bound.radius) {
                break;
            }
            if (query.matches(place)) {
                found.add(new PoiItem(place.id, place.getPoint(), place.name, place.getFormatAddress()));
            }
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        final PoiResult result = new PoiResult(query, new ArrayList<>(found.subList(from, to)));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // This is always 1000, AMap's success code. This stub never reports a failure.
                    listener.onPoiSearched(result, SUCCESS);
                }
            }
        });
    }

    public static class Query {

        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * The category is ignored here, unlike AMap, which limits results to it.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        boolean matches(Place place) {
            return (keyword == null || keyword.isEmpty() || place.name.contains(keyword))
                    && (city == null || city.isEmpty() || place.city.contains(city));
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;

        /**
         * The distanceSort flag is ignored. With a bound, this stub always sorts nearest first,
         * unlike AMap, which honours the flag.
         */
        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
