/*
 * Shows a short toast from the application context, cancelling any toast this class showed before
 * so only the newest text is visible; a null context or empty text does nothing.
 */
package com.ixvoro.android.discovery.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    static Toast toast;
    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
