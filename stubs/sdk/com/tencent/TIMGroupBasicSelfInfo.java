// Stand-in for the Tencent IM SDK's TIMGroupBasicSelfInfo: the signed-in user's own entry in a group.
package com.tencent;

public class TIMGroupBasicSelfInfo {

    private final TIMGroupMemberRoleType role;

    TIMGroupBasicSelfInfo(TIMGroupMemberRoleType role) {
        this.role = role;
    }
}
