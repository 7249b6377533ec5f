/*
 * Application entry point. It keeps the app context in a static field, sets up routing and the
 * Fabric Crashlytics and Answers kits, and seeds a default location into preferences when none is
 * stored. It then starts location and discovery.
 */
package com.ixvoro.android.chehou;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.util.DiscoveryManager;
import com.ixvoro.android.chehou.util.StartupTask;
import com.ixvoro.android.route.RouteManager;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends MultiDexApplication{

    public static Context context;


    @Override
    public void onCreate() {
        super.onCreate();
        // The static context is set before any other setup, so code called from the steps below
        // can already read it.
        context = getApplicationContext();
        initRoute();
        initFabric();
        // If either coordinate is missing, both coordinates and the city are overwritten with the
        // defaults together.
        if (TextUtils.isEmpty(PreferenceStore.getChehouValue("latitude")) || TextUtils.isEmpty(PreferenceStore.getChehouValue("longitude"))) {
            PreferenceStore.putChehouValue("longitude", "120.128538");
            PreferenceStore.putChehouValue("latitude", "30.280913");
            PreferenceStore.putChehouValue("city", "杭州市");


        }
        // The location task starts after the defaults are written, so the location keys already
        // hold values when it runs.
        StartupTask startupTask = new StartupTask();
        startupTask.startLocation();
        DiscoveryManager.initDiscovery(this);

    }

    private void initFabric() {
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());
    }

    private void initRoute() {
        RouteManager.init(this);
    }

}
