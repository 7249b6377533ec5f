/*
 * Signs in with a weak password, which lands on the change-password screen instead of the main
 * one, and changes the password there. It then follows the login screen that comes next and signs
 * in again with the new password.
 */
package com.ixvoro.android.chehou.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.main.activity.LoginActivity;
import com.ixvoro.android.chehou.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change password, reached from login with a weak password: the change lands, and the new one signs in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdTest {

    @Test
    public void weakPasswordIsChangedAndTheNewOneSignsIn() throws Exception {
        AppDriver.host();
        AppCompatActivity change = (AppCompatActivity) AppDriver.signIn("weakuser", "123456");
        assertEquals(ModifyPwdActivity.class, change.getClass());
        // Reached this way, the screen offers no up button, unlike when it is built on its own in
        // ModifyPwdRulesTest.
        assertEquals(0, change.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        ((EditText) change.findViewById(R.id.activity_modify_pwd_etOld)).setText("123456");
        ((EditText) change.findViewById(R.id.activity_modify_pwd_etNew)).setText("Truck2025");
        ((EditText) change.findViewById(R.id.activity_modify_pwd_etConfirm)).setText("Truck2025");
        change.findViewById(R.id.activity_modify_pwd_btnModify).performClick();
        // The change is sent asynchronously. The started activity is only peeked here, not taken,
        // so AppDriver.follow can still use it below.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // CLEAR_TASK is masked out of the flags so that other flags don't matter. With it set, the
        // change screen is not left in the task under login.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Activity login = AppDriver.follow();
        assertEquals(LoginActivity.class, login.getClass());
        EditText user = ((TextInputLayout) login.findViewById(R.id.user_text_input)).getEditText();
        EditText pwd = ((TextInputLayout) login.findViewById(R.id.pwd_text_input)).getEditText();
        // Login comes back with the user name filled in and the password field empty, so the old
        // password is not carried over.
        assertEquals("weakuser", user.getText().toString());
        assertEquals("", pwd.getText().toString());
        pwd.setText("Truck2025");
        login.findViewById(R.id.login_btn).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Signing in with the new password reaches the main screen rather than the forced change
        // screen again.
        assertEquals(MainActivity.class, AppDriver.follow().getClass());
    }
}
