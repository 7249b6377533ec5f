/*
 * Tracks whether the app is in the foreground from activity pause and resume callbacks. A pause
 * only schedules a check 500 ms later, and a resume within that time cancels it, so moving from
 * one activity to the next never drops to background. The single instance must be registered on
 * the Application and is then read through isForeground.
 */
package com.ixvoro.android.discovery.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    private static ForegroundMonitor instance = new ForegroundMonitor();
    private static String TAG = ForegroundMonitor.class.getSimpleName();

    private final int delayMillis = 500; // 500ms timeout

    private boolean foreground = false;
    private boolean paused = true;
    /**
     * new Handler() binds to the Looper of the thread that first loads this class, so that thread
     * must have one, normally the main thread.
     */
    private Handler handler = new Handler();
    private Runnable pendingCheck;

    private ForegroundMonitor() {
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ForegroundMonitor getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Removing the earlier check keeps at most one pending, so only the latest pause decides.
        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }

        handler.postDelayed(pendingCheck = new Runnable() {
            @Override
            public void run() {
                // foreground is lowered only if no resume has cleared paused since this pause; it
                // stays false until the first resume.
                if (foreground && paused) {
                    foreground = false;
                    Log.i(TAG, "went background");
                } else {
                    Log.i(TAG, "still foreground");
                }
            }
        }, delayMillis);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming marks the app foreground at once and cancels any pending background check.
        paused = false;
        foreground = true;

        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    public boolean isForeground(){
        return foreground;
    }

}
