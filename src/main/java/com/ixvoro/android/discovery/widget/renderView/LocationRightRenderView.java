/*
 * Shows the user's own location message in the right-side location layout. It adds the send status
 * and avatar handling of RightRenderView to content that LocationMessage renders. bindMessage
 * binds the superclass first, then calls render on the snippet, title and image views and
 * bindActions on the rightMessage bubble. Any other message type gets only the superclass binding.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.model.LocationMessage;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;

public class LocationRightRenderView extends RightRenderView {
    public TextView titleView;
    public TextView snippetView;
    public ImageView locationImage;
    /**
     * The view with id rightMessage; bindActions attaches the message's interactions to it.
     */
    public View messageBubble;

    public LocationRightRenderView(Context context) {
        super(context);
    }

    public LocationRightRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout(Context context, AttributeSet attrs) {
        // attachToRoot true puts the layout's views under this view, so the lookups in initViews
        // resolve here.
        LayoutInflater.from(context).inflate(R.layout.chat_item_right_location_message, this, true);
    }

    /**
     * Only the context comes from root; the caller must add the returned view to a parent.
     */
    public static LocationRightRenderView create(ViewGroup root) {
        LocationRightRenderView view = new LocationRightRenderView(root.getContext());

        view.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.MATCH_PARENT));
        view.setOrientation(LinearLayout.VERTICAL);
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        snippetView = (TextView) findViewById(R.id.snippet);
        titleView = (TextView) findViewById(R.id.title);
        locationImage = (ImageView) findViewById(R.id.ivLocation);
        messageBubble = findViewById(R.id.rightMessage);
    }

    @Override
    public void bindMessage(BaseMessage message, boolean readOnly, ChatCallback callback) {
        super.bindMessage(message, readOnly, callback);
        if (message instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) message;
            // Content is rendered first, then readOnly and callback are passed unchanged to
            // bindActions.
            locationMessage.render(snippetView, titleView, locationImage);
            locationMessage.bindActions(messageBubble, readOnly, callback);
        }
    }


}
