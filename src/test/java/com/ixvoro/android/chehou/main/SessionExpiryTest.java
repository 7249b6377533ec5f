/*
 * Checks that an API answer refusing the token logs the user out and opens login. AppDriver signs
 * in first, so a valid token is stored. StubServers.reset() then makes the server drop every token
 * it issued. Clicking the tab at index 1 makes the next request. The test waits for a queued
 * activity start and checks that it targets LoginActivity, that the stored token is no longer
 * valid and that the expiry toast appears.
 */
package com.ixvoro.android.chehou.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.main.activity.LoginActivity;
import com.ixvoro.android.chehou.main.activity.MainActivity;
import com.ixvoro.android.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Session expiry: an API answer of 403 logs out and opens login. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void staleTokenLogsOutAndOpensLogin() throws Exception {
        AppDriver.host();
        MainActivity main = (MainActivity) AppDriver.signIn("chehou", "Chehou2024");
        // This precondition matters: without a valid token here, the later assertFalse would pass
        // even if the expiry path never ran.
        assertTrue(PreferenceStore.isTokenValid());

        StubServers.reset(); // the server forgets the tokens it gave out
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        // peek leaves the intent queued for getNextStartedActivity below, and polling covers a
        // request and answer that do not finish in one pass of the main thread.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PreferenceStore.isTokenValid());
        AppDriver.waitFor(() -> "用户token过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
