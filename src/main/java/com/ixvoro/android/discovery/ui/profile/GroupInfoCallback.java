package com.ixvoro.android.discovery.ui.profile;

import com.tencent.TIMGroupDetailInfo;

import java.util.List;

/**
 * Receives the group info fetched by GroupInfoPresenter.
 */
public interface GroupInfoCallback {
    void showGroupInfo(List<TIMGroupDetailInfo> groups);
}
