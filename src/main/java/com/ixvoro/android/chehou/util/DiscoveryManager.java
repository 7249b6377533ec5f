/*
 * Sets up the discovery module through the DiscoverySettings singleton in three steps: init with
 * the application and launcher icon, configure account, app, URL, token and user fields, then log
 * in with the DeviceInfo from AppUtil.buildDeviceInfo.
 */
package com.ixvoro.android.chehou.util;

import android.app.Application;

import com.ixvoro.android.chehou.MyApplication;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.network.NetConfig;
import com.ixvoro.android.discovery.config.DiscoverySettings;

/**
 * 发现模块
 */
public class DiscoveryManager {

    /**
     * 初始化发现模块
     */
    public static void initDiscovery(Application application) {
        DiscoverySettings.getInstance().init(application, R.drawable.ic_launch, false);
    }

    /**
     * 配置发现模块
     */
    public static void configureDiscovery() {
        // Token and user id are read from the account info of AccountManager at call time, so it
        // must be present; vehicleId is passed twice to setUserInfo, and the menu update time is
        // 7200.
        DiscoverySettings.getInstance() //
                .setAccountInfo(12353, 1400029532) //
                .setAppInfo("YOUR_DISCOVERY_APP_KEY", "1") //
                .setWeiXinAppId("YOUR_WECHAT_APP_ID") //
                .setBaseUrl(NetConfig.getFindUrl()) //
                .setEnableLog(true) //
                .setToken(AccountManager.getInstance().getAccountInfo().token) //
                .setMenuUpdateTime(60 * 60 * 2L) //
                .setUserInfo(AccountManager.getInstance().getAccountInfo().vehicleId, AccountManager.getInstance().getAccountInfo().vehicleId, "");
    }

    /**
     * 登录发现模块
     */
    public static void startDiscovery() {
        DiscoverySettings.getInstance().loginWithUser(AppUtil.buildDeviceInfo(MyApplication.context), null);
    }


}
