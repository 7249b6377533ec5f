// Stand-in for the Tencent IM SDK's TIMGroupAssistant: the local copy of the user's groups, read
// synchronously (from the stand-in's account data).
package com.tencent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupAssistant {

    private static final TIMGroupAssistant instance = new TIMGroupAssistant();

    public static TIMGroupAssistant getInstance() {
        return instance;
    }

    /** The given groups, or all of them when groupIds is null. */
    public List<TIMGroupCacheInfo> getGroups(List<String> groupIds) {
        List<TIMGroupCacheInfo> groups = new ArrayList<>();
        String self = TIMManager.getInstance().getLoginUser();
        for (JSONObject group : ImData.groups().values()) {
            TIMGroupDetailInfo info = ImData.groupInfo(group);
            if (groupIds == null || groupIds.contains(info.getGroupId())) {
                TIMGroupMemberInfo own = self == null ? null : ImData.member(info.getGroupId(), self);
                groups.add(new TIMGroupCacheInfo(info,
                        new TIMGroupBasicSelfInfo(own != null ? own.getRole() : TIMGroupMemberRoleType.Normal)));
            }
        }
        return groups;
    }
}
