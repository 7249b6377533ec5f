/*
 * Draws a vertical, centred column of index letters and turns a finger's vertical position into
 * one of them. init loads the letters and sizes from resources and lets layout attributes override
 * them. onMeasure derives topOffset so the column is centred. onDraw and dispatchTouchEvent both
 * place item i at i * itemHeight + topOffset, so a touched position and the drawn letter line up.
 * As the finger moves, the touched letter is highlighted and sent to the QuickSideBarListener with
 * its index and baseline y, and the start and end of the touch are reported separately.
 */
package com.ixvoro.android.discovery.widget.quickSideBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.widget.quickSideBar.QuickSideBarListener;

import java.util.Arrays;
import java.util.List;

/**
 * 快速索引View
 */
public class QuickSideBarView extends View {

    // 触摸事件
    private QuickSideBarListener listener;

    //字母表
    private List<String> letters;

    // 选中
    private int currentIndex = -1;

    //文字大小
    private float textSize;

    //被选中文字大小
    private float selectedTextSize;

    /**
     * Height in pixels given to each letter, selected or not; the column is letters.size() *
     * itemHeight tall.
     */
    private float itemHeight;

    //文字颜色
    private int textColor;

    //文字选中颜色
    private int selectedTextColor;

    // 画笔
    private Paint paint = new Paint();

    /**
     * Measured size, refreshed by each onMeasure; onDraw centres letters horizontally within
     * viewWidth.
     */
    private int viewHeight;
    private int viewWidth;

    // 字母列表顶部偏移
    private float topOffset;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Arrays.asList wraps the resource array in a fixed-size list; setLetters can swap in
        // another list.
        letters = Arrays.asList(context.getResources().getStringArray(AppResources.Array.quickSideBarLetters));

        // Both colours default to black, so without the attributes a selected letter stands out
        // only by bold type and selectedTextSize.
        textColor = context.getResources().getColor(android.R.color.black);
        selectedTextColor = context.getResources().getColor(android.R.color.black);
        textSize = context.getResources().getDimensionPixelSize(AppResources.Dimen.textSize_quicksidebar);
        selectedTextSize = context.getResources().getDimensionPixelSize(AppResources.Dimen.textSize_quicksidebar_choose);
        itemHeight = context.getResources().getDimension(AppResources.Dimen.height_quicksidebaritem);

        // Each layout attribute overrides its resource default; recycle releases the TypedArray
        // once all are read.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.QuickSideBarView);
            textColor = a.getColor(AppResources.Styleable.QuickSideBarView_sidebarTextColor, textColor);
            selectedTextColor = a.getColor(AppResources.Styleable.QuickSideBarView_sidebarTextColorChoose, selectedTextColor);
            textSize = a.getDimension(AppResources.Styleable.QuickSideBarView_sidebarTextSize, textSize);
            selectedTextSize = a.getDimension(AppResources.Styleable.QuickSideBarView_sidebarTextSizeChoose, selectedTextSize);
            itemHeight = a.getDimension(AppResources.Styleable.QuickSideBarView_sidebarItemHeight, itemHeight);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paint settings are set again on every pass because paint.reset() at the end wipes them,
        // including a selected letter's bold face.
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);

            if (i == currentIndex) {
                paint.setColor(selectedTextColor);
                paint.setFakeBoldText(true);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextSize(selectedTextSize);
            }

            // x坐标等于中间-字符串宽度的一半.
            Rect stringRect = new Rect();
            paint.getTextBounds(letters.get(i), 0, letters.get(i).length(), stringRect);
            // Worked example: viewWidth 60 and a letter 20 wide give xPos 20; with itemHeight 40,
            // text height 20, i = 2 and topOffset 80, yPos = 10 + 80 + 80 = 170, used as the text
            // baseline.
            float xPos = (int) ((viewWidth - stringRect.width()) * 0.5);
            float yPos = (int) ((itemHeight - stringRect.height()) * 0.5) + i * itemHeight;
            yPos += topOffset;

            canvas.drawText(letters.get(i), xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Centres the column: a 1200 px view with 26 letters of 40 px gives (1200 - 1040) / 2 =
        // 80. The value is negative when the letters are taller than the view, so the column
        // spills over both edges equally.
        topOffset = (viewHeight - (letters.size() * itemHeight)) / 2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = currentIndex;
        // With topOffset 80 and itemHeight 40, y = 170 gives (170 - 80) / 40 = 2.25, cast to 2,
        // the third letter.
        final int newChoose = (int) ((y - topOffset) / itemHeight);

        switch (action) {
            // Lifting the finger clears the highlight and ends the touch without reporting a
            // letter.
            case MotionEvent.ACTION_UP:
                currentIndex = -1;
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                invalidate();
                break;
            default:
                // A letter is reported only when the index changes, so moving within one item
                // stays silent; an index outside the list leaves currentIndex unchanged.
                if (oldChoose != newChoose) {
                    if (newChoose >= 0 && newChoose < letters.size()) {
                        currentIndex = newChoose;
                        if (listener != null) {
                            Rect stringRect = new Rect();
                            // onDraw resets the paint after each letter; the touched letter is
                            // drawn in the selected size.
                            paint.setTextSize(selectedTextSize);
                            paint.getTextBounds(letters.get(currentIndex), 0, letters.get(currentIndex).length(), stringRect);
                            // Same formula as onDraw, so the reported y is the baseline of the
                            // highlighted letter.
                            float yPos = (int) ((itemHeight - stringRect.height()) * 0.5) + currentIndex * itemHeight;
                            yPos += topOffset;
                            listener.onLetterChanged(letters.get(newChoose), currentIndex, yPos);
                        }
                    }
                    invalidate();
                }
                // ACTION_DOWN has already passed the index check above, so the first letter is
                // reported before onLetterTouching(true).
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (listener != null) {
                        listener.onLetterTouching(false);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onLetterTouching(true);
                    }
                }
                break;
        }
        // Returning true for every event keeps the whole gesture, moves and the final up included,
        // coming to this view.
        return true;
    }

    public QuickSideBarListener getListener() {
        return listener;
    }

    public void setOnQuickSideBarTouchListener(QuickSideBarListener listener) {
        this.listener = listener;
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        // onMeasure centres the new column again.
        requestLayout();
        invalidate();
    }
}
