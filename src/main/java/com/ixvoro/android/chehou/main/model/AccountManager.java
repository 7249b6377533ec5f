/*
 * Keeps one process-wide AccountInfo in memory. It is loaded from PreferenceStore under the stored
 * vehicle id and written back whenever a new one is set. Callers reach it only through
 * getInstance.
 */
package com.ixvoro.android.chehou.main.model;

import com.ixvoro.android.chehou.database.PreferenceStore;

/**
 * 用户数据管理
 */
public class AccountManager {

    private static AccountManager instance;

    public String userId;

    private AccountInfo accountInfo;


    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    private AccountManager() {
        userId = PreferenceStore.getVehicleId();
        accountInfo = PreferenceStore.loadAccount(userId);
    }

    public AccountInfo getAccountInfo() {
        if (accountInfo == null) {
            // Retries the load whenever the earlier attempt returned null.
            accountInfo = PreferenceStore.loadAccount(userId);
        }
        return accountInfo;
    }

    public String getVehicleId() {
        // Until an account is loaded, falls back to the vehicle id in preferences, the same value
        // userId was read from.
        return accountInfo != null ? accountInfo.vehicleId : PreferenceStore.getVehicleId();
    }

    public void setAccountInfo(AccountInfo info) {
        accountInfo = info;
        PreferenceStore.saveAccount(info);
    }

    public String getLastUserName() {
        return PreferenceStore.getLastUserName();
    }

    public void logout() {
        // Only marks the token invalid in the store; the cached accountInfo and userId stay in
        // memory.
        PreferenceStore.setTokenValid(false);
    }

}
