// Stand-in for the Tencent IM SDK's TIMGroupManager: group and member look-ups, answered on the
// main thread from the stand-in's account data.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {

    private static final int ERR_GROUP_NOT_FOUND = 10010;

    private static final TIMGroupManager instance = new TIMGroupManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * Needs no signed-in user here, while the SDK fails this call before login.
     */
    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        answer(cb, infos(groupIds));
    }

    /**
     * Gives the same full details as getGroupDetailInfo; the SDK fills only public fields here.
     */
    public void getGroupPublicInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        answer(cb, infos(groupIds));
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        JSONObject group = ImData.groups().get(groupId);
        answer(cb, group == null ? null : ImData.members(group));
    }

    /** All members in one page; flags, custom tags and nextSeq select nothing in this stand-in. */
    public void getGroupMembersV2(String groupId, long flags, List<String> custom, long nextSeq,
                                  TIMValueCallBack<TIMGroupMemberSuccV2> cb) {
        JSONObject group = ImData.groups().get(groupId);
        answer(cb, group == null ? null : new TIMGroupMemberSuccV2(ImData.members(group)));
    }

    private List<TIMGroupDetailInfo> infos(List<String> groupIds) {
        Map<String, JSONObject> groups = ImData.groups();
        List<TIMGroupDetailInfo> infos = new ArrayList<>();
        for (String groupId : groupIds) {
            if (groups.containsKey(groupId)) {
                infos.add(ImData.groupInfo(groups.get(groupId)));
            }
        }
        return infos;
    }

    private <T> void answer(final TIMValueCallBack<T> cb, final T value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (value == null) {
                    cb.onError(ERR_GROUP_NOT_FOUND, "group not found");
                } else {
                    cb.onSuccess(value);
                }
            }
        });
    }
}
