/*
 * Base for entries in a conversation list, identified by identifier plus conversation type.
 * Subclasses supply priority, sort time and display data, and compareTo uses priority and time to
 * order the list.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMConversationType;

public abstract class ConversationItem implements Comparable {
    protected String identifier;
    protected TIMConversationType conversationType;
    protected String title;

    public String getIdentifier() {
        return identifier;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    /**
     * Two items match only when they are of the same concrete class, with equal identifiers
     * compared null-safely via TextUtils and the same conversation type.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ConversationItem item = (ConversationItem) obj;
        if (!TextUtils.equals(identifier, item.identifier)) {
            return false;
        }
        if (conversationType != item.conversationType) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int r = identifier.hashCode();
        r = 31 * r + conversationType.hashCode();
        return r;
    }

    /**
     * Items with priority above 0 come before items with priority 0; otherwise the newer sort time
     * comes first. Example: sort times 200 and 100 give l = -100, so the newer item returns -1. A
     * negative priority skips both checks and falls to time order.
     */
    @Override
    public int compareTo(Object another) {
        if (another instanceof ConversationItem) {
            final ConversationItem anotherOne = (ConversationItem) another;

            // sticky 排在前面
            int p1 = this.getPriority();
            int p2 = anotherOne.getPriority();

            if (p1 == 0 && p2 > 0) {
                return 1;
            }

            if (p1 > 0 && p2 == 0) {
                return -1;
            }

            final long l = anotherOne.getSortTime() - this.getSortTime();

            return l > 0 ? 1 : l < 0 ? -1 : 0;
        }

        // Thrown for any argument that is not a ConversationItem, including null.
        throw new ClassCastException();
    }

    /**
     * 优先级大于0的排在优先级为0的前面。
     */
    public abstract int getPriority();

    /**
     * 由实现方提供的用于排序的时间戳，越新越靠前。
     */
    public abstract long getSortTime();

    /**
     * 由实现方提供的未读消息数
     */
    public abstract long getUnreadCount();

    /**
     * 由实现方提供的标题
     */
    public abstract String getTitle();

    /**
     * 由实现方提供的头像地址
     */
    public abstract String getAvatarUrl();

    public abstract CharSequence getDisplayText();

    public abstract int getAvatarRes();

    public abstract void open(Context context);
}
