package com.ixvoro.android.discovery.widget.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Crop image view: the crop rectangle of the target aspect ratio sits centred in the view, and the
 * picture is moved, scaled and (when enabled) rotated under it with the fingers. After every
 * gesture the picture is fitted back so that it covers the whole rectangle.
 */
public class GestureCropImageView extends TransformImageView {

    private final RectF mCropRect = new RectF();
    private float mTargetAspectRatio = 0.0F;
    private int mMaxResultImageSizeX = 0;
    private int mMaxResultImageSizeY = 0;
    private boolean mScaleEnabled = true;
    private boolean mRotateEnabled = true;
    private boolean mImagePlaced = false;
    private float mLastAngle = Float.NaN;
    OverlayView mOverlayView;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    /**
     * A ratio of 0 or less means the picture's own ratio, taken once it is loaded.
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (mTargetAspectRatio <= 0 && mBitmap != null) {
            mTargetAspectRatio = (float) mBitmap.getWidth() / mBitmap.getHeight();
        }
        updateCropRect();
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    @Override
    protected void onImageLoaded() {
        if (mTargetAspectRatio <= 0) {
            mTargetAspectRatio = (float) mBitmap.getWidth() / mBitmap.getHeight();
        }
        mImagePlaced = false;
        updateCropRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    /**
     * Centres the rectangle of the target ratio in the view, 16 dp from its edges, and on the
     * first call after loading centres the picture in it.
     */
    private void updateCropRect() {
        float margin = 16 * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        if (width <= 0 || height <= 0 || mTargetAspectRatio <= 0) {
            return;
        }
        float cropWidth = width;
        float cropHeight = width / mTargetAspectRatio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * mTargetAspectRatio;
        }
        float left = margin + (width - cropWidth) / 2;
        float top = margin + (height - cropHeight) / 2;
        mCropRect.set(left, top, left + cropWidth, top + cropHeight);
        if (mOverlayView != null) {
            mOverlayView.setCropRect(mCropRect);
        }
        if (mBitmap != null && !mImagePlaced) {
            float scale = Math.max(cropWidth / mBitmap.getWidth(), cropHeight / mBitmap.getHeight());
            mCurrentImageMatrix.reset();
            mCurrentImageMatrix.postScale(scale, scale);
            mCurrentImageMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * scale / 2,
                    mCropRect.centerY() - mBitmap.getHeight() * scale / 2);
            setImageMatrix(mCurrentImageMatrix);
            mImagePlaced = true;
        } else if (mBitmap != null) {
            setImageToWrapCropBounds();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        if (mRotateEnabled && event.getPointerCount() > 1) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (!Float.isNaN(mLastAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                postRotate(angle - mLastAngle, mCropRect.centerX(), mCropRect.centerY());
            }
            mLastAngle = angle;
        } else {
            mLastAngle = Float.NaN;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    /**
     * Scales up and moves the picture the least needed so that it covers the crop rectangle.
     */
    public void setImageToWrapCropBounds() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        RectF bounds = cropBoundsInImage();
        float factor = Math.max(bounds.width() / mBitmap.getWidth(), bounds.height() / mBitmap.getHeight());
        if (factor > 1) {
            postScale(factor, mCropRect.centerX(), mCropRect.centerY());
            bounds = cropBoundsInImage();
        }
        float dx = 0;
        float dy = 0;
        if (bounds.left < 0) {
            dx = bounds.left;
        } else if (bounds.right > mBitmap.getWidth()) {
            dx = bounds.right - mBitmap.getWidth();
        }
        if (bounds.top < 0) {
            dy = bounds.top;
        } else if (bounds.bottom > mBitmap.getHeight()) {
            dy = bounds.bottom - mBitmap.getHeight();
        }
        if (dx != 0 || dy != 0) {
            // Moving the picture on screen by the mapped (dx, dy) moves the rectangle by
            // (-dx, -dy) in picture pixels, back inside the picture.
            float[] vector = {dx, dy};
            mCurrentImageMatrix.mapVectors(vector);
            postTranslate(vector[0], vector[1]);
        }
    }

    /**
     * The crop rectangle's bounding box in picture pixels.
     */
    private RectF cropBoundsInImage() {
        Matrix inverse = new Matrix();
        mCurrentImageMatrix.invert(inverse);
        RectF bounds = new RectF();
        inverse.mapRect(bounds, mCropRect);
        return bounds;
    }

    /**
     * Draws the part of the picture inside the crop rectangle into a new bitmap at the picture's
     * resolution, reduced to fit the maximum result size when one is set.
     */
    public Bitmap cropImage() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return null;
        }
        setImageToWrapCropBounds();
        float scale = getCurrentScale();
        float outWidth = mCropRect.width() / scale;
        float outHeight = mCropRect.height() / scale;
        if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0) {
            float reduce = Math.min(1f, Math.min(mMaxResultImageSizeX / outWidth, mMaxResultImageSizeY / outHeight));
            outWidth *= reduce;
            outHeight *= reduce;
        }
        int width = Math.max(1, Math.round(outWidth));
        int height = Math.max(1, Math.round(outHeight));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(width / mCropRect.width(), height / mCropRect.height());
        canvas.translate(-mCropRect.left, -mCropRect.top);
        canvas.concat(mCurrentImageMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
