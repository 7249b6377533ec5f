/*
 * Host-implemented logging sink with info, debug and error levels, plus tagged messages.
 */
package com.ixvoro.android.discovery.config;

/**
 * 日志输出，由宿主提供（LogUtil 转发到这里）
 */
public interface AppLogger {
    void info(String msg);

    void debug(String msg);

    void error(String msg);

    void log(String tag, String msg);
}
