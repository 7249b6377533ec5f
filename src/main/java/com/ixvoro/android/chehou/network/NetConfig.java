/*
 * Holds shared network constants: connection-state codes, timeouts, update-service paths and
 * hosts, and the API base addresses, which can be overridden through system properties.
 */
package com.ixvoro.android.chehou.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetConfig {

    //数字最前面代表的含义：1：wifi,2：2G,3：3G,4：4G,5：未知
    public static final int NET_STATE_NONE = 0;
    public static final int NET_STATE_WIFI = 1;
    public static final int NET_STATE_2G = 2;
    public static final int NET_STATE_3G = 3;
    public static final int NET_STATE_4G = 4;
    public static final int NET_STATE_UNKNOWN = 5;
    /**
     * -1 sits outside the 0–5 state codes, so it cannot be mistaken for a measured state.
     */
    public static final int NET_STATE_NOT_CHECK = -1;

    /**
     * Both timeouts are in seconds; NetUtil passes them with TimeUnit.SECONDS.
     */
    public static final int NET_CONNECT_TIME = 20;
    public static final int NET_READ_TIME = 20;
    public static final String TAG = "NetConfig";

    public static final String CHECK_UPDATE_URL = "v1/ApkCheckUpdateService/ApkCheckUpdate";
    public static final String DOWNLOAD_NEW_APL_URL = "v1/ApkCheckUpdateService/ApkDownloadUpdateFile";

    public static final String UPDATE_HOST = "https://update.example/chehou/";
    public static final String MAP_URL = "https://yuntu.amap.com/share/ZJnq63";

    /**
     * Retrofit resolves the relative paths in ApiServices against this value, so an override
     * should end with a slash as the default does.
     */
    public static String baseUrl() {
        return System.getProperty("chehou.api.url", "https://app.example/api/");
    }

    public static String getFindUrl() {//发现接口
        return System.getProperty("chehou.find.url", "http://discover.example/discoverapi/");
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NetState {
    }
}
