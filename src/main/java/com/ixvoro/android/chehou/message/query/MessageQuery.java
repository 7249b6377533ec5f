package com.ixvoro.android.chehou.message.query;

import com.ixvoro.android.chehou.database.RealmManager;

import io.realm.Realm;
import io.realm.RealmResults;

import com.ixvoro.android.chehou.message.model.MessageInfo;

public class MessageQuery {

    /**
     * 查询时间区间内的消息，按创建时间降序排列
     */
    public static RealmResults<MessageInfo> queryByTime (long endTier, long startTier) {
        Realm realm = RealmManager.getInstance().getRealm();
        // Passing false to findAllSorted sorts by createTime descending, so the newest message
        // comes first. The Realm stays open: RealmManager keeps this one instance.
        return realm.where(MessageInfo.class).between("createTime", startTier, endTier).findAllSorted("createTime", false);
    }

}
