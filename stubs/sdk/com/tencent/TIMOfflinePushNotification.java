// Stand-in for the Tencent IM SDK's TIMOfflinePushNotification: the texts of a pushed message and
// the receive option of its conversation. (The in-process IM is never offline, so it makes none.)
package com.tencent;

public class TIMOfflinePushNotification {

    private final String conversationId;
    private final String title;
    private final String senderNickName;
    private final String content;
    private final TIMGroupReceiveMessageOpt groupReceiveMsgOpt;

    TIMOfflinePushNotification(String conversationId, String title, String senderNickName, String content,
                               TIMGroupReceiveMessageOpt groupReceiveMsgOpt) {
        this.conversationId = conversationId;
        this.title = title;
        this.senderNickName = senderNickName;
        this.content = content;
        this.groupReceiveMsgOpt = groupReceiveMsgOpt;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getTitle() {
        return title;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public String getContent() {
        return content;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return groupReceiveMsgOpt;
    }
}
