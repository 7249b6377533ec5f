/*
 * Wraps a TIMUserProfile and reads the user type, user code, site fields and stick index from its
 * custom info map of UTF-8 values. Parsing runs in the constructor and again from getters whose
 * field is still null or empty. The type decides both click navigation, to a chat or a profile
 * screen, and list order in compareTo.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.profile.ProfileActivity;
import com.ixvoro.android.discovery.util.PinyinUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMUserProfile;

import java.util.Map;

import org.json.JSONObject;

/**
 * 好友资料
 */
public class FriendProfile implements ProfileItem, Comparable {
    /**
     * Constant order matters: the stored custom value is parsed as an index into values(), so 0 is
     * 发现号, 1 is 联系人 and 2 is 群.
     */
    public enum UserType {
        发现号,
        联系人,
        群
    }
    private TIMUserProfile profile;
    String userCode = "";
    String siteName = "";
    String siteCode = "";
    int stickIndex;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
        parseCustomInfo(profile.getCustomInfo());
    }

    UserType userType;

    /**
     * Each key is optional, and fields keep their previous values when it is absent. Any failure,
     * such as an index outside 0 to 2, a non-number, or missing UserCode, SiteName or SiteCode
     * inside Profile, is printed and ends parsing, leaving the later fields unchanged.
     */
    void parseCustomInfo(Map<String, byte[]> customInfo) {
        try {
            if (customInfo == null || customInfo.isEmpty()) { return; }
            if (customInfo.get("Tag_Profile_Custom_UserType") != null) {
                String typeStr = new String(customInfo.get("Tag_Profile_Custom_UserType"), "UTF-8");
                Log.d("FriendProfile:typeStr", typeStr);
                userType = UserType.values()[Integer.parseInt(typeStr)];
            }

            if (customInfo.get("Tag_Profile_Custom_UserInfo") != null) {
                String userInfo = new String(customInfo.get("Tag_Profile_Custom_UserInfo"), "UTF-8");
                Log.d("FriendProfile:userInfo", userInfo);

                JSONObject rootObject = new JSONObject(userInfo);
                JSONObject userInfoJson = rootObject.optJSONObject("Profile");
                if (userInfoJson != null) {
                    userCode = userInfoJson.getString("UserCode");
                    siteName = userInfoJson.getString("SiteName");
                    siteCode = userInfoJson.getString("SiteCode");
                }

                // optInt yields 0 when StickIndex is missing or not a number.
                stickIndex = rootObject.optInt("StickIndex");
                Log.d("Profile:StickIndex", stickIndex + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getStickIndex() {
        return stickIndex;
    }

    @Override
    public UserType getType() {
        // Re-parses on every call while the type is unknown, then falls back to 联系人.
        if (userType == null) {
            parseCustomInfo(profile.getCustomInfo());
        }

        return userType == null ? UserType.联系人 : userType;
    }

    public String getUserCode() {
        // Re-parses each time the code is still empty, since it may be missing or blank in the
        // custom info.
        if (TextUtils.isEmpty(userCode)) {
            parseCustomInfo(profile.getCustomInfo());
        }
        return userCode;
    }

    public String getSiteName() {
        if (TextUtils.isEmpty(siteName)) {
            parseCustomInfo(profile.getCustomInfo());
        }
        return siteName;
    }

    public String getSiteCode() {
        if (TextUtils.isEmpty(siteCode)) {
            parseCustomInfo(profile.getCustomInfo());
        }
        return siteCode;
    }

    @Override
    public int getAvatarRes() {
        return AppResources.Drawable.chat_default_user_portrait_corner;
    }

    @Override
    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }

    @Override
    public String getName() {
        // The nickname is used unless it is an empty string; in that case the identifier is shown.
        return !profile.getNickName().equals("") ? profile.getNickName() : profile.getIdentifier();
    }

    @Override
    public String getDescription() {
        return profile.getSelfSignature();
    }

    @Override
    public void onClick(Context context) {
        if (getType() == UserType.发现号) {
            ChatActivity.navToChat(context, profile.getIdentifier(), TIMConversationType.C2C);
        } else {
            ProfileActivity.navToProfile(context, profile.getIdentifier());
        }
    }

    public String getIdentifier() {
        return profile.getIdentifier();
    }

    @Override
    public String getSortKey() {
        return PinyinUtil.toSortKey(getName());
    }

    @Override
    public int hashCode() {
        // Based only on the identifier, so profiles of the same user hash alike.
        return getIdentifier().hashCode();
    }

    @Override
    public int compareTo(Object another) {
        // Example: 群 against 发现号 fails both tests after the type check and returns 1, so 发现号 sorts
        // ahead. Any argument that is not a FriendProfile throws ClassCastException.
        if (another instanceof FriendProfile) {
            final FriendProfile anotherFriend = (FriendProfile) another;
            // Within one type, names order by pinyin sort key, ignoring case. Across types, 发现号
            // comes first, then 群, then 联系人.
            return getType() == anotherFriend.getType() ? this.getSortKey().compareToIgnoreCase(anotherFriend.getSortKey()) : getType() == UserType.发现号 || getType() == UserType.群 && anotherFriend.getType() == UserType.联系人 ? -1 : 1;
        } else {
            throw new ClassCastException();
        }
    }
}
