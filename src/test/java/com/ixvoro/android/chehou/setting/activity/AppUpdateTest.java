/*
 * Exercises the update check in AppUpdateActivity, and the shell's check at start, against the
 * update server, finding dialogs through ShadowDialog. setUp clears the AppUpdater singleton and
 * registers a package installer that accepts apk content URIs, so the install intent has a target.
 * The cases cover downloading from settings and offering the install, no update when the newest
 * version is installed, which dialogs back can dismiss, and a stored apk with the wrong md5 being
 * fetched again. waitForDialog depends on each new dialog being a different object from the
 * previous one.
 */
package com.ixvoro.android.chehou.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.widget.Button;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.ixvoro.android.bsdiff.MD5Checksum;
import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.util.AppUpdater;
import com.ixvoro.android.stubs.server.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;

/** The update check against the update server stand-in (version 5, minimum version 4). */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * This is the Android package MIME type, used both in the installer's filter and in the check
     * on the install intent.
     */
    private static final String APK = "application/vnd.android.package-archive";

    @Before
    public void setUp() throws Exception {
        AppDriver.host();
        // AppUpdater is a process singleton holding the Application of the test that made it;
        // each Robolectric test has a new Application (and files directory), so it is made anew.
        Field instance = AppUpdater.class.getDeclaredField("instance");
        // The singleton field is private, so reflection needs access before it can be reset to
        // null.
        instance.setAccessible(true);
        instance.set(null, null);
        // The device's package installer, which the install intent goes to.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        // This registers an activity that accepts ACTION_VIEW for content URIs of the apk type,
        // the form of intent checked at the end of the first test.
        shadowOf(pm).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType(APK);
        shadowOf(pm).addIntentFilterForActivity(installer, filter);
    }

    @Test
    public void settingsUpdateDownloadsTheNewVersionAndOffersItsInstall() throws Exception {
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        // The shell's start check already offers version 5; the user puts it off.
        Dialog atStart = waitForDialog(null);
        // button2 is the negative button of the alert, which puts the update off.
        button(atStart, android.R.id.button2).performClick();
        AppDriver.idle();

        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("my");
        AppDriver.idle();
        main.findViewById(R.id.fragment_my_rlSetting).performClick();
        Activity settings = AppDriver.follow();
        settings.findViewById(R.id.activity_setting_rlUpdate).performClick();
        Activity update = AppDriver.follow();
        update.findViewById(R.id.activity_app_update_rlUpdate).performClick();

        // Passing atStart, which getLatestDialog would otherwise still return, makes the wait end
        // only at the new offer.
        Dialog offer = waitForDialog(atStart);
        assertTrue(AppDriver.texts(offer.getWindow().getDecorView()).contains("检测到新版本，更新包大小64K是否更新？"));
        button(offer, android.R.id.button1).performClick();
        Dialog install = waitForDialog(offer);
        assertTrue(AppDriver.texts(install.getWindow().getDecorView()).contains("更新已下载完成，请点击安装..."));
        // The download is named "chehou_" plus the offered version 5 and saved in the activity's
        // files directory.
        File apk = new File(update.getFilesDir(), "chehou_5.apk");
        // Matching the md5 the server reports shows that the whole package was written.
        assertEquals(md5Served(), MD5Checksum.getFileMd5(apk.getPath()));

        button(install, android.R.id.button1).performClick();
        AppDriver.idle();
        // shadowOf(update) returns the starts made from this activity, which is where the install
        // button sends its intent.
        Intent intent = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(APK, intent.getType());
        // The data is a content URI from the app's FileProvider authority, not a file path.
        assertEquals("com.ixvoro.android.chehou.fileprovider", intent.getData().getAuthority());
        assertTrue(intent.getData().getPath().endsWith("/chehou_5.apk"));
    }

    @Test
    public void theNewestVersionInstalledSaysNoUpdate() {
        // When the installed version equals the server's version 5, the only outcome is a toast
        // and no dialog is created.
        AppDriver.installedVersion(5);
        Activity update = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        update.findViewById(R.id.activity_app_update_rlUpdate).performClick();
        AppDriver.waitFor(() -> "无可用更新！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Back puts off an optional update; a forced one (below the minimum version) stays, to the install. */
    @Test
    public void onlyAForcedUpdateCannotBeDismissed() {
        Activity update = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        update.findViewById(R.id.activity_app_update_rlUpdate).performClick();
        Dialog optional = waitForDialog(null);
        // Back on a cancelable dialog closes it, so an optional update can be dismissed this way.
        optional.onBackPressed();
        assertFalse(optional.isShowing());

        // Version 3 is below the minimum of 4, so the next offer is a forced one.
        AppDriver.installedVersion(3);
        update.findViewById(R.id.activity_app_update_rlUpdate).performClick();
        Dialog forced = waitForDialog(optional);
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        // Confirming the forced offer leads to the install dialog, which back must not close
        // either.
        button(forced, android.R.id.button1).performClick();
        Dialog install = waitForDialog(forced);
        install.onBackPressed();
        assertTrue(install.isShowing());
    }

    /** An apk already in the files whose md5 is not the server's is not installed: it is downloaded again. */
    @Test
    public void aDownloadedApkWithAnotherMd5IsNotInstalled() throws Exception {
        Activity update = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        File apk = new File(update.getFilesDir(), "chehou_5.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // These bytes differ from the served package, so their md5 cannot match.
            out.write("not the served package".getBytes("UTF-8"));
        }
        // Recording version 5 as already downloaded makes the existing file a candidate for reuse,
        // which the md5 check must reject.
        PreferenceManager.getDefaultSharedPreferences(update).edit().putInt("latest_update_version", 5).apply();

        update.findViewById(R.id.activity_app_update_rlUpdate).performClick();
        button(waitForDialog(null), android.R.id.button1).performClick();
        // The dialog that is latest at this moment is the offer, so the wait ends at the dialog
        // that follows the download.
        waitForDialog(ShadowDialog.getLatestDialog());
        // The stale file has been replaced by the served package.
        assertEquals(md5Served(), MD5Checksum.getFileMd5(apk.getPath()));
    }

    private static Dialog waitForDialog(Dialog previous) {
        // Polling covers dialogs that appear after background work, and any dialog identical to
        // previous is ignored.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    private static Button button(Dialog dialog, int id) {
        return (Button) dialog.findViewById(id);
    }

    private static String md5Served() throws Exception {
        // The check path is joined to the update URL of the running servers. Jackson reads the
        // JSON answer and takes its md5 field, which gives an empty string if the field is
        // missing.
        URL check = new URL(StubServers.start().updateUrl() + "v1/ApkCheckUpdateService/ApkCheckUpdate");
        return new ObjectMapper().readTree(check).path("md5").asText();
    }
}
