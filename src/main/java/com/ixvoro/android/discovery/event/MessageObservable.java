/*
 * Receives new messages from TIMManager as a listener and rebroadcasts them to
 * java.util.Observable observers. onNewMessages removes system-conversation messages and those
 * that MessageFactory cannot build or builds as menu messages. It notifies observers of each
 * remaining message, then reports an unread state to the settings callback. reset unregisters the
 * listener and drops the instance, so the next getInstance creates and registers a fresh one.
 */
package com.ixvoro.android.discovery.event;

import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.config.StateListener;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.model.MenuMessage;
import com.ixvoro.android.discovery.model.MessageFactory;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 新消息的被观察者
 */
public class MessageObservable extends Observable implements TIMMessageListener {
    private static volatile MessageObservable instance;

    /**
     * Registering in the constructor means the listener is active as soon as the singleton exists.
     */
    private MessageObservable() {
        //注册消息监听
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageObservable getInstance() {
        if (instance == null) {
            synchronized (MessageObservable.class) {
                if (instance == null) {
                    instance = new MessageObservable();
                }
            }
        }

        return instance;
    }

    /**
     * 消息监听事件
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // 过滤消息
        boolean hasReadMsg = false;
        StateListener callback = DiscoverySettings.getInstance().getCallback();
        for (TIMMessage message : msgs) {
            TIMConversation conversation = message.getConversation();
            if (conversation != null && conversation.getType() == TIMConversationType.System) {
                message.remove();
                hasReadMsg = true;
                continue;
            }

            BaseMessage msg = MessageFactory.create(message);
            if (msg == null || msg instanceof MenuMessage) {
                message.remove();
                continue;
            }

            // 发送通知的消息
            setChanged();
            notifyObservers(message);
            // The flag holds the value set by the last message that was not skipped: true for a
            // system message, otherwise that message's isRead.
            hasReadMsg = message.isRead();
        }

        // Example: one read and then one unread message leave hasReadMsg false, so onStateChanged
        // receives true.
        if (callback != null) {
            // 通知是否有未读消息
            callback.onStateChanged(!hasReadMsg);
        }

        return false;
    }

    /**
     * 消息通知
     *
     * @param message 消息
     */
    public void notifyMessage(TIMMessage message) {
        // setChanged is required first; without it notifyObservers does nothing.
        setChanged();
        notifyObservers(message);
    }

    public void reset() {
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }
}
