// Stand-in for the Tencent IM SDK's TIMCallBack: the outcome of a request without a value.
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
