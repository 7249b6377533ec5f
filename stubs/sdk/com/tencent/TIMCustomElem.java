// Stand-in for the Tencent IM SDK's TIMCustomElem: an element carrying app-defined bytes.
package com.tencent;

public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
