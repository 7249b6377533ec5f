// Stand-in for the Tencent IM SDK's TIMMessageStatus: the sending state of a message.
package com.tencent;

public enum TIMMessageStatus {
    Sending,
    SendSucc,
    SendFail
}
