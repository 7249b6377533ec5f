/*
 * Converts dp to pixels, and sets an activity's title on its support action bar when there is one.
 */
package com.ixvoro.android.discovery.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class DensityUtil {

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before truncation rounds to the nearest pixel: for example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置标题：有 support ActionBar 时设到它上面，否则设到 Activity
     */
    public static void setTitle(Activity activity, CharSequence title) {
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) {
            bar.setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }
}
