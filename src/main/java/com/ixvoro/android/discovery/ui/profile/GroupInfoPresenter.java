/*
 * Fetches group information for a list of group ids through the TIM group manager and hands it to
 * a GroupInfoCallback. fetchGroupInfo asks for detail info when isDetailInfo is set and public
 * info otherwise. Either way this object gets the answer in onSuccess, casts it to a list of
 * TIMGroupDetailInfo and passes it on through notifyGroupInfo.
 */
package com.ixvoro.android.discovery.ui.profile;

import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.List;

public class GroupInfoPresenter implements TIMValueCallBack {

    private GroupInfoCallback callback;
    private boolean isDetailInfo;
    private List<String> groupIds;

    public GroupInfoPresenter(GroupInfoCallback callback, List<String> groupIds, boolean isDetailInfo) {
        this.callback = callback;
        this.isDetailInfo = isDetailInfo;
        this.groupIds = groupIds;
    }

    public void fetchGroupInfo() {
        if (isDetailInfo) {
            TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, this);
        } else {
            TIMGroupManager.getInstance().getGroupPublicInfo(groupIds, this);
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onSuccess(Object data) {
        notifyGroupInfo((List<TIMGroupDetailInfo>) data);
    }

    public void notifyGroupInfo(List<TIMGroupDetailInfo> groups) {
        callback.showGroupInfo(groups);
    }
}
