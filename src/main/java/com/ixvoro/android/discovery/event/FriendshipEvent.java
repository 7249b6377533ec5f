package com.ixvoro.android.discovery.event;

import java.util.Observable;

/**
 * 好友关系链数据改变的被观察者，观察者收到 NotifyCmd
 */
public class FriendshipEvent extends Observable {
    private static volatile FriendshipEvent instance;

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        if (instance == null) {
            synchronized (FriendshipEvent.class) {
                if (instance == null) {
                    instance = new FriendshipEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the observers to reload the friendship data.
     */
    public void init() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.REFRESH, null));
    }

    public static class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public enum NotifyType {
        REFRESH, DEL, ADD, PROFILE_UPDATE, ADD_REQ, GROUP_UPDATE
    }
}
