/*
 * Drives the change-password screen through the attempt helper, which fills the old, new and
 * confirm fields, taps the button and returns the latest toast. The first test builds the screen
 * directly on stored credentials and tries one failing input per local rule. The second signs in,
 * changes the password through the API first, and checks that the server's refusal leaves the
 * stored password and the screen as they were.
 */
package com.ixvoro.android.chehou.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.ixvoro.android.androidlibs.common.security.SecurityUtil;
import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.route.RouteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules a password change passes before and at the server. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdRulesTest {

    /** Checked in this order, each with its message; a change that fails one is not sent. Opened without a source, it offers up. */
    @Test
    public void eachLocalRuleShowsItsMessageAndSendsNothing() {
        // The stored password is what the old-password rule compares against. The first attempt's
        // "chehou2024" differs from it only in the case of its first letter and is still refused,
        // so the comparison is case-sensitive.
        PreferenceStore.saveLastUserCredentials("chehou", "Chehou2024");
        AppCompatActivity change = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        assertTrue((change.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        assertEquals("旧密码输入错误", attempt(change, "chehou2024", "Truck2025", "Truck2025"));
        assertEquals("新旧密码不能相同", attempt(change, "Chehou2024", "Chehou2024", "Chehou2024"));
        // "Tr25x" is five characters, one under the minimum of six.
        assertEquals("新密码不能少于6位", attempt(change, "Chehou2024", "Tr25x", "Tr25x"));
        assertEquals("两次密码输入不一致", attempt(change, "Chehou2024", "Truck2025", "Truck2026"));
        // The rule finds a run anywhere in the password: "xabcdefx" is refused for the six letters
        // abcdef inside it, even though its two ends break the sequence.
        assertEquals("密码不能为连续的6位数字或字母", attempt(change, "Chehou2024", "xabcdefx", "xabcdefx"));
        // None of the five attempts got as far as opening a dialog. The server path below does
        // open one.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The password was changed on another device: the server refuses the old one, the screen says so and stays. */
    @Test
    public void aChangeTheServerRefusesSaysItFailed() throws Exception {
        AppDriver.host();
        AppDriver.signIn("chehou", "Chehou2024");
        RouteManager.build("/setting/modifyPwd").navigate();
        Activity change = AppDriver.follow();
        // The API call first sets the server-side password to "Elsewhere7". The screen's old
        // password then still passes the local check against the stored one, but the server
        // refuses it.
        assertEquals(200, NetUtil.getApiService().modifyPassword(AccountManager.getInstance().getVehicleId(),
                SecurityUtil.encrypt("Chehou2024"), SecurityUtil.encrypt("Elsewhere7")).toBlocking().first().code);

        attempt(change, "Chehou2024", "Truck2025", "Truck2025");
        AppDriver.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog opened while sending is closed again. The failure neither overwrites the
        // stored password nor starts another screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Chehou2024", PreferenceStore.getLastUserPwd());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(change.isFinishing());
    }

    /**
     * The returned toast may be left over from an earlier tap if this one shows none. The first
     * test checks five distinct messages in a row, so a stale toast would fail it.
     */
    private static String attempt(Activity change, String old, String pwd, String confirm) {
        ((EditText) change.findViewById(R.id.activity_modify_pwd_etOld)).setText(old);
        ((EditText) change.findViewById(R.id.activity_modify_pwd_etNew)).setText(pwd);
        ((EditText) change.findViewById(R.id.activity_modify_pwd_etConfirm)).setText(confirm);
        change.findViewById(R.id.activity_modify_pwd_btnModify).performClick();
        AppDriver.idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
