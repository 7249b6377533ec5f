package com.ixvoro.android.discovery.config;

/**
 * 获取自己资料的结果回调
 */
public interface ProfileCallback {
    void onSuccess();

    void onError(int code, String msg);
}
