/*
 * Checks a server for a newer version of the running app and downloads its file, reporting each
 * stage to one listener on the main thread. checkUpdate sets the status and starts a background
 * thread. That thread sends the package name and version code, parses the JSON answer into
 * UpdateInfo and compares version codes. startDownload uses the UpdateInfo stored by the last
 * check: it streams the file to a ".part" file, checks its MD5 when one is given, then renames it
 * to the final name. The base, check and download paths must be set before either call, or the URL
 * starts with "null".
 */
package com.ixvoro.android.androidlibs.autoupdate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.ixvoro.android.bsdiff.MD5Checksum;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

/**
 * Asks the update server for the newest version and downloads its file into the app's files
 * directory under the apkFileName the server gives.
 * <p>
 * Check: GET baseUrl + checkUpdateUrl ?packageName=&versionCode= answers UpdateInfo as JSON; there
 * is an update when its versionCode is above the app's. Download: GET baseUrl + downloadUrl
 * ?apkFileName= answers the file's bytes. Work runs on a background thread; listener events arrive
 * on the main thread.
 */
public class AutoUpdateApk {

    private final Context context;
    /**
     * Bound to the main looper, so every event posted here runs on the main thread, whichever
     * thread calls post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Unknown JSON keys are ignored, so the server can add fields without breaking parsing;
     * missing keys leave the UpdateInfo defaults (0, false, null).
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private String baseUrl;
    private String checkUpdateUrl;
    private String downloadUrl;
    /**
     * Written by the worker threads and read by getStatus from any thread, hence volatile.
     */
    private volatile AutoUpdateStatus status = AutoUpdateStatus.STATUS_IDLE;
    /**
     * Starts empty with a null apkFileName, so startDownload before a successful check ends in
     * onDownloadError "no file to download".
     */
    private volatile UpdateInfo updateInfo = new UpdateInfo();
    /**
     * Set only by checkUpdate, yet startDownload also reports to it; a download started before any
     * check has no listener.
     */
    private AutoUpdateListener listener;

    public AutoUpdateApk(Context context) {
        // Keeps the application context when there is one, so the worker threads do not hold on to
        // the passed context, such as an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCheckUpdateUrl(String checkUpdateUrl) {
        this.checkUpdateUrl = checkUpdateUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public AutoUpdateStatus getStatus() {
        return status;
    }

    /**
     * The last info the server sent; empty until a check has succeeded.
     */
    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void checkUpdate(AutoUpdateListener autoUpdateListener) {
        // Replacing the listener also redirects the events of any check or download still running.
        this.listener = autoUpdateListener;
        status = AutoUpdateStatus.STATUS_CHECKING;
        // Posted before the thread starts, so onCheckStart is queued ahead of the finish or error
        // event on the same handler.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onCheckStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A NameNotFoundException here goes to the error path below.
                    int appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    // Example: baseUrl "B", checkUpdateUrl "/check", package a.b and version 7
                    // give "B/check?packageName=a.b&versionCode=7".
                    String url = baseUrl + checkUpdateUrl + "?packageName=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                            + "&versionCode=" + appVersion;
                    HttpURLConnection connection = open(url);
                    UpdateInfo info;
                    InputStream in = connection.getInputStream();
                    // The stream and connection are closed even when parsing throws; the exception
                    // then reaches the catch below.
                    try {
                        info = mapper.readValue(in, UpdateInfo.class);
                    } finally {
                        in.close();
                        connection.disconnect();
                    }
                    // Stored before the finish event is posted, so a listener calling
                    // getUpdateInfo in onCheckFinish sees the new info.
                    updateInfo = info;
                    // Strictly greater: server 8 against app 7 gives true, while 7 against 7 or a
                    // lower server version gives false.
                    final boolean hasUpdate = info.versionCode > appVersion;
                    status = AutoUpdateStatus.STATUS_IDLE;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onCheckFinish(hasUpdate);
                        }
                    });
                } catch (final IOException | PackageManager.NameNotFoundException | RuntimeException e) {
                    // Any failure returns to idle, including a non-200 answer from open or JSON
                    // that Jackson rejects; updateInfo keeps its earlier value.
                    status = AutoUpdateStatus.STATUS_IDLE;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onCheckError("check update failed: " + e.getMessage(), e);
                        }
                    });
                }
            }
        }, "AutoUpdateApk-check").start();
    }

    public void startDownload() {
        // Read once, so a check that finishes during the download cannot change the file name or
        // MD5 this download uses.
        final UpdateInfo info = updateInfo;
        status = AutoUpdateStatus.STATUS_DOWNLOADING;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownloadStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Bytes go to "<apkFileName>.part" first, so a partial download never stands under
                // the final name.
                File part = new File(context.getFilesDir(), info.apkFileName + ".part");
                try {
                    if (info.apkFileName == null || info.apkFileName.isEmpty()) {
                        throw new IOException("no file to download");
                    }
                    HttpURLConnection connection = open(baseUrl + downloadUrl + "?apkFileName=" + URLEncoder.encode(info.apkFileName, "UTF-8"));
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        // Each chunk of up to 8192 bytes posts one progress event with the running
                        // total, e.g. 8192, 16384, 20000 for a 20000-byte file; reads may return
                        // fewer bytes.
                        byte[] buffer = new byte[8192];
                        long total = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            total += read;
                            final long progress = total;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onDownloadProgress(progress);
                                }
                            });
                        }
                    } finally {
                        // All three closes run even when a read or write throws.
                        out.close();
                        in.close();
                        connection.disconnect();
                    }
                    // Skipped when the server gave no md5; the comparison ignores case because
                    // getFileMd5 returns lowercase hex.
                    if (info.md5 != null && !info.md5.equalsIgnoreCase(MD5Checksum.getFileMd5(part.getPath()))) {
                        throw new IOException("md5 mismatch");
                    }
                    File target = new File(context.getFilesDir(), info.apkFileName);
                    // An existing target is deleted first; if that delete fails, the rename is not
                    // attempted and the download fails.
                    if (target.exists() && !target.delete() || !part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    status = AutoUpdateStatus.STATUS_IDLE;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onDownloadFinish();
                        }
                    });
                } catch (final IOException | NoSuchAlgorithmException | RuntimeException e) {
                    // Removes the .part file on every failure, including an MD5 mismatch.
                    part.delete();
                    status = AutoUpdateStatus.STATUS_IDLE;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onDownloadError("download failed: " + e.getMessage(), e);
                        }
                    });
                }
            }
        }, "AutoUpdateApk-download").start();
    }

    /**
     * getResponseCode sends the request, so a non-200 status such as 404 becomes an IOException
     * "HTTP 404 from <url>" after disconnecting; both timeouts are 20 seconds.
     */
    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            int code = connection.getResponseCode();
            connection.disconnect();
            throw new IOException("HTTP " + code + " from " + url);
        }
        return connection;
    }

    private void post(Runnable runnable) {
        // The handler runs posted events in the order they were queued, so progress events keep
        // their order.
        mainHandler.post(runnable);
    }
}
