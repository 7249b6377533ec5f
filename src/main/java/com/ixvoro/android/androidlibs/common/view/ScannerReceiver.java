package com.ixvoro.android.androidlibs.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the scanner's broadcasts (action ACTION_SCAN, scanned text in KEY_DATA) and hands the
 * text to the callback of the focused EditTextScanner.
 */
public class ScannerReceiver extends BroadcastReceiver {

    public static final String ACTION_SCAN = "com.ixvoro.android.scanner_action";
    public static final String KEY_DATA = "key_data";

    public static interface Callback {
        public void onScan(String data);
    }

    private static ScannerReceiver instance;
    private static final byte[] LOCK = new byte[1];
    private Callback callback;

    public static ScannerReceiver getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ScannerReceiver();
                }
            }
        }
        return instance;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A receiver declared in the manifest is a new object for each broadcast, so the text always
     * goes to the callback set on getInstance().
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_SCAN.equals(intent.getAction())) {
            return;
        }
        Callback current = getInstance().getCallback();
        if (current != null) {
            String data = intent.getStringExtra(KEY_DATA);
            Log.d("ScannerReceiver", "onReceive data:" + data);
            current.onScan(data);
        }
    }
}
