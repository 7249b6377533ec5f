/*
 * Shows a received text message. It inflates the left text layout, finds the leftMessage TextView,
 * and, after the LeftRenderView binding, hands that view with readOnly and the callback to
 * TextMessage.bindView.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.model.TextMessage;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;

public class TextLeftRenderView extends LeftRenderView {

    /**
     * Package-private TextView with id leftMessage that TextMessage.bindView fills.
     */
    TextView messageText;

    public TextLeftRenderView(Context context) {
        // Chains to the two-argument constructor with null attrs, so both construction paths run
        // through one superclass call.
        this(context, null);
    }

    public TextLeftRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout(Context context, AttributeSet attrs) {
        // attachToRoot true places the layout's views under this view for the lookup in initViews.
        LayoutInflater.from(context).inflate(R.layout.chat_item_left_text_message, this, true);
    }

    /**
     * Only the context comes from root; the caller attaches the view.
     */
    public static TextLeftRenderView create(ViewGroup root) {
        TextLeftRenderView view = new TextLeftRenderView(root.getContext());

        view.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.MATCH_PARENT));
        view.setOrientation(LinearLayout.VERTICAL);
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        messageText = (TextView) findViewById(R.id.leftMessage);
    }

    @Override
    public void bindMessage(BaseMessage message, boolean readOnly, ChatCallback callback) {
        super.bindMessage(message, readOnly, callback);
        // Non-text messages get only the superclass binding.
        if (message instanceof TextMessage) {
            ((TextMessage) message).bindView(messageText, readOnly,callback);
        }
    }
}
