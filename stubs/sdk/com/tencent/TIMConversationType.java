// Stand-in for the Tencent IM SDK's TIMConversationType: one-to-one, group or system conversation.
package com.tencent;

public enum TIMConversationType {
    C2C,
    Group,
    System
}
