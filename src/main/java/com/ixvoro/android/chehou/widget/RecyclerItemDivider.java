/*
 * Adds a gap of space pixels above every item except the one at adapter position 0, and can paint
 * that gap with a drawable or a solid color. getItemOffsets reserves the room. onDraw fills a
 * space-high band starting at each attached child's bottom plus its bottom margin, spanning the
 * parent's width inside its left and right padding. The int-only constructor leaves both the
 * drawable and the paint null, so it produces plain gaps with nothing drawn.
 */
package com.ixvoro.android.chehou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemDivider extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int space;

    /**
     * A drawable divider reserves its intrinsic height, or 1px for one without it, such as a color.
     */
    public RecyclerItemDivider(Context context, int resId) {
        mDivider = context.getResources().getDrawable(resId);
        space = Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    public RecyclerItemDivider(Drawable divider) {
        mDivider = divider;
        space = Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    /**
     * Gaps only: with no drawable or paint set, onDraw falls back to the base decoration.
     */
    public RecyclerItemDivider(int space) {
        this.space = space;
    }

    /**
     * Fills each gap with an anti-aliased solid rectangle of the given color.
     */
    public RecyclerItemDivider(int space, int color) {
        this.space = space;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private Paint mPaint;

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null && mPaint == null) {
            super.onDraw(c, parent, state);
            return;
        }

        // 线宽
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child ending at 200px with a 4px bottom margin and a space of 2 gets a
            // band from 204 to 206.
            int top = child.getBottom() + params.bottomMargin;

            if (mDivider != null) {
                // Fills the space-high gap that getItemOffsets leaves above the next item.
                int bottom = top + space;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }

            if (mPaint != null) {
                c.drawRect(left, top, right, top + space, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (space != 0) {// space 为分割线的高度(px)
            if (parent.getChildPosition(view) != 0) { // getChildPosition=0意思为第一个item，不用画分割线
                outRect.top = space;
            }
        } else {
            // Only a space of 0 given to the space constructor reserves no room.
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
