// Stand-in for the Tencent IM SDK's TIMGroupMemberInfo: one member of a group.
package com.tencent;

public class TIMGroupMemberInfo {

    private final String user;
    private final String nameCard;
    private final long silenceSeconds;
    private final TIMGroupMemberRoleType role;

    TIMGroupMemberInfo(String user, String nameCard, long silenceSeconds, TIMGroupMemberRoleType role) {
        this.user = user;
        this.nameCard = nameCard;
        this.silenceSeconds = silenceSeconds;
        this.role = role;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }

    public long getSilenceSeconds() {
        return silenceSeconds;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }
}
