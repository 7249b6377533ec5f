/*
 * Adapts one IM SDK group cache entry to the shared ProfileItem shape used for list rows. It holds
 * the group's details and the user's own membership info. update swaps both in place, so the item
 * keeps its identity inside cached lists. Items sort case-insensitively by the pinyin form of the
 * group name, and a click opens a group chat by group id.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.util.PinyinUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBasicSelfInfo;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;

public class GroupItem implements ProfileItem, Comparable {
    private TIMGroupDetailInfo groupDetail;
    private TIMGroupBasicSelfInfo selfInfo;

    public GroupItem(TIMGroupCacheInfo group) {
        this.groupDetail = group.getGroupInfo();
        this.selfInfo = group.getSelfInfo();
    }

    @Override
    public FriendProfile.UserType getType() {
        return FriendProfile.UserType.群;
    }

    /**
     * Recomputed from the current name on every call, so sort order follows any later update.
     */
    @Override
    public String getSortKey() {
        return PinyinUtil.toPinyin(getName());
    }

    public String getGroupId() {
        return groupDetail.getGroupId();
    }

    public void update(TIMGroupCacheInfo group) {
        this.groupDetail = group.getGroupInfo();
        this.selfInfo = group.getSelfInfo();
    }


    @Override
    public int getAvatarRes() {
        return AppResources.Drawable.chat_default_group_avatar;
    }

    @Override
    public String getAvatarUrl() {
        return groupDetail.getFaceUrl();
    }

    @Override
    public String getName() {
        return groupDetail.getGroupName();
    }

    @Override
    public String getDescription() {
        return groupDetail.getGroupIntroduction();
    }

    @Override
    public void onClick(Context context) {
        ChatActivity.navToChat(context, groupDetail.getGroupId(), TIMConversationType.Group);
    }

    @Override
    public int hashCode() {
        return getGroupId().hashCode();
    }

    /**
     * Only another GroupItem is accepted; any other argument throws ClassCastException. Both sort
     * keys are recomputed on each comparison.
     */
    @Override
    public int compareTo(Object otherP) {
        if (!(otherP instanceof GroupItem)) {
            throw new ClassCastException();
        }
        GroupItem otherGroup = (GroupItem) otherP;
        return getSortKey().compareToIgnoreCase(otherGroup.getSortKey());
    }


}
