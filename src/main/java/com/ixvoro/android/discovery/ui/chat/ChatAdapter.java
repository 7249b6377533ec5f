/*
 * Backs a chat list view by turning each BaseMessage into one of the RenderType layouts and
 * binding it to a reusable render view. getItemViewType reads the message's type string, casts it
 * to the matching subclass and asks it for its RenderType. The enum ordinal becomes the list's
 * view type, and getViewTypeCount is the size of the enum, so every ordinal falls inside the
 * declared range. getView converts the ordinal back, creates or reuses the matching render view
 * and binds the message with the shared selectMode flag and callback. The message list is the
 * caller's own reference, so the caller's edits show up after notifyDataSetChanged.
 */
package com.ixvoro.android.discovery.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvoro.android.discovery.model.ArticleMessage;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.model.GroupTipMessage;
import com.ixvoro.android.discovery.model.ImageMessage;
import com.ixvoro.android.discovery.model.LocationMessage;
import com.ixvoro.android.discovery.model.TextMessage;
import com.ixvoro.android.discovery.widget.renderView.GroupTipRenderView;
import com.ixvoro.android.discovery.widget.renderView.ImageLeftRenderView;
import com.ixvoro.android.discovery.widget.renderView.ImageRightRenderView;
import com.ixvoro.android.discovery.widget.renderView.ListRenderView;
import com.ixvoro.android.discovery.widget.renderView.LocationLeftRenderView;
import com.ixvoro.android.discovery.widget.renderView.LocationRightRenderView;
import com.ixvoro.android.discovery.widget.renderView.SingleCardRenderView;
import com.ixvoro.android.discovery.widget.renderView.TextLeftRenderView;
import com.ixvoro.android.discovery.widget.renderView.TextRightRenderView;

import java.util.ArrayList;
import java.util.List;

/**
 * chat中的adapter
 * getItemViewType决定类型，具体类型定义在{@link ChatAdapter.RenderType}中
 */
public class ChatAdapter extends BaseAdapter {
    /*单条消息的显示类型*/
    public enum RenderType {
        /**
         * The order of these constants is the view-type numbering; INVALID is ordinal 0 and is the
         * fallback for any unrecognised message type string.
         */
        MESSAGE_TYPE_INVALID, // 非法消息，未知消息类型
        MESSAGE_TYPE_MINE_TEXT, // 文本消息(我的)
        MESSAGE_TYPE_MINE_IMAGE, // 图片消息(我的)
        MESSAGE_TYPE_MINE_LOCATION, // 位置消息(我的)
        MESSAGE_TYPE_OTHER_TEXT, // 文本消息（别人的）
        MESSAGE_TYPE_OTHER_IMAGE, // 图片消息（别人的）
        MESSAGE_TYPE_OTHER_LOCATION, // 位置消息(别人的)
        MESSAGE_TYPE_CARD_LIST, // 多列卡片
        MESSAGE_TYPE_CARD, // 单列卡片
        MESSAGE_TYPE_GROUP_TIPS  //  群提示消息
    }

    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null; getCount
     * then reports 0.
     */
    List<BaseMessage> messages = new ArrayList<>();
    private ChatCallback callback;
    /**
     * Passed to every render view on bind, so all rows switch between normal and delete mode
     * together.
     */
    boolean selectMode = false;

    public ChatAdapter(Context context, List<BaseMessage> messages, ChatCallback callback) {
        this.context = context;
        this.messages = messages;
        this.callback = callback;
    }

    /**
     * 设置adapter的删除模式
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Rebinds the visible rows so each render view picks up the new mode.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public BaseMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // hasStableIds returns true, so each message's getUniqueId must stay the same while it is
        // in the list.
        return getMessage(position).getUniqueId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles views per view type, so a non-null convertView here was built by the
        // same case; that is what makes each cast below hold.
        RenderType type = RenderType.values()[getItemViewType(position)];
        BaseMessage msg = getMessage(position);
        switch (type) {
            case MESSAGE_TYPE_OTHER_TEXT:
                if (convertView == null) {
                    convertView = TextLeftRenderView.create(parent);
                }
                ((TextLeftRenderView) convertView).bindMessage(msg, selectMode, callback);
                break;
            case MESSAGE_TYPE_MINE_TEXT:
                if (convertView == null) {
                    convertView = TextRightRenderView.create(parent);
                }
                ((TextRightRenderView) convertView).bindMessage(msg, selectMode, callback);
                break;
            case MESSAGE_TYPE_OTHER_IMAGE:
                if (convertView == null) {
                    convertView = ImageLeftRenderView.create(parent);
                }
                ((ImageLeftRenderView) convertView).bindMessage(msg, selectMode, callback);
                break;
            case MESSAGE_TYPE_MINE_IMAGE:
                if (convertView == null) {
                    convertView = ImageRightRenderView.create(parent);
                }
                ((ImageRightRenderView) convertView).bindMessage(msg, selectMode, callback);
                break;
            case MESSAGE_TYPE_MINE_LOCATION:
                if (convertView == null) {
                    convertView = LocationRightRenderView.create(parent);
                }
                ((LocationRightRenderView) convertView).bindMessage(msg, selectMode, callback);
                break;
            case MESSAGE_TYPE_OTHER_LOCATION:
                if (convertView == null) {
                    convertView = LocationLeftRenderView.create(parent);
                }
                ((LocationLeftRenderView) convertView).bindMessage(msg, selectMode, callback);
                break;
            case MESSAGE_TYPE_CARD:
                if (convertView == null) {
                    convertView = SingleCardRenderView.create(parent);
                }
                ((SingleCardRenderView) convertView).bindMessage(msg, selectMode, callback);
                break;
            case MESSAGE_TYPE_CARD_LIST:
                if (convertView == null) {
                    convertView = ListRenderView.create(parent);
                }
                ((ListRenderView) convertView).bindMessage(msg, selectMode, callback);
                break;
            case MESSAGE_TYPE_GROUP_TIPS:
                if (convertView == null) {
                    convertView = GroupTipRenderView.create(parent);
                }
                ((GroupTipRenderView) convertView).setItem(msg);
                break;
            default:
                // Invalid or unknown types get a new blank View on every call, and any recycled
                // convertView is discarded.
                convertView = new View(context);
                break;
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Each cast relies on the type string matching the subclass; for example, "image" goes to
        // ImageMessage, which can return MESSAGE_TYPE_OTHER_IMAGE, ordinal 5.
        BaseMessage msg = messages.get(position);
        ChatAdapter.RenderType type = ChatAdapter.RenderType.MESSAGE_TYPE_INVALID;
        switch (msg.type) {
            case "text":
                type = ((TextMessage) msg).getRenderType();
                break;
            case "image":
                type = ((ImageMessage) msg).getRenderType();
                break;
            case "article":
                type = ((ArticleMessage) msg).getRenderType();
                break;
            case "location":
                type = ((LocationMessage) msg).getRenderType();
                break;
            case "group_tips":
                type = ((GroupTipMessage) msg).getRenderType();
                break;
            default:
                break;
        }
        return type.ordinal();
    }

    /* 获得所有的消息类型数，注意：这个数只能大不能小*/
    @Override
    public int getViewTypeCount() {
        // Every type getItemViewType returns must lie below this count; here it is 10, taken from
        // the enum, so adding a constant raises it too.
        return RenderType.values().length;
    }
}
