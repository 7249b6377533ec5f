// Stand-in for the Tencent IM SDK's TIMValueCallBack: the outcome of a request with a value.
package com.tencent;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T data);
}
