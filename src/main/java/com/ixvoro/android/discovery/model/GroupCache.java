/*
 * Singleton cache of the groups the user has joined, bucketed by group type under the keys Public,
 * Private and ChatRoom. It observes GroupEvent: REFRESH triggers a full reload, ADD and UPDATE an
 * in-place upsert, and DEL a removal. It also reloads fully whenever ClearMessagesEvent fires.
 * Successful reloads, upserts and removals notify its own observers with no argument. release
 * clears the buckets, unregisters from both events and drops the singleton.
 */
package com.ixvoro.android.discovery.model;

import com.ixvoro.android.discovery.event.ClearMessagesEvent;
import com.ixvoro.android.discovery.event.GroupEvent;
import com.tencent.TIMGroupAssistant;
import com.tencent.TIMGroupCacheInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GroupCache extends Observable implements Observer {

    // key:群类型, value:同类型的群列表
    private Map<String, List<GroupItem>> groupsByType = new HashMap<>();
    private static GroupCache instance;

    /**
     * The three buckets are created only here. reload empties them but keeps the keys, so a group
     * whose type matches none of these keys is skipped by both reload and upsertGroup.
     */
    private GroupCache() {
        groupsByType.put("Public", new ArrayList<GroupItem>());
        groupsByType.put("Private", new ArrayList<GroupItem>());
        groupsByType.put("ChatRoom", new ArrayList<GroupItem>());

        // 注册群组关系数据的改变事件
        GroupEvent.getInstance().addObserver(this);
        ClearMessagesEvent.getInstance().addObserver(this);

        reload();
    }

    public static synchronized GroupCache getInstance() {
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance;
    }

    /**
     * Each bucket is emptied in place before refetching; when the SDK returns null the buckets
     * stay empty and observers are not told.
     */
    private void reload() {
        for (String type : groupsByType.keySet()) {
            groupsByType.get(type).clear();
        }

        List<TIMGroupCacheInfo> groups = TIMGroupAssistant.getInstance().getGroups(null);
        if (groups != null) {
            for (TIMGroupCacheInfo group : groups) {
                List<GroupItem> groupList = groupsByType.get(group.getGroupInfo().getGroupType());
                if (groupList != null) {
                    groupList.add(new GroupItem(group));
                }
            }
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof GroupEvent) {
            if (o instanceof GroupEvent.NotifyCmd) {
                final GroupEvent.NotifyCmd msg = (GroupEvent.NotifyCmd) o;
                switch (msg.type) {
                    case REFRESH:
                        reload();
                        break;
                    case ADD:
                    case UPDATE:
                        // msg.data is cast by type: a group cache info for ADD and UPDATE, a group
                        // id string for DEL; any other payload throws ClassCastException.
                        upsertGroup((TIMGroupCacheInfo) msg.data);
                        break;
                    case DEL:
                        removeGroup((String) msg.data);
                        break;
                }
            }
        } else if (observable instanceof ClearMessagesEvent) {
            reload();
        }
    }

    /**
     * Looks only in the bucket for info's type. An item with the same id there is updated in place
     * and keeps its list position; otherwise a new item is appended at the end. Either way
     * observers are notified once.
     */
    private void upsertGroup(TIMGroupCacheInfo info) {
        if (groupsByType == null || groupsByType.get(info.getGroupInfo().getGroupType()) == null) {
            return;
        }
        // update existing group
        for (GroupItem group : groupsByType.get(info.getGroupInfo().getGroupType())) {
            if (group.getGroupId().equals(info.getGroupInfo().getGroupId())) {
                group.update(info);
                setChanged();
                notifyObservers();
                return;
            }
        }

        // or add group
        groupsByType.get(info.getGroupInfo().getGroupType()).add(new GroupItem(info));
        setChanged();
        notifyObservers();
    }

    /**
     * Stops at the first item with that id across all buckets; an unknown id changes nothing and
     * sends no notification.
     */
    private void removeGroup(String id) {
        for (String type : groupsByType.keySet()) {
            Iterator<GroupItem> it =  groupsByType.get(type).iterator();
            while (it.hasNext()) {
                GroupItem group = it.next();
                if (group.getGroupId().equals(id)) {
                    it.remove();
                    setChanged();
                    notifyObservers();
                    return;
                }
            }
        }
    }

    public boolean containsGroup(String id) {
        for (String type : groupsByType.keySet()) {
            for (GroupItem group : groupsByType.get(type)) {
                if (group.getGroupId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call; bucket order follows the HashMap, not a fixed type order.
     */
    public List<GroupItem> getAllGroups() {
        List<GroupItem> groups = new ArrayList<>();
        for (String type : groupsByType.keySet()) {
            if (groupsByType.get(type) == null || groupsByType.get(type).isEmpty()) continue;
            groups.addAll(groupsByType.get(type));
        }
        return groups;
    }

    /**
     * When no cached group matches, the id itself is returned as the name.
     */
    public String getGroupName(String id) {
        for (String type : groupsByType.keySet()) {
            for (GroupItem group : groupsByType.get(type)) {
                if (group.getGroupId().equals(id)) {
                    return group.getName();
                }
            }
        }
        return id;
    }

    public GroupItem findGroup(String id) {
        for (String type : groupsByType.keySet()) {
            for (GroupItem group : groupsByType.get(type)) {
                if (group.getGroupId().equals(id)) {
                    return group;
                }
            }
        }
        return null;
    }

    public void release() {
        if (instance != null) {
            groupsByType.clear();
            GroupEvent.getInstance().deleteObserver(this);
            ClearMessagesEvent.getInstance().deleteObserver(this);
            instance = null;
        }
    }
}
