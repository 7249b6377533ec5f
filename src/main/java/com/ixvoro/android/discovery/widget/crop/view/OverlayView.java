/*
 * The crop rectangle is copied in through setCropRect, and each setter calls invalidate so the
 * next onDraw shows the change. onDraw clips out the rectangle or its inscribed oval and fills the
 * rest with the dim colour. It then restores the canvas and draws the grid and frame lines with
 * one shared paint.
 */
package com.ixvoro.android.discovery.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the crop image: dims everything outside the crop rectangle (or the oval inside it),
 * and optionally draws the rectangle's frame and a 3 x 3 grid.
 */
public class OverlayView extends View {

    /**
     * Holds a copy of the rectangle, not a shared reference; while it is empty onDraw draws
     * nothing.
     */
    private final RectF mCropRect = new RectF();
    private final Path mClipPath = new Path();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDimmedColor = 0x8C000000;
    private boolean mOvalDimmedLayer = false;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.WHITE);
    }

    public void setDimmedColor(int dimmedColor) {
        mDimmedColor = dimmedColor;
        invalidate();
    }

    public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
        mOvalDimmedLayer = ovalDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        mShowCropFrame = showCropFrame;
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        mShowCropGrid = showCropGrid;
        invalidate();
    }

    /**
     * Set by GestureCropImageView whenever its crop rectangle changes.
     */
    void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect.isEmpty()) {
            return;
        }
        mClipPath.reset();
        if (mOvalDimmedLayer) {
            mClipPath.addOval(mCropRect, Path.Direction.CW);
        } else {
            mClipPath.addRect(mCropRect, Path.Direction.CW);
        }
        canvas.save();
        // DIFFERENCE keeps only the area outside the path, so drawColor dims everything but the
        // crop area; save and restore keep this clip from hiding the lines drawn afterwards.
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(mDimmedColor);
        canvas.restore();

        float density = getResources().getDisplayMetrics().density;
        if (mShowCropGrid) {
            // Line widths are in dp: on a density-2 screen the grid lines are 2 px and the frame 4
            // px.
            mLinePaint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                // For i of 1 and 2 the lines fall at one and two thirds; a 300 px wide rectangle
                // starting at left 30 gets vertical lines at x 130 and 230.
                float x = mCropRect.left + mCropRect.width() * i / 3;
                float y = mCropRect.top + mCropRect.height() * i / 3;
                canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mLinePaint);
                canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mLinePaint);
            }
        }
        if (mShowCropFrame) {
            mLinePaint.setStrokeWidth(density * 2);
            canvas.drawRect(mCropRect, mLinePaint);
        }
    }
}
