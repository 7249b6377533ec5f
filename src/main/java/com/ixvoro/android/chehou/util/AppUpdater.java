/*
 * Runs the app's update flow on top of AutoUpdateApk: check, download, MD5 validation and
 * installing the downloaded APK. The static checkUpdate is the entry point. It may first ask for
 * confirmation when Wi-Fi is off, then doCheckUpdate picks a step from the shared singleton's
 * state: a toast while checking or downloading, the install dialog for a valid downloaded APK, or
 * otherwise a new check. The singleton registers itself as the library's listener and forwards
 * every event to the one callback stored by setCallback. Update details are saved in default
 * SharedPreferences, and the validity check later reads them back.
 */
package com.ixvoro.android.chehou.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ixvoro.android.androidlibs.autoupdate.AutoUpdateApk;
import com.ixvoro.android.androidlibs.autoupdate.AutoUpdateListener;
import com.ixvoro.android.androidlibs.autoupdate.AutoUpdateStatus;
import com.ixvoro.android.androidlibs.autoupdate.FileProviderUtil;
import com.ixvoro.android.androidlibs.autoupdate.UpdateInfo;
import com.ixvoro.android.androidlibs.common.device.WifiUtil;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.bsdiff.MD5Checksum;
import com.ixvoro.android.chehou.MyApplication;
import com.ixvoro.android.chehou.logging.DebugLog;

import java.io.File;

/**
 * Process-wide single instance that owns the AutoUpdateApk and relays its events; get it through
 * getInstance.
 */
public class AppUpdater implements AutoUpdateListener {

    /**
     * Created once with the application context; every status and UpdateInfo read in this class
     * comes from this object.
     */
    private AutoUpdateApk autoUpdateApk;
    /**
     * Set by setCallback and replaced on each startUpdate; hasDownloadedApk needs it to find the
     * files directory.
     */
    private Activity activity;
    /**
     * Receives every library event this object is notified of; when it is null the events are
     * dropped.
     */
    private AutoUpdateListener callback;

    private boolean forced = false;

    private AppUpdater() {
        autoUpdateApk = new AutoUpdateApk(MyApplication.context);
    }

    private static AppUpdater instance = null;

    /**
     * Creates the instance lazily on first use, so the library object, activity and callback
     * persist between checks.
     */
    public static AppUpdater getInstance() {
        if (instance == null) instance = new AppUpdater();
        return instance;
    }

    /**
     * The callback is stored before checkUpdate so that the first event, onCheckStart, reaches the
     * new listener. Passing this makes the library report to the forwarding methods below. The
     * base URL comes from a system property, with a built-in default, and the two relative service
     * paths are set again on every call.
     */
    public void startUpdate(Activity activity, AutoUpdateListener callback) {
        setCallback(activity, callback);
        autoUpdateApk.setBaseUrl(System.getProperty("chehou.update.url", "https://update.example/app/"));
        autoUpdateApk.setCheckUpdateUrl("v1/ApkCheckUpdateService/ApkCheckUpdate");
        autoUpdateApk.setDownloadUrl("v1/ApkCheckUpdateService/ApkDownloadUpdateFile");
        autoUpdateApk.checkUpdate(this);
    }

    public void setCallback(Activity activity, AutoUpdateListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public boolean isChecking() {
        return autoUpdateApk.getStatus() == AutoUpdateStatus.STATUS_CHECKING;
    }

    public boolean isDownloading() {
        return autoUpdateApk.getStatus() == AutoUpdateStatus.STATUS_DOWNLOADING;
    }

    /**
     * Returns false until some startUpdate or setCallback has stored an activity, so the first
     * check of a process never skips straight to installing.
     */
    public boolean hasDownloadedApk() {
        return activity == null ? false : isDownloadedApkValid(activity);
    }

    public void install(Context context, String apkFileName) {
        installApk(context, apkFileName, false);
    }

    /**
     * With an empty name it picks the highest-versioned APK in the private files directory;
     * otherwise it needs an exact file name match. If no path is found it does nothing. The
     * FileProvider URI gets read/write grants for the package of the first matching installer
     * activity, and the same grants go on the intent as flags. With forResult set, the context
     * must be an Activity, and request code 1 is used.
     */
    public void installApk(Context context, String apkFileName, boolean forResult) {
        String filePath;
        if (TextUtils.isEmpty(apkFileName)) {
            filePath = findLatestApkPath(context);
        } else {
            filePath = findApkPath(context, apkFileName);
        }
        if (!TextUtils.isEmpty(filePath)) {
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            File apkFile = new File(filePath);
            Uri uri = FileProviderUtil.getUriForFile(context, apkFile);
            PackageManager pm = context.getPackageManager();
            localIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The first activity matching the install intent gets the URI grant.
            ResolveInfo ri = pm.queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY).get(0);
            context.grantUriPermission(ri.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            localIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (forResult) {
                ((Activity) context).startActivityForResult(localIntent, 1);
            } else {
                context.startActivity(localIntent);
            }
        }
    }

    /**
     * Looks only at names ending in ".apk" and keeps a file only if its parsed version is strictly
     * greater. Equal versions keep the first one listed, and versions of 0 or less are never
     * chosen. Example: "a_9.apk" and "a_12.apk" give 9 and then 12, so the path of "a_12.apk" is
     * returned. With no match the result is null.
     */
    public String findLatestApkPath(Context ctx) {
        String parentDir = ctx.getFilesDir().getAbsolutePath() + "/";
        String[] fileList = ctx.fileList();
        int version = 0, newVersion = 0;
        String latestApkPath = null;
        for (String fileName : fileList) {
            if (fileName.endsWith(".apk")) {
                newVersion = parseVersion(fileName);
                if (version < newVersion) {
                    latestApkPath = parentDir + fileName;
                    version = newVersion;
                }
            }
        }
        return latestApkPath;
    }

    /**
     * Takes the text between the first "_" and the first ".". For example, "app_57.apk" gives "57"
     * and then 57. With no underscore, indexOf returns -1, so parsing starts at index 0.
     */
    private int parseVersion(String apkName) {
        return Integer.valueOf(apkName.substring(apkName.indexOf("_") + 1, apkName.indexOf(".")));
    }

    /**
     * Compares each stored file name exactly and returns its absolute path; a null context or no
     * match gives null.
     */
    public String findApkPath(Context context, String apkName) {
        String apkPath = null;
        if (context != null) {
            String parentDir = context.getFilesDir().getAbsolutePath() + "/";
            String[] fileList = context.fileList();
            for (String s : fileList) {
                if (TextUtils.equals(s, apkName)) {
                    apkPath = parentDir + s;
                }
            }
        }
        return apkPath;
    }

    /**
     * saveMd5 and saveApkFileName skip empty values, so earlier stored values remain in that case.
     */
    public void saveUpdateInfo(Context context, UpdateInfo updateInfo) {
        if (context == null || updateInfo == null) return;

        saveMd5(context, updateInfo.md5);
        saveLatestVersion(context, updateInfo.versionCode);
        saveForced(context, updateInfo.forceUpdate);
        saveApkFileName(context, updateInfo.apkFileName);
    }

    /**
     * Saving the UpdateInfo here stores the version that isDownloadedApkValid later compares
     * against, so an APK counts as valid only after this dialog has run. The dialog can't be
     * cancelled when the update is forced; the negative button just closes it.
     */
    public void showInstallDialog(final Activity activity) {
        if (activity == null) return;
        final UpdateInfo updateInfo = autoUpdateApk.getUpdateInfo();
        saveUpdateInfo(activity, updateInfo);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(!updateInfo.forceUpdate);
        builder.setTitle("安装更新")
                .setMessage("更新已下载完成，请点击安装...")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        install(activity, updateInfo.apkFileName);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
            }
        }).show();
    }

    /**
     * Valid only when the file name is non-empty, the file exists in the files directory, its MD5
     * is non-empty and equals the server's md5, and the version saved in preferences equals
     * UpdateInfo.versionCode. If computing the MD5 throws, the result is false.
     */
    private boolean isDownloadedApkValid(Activity activity) {
        UpdateInfo updateInfo = autoUpdateApk.getUpdateInfo();
        String apkFileName = updateInfo.apkFileName;
        if (!TextUtils.isEmpty(apkFileName)) {
            String apkFile = activity.getFilesDir() + File.separator + apkFileName;
            File f = new File(apkFile);
            if (f.exists()) {
                try {
                    String md5Str = MD5Checksum.getFileMd5(apkFile);
                    if (!TextUtils.isEmpty(md5Str) && TextUtils.equals(md5Str, updateInfo.md5)) {
                        int oldUpdateVersion = getLatestVersion(activity);
                        int latestUpdateVersion = updateInfo.versionCode;
                        return oldUpdateVersion == latestUpdateVersion;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Reconciles the two sizes: if only one is positive, that one is used; if both are positive,
     * the smaller is used. For example, estimated 2,000,000 and file 3,000,000 give 2,000,000. In
     * every other case the size is 0 and is left out of the message. The dialog can't be cancelled
     * when the update is forced.
     */
    public void showUpdateDialog(Activity activity) {
        if (activity == null) return;
        String desc = autoUpdateApk.getUpdateInfo().description;
        long fileSize = autoUpdateApk.getUpdateInfo().fileSize;
        long estimatedSize = autoUpdateApk.getUpdateInfo().estimatedSize;
        if (estimatedSize == 0 && fileSize > 0) {
            estimatedSize = fileSize;
        } else if (estimatedSize > 0 && fileSize == 0) {
            fileSize = estimatedSize;
        } else if (estimatedSize > 0 && fileSize > 0) {
            fileSize = Math.min(estimatedSize, fileSize);
        } else {
            fileSize = 0;
        }
        boolean cancelable = !autoUpdateApk.getUpdateInfo().forceUpdate;

        StringBuilder builder = new StringBuilder();
        builder.append("检测到新版本，");
        if (fileSize > 0) {
            builder.append("更新包大小").append(com.ixvoro.android.chehou.util.AppUtil.formatFileSize(fileSize));
        }
        builder.append("是否更新？");
        if (!TextUtils.isEmpty(desc)) {
            builder.append("\n").append(desc);
        }
        final Activity activityToUse = activity;
        new android.app.AlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setTitle("更新提示")
                .setMessage(builder.toString())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        // When a valid APK is already on disk, it fires the start and finish
                        // events directly, so the listener opens the install dialog without
                        // downloading. Otherwise the library downloads and reports back through
                        // this object.
                        if (isDownloadedApkValid(activityToUse)) {
                            onDownloadStart();
                            onDownloadFinish();
                        } else {
                            autoUpdateApk.startDownload();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * The four save methods and getLatestVersion share default SharedPreferences keys; a null
     * context makes them no-ops, and getLatestVersion then returns 0.
     */
    public void saveLatestVersion(Context context, int version) {
        if (context == null) return;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("latest_update_version", version).apply();
    }

    public int getLatestVersion(Context context) {
        if (context == null) return 0;
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("latest_update_version", 0);
    }

    public void saveMd5(Context context, String md5) {
        if (context == null || TextUtils.isEmpty(md5)) return;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("latest_update_md5_apkfile", md5).apply();
    }

    public void saveForced(Context context, boolean flag) {
        if (context == null) return;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("latest_update_is_forced", flag).apply();
    }

    public void saveApkFileName(Context context, String apkFileName) {
        if (context == null || TextUtils.isEmpty(apkFileName)) return;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("latest_update_apkfile_name", apkFileName).apply();
    }

    /**
     * Each of these listener methods forwards the library event unchanged to the stored callback,
     * if one is set.
     */
    @Override
    public void onCheckStart() {
        if (callback != null) callback.onCheckStart();
    }

    @Override
    public void onCheckFinish(boolean hasUpdate) {
        if (callback != null) callback.onCheckFinish(hasUpdate);
    }

    @Override
    public void onCheckError(String message, Throwable throwable) {
        if (callback != null) callback.onCheckError(message, throwable);
    }

    @Override
    public void onDownloadStart() {
        if (callback != null) callback.onDownloadStart();
    }

    @Override
    public void onDownloadProgress(long bytesHasRead) {
        if (callback != null) callback.onDownloadProgress(bytesHasRead);
    }

    @Override
    public void onDownloadFinish() {
        if (callback != null) callback.onDownloadFinish();
    }

    @Override
    public void onDownloadError(String message, Throwable throwable) {
        if (callback != null) callback.onDownloadError(message, throwable);
    }

    /**
     * Checks whether Wi-Fi is enabled; if not, it asks the user to confirm the data cost first.
     * Cancelling the dialog does nothing.
     */
    public static void checkUpdate(final Activity activity) {
        WifiUtil wifiUtil = new WifiUtil(activity);
        if (wifiUtil.isWifiEnabled()) {
            doCheckUpdate(activity);
        } else {
            new AlertDialog.Builder(activity).setTitle("检查更新").setMessage("您的wifi未连接，检查更新流量消耗可能比较大，是否继续？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doCheckUpdate(activity);
                        }
                    }).setNegativeButton("取消", null).show();

        }
    }

    /**
     * The order of the checks matters: a running check or download blocks a new one, and a valid
     * downloaded APK goes straight to installing. Only then does a new check start, with a
     * listener bound to this activity.
     */
    private static void doCheckUpdate(final Activity activity) {
        if (AppUpdater.getInstance().isChecking()) {
            ToastUtil.show(activity, "正在检测，请等待...");
        } else if (AppUpdater.getInstance().isDownloading()) {
            ToastUtil.show(activity, "正在下载，请等待...");
        } else if (AppUpdater.getInstance().hasDownloadedApk()) {
            AppUpdater.getInstance().showInstallDialog(activity);
        } else {
            AutoUpdateListener listener = new AutoUpdateListener() {
                @Override
                public void onCheckStart() {
                    ToastUtil.show(activity, "开始检测更新");
                }

                @Override
                public void onCheckFinish(boolean hasNewVersion) {
                    // Skips UI work when the activity is finishing, since showing a dialog on it
                    // would fail.
                    if (!activity.isFinishing()) {
                        if (hasNewVersion) {
                            ToastUtil.show(activity, "检查到可用更新");
                            AppUpdater.getInstance().showUpdateDialog(activity);
                        } else {
                            ToastUtil.show(activity, "无可用更新！");
                        }
                    }
                }

                @Override
                public void onCheckError(String message, Throwable throwable) {
                    DebugLog.error("update util", message);
                    ToastUtil.show(activity, "检测更新失败，请检查网络设置");
                }

                @Override
                public void onDownloadStart() {
                    ToastUtil.show(activity, "开始下载，请等待...");
                }

                @Override
                public void onDownloadProgress(long bytesHasRead) {

                }

                @Override
                public void onDownloadFinish() {
                    // A finished download, whether real or the one simulated from the update
                    // dialog, leads to the install prompt.
                    if (!activity.isFinishing()) AppUpdater.getInstance().showInstallDialog(activity);
                }

                @Override
                public void onDownloadError(String message, Throwable throwable) {
                    System.out.println("error = [" + message + "], tr = [" + throwable + "]");
                    ToastUtil.show(activity, "下载更新失败，请重试！");
                }
            };

            AppUpdater.getInstance().startUpdate(activity, listener);
        }
    }
}
