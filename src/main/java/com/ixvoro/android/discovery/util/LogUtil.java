package com.ixvoro.android.discovery.util;

import com.ixvoro.android.discovery.config.AppLogger;
import com.ixvoro.android.discovery.config.DiscoverySettings;

public class LogUtil {

    static AppLogger logger;

    static {
        // The logger is captured once at class load; a later change in DiscoverySettings does not reach
        // these methods unless this field is reassigned.
        logger = DiscoverySettings.getInstance().getLogger();
    }

    public static void info(String logMsg) {
        // A message is dropped unless logging is enabled, which is checked on every call, and a
        // logger exists.
        if (DiscoverySettings.getInstance().isEnableLog() && null != logger) {
            logger.info(logMsg);
        }
    }

    public static void debug(String logMsg) {
        if (DiscoverySettings.getInstance().isEnableLog() && null != logger) {
            logger.debug(logMsg);
        }
    }

    public static void error(String logMsg) {
        if (DiscoverySettings.getInstance().isEnableLog() && null != logger) {
            logger.error(logMsg);
        }
    }

    public static void log(String logTag, String logMsg) {
        if (DiscoverySettings.getInstance().isEnableLog() && null != logger) {
            logger.log(logTag, logMsg);
        }
    }

}
