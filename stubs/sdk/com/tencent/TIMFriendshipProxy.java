// Stand-in for the Tencent IM SDK's TIMFriendshipProxy: the local copy of the friend list, read
// synchronously (from the stand-in's account data).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipProxy {

    private static final TIMFriendshipProxy instance = new TIMFriendshipProxy();

    public static TIMFriendshipProxy getInstance() {
        return instance;
    }

    /** The named friend groups, or all of them when names is null. */
    public List<TIMFriendGroup> getFriendsByGroups(List<String> names) {
        List<TIMFriendGroup> groups = new ArrayList<>();
        for (TIMFriendGroup group : ImData.friendGroups()) {
            if (names == null || names.contains(group.getGroupName())) {
                groups.add(group);
            }
        }
        return groups;
    }
}
