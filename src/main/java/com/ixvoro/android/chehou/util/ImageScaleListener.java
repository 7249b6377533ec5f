/*
 * A Glide listener that logs failed loads and, once an image is ready, sets its ImageView's height
 * so the image keeps its aspect ratio at the view's current width.
 */
package com.ixvoro.android.chehou.util;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvoro.android.chehou.logging.DebugLog;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageScaleListener implements RequestListener<String, GlideDrawable> {

    private ImageView imageView;

    public ImageScaleListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        if (e != null) {
            DebugLog.error("GlideRequestListener", e.getMessage());
        }
        DebugLog.error("GlideRequestListener", model);

        // Returning false lets Glide go on with its own failure handling, such as the error
        // drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        if (imageView != null) {
            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY)
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            // Scaling uses the current content width, so the view must be laid out: width 1080
            // with no padding and a 540 by 300 image gives scale 2 and height 600, while a width
            // of 0 leaves only the vertical padding.
            float scale = (float) vw / (float) resource.getIntrinsicWidth();
            int vh = Math.round(resource.getIntrinsicHeight() * scale);
            params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
            imageView.setLayoutParams(params);
        }
        // Returning false lets Glide still set the drawable on the target itself.
        return false;
    }
}
