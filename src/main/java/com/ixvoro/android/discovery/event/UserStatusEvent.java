package com.ixvoro.android.discovery.event;

import android.text.TextUtils;

import java.util.Observable;

/**
 * 用户登录状态的被观察者。记录的登录错误即状态提示：不为空时不能发送消息，
 * 观察者收到提示文字（登录成功后为空字符串）。
 */
public class UserStatusEvent extends Observable {
    private static volatile UserStatusEvent instance;

    private String loginError;

    private UserStatusEvent() {
    }

    public static UserStatusEvent getInstance() {
        if (instance == null) {
            synchronized (UserStatusEvent.class) {
                if (instance == null) {
                    instance = new UserStatusEvent();
                }
            }
        }
        return instance;
    }

    public void setLoginError(String error) {
        loginError = error;
        setChanged();
        notifyObservers(getStatusTip());
    }

    public void clearLoginError() {
        setLoginError(null);
    }

    public String getLoginError() {
        return loginError;
    }

    public String getStatusTip() {
        return TextUtils.isEmpty(loginError) ? "" : loginError;
    }

    /**
     * 退出登录后需要重新登录才能发送消息
     */
    public void onLogout() {
        setLoginError("请重新登录");
    }
}
