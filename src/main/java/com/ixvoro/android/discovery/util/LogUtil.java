package com.ixvoro.android.discovery.util;

import com.ixvoro.android.discovery.config.AppLogger;
import com.ixvoro.android.discovery.config.Settings2;

public class LogUtil {

    static AppLogger logger;

    static {
        // The handler is captured once at class load; a later change in Settings2 does not reach
        // these methods unless this field is reassigned.
        logger = Settings2.getInstance().getHandler();
    }

    public static void info(String logMsg) {
        // A message is dropped unless logging is enabled, which is checked on every call, and a
        // handler exists.
        if (Settings2.getInstance().isEnableLog() && null != logger) {
            logger.info(logMsg);
        }
    }

    public static void debug(String logMsg) {
        if (Settings2.getInstance().isEnableLog() && null != logger) {
            logger.debug(logMsg);
        }
    }

    public static void error(String logMsg) {
        if (Settings2.getInstance().isEnableLog() && null != logger) {
            logger.error(logMsg);
        }
    }

    public static void log(String logTag, String logMsg) {
        if (Settings2.getInstance().isEnableLog() && null != logger) {
            logger.log(logTag, logMsg);
        }
    }

}
