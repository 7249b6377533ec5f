/*
 * The constructor inflates one row per item, shows a focusable popup at the bottom of the
 * activity's content, and adds a MaskView to the window's root view behind it. However the popup
 * closes (an item tap, an outside touch or back), onDismiss runs and removes the mask again. The
 * click listener may be set after construction, because each row reads it only when tapped.
 */
package com.ixvoro.android.discovery.widget.customPopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.R;

/**
 * Bottom menu listing the given items over a full-screen mask. It shows itself when built; a tap on
 * an item closes it and reports the item's position.
 */
public class CustomPopup implements PopupWindow.OnDismissListener {

    public interface OnPopupClickListener {
        void onClick(int position);
    }

    private PopupWindow popupWindow;
    private OnPopupClickListener listener;
    private View maskView;
    private ViewGroup rootView;

    /**
     * Call only after the activity has a content view.
     */
    public CustomPopup(Activity activity, String[] items) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.custom_popup, null, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.custom_popup_list);
        for (int i = 0; i < items.length; i++) {
            TextView item = (TextView) inflater.inflate(R.layout.custom_popup_item, list, false);
            item.setText(items[i]);
            // A final copy of i is needed because the anonymous listener can only capture final
            // locals; it lets each row report its own index.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first removes the mask through onDismiss before the listener
                    // runs.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            list.addView(item);
        }

        popupWindow = new PopupWindow(activity);
        popupWindow.setOnDismissListener(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside touchable lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(AppResources.Anim.anim_menu_bottombar);
        popupWindow.setContentView(view);

        View content = activity.findViewById(android.R.id.content);
        // The mask goes on the window's top view rather than the content view, so it spans the
        // whole window.
        rootView = (ViewGroup) content.getRootView();
        maskView = new MaskView(activity);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(maskView);

        popupWindow.showAtLocation(content, Gravity.BOTTOM, 0, 0);
    }

    public void setOnPopupClickListener(OnPopupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        rootView.removeView(maskView);
    }
}
