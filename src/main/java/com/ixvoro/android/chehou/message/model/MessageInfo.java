/*
 * Realm-stored message record with a title, body text, an integer type and a creation time held as
 * a long, read and written through plain accessors; the creation time has a setter but no getter.
 */
package com.ixvoro.android.chehou.message.model;

import io.realm.RealmObject;

/**
 * 消息对象
 */
public class MessageInfo extends RealmObject {
    /**
     * Persisted by Realm through RealmObject; its queries read these fields directly.
     */
    private String title;
    private String content;
    private int type;
    private long createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
