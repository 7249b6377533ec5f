// Stand-in for the Tencent IM SDK's TIMLogLevel: how much the SDK logs.
package com.tencent;

public enum TIMLogLevel {
    WARN,
    INFO
}
