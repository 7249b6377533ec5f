package com.ixvoro.android.chehou.message.model;

import io.realm.RealmObject;

/**
 * 消息对象
 */
public class MessageInfo extends RealmObject {
    /**
     * Persisted by Realm through RealmObject; with no setters, these fields are only read here.
     */
    private String title;
    private String content;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
