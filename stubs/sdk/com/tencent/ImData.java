// Part of the Tencent IM stand-in: the account data a server would hold (profiles, friend groups,
// groups with members), read from im-data.json beside this file.
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ImData {

    private static JSONObject root;

    static synchronized JSONObject root() {
        if (root == null) {
            try (InputStream in = ImData.class.getResourceAsStream("im-data.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                root = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException("im-data.json could not be read", e);
            }
        }
        return root;
    }

    /** The profile of the given account, or null when the data has none. */
    static TIMUserProfile profile(String identifier) {
        JSONArray profiles = root().optJSONArray("profiles");
        for (int i = 0; profiles != null && i < profiles.length(); i++) {
            JSONObject o = profiles.optJSONObject(i);
            if (o.optString("identifier").equals(identifier)) {
                Map<String, byte[]> custom = new HashMap<>();
                Charset utf8 = Charset.forName("UTF-8");
                if (o.has("userType")) {
                    custom.put("Tag_Profile_Custom_UserType", String.valueOf(o.optInt("userType")).getBytes(utf8));
                }
                if (o.has("userInfo")) {
                    custom.put("Tag_Profile_Custom_UserInfo", o.optJSONObject("userInfo").toString().getBytes(utf8));
                }
                return new TIMUserProfile(identifier, o.optString("nickName"), o.optString("faceUrl"),
                        o.optString("selfSignature"), custom);
            }
        }
        return null;
    }

    static List<TIMFriendGroup> friendGroups() {
        List<TIMFriendGroup> groups = new ArrayList<>();
        JSONArray array = root().optJSONArray("friendGroups");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            List<TIMUserProfile> profiles = new ArrayList<>();
            JSONArray members = o.optJSONArray("members");
            for (int j = 0; members != null && j < members.length(); j++) {
                TIMUserProfile profile = profile(members.optString(j));
                profiles.add(profile != null ? profile : new TIMUserProfile(members.optString(j), null, null, null, null));
            }
            groups.add(new TIMFriendGroup(o.optString("name"), profiles));
        }
        return groups;
    }

    /** Groups by id, in the order of the data. */
    static Map<String, JSONObject> groups() {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        JSONArray array = root().optJSONArray("groups");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            groups.put(o.optString("groupId"), o);
        }
        return groups;
    }

    static TIMGroupDetailInfo groupInfo(JSONObject o) {
        JSONArray members = o.optJSONArray("members");
        return new TIMGroupDetailInfo(o.optString("groupId"), o.optString("groupName"), o.optString("groupType"),
                o.optString("faceUrl"), o.optString("introduction"), members == null ? 0 : members.length());
    }

    static List<TIMGroupMemberInfo> members(JSONObject group) {
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        JSONArray members = group.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject m = members.optJSONObject(i);
            list.add(new TIMGroupMemberInfo(m.optString("user"), m.optString("nameCard"),
                    m.optLong("silenceSeconds"), TIMGroupMemberRoleType.valueOf(m.optString("role", "Normal"))));
        }
        return list;
    }

    /** The member entry of a user in a group, or null. */
    static TIMGroupMemberInfo member(String groupId, String user) {
        JSONObject group = groups().get(groupId);
        if (group != null) {
            for (TIMGroupMemberInfo member : members(group)) {
                if (member.getUser().equals(user)) {
                    return member;
                }
            }
        }
        return null;
    }
}
