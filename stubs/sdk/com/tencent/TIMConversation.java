// Stand-in for the Tencent IM SDK's TIMConversation: a conversation with a peer (user or group)
// whose messages the in-process IM keeps in memory; sending stores the message and answers on the
// main thread, history pages newest first.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    private final List<TIMMessage> messages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public synchronized long getUnreadMessageNum() {
        long unread = 0;
        for (TIMMessage message : messages) {
            if (!message.isRead()) {
                unread++;
            }
        }
        return unread;
    }

    /** Marks every message of the conversation read. */
    public synchronized void setReadMessage() {
        for (TIMMessage message : messages) {
            message.setRead();
        }
    }

    /** Stores the message as sent by the signed-in user; fails when nobody is signed in. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String self = TIMManager.getInstance().getLoginUser();
        msg.sent(this, self);
        synchronized (this) {
            messages.add(msg);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (self == null) {
                    msg.setStatus(TIMMessageStatus.SendFail);
                    cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                } else {
                    msg.setStatus(TIMMessageStatus.SendSucc);
                    cb.onSuccess(msg);
                }
            }
        });
    }

    /** Up to count messages before last (or the newest ones when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> page = new ArrayList<>();
        synchronized (this) {
            int end = last == null ? messages.size() : messages.indexOf(last);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(page);
            }
        });
    }

    synchronized void add(TIMMessage msg) {
        messages.add(msg);
    }

    synchronized boolean remove(TIMMessage msg) {
        return messages.remove(msg);
    }
}
