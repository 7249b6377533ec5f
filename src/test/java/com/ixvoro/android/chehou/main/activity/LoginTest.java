/*
 * Drives LoginActivity through AppDriver. The seeded account reaches MainActivity and the IM
 * login. Its credentials are stored in "chehou_sp" but not in plain text, yet they still fill a
 * new login screen. Empty or blank fields raise field errors and start nothing. A wrong password,
 * or an installed version below the update minimum, ends at a toast with no start. setUp logs out
 * the TIMManager instance so each case begins without a login user.
 */
package com.ixvoro.android.chehou.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Log in: the seeded account, its stored credentials and discovery; the other answers and errors. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.host();
        TIMManager.getInstance().logout(null); // the IM stand-in outlives a test
        // Running the main looper here lets work queued by host() and the logout finish before a
        // case starts.
        AppDriver.idle();
    }

    @Test
    public void seededAccountReachesMainShellAndIsRemembered() throws Exception {
        assertTrue(AppDriver.signIn("chehou", "Chehou2024") instanceof MainActivity);
        AppDriver.waitFor(() -> TIMManager.getInstance().getLoginUser() != null);

        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("chehou_sp", 0);
        // Each default equals the plain value, so a missing key also fails: the key must be stored
        // and must not contain the plain credential.
        assertFalse(sp.getString("last_user_pwd", "Chehou2024").contains("Chehou2024"));
        assertFalse(sp.getString("last_user_name", "chehou").contains("chehou"));
        // A newly built LoginActivity must restore both plain values, so whatever form was stored
        // can be read back into them.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("chehou", field(again, R.id.user_text_input).getEditText().getText().toString());
        assertEquals("Chehou2024", field(again, R.id.pwd_text_input).getEditText().getText().toString());
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSendNothing() {
        Activity login = AppDriver.start();
        type(login, "", "");
        assertEquals("登录帐号不能为空", String.valueOf(field(login, R.id.user_text_input).getError()));
        assertEquals("密码不能为空", String.valueOf(field(login, R.id.pwd_text_input).getError()));

        // A password of a single space counts as empty, while the account error is cleared, so
        // errors are set again on each attempt.
        type(login, "chehou", " ");
        assertNull(field(login, R.id.user_text_input).getError());
        assertEquals("密码不能为空", String.valueOf(field(login, R.id.pwd_text_input).getError()));
        AppDriver.idle();
        // With nothing started after idling, the invalid input reached no other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void answersOtherThanSuccess() {
        Activity login = AppDriver.start();
        type(login, "chehou", "wrong-pwd");
        AppDriver.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must not leave a valid token behind.
        assertFalse(PreferenceStore.isTokenValid());

        AppDriver.installedVersion(3); // below the update server's minimum
        type(login, "chehou", "Chehou2024");
        AppDriver.waitFor(() -> "请下载最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // With the right password and too old a version, the toast is the only outcome and no
        // screen opens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void type(Activity login, String account, String password) {
        field(login, R.id.user_text_input).getEditText().setText(account);
        field(login, R.id.pwd_text_input).getEditText().setText(password);
        AppDriver.idle(); // a tap is taken again once the main thread has run
        login.findViewById(R.id.login_btn).performClick();
    }

    private static TextInputLayout field(Activity login, int id) {
        return (TextInputLayout) login.findViewById(id);
    }
}
