/*
 * Loads a picture from a Uri on a background thread and shows it through an ImageView in matrix
 * mode. Subclasses change the shared mCurrentImageMatrix through postScale, postRotate and
 * postTranslate. Each of these pushes the matrix to the view, and the scale and rotate methods
 * also report the new value to the listener. After a good load the bitmap is set on the main
 * thread, then onImageLoaded runs, and only then does the listener get onLoadComplete; otherwise
 * it gets onLoadFailure.
 */
package com.ixvoro.android.discovery.widget.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ixvoro.android.discovery.widget.crop.util.IoUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * ImageView whose picture is placed by a matrix that subclasses scale, rotate and move. The
 * picture is decoded from a content Uri off the main thread.
 */
public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onScale(float currentScale);

        void onRotate(float currentAngle);

        void onLoadComplete();

        void onLoadFailure(Exception e);
    }

    /**
     * This is the one matrix that places the picture; after changing it in place, it must be
     * passed to setImageMatrix for the change to appear.
     */
    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected Bitmap mBitmap;
    protected TransformImageListener mTransformImageListener;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with the image matrix as given, instead of fitting
        // the picture itself.
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener transformImageListener) {
        mTransformImageListener = transformImageListener;
    }

    /**
     * Decodes the picture, down-sampled to the screen's longer side, and reports to the listener
     * on the main thread.
     */
    public void setImageUri(final Uri imageUri) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int maxSize = Math.max(dm.widthPixels, dm.heightPixels);
        // The decode runs on a new thread, and this handler brings the result back to the main
        // looper, where the view and the listener are updated.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = decode(imageUri, maxSize);
                    // decodeStream returns null for data it cannot read, so that case is turned
                    // into an error for the listener.
                    if (bitmap == null) {
                        error = new IllegalArgumentException("Cannot decode " + imageUri);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            mBitmap = result;
                            setImageBitmap(result);
                            onImageLoaded();
                            if (mTransformImageListener != null) {
                                mTransformImageListener.onLoadComplete();
                            }
                        } else if (mTransformImageListener != null) {
                            mTransformImageListener.onLoadFailure(failure);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap decode(Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            IoUtil.closeQuietly(in);
        }
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. A 4000 px picture on a 1920 px
        // screen gives 2000 at size 2, still too large, so size 4 decodes at 1000 px.
        while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            IoUtil.closeQuietly(in);
        }
    }

    /**
     * Called on the main thread once the picture is set.
     */
    protected void onImageLoaded() {
    }

    protected float getCurrentScale() {
        float[] values = new float[9];
        mCurrentImageMatrix.getValues(values);
        // For scale s and rotation a, MSCALE_X is s·cos a and MSKEW_Y is s·sin a, so their
        // hypotenuse gives s at any angle.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    protected float getCurrentAngle() {
        float[] values = new float[9];
        mCurrentImageMatrix.getValues(values);
        // MSKEW_X is −s·sin a and MSCALE_X is s·cos a, so atan2 yields −a in radians and the
        // leading minus turns it back into a, in degrees.
        return (float) -Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    protected void postScale(float deltaScale, float px, float py) {
        mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) {
            mTransformImageListener.onScale(getCurrentScale());
        }
    }

    protected void postRotate(float deltaAngle, float px, float py) {
        mCurrentImageMatrix.postRotate(deltaAngle, px, py);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) {
            mTransformImageListener.onRotate(getCurrentAngle());
        }
    }

    protected void postTranslate(float dx, float dy) {
        mCurrentImageMatrix.postTranslate(dx, dy);
        setImageMatrix(mCurrentImageMatrix);
    }
}
