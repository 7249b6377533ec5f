/*
 * Checks that tapping a profile's avatar opens the full-screen AvatarActivity and that its save
 * menu writes the image to a file the media scanner is told about. The test signs in, opens a
 * profile directly through ProfileActivity.navToProfile and follows each started activity through
 * AppDriver.
 */
package com.ixvoro.android.discovery.ui.image;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.ui.profile.ProfileActivity;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /** A profile's avatar opens full screen and its save writes the image. */
    @Test
    public void profileAvatarOpensAndSaves() throws Exception {
        AppDriver.host();
        // Logging out first means the sign-in below does not reuse a session left by an earlier
        // test.
        TIMManager.getInstance().logout(null);
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        ProfileActivity.navToProfile(main, "chenjie");
        Activity profile = AppDriver.follow();
        View avatar = profile.findViewById(R.id.activity_profile_avatar);
        // The wait covers the avatar getting its click listener after the screen opens; a click
        // before that would do nothing.
        AppDriver.waitFor(avatar::hasOnClickListeners);
        avatar.performClick();
        Activity full = AppDriver.follow();
        assertTrue(full instanceof AvatarActivity);

        shadowOf(full).clickMenuItem(R.id.menu_save);
        AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("保存"));
        String saved = ShadowToast.getTextOfLatestToast();
        // The toast's prefix is five characters long, so substring(5) is the saved file's path,
        // which must be non-empty and handed to the media scanner.
        assertTrue(saved, saved.startsWith("成功保存到") && new File(saved.substring(5)).length() > 0
                && ShadowMediaScannerConnection.getSavedPaths().contains(saved.substring(5)));
    }
}
