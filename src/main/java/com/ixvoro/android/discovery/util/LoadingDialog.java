/*
 * Keeps one static ProgressDialog. showLoading dismisses any dialog it already holds before
 * creating a new one, so only one is tracked at a time. dismissLoading closes the tracked dialog
 * and clears the reference.
 */
package com.ixvoro.android.discovery.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class LoadingDialog {

	private static ProgressDialog progressDialog;

	/**
	 * 显示加载对话框
	 *
	 * @param context
	 */
	public static void showLoading(Context context, String message, boolean isCancelable) {
		// Closes the previous dialog so that showing a new one never leaves an orphan on screen.
		dismissLoading();
		progressDialog = new ProgressDialog(context);
        setLoadingCancelable(isCancelable);
        progressDialog.setMessage(message);
		// A dialog that was just created is never showing yet, so show always runs here.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

    /**
     * 显示加载对话框
     *
     * @param context
     */
    public static void showLoading(Context context, String message) {
        showLoading(context, message, true);
    }

	/**
	 * 关闭加载对话框
	 * 
	 */
	public static void dismissLoading() {
		try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The reference is cleared only when dismiss returns normally; if dismiss throws, the
            // reference is kept and the next call tries again.
            progressDialog = null;
        } catch(Exception e) {
            Log.e("LoadingDialog", "dismissLoading error", e);
        }
	}

    /**
     * Does nothing when there is no dialog. A touch outside never cancels the dialog; cancelable
     * controls only whether the back key can.
     */
    public static void setLoadingCancelable(boolean cancelable) {
        if(progressDialog != null) {
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }
}
