// Stand-in for AMap's CloudResult: the items a cloud search found.
package com.amap.api.services.cloud;

import java.util.ArrayList;

public class CloudResult {

    private final CloudSearch.Query query;
    private final ArrayList<CloudItem> clouds;

    CloudResult(CloudSearch.Query query, ArrayList<CloudItem> clouds) {
        this.query = query;
        this.clouds = clouds;
    }

    public ArrayList<CloudItem> getClouds() {
        return clouds;
    }
}
