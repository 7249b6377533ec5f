/*
 * Device and network helpers that read system services through the application context. The static
 * methods wrap TelephonyManager and return null when it is unavailable. The instance methods
 * classify the active connection into NetConfig states. queryNetworkType writes every result into
 * a shared cached field; getNetworkType returns that cache once it is set, while getNetState
 * always queries again and so also refreshes the cache.
 */
package com.ixvoro.android.chehou.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ixvoro.android.chehou.MyApplication;
import com.ixvoro.android.chehou.network.NetConfig;

public class AppUtils {

    /**
     * volatile makes the fully built instance visible to other threads under the double-checked
     * locking below.
     */
    private static volatile AppUtils instance = null;

    private AppUtils() {
    }

    public static AppUtils getInstance() {
        if (null == instance) {
            synchronized (AppUtils.class) {
                if (null == instance) {
                    instance = new AppUtils();
                }
            }
        }
        return instance;
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 返回手机号码。
     */
    public static String getLine1Number() {
        return getTelephonyManager() != null ? getTelephonyManager().getLine1Number() : null;
    }

    /**
     * Always returns the constant 4 without querying the device.
     */
    public static int getDefaultNetworkType() {
        return 4;
    }

    /**
     * Returns null when the telephony service is unavailable.
     */
    public static String getDeviceId() {
        TelephonyManager mTm = (TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTm != null) {
            return mTm.getDeviceId();
        }
        return null;
    }

    public static String getSimSerialNumber() {
        TelephonyManager mTm = (TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTm != null) {
            return mTm.getSimSerialNumber();
        }
        return null;
    }

    /**
     * 0: Cannot detection
     * 1: Wifi
     * 2: 2G
     * 3: 3G
     * 4: Lte
     */
    private volatile int cachedNetworkType = NetConfig.NET_STATE_NOT_CHECK;

    /**
     * Queries only while the cache still holds NET_STATE_NOT_CHECK. Because any query overwrites
     * the cache, a later getNetState call changes what this returns. A connection that is neither
     * Wi-Fi nor mobile leaves NOT_CHECK, so the next call queries again.
     */
    public int getNetworkType() {
        if (cachedNetworkType == NetConfig.NET_STATE_NOT_CHECK) {
            cachedNetworkType = queryNetworkType();
        }
        return cachedNetworkType;
    }

    /**
     * Queried on every call (NetConfig.NET_STATE_*), so a lost or regained connection is seen at
     * once.
     */
    public int getNetState() {
        return queryNetworkType();
    }

    /**
     * The versionCode of the installed package (the manifest states it).
     */
    public static int getVersionCode() {
        // Returns 0 if the package manager can't find this package.
        try {
            return MyApplication.context.getPackageManager().getPackageInfo(MyApplication.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public int queryNetworkType() {

        final ConnectivityManager cm = (ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, or one that isn't connected, counts as NET_STATE_NONE, and the cache
        // is updated before returning.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            cachedNetworkType = NetConfig.NET_STATE_NONE;
            return NetConfig.NET_STATE_NONE;
        }

        int detectionNetworkType = NetConfig.NET_STATE_NOT_CHECK;
        // Only Wi-Fi and mobile types are classified; any other type keeps NET_STATE_NOT_CHECK.
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            // WIFI
            if (activeNetwork.isAvailable()) {
                detectionNetworkType = NetConfig.NET_STATE_WIFI;
            } else {
                detectionNetworkType = NetConfig.NET_STATE_NONE;
            }
        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (activeNetwork.isAvailable()) {
                String _strSubTypeName = activeNetwork.getSubtypeName();
                int networkType = activeNetwork.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        detectionNetworkType = NetConfig.NET_STATE_3G;
                        break;
                    // GPRS and EDGE fall through to the same 2G result as the cases below them.
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        // 2G
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        detectionNetworkType = NetConfig.NET_STATE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        detectionNetworkType = NetConfig.NET_STATE_4G;
                        break;
                    default:
                        // Subtype codes not listed above fall back to a case-insensitive match on
                        // the subtype name. For example, "WCDMA" maps to 3G; any other name maps
                        // to NET_STATE_UNKNOWN.
                        if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            detectionNetworkType = NetConfig.NET_STATE_3G;
                        } else {
                            detectionNetworkType = NetConfig.NET_STATE_UNKNOWN;
                        }
                }
            } else {
                detectionNetworkType = NetConfig.NET_STATE_NONE;
            }
        }

        cachedNetworkType = detectionNetworkType;
        return cachedNetworkType;
    }

    public static String getSubscriberId() {
        return getTelephonyManager() != null ? getTelephonyManager().getSubscriberId() : null;
    }

    /**
     * 返回手机的通信类型，例如：GSM、CDMA
     */
    public static String getPhoneTypeName() {
        // Returns null without the service; PHONE_TYPE_NONE and any unlisted type both give
        // "NONE".
        if (getTelephonyManager() == null) return null;
        String name = null;
        switch (getTelephonyManager().getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                name = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                name = "GSM";
                break;
            default:
            case TelephonyManager.PHONE_TYPE_NONE:
                name = "NONE";
                break;
        }
        return name;
    }
}
