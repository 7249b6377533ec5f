/*
 * Shows a short toast and cancels the one from the previous call, so rapid calls replace each
 * other instead of queueing. A null context or empty message does nothing.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 处理Toast的轻量级工具类
 */
public class ToastUtil {

    static Toast toast;

    public static void show(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            if (toast != null) {
                toast.cancel();
            }
            // Using the application context keeps the stored static toast from holding on to an
            // Activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

}
