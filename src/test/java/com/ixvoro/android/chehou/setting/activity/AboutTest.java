/*
 * Reaches AboutActivity from the "my" tab through the settings screen, following each started
 * activity with AppDriver.follow. It checks that the version label reads "v" plus the versionName
 * the package manager reports for the installed package. Because of this, the expected label
 * follows the build rather than a fixed string.
 */
package com.ixvoro.android.chehou.setting.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About, from the settings: the version of the installed app. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheVersion() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.tab(main, 3);
        main.findViewById(R.id.fragment_my_rlSetting).performClick();
        // The type argument lets the followed settings screen be used inline, without a local
        // variable.
        AppDriver.<Activity>follow().findViewById(R.id.activity_setting_rlAbout).performClick();
        Activity about = AppDriver.follow();

        assertEquals(AboutActivity.class, about.getClass());
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("v" + version, ((TextView) about.findViewById(R.id.activity_about_tvVersionName)).getText().toString());
    }
}
