/*
 * A vertical row that shows a group tip message's summary text.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.model.BaseMessage;

public class GroupTipRenderView extends LinearLayout {
    protected TextView messageView;

    public GroupTipRenderView(Context context) {
        this(context, null);
    }

    public GroupTipRenderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated layout to this view itself, so messageView is found among its own
        // children.
        LayoutInflater.from(context).inflate(AppResources.Layout.chat_item_group_tip_message, this, true);
        messageView = (TextView) findViewById(AppResources.Id.systemMessage);
    }

    public static GroupTipRenderView create(ViewGroup parent) {
        GroupTipRenderView createdRenderView = new GroupTipRenderView(parent.getContext());
        // Built from the parent's context; the row fills the parent in both directions.
        createdRenderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        createdRenderView.setOrientation(VERTICAL);
        return createdRenderView;
    }

    public void setItem(BaseMessage baseMessage) {
        messageView.setText(baseMessage.getSummary());
    }
}
