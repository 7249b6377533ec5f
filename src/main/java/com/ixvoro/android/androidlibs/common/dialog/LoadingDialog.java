/*
 * Keeps at most one progress dialog for the whole app in a static field. show dismisses any
 * earlier dialog before it builds and shows a new one, and dismiss clears the field so the next
 * show starts fresh.
 */
package com.ixvoro.android.androidlibs.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class LoadingDialog {
    private static ProgressDialog dialog = null;

    public static void show(Context context, String tipString,
                            boolean cancelable) {
        // Dismissing first keeps an older dialog, possibly tied to another Context, from staying
        // on screen behind the new one.
        dismiss();
        dialog = new ProgressDialog(context);
        applyCancelable(cancelable);
        dialog.setMessage(tipString);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void show(Context context, String tipString) {
        show(context, tipString, true);
    }

    public static void dismiss() {
        // If dismiss throws, for example because the owning window is gone, the error is logged
        // and swallowed, and the field keeps its old value.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
            Log.e("LoadingDialog", "dismissLoading error", e);
        }
    }

    public static void applyCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            // Touches outside the dialog never cancel it, even when cancelable is true; only the
            // back key can.
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}
