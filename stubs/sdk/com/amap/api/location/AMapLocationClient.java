// Stand-in for AMap's AMapLocationClient: reports the position Android's LocationManager knows
// (newest last known fix of its providers, GPS first if asked) with the province and city of the
// nearest known place, once or every interval, to the listener on the main thread. Without a
// known position it reports error code 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Place;

public class AMapLocationClient {

    private static final int ERROR_NO_LOCATION = 12;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (started && !option.isOnceLocation()) {
                mainHandler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        mainHandler.removeCallbacks(locate);
        mainHandler.post(locate);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The position known now, or null when there is none. */
    public AMapLocation getLastKnownLocation() {
        // This stub recomputes from LocationManager on each call, while AMap's client returns the
        // last result it obtained itself.
        AMapLocation location = locate();
        return location.getErrorCode() == 0 ? location : null;
    }

    /**
     * Positions come only from fixes LocationManager has already cached; AMap's client determines
     * positions with its own positioning service, so here a device without a cached fix always
     * yields error code 12.
     */
    private AMapLocation locate() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix == null) {
                    continue;
                }
                if (option.isGpsFirst() && LocationManager.GPS_PROVIDER.equals(provider)) {
                    best = fix;
                    break;
                }
                if (best == null || fix.getTime() > best.getTime()) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(ERROR_NO_LOCATION);
            failed.setErrorInfo("缺少定位权限: " + e.getMessage());
            return failed;
        }
        if (best == null) {
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(ERROR_NO_LOCATION);
            failed.setErrorInfo("获取到的位置为空，请检查定位开关");
            return failed;
        }
        AMapLocation location = new AMapLocation(best);
        Place nearest = Place.byDistance(best.getLatitude(), best.getLongitude()).get(0);
        location.setProvince(nearest.province);
        location.setCity(nearest.city);
        return location;
    }
}
