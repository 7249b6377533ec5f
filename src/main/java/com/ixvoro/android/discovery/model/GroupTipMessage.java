package com.ixvoro.android.discovery.model;

import android.content.Context;

import com.ixvoro.android.discovery.ui.chat.ChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 群提示消息（群资料或成员变动），只显示概要
 */
public class GroupTipMessage extends BaseMessage {

    public GroupTipMessage(TIMMessage message) {
        type = "group_tips";
        this.message = message;
    }

    public ChatAdapter.RenderType getRenderType() {
        return ChatAdapter.RenderType.MESSAGE_TYPE_GROUP_TIPS;
    }

    @Override
    public String getSummary() {
        return "[群提示]";
    }

    @Override
    protected String buildDescription(int index) {
        return null;
    }

    @Override
    protected WXMediaMessage buildMediaMessage(Context context, int index) {
        return null;
    }
}
