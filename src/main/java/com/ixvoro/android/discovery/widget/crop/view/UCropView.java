/*
 * Builds the crop screen from two full-size layers: the gesture image view below and the overlay
 * above. The two are linked so that the image view pushes its crop rectangle to the overlay
 * whenever the rectangle changes. Because both fill the frame, the rectangle's coordinates mean
 * the same thing in each layer.
 */
package com.ixvoro.android.discovery.widget.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The crop screen's view: a GestureCropImageView with an OverlayView on top that shows its crop
 * rectangle.
 */
public class UCropView extends FrameLayout {

    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureCropImageView = new GestureCropImageView(context);
        mOverlayView = new OverlayView(context);
        mGestureCropImageView.mOverlayView = mOverlayView;
        addView(mGestureCropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public OverlayView getOverlayView() {
        return mOverlayView;
    }
}
