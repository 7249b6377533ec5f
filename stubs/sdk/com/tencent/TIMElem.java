// Stand-in for the Tencent IM SDK's TIMElem: one element (text, image, ...) of a message.
package com.tencent;

public abstract class TIMElem {

    public abstract TIMElemType getType();
}
