/*
 * Gets the device location once using the AMap location client. startLocation sets up repeating
 * high-accuracy, GPS-first updates. The first callback with error code 0 saves latitude,
 * longitude, city and province through PreferenceStore and then stops the client. Callbacks with a
 * non-zero error code are ignored, and updates continue until one succeeds or stopLocation is
 * called.
 */
package com.ixvoro.android.chehou.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixvoro.android.chehou.MyApplication;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.logging.DebugLog;

public class StartupTask implements AMapLocationListener {

    private final String TAG = StartupTask.class.getName();

    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;

    public StartupTask() {
        locationClient = new AMapLocationClient(MyApplication.context);
        clientOption = new AMapLocationClientOption();
    }

    public void startLocation() {
        clientOption.setGpsFirst(true);
        clientOption.setLocationCacheEnable(true);
        clientOption.setOnceLocation(false);
        locationClient.setLocationListener(this);
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a fix every 2000 ms; the HTTP timeout below is also set to 2000 ms.
        clientOption.setInterval(1000 * 2);
        locationClient.setLocationOption(clientOption);
        clientOption.setHttpTimeOut(1000 * 2);
        locationClient.startLocation();
    }

    public void stopLocation() {
        locationClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                String province = amapLocation.getProvince();
                String city = amapLocation.getCity();
                DebugLog.info(TAG, "into---[onLocationChanged]province:" + province + ",city:" + city);
                // Coordinates are stored as strings via String.valueOf; for example, 31.23 becomes
                // "31.23".
                PreferenceStore.putChehouValue("latitude", String.valueOf(amapLocation.getLatitude()));
                PreferenceStore.putChehouValue("longitude", String.valueOf(amapLocation.getLongitude()));
                PreferenceStore.putChehouValue("city", city);
                PreferenceStore.putChehouValue("province", province);

                // Stopping after the first successful fix makes this a one-time lookup rather than
                // continuous tracking.
                stopLocation();
            }
        }
    }
}
