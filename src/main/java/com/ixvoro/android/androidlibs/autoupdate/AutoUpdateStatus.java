package com.ixvoro.android.androidlibs.autoupdate;

/**
 * What AutoUpdateApk is doing: nothing, checking or downloading.
 */
public enum AutoUpdateStatus {
    STATUS_IDLE,
    STATUS_CHECKING,
    STATUS_DOWNLOADING
}
