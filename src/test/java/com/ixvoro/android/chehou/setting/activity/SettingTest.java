/*
 * Signs in, waits for the chat session to log in as well, and opens settings from tab 3. Each row
 * is checked to start its screen through the opened helper. Logout is then tried twice: cancelling
 * the dialog keeps both the token and the chat login, while confirming clears both and starts
 * login with flags that make it the task's only screen.
 */
package com.ixvoro.android.chehou.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.main.activity.LoginActivity;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Settings: each row opens its screen; log out asks (取消 keeps the session), ends both sessions and shows login as the root. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void rowsOpenTheirScreensAndLogOutReturnsToLogin() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        // The chat login finishes asynchronously after sign-in. Waiting here means the null check
        // at the end really shows that logout ended it.
        AppDriver.waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        AppDriver.tab(main, 3);
        main.findViewById(R.id.fragment_my_rlSetting).performClick();
        Activity setting = AppDriver.follow();
        assertEquals(SettingActivity.class, setting.getClass());

        assertEquals(ModifyPwdActivity.class, opened(setting, R.id.activity_setting_rlModifyPwd));
        assertEquals(AboutActivity.class, opened(setting, R.id.activity_setting_rlAbout));
        assertEquals(AppUpdateActivity.class, opened(setting, R.id.activity_setting_rlUpdate));

        setting.findViewById(R.id.activity_setting_btnLogout).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is 取消: the session must survive it untouched.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertTrue(PreferenceStore.isTokenValid());
        assertNotNull(TIMManager.getInstance().getLoginUser());

        setting.findViewById(R.id.activity_setting_btnLogout).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        assertFalse(PreferenceStore.isTokenValid());
        assertNull(TIMManager.getInstance().getLoginUser());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Both flags are masked out together, so extra flags don't fail the check but a missing
        // one does.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals(LoginActivity.class, AppDriver.follow().getClass());
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so three calls in a row each see only
     * the start caused by their own row. The component's class name is resolved back to a Class so
     * callers can compare it directly.
     */
    private static Class<?> opened(Activity setting, int row) throws ClassNotFoundException {
        setting.findViewById(row).performClick();
        AppDriver.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Class.forName(next.getComponent().getClassName());
    }
}
