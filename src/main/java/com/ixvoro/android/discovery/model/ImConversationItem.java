/*
 * Adapts an SDK conversation into a row of the conversation list. The constructor copies type and
 * peer id into inherited fields. Avatar, title, preview text, priority, unread count and sort time
 * are recomputed on each call from the friend, stranger and group caches and from the last message
 * set via setLastMessage. Opening the item marks it read before going to the chat screen.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.util.DensityUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMUserProfile;

/**
 * 会话列表项
 */
public class ImConversationItem extends ConversationItem {

    /**
     * Assigned by the owner via setLastMessage. While it is null the preview is empty and the sort
     * time is 0.
     */
    private BaseMessage lastMessage;
    private TIMConversation conversation;

    /**
     * c must be non-null; its type and peer id are captured once here.
     */
    public ImConversationItem(TIMConversation c) {
        conversation = c;
        conversationType = c.getType();
        identifier = c.getPeer();
    }

    public void setLastMessage(BaseMessage message) {
        lastMessage = message;
    }

    /**
     * 会话图标显示的占位图
     */
    @Override
    public int getAvatarRes() {
        // The placeholder avatar for the conversation type, or 0 for any other type.
        switch (conversationType) {
            case C2C:
                return AppResources.Drawable.chat_default_user_portrait_corner;
            case Group:
                return AppResources.Drawable.chat_default_group_avatar;
        }
        return 0;
    }

    /**
     * 会话图标
     */
    @Override
    public String getAvatarUrl() {
        // C2C looks in the friend cache, then the stranger cache; groups
        // look in the group cache. Null when nothing is cached.
        switch (conversationType) {
            case C2C:
                FriendProfile f = FriendshipCache.getInstance().findFriend(identifier);
                if (f != null) {
                    return f.getAvatarUrl();
                }
                TIMUserProfile profile = StrangerProfileCache.getInstance().findProfile(getIdentifier());
                if (profile != null) {
                    return profile.getFaceUrl();
                }
                break;
            case Group:
                GroupItem g = GroupCache.getInstance().findGroup(identifier);
                if (g != null) {
                    return g.getAvatarUrl();
                }
                break;
        }
        return null;
    }

    /**
     * 打开一个聊天界面
     */
    @Override
    public void open(Context context) {
        // Marks the conversation read first, then opens the chat with the peer id and type.
        markRead();
        ChatActivity.navToChat(context, identifier, conversationType);
    }

    /**
     * 当前聊天下面的最后一条信息
     */
    @Override
    public CharSequence getDisplayText() {
        // A failed send shows a warning icon over the word "failed", followed by the summary.
        // Group messages from others are prefixed with the sender's display name, or with "系统通知"
        // when that name equals "@TIM#SYSTEM". Everything else is just the summary. Example: a
        // group message from "Ann" with summary "hi" shows "Ann:hi".
        CharSequence text;
        if (lastMessage == null) {
            text = "";
        } else if (lastMessage.isSendFailed()) {
            String failedText = "failed";
            SpannableStringBuilder ssb = new SpannableStringBuilder(failedText);
            Drawable drawable = DiscoverySettings.getInstance().getContext().getResources().getDrawable(AppResources.Drawable.chat_msg_tip);
            // The icon is 12dp square converted to pixels. Bounds must be set because an ImageSpan
            // draws its drawable at those bounds.
            int s = DensityUtil.dpToPx(12.0F, DiscoverySettings.getInstance().getContext());
            drawable.setBounds(0, 0, s, s);
            // The span covers every character of "failed", so the icon is drawn in place of that
            // word.
            ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, failedText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(lastMessage.getSummary());
            text = ssb;
        } else if (conversationType == TIMConversationType.Group && !lastMessage.isSelf()) {
            if (TextUtils.equals(lastMessage.getDisplayName(), "@TIM#SYSTEM")) {
                text = "系统通知:" + lastMessage.getSummary();
            } else {
                text = lastMessage.getDisplayName() + ":" + lastMessage.getSummary();
            }
        } else {
            text = lastMessage.getSummary();
        }
        return text;
    }


    @Override
    public String getTitle() {
        // Groups use the cached group name, else the id. C2C uses the friend name, else the
        // stranger nickname, else the id when the profile is missing or its nickname is empty. The
        // result is also stored in the inherited title field.
        if (conversationType == TIMConversationType.Group) {
            title = GroupCache.getInstance().getGroupName(identifier);
            if (TextUtils.isEmpty(title)) {
                title = identifier;
            }
        } else {
            FriendProfile f = FriendshipCache.getInstance().findFriend(identifier);
            if (f != null) {
                title = f.getName();
            } else {
                TIMUserProfile profile = StrangerProfileCache.getInstance().findProfile(identifier);
                title = profile == null ? identifier : profile.getNickName();
                title = TextUtils.isEmpty(title) ? identifier : title;
            }
        }
        return title;
    }


    @Override
    public int getPriority() {
        // Only C2C items have a priority: the friend's stick index, or the stick index of a
        // FriendProfile wrapped around a cached stranger profile. Groups and unknown peers give 0.
        if (conversationType == TIMConversationType.C2C) {
            FriendProfile f = FriendshipCache.getInstance().findFriend(identifier);
            if (f == null) {
                TIMUserProfile profile = StrangerProfileCache.getInstance().findProfile(identifier);
                if (profile != null) {
                    f = new FriendProfile(profile);
                }
            }

            return f == null ? 0 : f.getStickIndex();
        }
        return 0;
    }

    @Override
    public long getUnreadCount() {
        // Returns 0 without a conversation.
        return conversation == null ? 0 : conversation.getUnreadMessageNum();
    }


    public void markRead() {
        if (conversation != null) {
            conversation.setReadMessage();
        }
    }

    /**
     * 最后一条消息的时间
     */
    @Override
    public long getSortTime() {
        // With no last message the key is 0, the smallest possible value.
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }


}
