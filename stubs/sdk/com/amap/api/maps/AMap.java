// Stand-in for AMap's AMap: the map of a MapView. Keeps the camera position, markers, listeners
// and my-location source and answers from them; camera moves notify the camera-change listener
// on the main thread.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean loaded;
    private Location myLocation;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded) {
            notifyLoaded();
        }
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Turning it on activates the location source; its first position moves the camera there. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            myLocation = null;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    boolean first = myLocation == null;
                    myLocation = location;
                    if (myLocationEnabled && (first || myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_LOCATE)) {
                        moveCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(location.getLatitude(), location.getLongitude()), cameraPosition.zoom));
                    }
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    /**
     * Listeners hear of the move only once the main looper runs the posted task, and start and
     * finish callbacks come together with the final position, while AMap reports changes during a
     * move.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        final CameraPosition position = cameraPosition;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /** Nothing is drawn, so the animation is over at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, mapView.getWidth(), mapView.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Hands a bitmap of the view's size (null while the view has no size). */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        // The bitmap is blank, never the rendered map that AMap captures.
        final Bitmap bitmap = mapView.getWidth() > 0 && mapView.getHeight() > 0
                ? Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, bitmap != null ? 1 : 0);
            }
        });
    }

    /**
     * The map counts as loaded on the first layout with a non-zero size, not when map content
     * finishes loading as in AMap; a view never laid out never reports loaded.
     */
    void onViewLaidOut() {
        if (!loaded && mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            loaded = true;
            if (mapLoadedListener != null) {
                notifyLoaded();
            }
        }
    }

    private void notifyLoaded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
