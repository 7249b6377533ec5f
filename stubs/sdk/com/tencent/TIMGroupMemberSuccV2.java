// Stand-in for the Tencent IM SDK's TIMGroupMemberSuccV2: one page of group members.
package com.tencent;

import java.util.List;

public class TIMGroupMemberSuccV2 {

    private final List<TIMGroupMemberInfo> memberInfoList;

    TIMGroupMemberSuccV2(List<TIMGroupMemberInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    public List<TIMGroupMemberInfo> getMemberInfoList() {
        return memberInfoList;
    }
}
