package com.ixvoro.android.androidlibs.autoupdate;

/**
 * Events of AutoUpdateApk, delivered on the main thread.
 */
public interface AutoUpdateListener {

    void onCheckStart();

    void onCheckFinish(boolean hasUpdate);

    void onCheckError(String message, Throwable throwable);

    void onDownloadStart();

    /**
     * @param bytesHasRead bytes of the file read so far
     */
    void onDownloadProgress(long bytesHasRead);

    void onDownloadFinish();

    void onDownloadError(String message, Throwable throwable);
}
