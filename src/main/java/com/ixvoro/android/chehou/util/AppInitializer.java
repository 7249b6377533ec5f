package com.ixvoro.android.chehou.util;

import android.app.Activity;

/**
 * Run by MainActivity when the shell opens after login: the start-of-session update check, so a
 * forced update reaches the user without a visit to the update screen.
 */
public class AppInitializer {

    public static void init(Activity activity) {
        AppUpdater.checkUpdate(activity);
    }
}
