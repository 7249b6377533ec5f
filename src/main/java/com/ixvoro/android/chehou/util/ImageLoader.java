/*
 * Loads images with Glide from a URL, a local file path (prefixed with "file:") or a resource id.
 * All three entry points build a request and pass it to display, which adds the shared options and
 * starts loading into the view.
 */
package com.ixvoro.android.chehou.util;

import android.content.Context;
import android.widget.ImageView;

import com.ixvoro.android.chehou.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView, boolean corners, boolean isScaleListener) {
        DrawableRequestBuilder builder = Glide.with(context).load(url);
        display(context, builder, imageView, corners, isScaleListener);
    }

    public static void loadFile(Context context, String filepath, ImageView imageView, boolean corners, boolean isScaleListener) {
        DrawableRequestBuilder builder = Glide.with(context).load("file:" + filepath);
        display(context, builder, imageView, corners, isScaleListener);
    }

    public static void load(Context context, int resourceId, ImageView imageView, boolean corners, boolean isScaleListener) {
        DrawableRequestBuilder builder = Glide.with(context).load(resourceId);
        display(context, builder, imageView, corners, isScaleListener);
    }

    /**
     * Optionally adds 5-pixel rounded corners and an ImageScaleListener for the target view. Every
     * request gets the same loading placeholder and failure image, and DiskCacheStrategy.ALL
     * caches both the source and the transformed result.
     */
    private static void display(Context context, DrawableRequestBuilder builder, ImageView imageView, boolean corners, boolean isScaleListener) {
        if (corners) {
            builder.transform(new RoundedCornersBitmapTransformation(context, 5));
        }

        if (isScaleListener) {
            builder.listener(new ImageScaleListener(imageView));
        }
        builder.placeholder(R.drawable.image_loading).error(R.drawable.img_failed)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
