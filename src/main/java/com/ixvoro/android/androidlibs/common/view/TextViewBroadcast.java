/*
 * A TextView that shows text sent by broadcast through the shared TextViewBroadcastReceiver. It
 * registers its callback when attached to a window and unregisters it on detach. An optional
 * semicolon-separated list of message types, set from XML or setReceiveType, limits which messages
 * it accepts; with no list it accepts every message. Messages are ignored while the view is hidden
 * or disabled, or while reception is switched off.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.R;

public class TextViewBroadcast extends TextView {

    private Context context;
    private TextViewBroadcast self = this;
    private boolean enableReceive = true;
    private String receiveType;
    /**
     * The parsed form of receiveType. It keeps its last value when receiveType becomes empty, but
     * onMessage checks receiveType first and accepts everything in that case.
     */
    private String[] receiveTypes;

    public TextViewBroadcast(Context context) {
        super(context);
        this.context = context;

        parseReceiveTypes();
    }

    public TextViewBroadcast(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewBroadcast, 0, 0);
        if (a != null) {
            try {
                enableReceive = a.getBoolean(R.styleable.TextViewBroadcast_EnableReceive, true);
                receiveType = a.getString(R.styleable.TextViewBroadcast_ReceiveType);
            } finally {
                a.recycle();
            }
        }

        parseReceiveTypes();
    }

    /**
     * "scan;weight" gives {"scan", "weight"}. An input of just ";" gives an empty array, which
     * onMessage treats as accepting nothing.
     */
    private void parseReceiveTypes() {
        if (!TextUtils.isEmpty(receiveType)) {
            receiveTypes = receiveType.split(";");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Each attached view adds its callback; the first one also registers the shared
            // receiver with this view's Context.
            TextViewBroadcastReceiver.getInstance().registerCallback(context, receiverCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Removing the last callback unregisters the shared receiver from the system.
            TextViewBroadcastReceiver.getInstance().unregisterCallback(context, receiverCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TextViewBroadcastReceiver.Callback receiverCallback = new TextViewBroadcastReceiver.Callback() {

        @Override
        public void onMessage(String data, String messageType) {
            // isShown requires this view and all its ancestors to be visible and attached to a
            // window.
            if (enableReceive && self != null && self.isShown() && self.isEnabled()) {
                if (TextUtils.isEmpty(receiveType)) {
                    self.setText(data);
                    return;
                } else if (receiveTypes == null || receiveTypes.length == 0) {
                    return;
                }
                // The type match is exact and case-sensitive, and a null messageType never
                // matches.
                for (String s : receiveTypes) {
                    if (s.equals(messageType)) {
                        self.setText(data);
                        return;
                    }
                }
            }
        }

    };

    public void setEnableReceive(boolean enableReceive) {
        this.enableReceive = enableReceive;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
        parseReceiveTypes();
    }

}
