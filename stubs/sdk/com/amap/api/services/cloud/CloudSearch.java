// Stand-in for AMap's CloudSearch: searches a table of places (here the replacement's place list)
// within a city for a keyword, answering through the listener on the main thread.
package com.amap.api.services.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Place;

import java.util.ArrayList;

public class CloudSearch {

    private static final int SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnCloudSearchListener listener;

    public CloudSearch(Context context) throws AMapException {
    }

    public void setOnCloudSearchListener(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    public void searchCloudAsyn(Query query) {
        final ArrayList<CloudItem> items = new ArrayList<>();
        for (Place place : Place.all()) {
            // Unlike AMap, which searches on its servers, this stub matches the keyword against
            // its bundled place list.
            boolean inBound = place.city.contains(query.bound.city) || place.province.contains(query.bound.city);
            String text = place.province + place.city + place.district + place.name + place.address;
            if (inBound && (query.keyword == null || text.contains(query.keyword))) {
                items.add(new CloudItem(place.id, place.getPoint(), place.name, place.getFormatAddress()));
            }
        }
        final CloudResult result = new CloudResult(query, items);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // This is always 1000, AMap's success code. Unlike AMap, this stub never
                    // reports a failure.
                    listener.onCloudSearched(result, SUCCESS);
                }
            }
        });
    }

    public static class Query {

        private final String keyword;
        private final SearchBound bound;

        /**
         * The tableId is ignored, unlike AMap, which queries the named cloud table.
         */
        public Query(String tableId, String keyword, SearchBound bound) {
            this.keyword = keyword;
            this.bound = bound;
        }
    }

    public static class SearchBound {

        private final String city;

        public SearchBound(String city) {
            this.city = city;
        }
    }

    public interface OnCloudSearchListener {

        void onCloudSearched(CloudResult result, int rCode);

        void onCloudItemDetailSearched(CloudItemDetail detail, int rCode);
    }
}
