/*
 * Left-side image message row. It inflates the left image layout, finds the image, progress bar
 * and bubble container, and passes them to the ImageMessage, which loads the picture and wires the
 * bubble's listeners.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.model.ImageMessage;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;

public class ImageLeftRenderView extends LeftRenderView {
    public ProgressBar progressBar;
    public ImageView imageView;
    /**
     * These fields are set in initViews, which runs inside the superclass constructor. They have
     * no initialisers, so the values survive the rest of construction; an added "= null" would
     * erase them.
     */
    public View messageContainer;

    public ImageLeftRenderView(Context context) {
        super(context);
    }

    public ImageLeftRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(AppResources.Layout.chat_item_left_image_message, this, true);
    }

    public static ImageLeftRenderView create(ViewGroup parent) {
        ImageLeftRenderView createdRenderView = new ImageLeftRenderView(parent.getContext());
        createdRenderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        createdRenderView.setOrientation(VERTICAL);
        return createdRenderView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        imageView = (ImageView) findViewById(AppResources.Id.ivImage);
        progressBar = (ProgressBar) findViewById(AppResources.Id.pBImage);
        // The bubble container is looked up by the left-side id, which differs from the right-side
        // row's.
        messageContainer = findViewById(AppResources.Id.leftMessage);
    }

    @Override
    public void bindMessage(BaseMessage baseMessage, boolean showCheckBox, ChatCallback callback) {
        super.bindMessage(baseMessage, showCheckBox, callback);
        // For other message types only the superclasses' time label, checkbox, sender name and
        // avatar are bound.
        if (baseMessage instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) baseMessage;
            imageMessage.loadImage(progressBar, imageView);
            imageMessage.bindListeners(messageContainer, showCheckBox, callback);
        }

    }
}
