// Stand-in for the Tencent IM SDK's TIMGroupDetailInfo: a group's id, name, type ("Public",
// "Private", "ChatRoom"), face, introduction and member count.
package com.tencent;

public class TIMGroupDetailInfo {

    private final String groupId;
    private final String groupName;
    private final String groupType;
    private final String faceUrl;
    private final String groupIntroduction;
    private final long memberNum;

    TIMGroupDetailInfo(String groupId, String groupName, String groupType, String faceUrl,
                       String groupIntroduction, long memberNum) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.faceUrl = faceUrl;
        this.groupIntroduction = groupIntroduction;
        this.memberNum = memberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupIntroduction() {
        return groupIntroduction;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
