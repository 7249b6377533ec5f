/*
 * Wraps SharedPreferences for account data and app settings. getPrefs picks a named preferences
 * file and falls back to the default preferences for an empty name; the typed helpers read and
 * write through it. Most public methods use the fixed "chehou_sp" file. An account is stored as
 * JSON in a file named by its vehicle id, while the id itself and the last user name and password
 * are stored encrypted with StringCrypto in "chehou_sp", so loadAccount(getVehicleId()) recovers
 * the saved account.
 */
package com.ixvoro.android.chehou.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.chehou.MyApplication;
import com.ixvoro.android.chehou.main.model.AccountInfo;
import com.ixvoro.android.chehou.util.AppUtils;
import com.ixvoro.android.libs.encrypt.StringCrypto;

public class PreferenceStore {

    public static boolean initialized = false;

    /**
     * Each distinct vehicle id gets its own private preferences file, and null or empty ids share
     * the default preferences.
     */
    public static SharedPreferences getPrefs(String vehicleId) {
        return TextUtils.isEmpty(vehicleId) ? getDefaultPrefs() : MyApplication.context.getSharedPreferences(vehicleId, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getDefaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
    }

    /**
     * Only String, Integer, Long, Float and Boolean values are put. Any other type, including
     * null, skips every branch, so the commit writes nothing new. commit writes synchronously
     * before returning.
     */
    private static void putValue(String vehicleId, String key, Object value) {
        SharedPreferences prefs = getPrefs(vehicleId);
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }

        editor.commit();
    }

    private static String getStringValue(String vehicleId, String key) {
        SharedPreferences prefs = getPrefs(vehicleId);
        return prefs.getString(key, null);
    }

    private static boolean getBooleanValue(String vehicleId, String key) {
        SharedPreferences prefs = getPrefs(vehicleId);
        // Defaults to true for a missing key, so isTokenValid reports true until setTokenValid has
        // been called.
        return prefs.getBoolean(key, true);
    }

    /**
     * A missing key returns 0, so getLastVersion reports 0 until saveLastVersion has run.
     */
    private static int getIntValue(String vehicleId, String key) {
        SharedPreferences prefs = getPrefs(vehicleId);
        return prefs.getInt(key, 0);
    }

    /**
     * Makes two writes. The JSON goes into the account's own file, or into the default preferences
     * when vehicleId is empty. The encrypted id goes into "chehou_sp" so getVehicleId can find it
     * later. Any exception is printed and swallowed; if encryption throws, the JSON has already
     * been saved.
     */
    public static void saveAccount(AccountInfo account) {
        if (account != null) {
            try {
                String value = JsonUtil.toJson(account);
                putValue(account.vehicleId, "account", value);
                String vehicleId = TextUtils.isEmpty(account.vehicleId) ? "" : StringCrypto.encrypt(account.vehicleId.getBytes(), "ENCRYPT_KEY_PLACEHOLDER");
                PreferenceStore.putChehouValue("vehicle_id", vehicleId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for an empty id or when no account JSON is stored under it.
     */
    public static AccountInfo loadAccount(String vehicleId) {
        if (!TextUtils.isEmpty(vehicleId)) {
            String account = getStringValue(vehicleId, "account");
            if (!TextUtils.isEmpty(account)) {
                return JsonUtil.fromJson(account, AccountInfo.class);
            }
        }
        return null;
    }

    public static void putChehouValue(String key, Object value) {
        putValue("chehou_sp", key, value);
    }

    public static String getChehouValue(String key) {
        return getStringValue("chehou_sp", key);
    }

    public static String getProvince() {
        return getStringValue("chehou_sp", "province");
    }

    public static String getCity() {
        return getStringValue("chehou_sp", "city");
    }

    public static int getLastVersion() {
        return getIntValue("chehou_sp", "last_version");
    }

    public static void saveLastVersion() {
        putValue("chehou_sp", "last_version", AppUtils.getVersionCode());
    }

    /**
     * Reads the same "is_token_error" key that setTokenValid writes, so the result is whatever was
     * last passed to setTokenValid.
     */
    public static boolean isTokenValid() {
        return getBooleanValue("chehou_sp", "is_token_error");
    }

    public static void setTokenValid(boolean isValid) {
        putValue("chehou_sp", "is_token_error", isValid);
    }

    /**
     * Empty inputs are stored as empty strings rather than being encrypted, and the getters turn
     * an empty stored value back into "". Both values are encrypted before either put, so if
     * encryption throws, neither is written.
     */
    public static void saveLastUserCredentials(String userName, String userPassword) {
        try {
            String userNameEncrypt = TextUtils.isEmpty(userName) ? "" : StringCrypto.encrypt(userName.getBytes(), "ENCRYPT_KEY_PLACEHOLDER");
            String userPasswordEncrypt = TextUtils.isEmpty(userPassword) ? "" : StringCrypto.encrypt(userPassword.getBytes(), "ENCRYPT_KEY_PLACEHOLDER");
            putValue("chehou_sp", "last_user_name", userNameEncrypt);
            putValue("chehou_sp", "last_user_pwd", userPasswordEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when nothing is stored, and null only when decryption throws.
     */
    public static String getLastUserName() {
        String username = null;
        try {
            String userNameEncrypt = getStringValue("chehou_sp", "last_user_name");
            username = TextUtils.isEmpty(userNameEncrypt) ? "" : StringCrypto.decrypt(userNameEncrypt, "ENCRYPT_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return username;
    }

    /**
     * Returns "" when no account has been saved, and loadAccount then returns null for that empty
     * id.
     */
    public static String getVehicleId() {
        String vehicleId = null;
        try {
            String vehicleIdEncrypt = getStringValue("chehou_sp", "vehicle_id");
            vehicleId = TextUtils.isEmpty(vehicleIdEncrypt) ? "" : StringCrypto.decrypt(vehicleIdEncrypt, "ENCRYPT_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vehicleId;
    }

    public static String getLastUserPwd() {
        String userPassword = null;
        try {
            String userPasswordEncrypt = getStringValue("chehou_sp", "last_user_pwd");
            userPassword = TextUtils.isEmpty(userPasswordEncrypt) ? "" : StringCrypto.decrypt(userPasswordEncrypt, "ENCRYPT_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userPassword;
    }
}
