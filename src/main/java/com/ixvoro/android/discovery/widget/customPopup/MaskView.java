package com.ixvoro.android.discovery.widget.customPopup;

import android.app.Activity;
import android.view.View;

/**
 * Dims the screen behind a bottom popup.
 */
public class MaskView extends View {

    public MaskView(Activity activity) {
        super(activity);
        setBackgroundColor(0x80000000);
    }
}
