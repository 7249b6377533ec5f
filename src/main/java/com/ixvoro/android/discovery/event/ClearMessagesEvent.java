package com.ixvoro.android.discovery.event;

import java.util.Observable;

/**
 * 清空消息的被观察者：收到通知后聊天界面清空并重新加载消息，群缓存重新加载
 */
public class ClearMessagesEvent extends Observable {
    private static volatile ClearMessagesEvent instance;

    private ClearMessagesEvent() {
    }

    public static ClearMessagesEvent getInstance() {
        if (instance == null) {
            synchronized (ClearMessagesEvent.class) {
                if (instance == null) {
                    instance = new ClearMessagesEvent();
                }
            }
        }
        return instance;
    }
}
