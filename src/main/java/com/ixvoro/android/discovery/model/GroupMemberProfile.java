/*
 * Describes one group member from TIMGroupMemberInfo. The name card, user id, silence seconds and
 * role are copied in, while personal details come from a cached friend profile or, failing that, a
 * cached stranger profile. Most getters read the friend profile, building one from the stranger
 * profile on first use and keeping it, so later calls skip that step. On click the member is
 * passed as JSON to the member profile screen, and compareTo orders members by sort key.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.ui.profile.GroupMemberProfileActivity;
import com.ixvoro.android.discovery.util.CommonUtil;
import com.ixvoro.android.discovery.util.GsonUtil;
import com.ixvoro.android.discovery.util.PinyinUtil;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMUserProfile;

import java.io.Serializable;

/**
 * 群成员详情
 */
public class GroupMemberProfile implements ProfileItem, Serializable, Comparable {

    private String name;
    private String id;
    private long quietTime;
    private TIMGroupMemberRoleType roleType;
    /**
     * Transient, so Java serialization leaves these out. After deserializing they stay null until
     * refreshPersonalInfo runs.
     */
    private transient FriendProfile friendProfile;
    private transient TIMUserProfile userProfile;

    public GroupMemberProfile(TIMGroupMemberInfo memberInfo) {
        this.name = memberInfo.getNameCard();
        this.id = memberInfo.getUser();
        this.quietTime = memberInfo.getSilenceSeconds();
        this.roleType = memberInfo.getRole();
        // Cached profile data is looked up once here. Call refreshPersonalInfo again to pick up later
        // cache changes.
        refreshPersonalInfo();
    }

    /**
     * 刷新信息，如果该用户是好友，使用好友表收集信息；如果不是，直接查询用户信息；
     * 收集本地信息；
     */
    public void refreshPersonalInfo() {
        // A stranger profile is looked up only when the user is not a friend. When the friend is
        // found, any earlier userProfile is kept as it was.
        friendProfile = FriendshipCache.getInstance().findFriend(getIdentify());
        if (friendProfile == null) {
            userProfile = StrangerProfileCache.getInstance().findProfile(getIdentify());
        }
    }

    /**
     * 获取用户类型类型
     *
     * @return 用户类型
     */
    @Override
    public FriendProfile.UserType getType() {
        if (friendProfile != null) {
            return friendProfile.getType();
        } else if (userProfile != null) {
            friendProfile = new FriendProfile(userProfile);
            return friendProfile.getType();
        }

        // Fallback when neither cache held this user.
        return FriendProfile.UserType.联系人;
    }

    /**
     * 获取用户代码
     *
     * @return 用户代码
     */
    public String getUserCode() {
        // Same fallback chain as getType: the friend profile, then a FriendProfile built from the
        // stranger profile and stored, else an empty string. getSiteName, getSiteCode and
        // getAvatarUrl follow it as well.
        return friendProfile != null ? friendProfile.getUserCode() :
                userProfile != null ? (friendProfile = new FriendProfile(userProfile)).getUserCode() :
                        "";
    }

    /**
     * 获取站点名称
     *
     * @return 站点名称
     */
    public String getSiteName() {
        return friendProfile != null ? friendProfile.getSiteName() :
                userProfile != null ? (friendProfile = new FriendProfile(userProfile)).getSiteName() : "";
    }

    /**
     * 获取站点代码
     *
     * @return 站点代码
     */
    public String getSiteCode() {
        return friendProfile != null ? friendProfile.getSiteCode() :
                userProfile != null ? (friendProfile = new FriendProfile(userProfile)).getSiteCode() : "";
    }

    @Override
    public int getAvatarRes() {
        return AppResources.Drawable.chat_default_user_portrait_corner;
    }

    @Override
    public String getSortKey() {
        return PinyinUtil.toSortKey(getName());
    }

    @Override
    public String getAvatarUrl() {
        return friendProfile != null ? friendProfile.getAvatarUrl() :
                userProfile != null ? (friendProfile = new FriendProfile(userProfile)).getAvatarUrl() : "";
    }

    @Override
    public String getName() {
        // Order: a non-empty name card, then the profile name, then the raw user id. Example: an
        // empty card with no cached profile shows the id.
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else if (friendProfile != null) {
            return friendProfile.getName();
        } else if (userProfile != null) {
            friendProfile = new FriendProfile(userProfile);
            return friendProfile.getName();
        }

        return id;
    }

    @Override
    public String getDescription() {
        // Unlike the other getters, this returns null, not an empty string, when no profile is
        // cached.
        return friendProfile != null ? friendProfile.getDescription() :
                userProfile != null ? (friendProfile = new FriendProfile(userProfile)).getDescription() : null;
    }

    public String getIdentify() {
        return id;
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, GroupMemberProfileActivity.class);
        // The member travels to the next screen as a JSON string under the data extra.
        intent.putExtra("data", GsonUtil.toJson(this));
        context.startActivity(intent);
    }

    public TIMGroupMemberRoleType getRole() {
        return roleType;
    }

    public String getNameCard() {
        // Never null, unlike getName, which falls back to profile data.
        return name != null ? name : "";
    }

    public long getQuietTime() {
        return quietTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuietTime(long quietTime) {
        this.quietTime = quietTime;
    }

    public void setRoleType(TIMGroupMemberRoleType roleType) {
        this.roleType = roleType;
    }

    @Override
    public int hashCode() {
        return getIdentify().hashCode();
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof GroupMemberProfile) {
            final GroupMemberProfile anotherMember = (GroupMemberProfile) another;
            String key1 = getSortKey();
            String key2 = anotherMember.getSortKey();
            // Keys for which CommonUtil.startsWithLetter is true sort before those for which it is
            // false, and within each group keys compare ignoring case. So if key1 qualifies and
            // key2 does not, the result is -1.
            final boolean s1 = CommonUtil.startsWithLetter(key1);
            final boolean s2 = CommonUtil.startsWithLetter(key2);
            return s1 == s2 ? key1.compareToIgnoreCase(key2) : s1 ? -1 : 1;
        } else {
            throw new ClassCastException();
        }
    }
}
