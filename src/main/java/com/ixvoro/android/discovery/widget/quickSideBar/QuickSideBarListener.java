package com.ixvoro.android.discovery.widget.quickSideBar;

/**
 * Touch events of QuickSideBarView.
 */
public interface QuickSideBarListener {
    /**
     * The finger moved onto another letter; y is the letter's position in the side bar.
     */
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
