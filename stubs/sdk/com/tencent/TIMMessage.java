// Stand-in for the Tencent IM SDK's TIMMessage: a message of elements with its conversation,
// sender, time (seconds), sending status and read state, kept by the in-process IM.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {

    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    private final List<TIMElem> elements = new ArrayList<>();
    private final long uniqueId = nextId.incrementAndGet();
    private TIMConversation conversation;
    private boolean self;
    private String sender;
    private long timestamp = System.currentTimeMillis() / 1000;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private boolean read = true;

    /**
     * Always returns 0 and never turns an element away, whereas the SDK gives a nonzero code for
     * an element it cannot add.
     */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Deletes the message from its conversation. */
    public boolean remove() {
        return conversation != null && conversation.remove(this);
    }

    public boolean isRead() {
        return read;
    }

    public boolean isSelf() {
        return self;
    }

    public String getMsgId() {
        return Long.toHexString(uniqueId);
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public String getSender() {
        return sender;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    /** The sender's entry in the group, outside group conversations null. */
    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversation == null || conversation.getType() != TIMConversationType.Group || sender == null) {
            return null;
        }
        return ImData.member(conversation.getPeer(), sender);
    }

    public TIMUserProfile getSenderProfile() {
        return sender == null ? null : ImData.profile(sender);
    }

    /**
     * Fixed to ReceiveAndNotify here, whatever the group's setting, where the SDK reports the
     * option set for the message's group.
     */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    void sent(TIMConversation conversation, String sender) {
        this.conversation = conversation;
        this.self = true;
        this.sender = sender;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.status = TIMMessageStatus.Sending;
        this.read = true;
    }

    void received(TIMConversation conversation, String sender) {
        this.conversation = conversation;
        this.self = false;
        this.sender = sender;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.status = TIMMessageStatus.SendSucc;
        this.read = false;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    void setRead() {
        read = true;
    }
}
