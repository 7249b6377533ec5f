package com.ixvoro.android.discovery.event;

import java.util.Observable;

/**
 * 模块内的事件总线（如微信分享的结果），观察者收到 post 的对象
 */
public class EventBus extends Observable {
    private static volatile EventBus instance;

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        setChanged();
        notifyObservers(event);
    }
}
