/*
 * Shows a full-width bottom sheet of share choices over an activity and reports the chosen one
 * through ShareActionListener. The constructor inflates the sheet, sends clicks from all six
 * entries to onClick, configures the PopupWindow and right away adds a full-screen mask view to
 * the window's root view. show picks which entries are visible and opens the sheet at the bottom
 * of the content view. Each click closes the sheet before the listener is called. Closing runs
 * onDismiss, which removes the mask and drops the PopupWindow.
 */
package com.ixvoro.android.discovery.widget.customPopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;

public class SharePopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Callbacks for the five share entries; the cancel button calls none of them.
     */
    public interface ShareActionListener {
        void onTimelineShare();

        void onSessionShare();

        void onFavoriteShare();

        void onCopyLinkShare();

        void onExplorerShare();
    }

    private PopupWindow popupWindow;
    private TextView timelineText;
    private TextView sessionText;
    private TextView favoriteText;
    private TextView copyLinkText;
    private TextView explorerText;
    private Button cancelButton;
    /**
     * Optional; onClick checks it for null, so with no listener a click only closes the sheet.
     */
    private ShareActionListener shareListener;
    private Activity activity;
    /**
     * Added to rootView by the constructor, not by show, so it covers the window from construction
     * until onDismiss removes it.
     */
    private View maskView;
    private ViewGroup rootView;

    public SharePopupWindow(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(this.activity).inflate(AppResources.Layout.dialog_share_web, null, false);
        timelineText = (TextView) view.findViewById(AppResources.Id.tv_dialog_shareTimeline);
        sessionText = (TextView) view.findViewById(AppResources.Id.tv_dialog_shareSession);
        favoriteText = (TextView) view.findViewById(AppResources.Id.tv_dialog_shareFavorite);
        copyLinkText = (TextView) view.findViewById(AppResources.Id.tv_dialog_shareCopyLink);
        explorerText = (TextView) view.findViewById(AppResources.Id.tv_dialog_shareExplorer);
        cancelButton = (Button) view.findViewById(AppResources.Id.bt_dialog_share_cancel);
        timelineText.setOnClickListener(this);
        sessionText.setOnClickListener(this);
        favoriteText.setOnClickListener(this);
        copyLinkText.setOnClickListener(this);
        explorerText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        popupWindow = new PopupWindow(this.activity);
        popupWindow.setOnDismissListener(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set, outside touches enabled and focus on, a tap outside the sheet
        // closes it and so also triggers onDismiss.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);// 设置popupwindow外部可点击
        popupWindow.setClippingEnabled(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true); // 设置popupwindow可点击
        popupWindow.setAnimationStyle(AppResources.Anim.anim_menu_bottombar); // 设置popupwindow出现和消失动画
        popupWindow.setContentView(view);

        // getRootView climbs from the content view to the top of the window's view tree, so the
        // mask is added above the whole content rather than inside it.
        rootView = (ViewGroup) this.activity.findViewById(android.R.id.content).getRootView();
        addMaskView();
    }

    private void addMaskView() {
        maskView = new MaskView(activity);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(maskView);
    }

    /**
     * Copy link is always shown, while the session flag governs three entries at once; for example
     * show(false, true) hides only the explorer entry.
     */
    public void show(boolean canShareToExplorer, boolean canShareToSession) {
        if (canShareToExplorer) {
            explorerText.setVisibility(View.VISIBLE);
        } else {
            explorerText.setVisibility(View.GONE);
        }
        if (canShareToSession) {
            timelineText.setVisibility(View.VISIBLE);
            sessionText.setVisibility(View.VISIBLE);
            favoriteText.setVisibility(View.VISIBLE);
        } else {
            timelineText.setVisibility(View.GONE);
            sessionText.setVisibility(View.GONE);
            favoriteText.setVisibility(View.GONE);
        }
        // Anchored with Gravity.BOTTOM and zero offsets, so the full-width sheet sits on the
        // window's bottom edge.
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs for every way the sheet closes; clearing popupWindow turns later dismiss() calls into
     * no-ops.
     */
    @Override
    public void onDismiss() {
        if (rootView != null && maskView != null) {
            rootView.removeView(maskView);
        }
        popupWindow = null;
    }

    /**
     * Guarded so a second call, or a call after onDismiss has cleared the popup, does nothing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns this so it can be chained, e.g. new
     * SharePopupWindow(a).setShareListener(l).show(true, true).
     */
    public SharePopupWindow setShareListener(ShareActionListener listener) {
        this.shareListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each share branch closes the sheet first, so the mask is gone before the listener runs.
        int id = v.getId();
        if (AppResources.Id.tv_dialog_shareTimeline == id) {
            dismiss();
            if (shareListener != null) {
                shareListener.onTimelineShare();
            }
        } else if (AppResources.Id.tv_dialog_shareSession == id) {
            dismiss();
            if (shareListener != null) {
                shareListener.onSessionShare();
            }
        } else if (AppResources.Id.tv_dialog_shareFavorite == id) {
            dismiss();
            if (shareListener != null) {
                shareListener.onFavoriteShare();
            }
        } else if (AppResources.Id.tv_dialog_shareCopyLink == id) {
            dismiss();
            if (shareListener != null) {
                shareListener.onCopyLinkShare();
            }
        } else if (AppResources.Id.tv_dialog_shareExplorer == id) {
            dismiss();
            if (shareListener != null) {
                shareListener.onExplorerShare();
            }
        } else if (AppResources.Id.bt_dialog_share_cancel == id) {
            dismiss();
        }
    }
}
