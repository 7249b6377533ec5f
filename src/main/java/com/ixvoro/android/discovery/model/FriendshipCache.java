/*
 * Singleton cache of the user's friends, grouped by friend-group name and rebuilt from the IM
 * SDK's friendship proxy. It observes FriendshipEvent and, for every listed notification type,
 * rebuilds the whole cache instead of patching it. Each successful rebuild notifies its own
 * observers with no argument. The constructor registers as an observer before the first load.
 * release unregisters and drops the singleton, so the next getInstance builds and registers a
 * fresh one.
 */
package com.ixvoro.android.discovery.model;

import android.util.Log;

import com.ixvoro.android.discovery.event.FriendshipEvent;
import com.tencent.TIMFriendGroup;
import com.tencent.TIMFriendshipProxy;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FriendshipCache extends Observable implements Observer {
    private final String TAG = "FriendshipInfo";
    /**
     * Group names in the order the SDK returned them; the HashMap below does not keep that order.
     */
    private List<String> friendGroupNames = new ArrayList<>();
    private Map<String, List<FriendProfile>> groupedFriends = new HashMap<>();
    private static FriendshipCache instance;

    private FriendshipCache() {
        // 注册好友关系数据的改变事件
        FriendshipEvent.getInstance().addObserver(this);
        reload();
    }

    public static synchronized FriendshipCache getInstance() {
        if (instance == null) {
            instance = new FriendshipCache();
        }
        return instance;
    }


    @Override
    public void update(Observable observable, Object o) {
        // Notifications from any other observable, or whose payload is not a NotifyCmd, are
        // ignored; types missing from the switch fall through without a reload.
        if (observable instanceof FriendshipEvent && o instanceof FriendshipEvent.NotifyCmd) {
            final FriendshipEvent.NotifyCmd msg = (FriendshipEvent.NotifyCmd) o;
            Log.d(TAG, "get notify type:" + msg.type);
            switch (msg.type) {
                case REFRESH:   // 刷新列表
                case DEL:       // 删除好友
                case ADD:       // 增加好友
                case PROFILE_UPDATE:    // 资料更改
                case ADD_REQ:   // 添加好友请求
                case GROUP_UPDATE: //好友分组更新
                    reload();
                    break;
            }
        }
    }

    /**
     * Both structures are cleared first, so if the SDK returns null or throws, the cache stays
     * empty and observers are not notified.
     */
    private void reload() {
        friendGroupNames.clear();
        groupedFriends.clear();
        try {
            List<TIMFriendGroup> friends = TIMFriendshipProxy.getInstance().getFriendsByGroups(null);
            if (friends != null) {
                for (TIMFriendGroup group : friends) {
                    friendGroupNames.add(group.getGroupName());
                    List<FriendProfile> profiles = new ArrayList<>();
                    for (TIMUserProfile profile : group.getProfiles()) {
                        profiles.add(new FriendProfile(profile));
                    }
                    // If two groups share a name, the later group's friends replace the earlier
                    // ones in the map, while the name list holds that name twice.
                    groupedFriends.put(group.getGroupName(), profiles);
                }
                setChanged();
                notifyObservers();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fresh list, so callers can change it without touching the cache; group order
     * follows the HashMap, not friendGroupNames.
     */
    public List<FriendProfile> getAllFriends() {
        List<FriendProfile> profiles = new ArrayList<>();
        for (String groupName : groupedFriends.keySet()) {
            if (groupedFriends.get(groupName) == null || groupedFriends.get(groupName).isEmpty()) continue;
            profiles.addAll(groupedFriends.get(groupName));
        }
        return profiles;
    }

    /**
     * Same scan as findFriend but only reports presence; identifier must be non-null because
     * equals is called on it.
     */
    public boolean isFriend(String identifier) {
        for (String groupName : groupedFriends.keySet()) {
            List<FriendProfile> list = groupedFriends.get(groupName);
            for (FriendProfile profile : list) {
                if (identifier.equals(profile.getIdentifier()))
                    return true;
            }
        }
        return false;
    }

    /**
     * 根据id在所有分组中查找好友
     */
    public FriendProfile findFriend(String id) {
        // Returns the first match in map iteration order, or null when no group holds the id; id
        // must be non-null.
        for (String groupName : groupedFriends.keySet()) {
            List<FriendProfile> list = groupedFriends.get(groupName);
            for (FriendProfile profile : list) {
                if (id.equals(profile.getIdentifier()))
                    return profile;
            }
        }
        return null;
    }




    /**
     * Clears the cached data, stops listening for change events and drops the singleton, so the
     * next getInstance loads a fresh cache.
     */
    public void release() {
        if (instance != null) {
            friendGroupNames.clear();
            groupedFriends.clear();
            FriendshipEvent.getInstance().deleteObserver(this);
            instance = null;
        }
    }


}
