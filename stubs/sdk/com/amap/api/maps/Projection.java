// Stand-in for AMap's Projection: converts between map positions and screen pixels, linearly
// around the camera target at the view's centre (256 px per 360 degrees of longitude at zoom 0).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double degreesPerPixelX() {
        return 360.0 / (256.0 * Math.pow(2, camera.zoom));
    }

    private double degreesPerPixelY() {
        return degreesPerPixelX() * Math.cos(Math.toRadians(camera.target.latitude));
    }

    public Point toScreenLocation(LatLng latLng) {
        int x = (int) Math.round(width / 2.0 + (latLng.longitude - camera.target.longitude) / degreesPerPixelX());
        int y = (int) Math.round(height / 2.0 - (latLng.latitude - camera.target.latitude) / degreesPerPixelY());
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double longitude = camera.target.longitude + (point.x - width / 2.0) * degreesPerPixelX();
        double latitude = camera.target.latitude - (point.y - height / 2.0) * degreesPerPixelY();
        return new LatLng(latitude, longitude);
    }
}
