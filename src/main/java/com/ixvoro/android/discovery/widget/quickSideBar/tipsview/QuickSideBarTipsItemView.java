/*
 * Draws a bubble holding a short text. The bubble has three fully rounded corners and one square
 * corner and is filled with the background colour, with the text drawn on top. Colours and text
 * size come from resources, and QuickSideBarView attributes can override them. onMeasure fixes the
 * drawing size and radius, and setText positions the text from that size, so text set before any
 * measure is placed against a zero size. Nothing is drawn while the text is empty.
 */
package com.ixvoro.android.discovery.widget.quickSideBar.tipsview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoro.android.discovery.AppResources;

/**
 * 快速索引提示Item
 */
public class QuickSideBarTipsItemView extends View {

    // 画笔
    private Paint textPaint;
    private Paint backgroundPaint;

    // 文字
    private String text;
    private float textSize;
    private int textColor;

    // 背景
    private int backgroundColor;

    /**
     * viewHeight is copied from the width, so the bubble is drawn square whatever height layout
     * gives the view.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Half the width, so each rounded corner spans half a side; a 100 px view gets radius 50.
     */
    private int radius;

    private Path path = new Path();
    private RectF rect = new RectF();

    private int textX;
    private int textY;

    public QuickSideBarTipsItemView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts empty so onDraw paints nothing until setText is called.
        this.text = "";

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        textColor = context.getResources().getColor(android.R.color.black);
        backgroundColor = context.getResources().getColor(android.R.color.darker_gray);
        textSize = context.getResources().getDimension(AppResources.Dimen.textSize_quicksidebartips);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.QuickSideBarView);
            textColor = a.getColor(AppResources.Styleable.QuickSideBarView_sidebarTextColor, textColor);
            backgroundColor = a.getColor(AppResources.Styleable.QuickSideBarView_sidebarBackgroundColor, backgroundColor);
            textSize = a.getDimension(AppResources.Styleable.QuickSideBarView_sidebarTextSize, textSize);
            a.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint.setColor(backgroundColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = viewWidth;
        radius = (int) (viewWidth * 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(text)) {
            canvas.drawColor(getResources().getColor(android.R.color.transparent));

            //画背景
            rect.set(0, 0, viewWidth, viewHeight);
            float[] corners = new float[8];
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left; the
            // zero pair squares the bottom-left corner in right-to-left layouts and the
            // bottom-right corner otherwise.
            if (isRtl()) {
                corners = new float[] {
                    radius, radius, radius, radius, radius, radius, 0, 0
                };
            } else {
                corners = new float[] {
                    radius, radius, radius, radius, 0, 0, radius, radius
                };
            }

            // The path field is reused on every draw, so reset clears the previous outline before
            // the new one is added.
            path.reset();
            path.addRoundRect(rect, corners, Path.Direction.CW);
            canvas.drawPath(path, backgroundPaint);

            //画文字
            canvas.drawText(text, textX, textY, textPaint);
        }
    }

    /**
     * The string must not be null, since its length is read. Example: a 100 px view with text
     * bounds of 30 by 40 gives textX 35 and textY 60, a baseline one text height above the bottom.
     */
    public void setText(String text) {
        this.text = text;

        //文字居中
        Rect stringRect = new Rect();
        textPaint.getTextBounds(this.text, 0, this.text.length(), stringRect);
        textX = (int) ((viewWidth - stringRect.width()) * 0.5);
        textY = viewHeight - stringRect.height();
        invalidate();
    }

    /**
     * The SDK check comes first because getLayoutDirection exists only from API 17; older devices
     * always get false and the left-to-right shape.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) public boolean isRtl() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
