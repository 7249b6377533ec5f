package com.ixvoro.android.androidlibs.autoupdate;

/**
 * The newest version as the update server describes it (JSON keys are the field names).
 */
public class UpdateInfo {
    public String md5;
    public int versionCode;
    public boolean forceUpdate;
    public String apkFileName;
    public String description;
    public long fileSize;
    public long estimatedSize;
}
