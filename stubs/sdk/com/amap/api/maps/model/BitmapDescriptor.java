// Stand-in for AMap's BitmapDescriptor: an image for a marker or the location dot, by resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
