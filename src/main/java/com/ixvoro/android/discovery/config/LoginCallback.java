package com.ixvoro.android.discovery.config;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    void onSuccess();

    void onError(int code, String msg);
}
