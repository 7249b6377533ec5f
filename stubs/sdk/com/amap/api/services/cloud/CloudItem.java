// Stand-in for AMap's CloudItem: one row of a cloud table, with its position, title and snippet.
package com.amap.api.services.cloud;

import com.amap.api.services.core.LatLonPoint;

public class CloudItem {

    private final String id;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;

    CloudItem(String id, LatLonPoint latLonPoint, String title, String snippet) {
        this.id = id;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
