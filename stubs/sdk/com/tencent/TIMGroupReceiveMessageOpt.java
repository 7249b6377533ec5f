// Stand-in for the Tencent IM SDK's TIMGroupReceiveMessageOpt: whether a message is also notified.
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify,
    ReceiveNotNotify
}
