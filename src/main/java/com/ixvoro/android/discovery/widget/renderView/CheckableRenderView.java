/*
 * Base for chat message rows. A subclass inflates its layout in initLayout, initViews then looks
 * up the shared views, and bindMessage fills the time label and the selection checkbox for each
 * message.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;
import com.ixvoro.android.discovery.util.DateUtil;
import com.ixvoro.android.discovery.widget.CheckableLinearLayout;

import java.util.Date;

public abstract class CheckableRenderView extends CheckableLinearLayout {
    protected TextView systemMessageView;
    protected CheckBox checkBox;

    public CheckableRenderView(Context context) {
        this(context, null);
    }

    public CheckableRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initLayout must inflate first, because initViews looks the views up in what it adds.
        initLayout(context, attrs);
        initViews();
    }

    public abstract void initLayout(Context context, AttributeSet attrs);

    protected void initViews() {
        systemMessageView = (TextView) findViewById(AppResources.Id.systemMessage);
        checkBox = (CheckBox) findViewById(AppResources.Id.checkBox);

    }

    protected void bindMessage(final BaseMessage baseMessage, boolean showCheckBox, final ChatCallback callback) {
        systemMessageView.setVisibility(baseMessage.getShowTime() ? VISIBLE : GONE);
        // The timestamp is multiplied by 1000L into milliseconds, in long arithmetic, before the
        // Date is built.
        systemMessageView.setText(DateUtil.formatDateSmart(new Date(baseMessage.getMessage().timestamp() * 1000L)));
        if (showCheckBox) {
            checkBox.setVisibility(VISIBLE);
            // Each bind replaces the listener, and clearing it when the checkbox is hidden stops a
            // callback from an earlier bind from firing on this row.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    callback.updateActionPannel();
                }
            });
        } else {
            checkBox.setVisibility(GONE);
            checkBox.setOnCheckedChangeListener(null);
        }
    }

}
