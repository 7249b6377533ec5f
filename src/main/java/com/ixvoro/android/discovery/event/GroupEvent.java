package com.ixvoro.android.discovery.event;

import java.util.Observable;

/**
 * 群组数据改变的被观察者，观察者收到 NotifyCmd（data: ADD/UPDATE 为 TIMGroupCacheInfo，DEL 为群 id）
 */
public class GroupEvent extends Observable {
    private static volatile GroupEvent instance;

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        if (instance == null) {
            synchronized (GroupEvent.class) {
                if (instance == null) {
                    instance = new GroupEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the observers to reload the group data.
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
        REFRESH, ADD, UPDATE, DEL
    }
}
