/*
 * Builder collects the context, anchor, message type, gravity and listener, and show then lays out
 * a horizontal row of text items, each tied to one listener method. The copy item appears only for
 * "text" and "article", and the share item for those and "image". The delete and onAction items
 * always appear. A tap closes the popup first, then calls the listener if one is set.
 */
package com.ixvoro.android.discovery.widget.customPopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoro.android.discovery.util.DensityUtil;

/**
 * Long-press menu of a chat message: copy, share, delete and 多选 (the action), as far as the
 * message type allows. Shown above the anchor for Gravity.TOP, below it otherwise.
 */
public class MessageOperatePopup {

    public interface OnOperateListener {
        void onCopy();

        void onDelete();

        void onAction();

        void onShare();
    }

    private final Builder builder;
    private PopupWindow popupWindow;

    private MessageOperatePopup(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Context context = builder.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(DensityUtil.dpToPx(4, context));
        content.setBackground(background);

        // A null type is treated as empty, which matches none of the names, so only the delete and
        // onAction items are offered.
        String type = builder.messageType == null ? "" : builder.messageType;
        boolean copy = "text".equals(type) || "article".equals(type);
        boolean share = "text".equals(type) || "article".equals(type) || "image".equals(type);
        if (copy) {
            addItem(content, "复制", new Runnable() {
                @Override
                public void run() {
                    builder.listener.onCopy();
                }
            });
        }
        if (share) {
            addItem(content, "分享", new Runnable() {
                @Override
                public void run() {
                    builder.listener.onShare();
                }
            });
        }
        addItem(content, "删除", new Runnable() {
            @Override
            public void run() {
                builder.listener.onDelete();
            }
        });
        addItem(content, "多选", new Runnable() {
            @Override
            public void run() {
                builder.listener.onAction();
            }
        });

        // The final true makes the popup focusable so that it receives back presses; the
        // transparent background set below lets outside touches close it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        View anchor = builder.anchor;
        // The row is measured here because the offsets below need its size before the popup lays
        // it out.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the row on the anchor: a 300 px anchor and a 200 px row give x 50, and a wider
        // row gives a negative x so it overhangs both sides.
        int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        if (builder.gravity == Gravity.TOP) {
            // showAsDropDown starts at the anchor's bottom edge, so moving up by the anchor's
            // height plus the row's height puts the popup's bottom on the anchor's top edge.
            popupWindow.showAsDropDown(anchor, x, -anchor.getHeight() - content.getMeasuredHeight());
        } else {
            popupWindow.showAsDropDown(anchor, x, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void addItem(LinearLayout content, String text, final Runnable action) {
        Context context = content.getContext();
        TextView item = new TextView(context);
        int h = DensityUtil.dpToPx(14, context);
        int v = DensityUtil.dpToPx(8, context);
        item.setPadding(h, v, h, v);
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setTextSize(14);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // This one null check covers every item, so the Runnables can call the listener
                // directly.
                if (builder.listener != null) {
                    action.run();
                }
            }
        });
        content.addView(item);
    }

    /**
     * build only stores a reference to this builder, so each show call uses the values the builder
     * holds at that moment.
     */
    public static class Builder {
        private final Context context;
        private View anchor;
        private String messageType;
        /**
         * Any gravity other than Gravity.TOP places the menu below the anchor.
         */
        private int gravity = Gravity.BOTTOM;
        private OnOperateListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setMessageType(String messageType) {
            this.messageType = messageType;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setOnOperateListener(OnOperateListener listener) {
            this.listener = listener;
            return this;
        }

        public MessageOperatePopup build() {
            return new MessageOperatePopup(this);
        }
    }
}
