package com.ixvoro.android.discovery.widget.quickSideBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixvoro.android.discovery.widget.quickSideBar.tipsview.QuickSideBarTipsItemView;

/**
 * 快速索引提示View: shows the touched letter beside QuickSideBarView, at the letter's height.
 */
public class QuickSideBarTipsView extends RelativeLayout {
    private QuickSideBarTipsItemView tipsItemView;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The item reads the same QuickSideBarView attributes; the plain view attributes (id,
        // visibility, background, padding) belong to this view only.
        tipsItemView = new QuickSideBarTipsItemView(context, attrs);
        tipsItemView.setId(NO_ID);
        tipsItemView.setVisibility(VISIBLE);
        tipsItemView.setBackgroundDrawable(null);
        tipsItemView.setPadding(0, 0, 0, 0);
        addView(tipsItemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tip is a square as wide as this view.
        LayoutParams params = (LayoutParams) tipsItemView.getLayoutParams();
        params.height = w;
        tipsItemView.setLayoutParams(params);
    }

    /**
     * Centres the tip on y, the letter's position in the side bar.
     */
    public void showTip(String text, int position, float y) {
        tipsItemView.setText(text);
        LayoutParams params = (LayoutParams) tipsItemView.getLayoutParams();
        params.topMargin = (int) (y - getWidth() * 0.5);
        tipsItemView.setLayoutParams(params);
    }
}
