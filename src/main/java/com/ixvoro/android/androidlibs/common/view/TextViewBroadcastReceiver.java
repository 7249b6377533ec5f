/*
 * A lazily created singleton BroadcastReceiver that passes one broadcast action on to a list of
 * callbacks. registerCallback registers the receiver with the system when the first callback
 * arrives. unregisterCallback unregisters it when the last callback leaves and resets the list to
 * null, so the next registration registers again. onReceive reads the data and message-type string
 * extras and hands them to each non-null callback, logging any exception so that one failing
 * callback does not stop the rest.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;

public class TextViewBroadcastReceiver extends BroadcastReceiver {

    public static interface Callback {
        public void onMessage(String data, String messageType);
    }

    /**
     * Null means the receiver is not registered with the system. Duplicates are allowed:
     * registering the same callback twice delivers each message twice and needs two removals.
     */
    private ArrayList<Callback> callbacks;
    private static TextViewBroadcastReceiver instance;
    private static final byte[] LOCK = new byte[1];
    private boolean registered = false;

    private TextViewBroadcastReceiver() {
        Log.d("TVBroadcastReceiver", "create TextViewBroadcastReceiver");
    }

    /**
     * Double-checked locking: the first check, without the lock, skips synchronization once the
     * instance exists.
     */
    public static TextViewBroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TextViewBroadcastReceiver();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no callbacks there is nobody to notify, so the intent is not even read.
        if (callbacks == null || callbacks.size() == 0) {
            return;
        }
        if (intent != null) {
            String data = intent.getStringExtra("key_data");
            String messageType = intent.getStringExtra("key_messagetype");
            Log.d("TVBroadcastReceiver", "onReceive data:key_data  messageType:" + messageType);
            // A copy, since a callback may unregister itself (or another) while this loop runs.
            for (Callback callback : new ArrayList<Callback>(callbacks)) {
                if (callback != null) {
                    try {
                        callback.onMessage(data, messageType);
                    } catch (Exception e) {
                        Log.e("TextViewBroadcastReceiver", "" + e);
                    }
                }
            }
        }
    }

    public void registerCallback(Context context, Callback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<TextViewBroadcastReceiver.Callback>();
            // Only broadcasts with this action string reach onReceive.
            context.registerReceiver(this, new IntentFilter("com.ixvoro.android.textviewbroadcast_action"));
            Log.d("TVBroadcastReceiver", "registerReceiver");
        }
        callbacks.add(callback);
    }

    public void unregisterCallback(Context context, Callback callback) {
        if (callbacks != null) {
            // Removing a callback that is not in the list changes nothing; remove takes out only
            // the first matching entry.
            callbacks.remove(callback);
            if (callbacks.size() == 0) {
                callbacks = null;
                context.unregisterReceiver(this);
                Log.d("TVBroadcastReceiver", "unregisterReceiver");
            }
        }
    }

}
