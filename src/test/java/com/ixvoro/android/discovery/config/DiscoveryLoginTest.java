/*
 * Checks that sign-in and app start both log the IM SDK in, and that a logout followed by a
 * restart does not leave duplicate listeners. Each test logs out of TIMManager first, so a later
 * wait for a login user proves a fresh IM login. The second test takes observer counts on the
 * friendship and group event sources, runs logoutAndClear and a restart, and compares the counts.
 * It then pauses the main activity and delivers a C2C text, checking that the DiscoverySettings
 * callback and the notification fire exactly once.
 */
package com.ixvoro.android.discovery.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.event.FriendshipEvent;
import com.ixvoro.android.discovery.event.GroupEvent;
import com.ixvoro.android.discovery.event.UserStatusEvent;
import com.ixvoro.android.discovery.model.FriendshipCache;
import com.ixvoro.android.discovery.model.GroupCache;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryLoginTest {

    /** Login and a start with a valid session register the device and log in to IM. */
    @Test
    public void loginAndStartRegisterAndSignInToIm() throws Exception {
        AppDriver.host();
        // Logging out first means getLoginUser can only be set again by the sign-in below.
        TIMManager.getInstance().logout(null);
        AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.waitFor(() -> "V10001".equals(TIMManager.getInstance().getLoginUser()));
        // After a normal login the status tip must be empty.
        assertEquals("", UserStatusEvent.getInstance().getStatusTip());

        TIMManager.getInstance().logout(null);
        // start relaunches the app with the stored session and no signIn call, so the IM login
        // must come from the start path alone.
        AppDriver.start();
        AppDriver.waitFor(() -> "V10001".equals(TIMManager.getInstance().getLoginUser()));
    }

    /** After a log out and a new start, a message in the background is heard and notified once, and the released caches no longer follow IM events. */
    @Test
    public void logoutAndStartAgainListenOnce() throws Exception {
        AppDriver.host();
        TIMManager.getInstance().logout(null);
        AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        // getInstance creates the caches, which follow the IM event sources. The counts taken next
        // are the baseline for one set of caches.
        FriendshipCache.getInstance();
        GroupCache.getInstance();
        int friends = FriendshipEvent.getInstance().countObservers();
        int groups = GroupEvent.getInstance().countObservers();

        DiscoverySettings.getInstance().logoutAndClear();
        AppDriver.idle();
        Activity main = AppDriver.start();
        AppDriver.waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        FriendshipCache.getInstance();
        GroupCache.getInstance();
        // Equal counts mean the caches released by logoutAndClear stopped observing, so the new
        // instances did not add a second set of observers.
        assertEquals(friends, FriendshipEvent.getInstance().countObservers());
        assertEquals(groups, GroupEvent.getInstance().countObservers());

        // Pausing the activity puts the app in the background, where an incoming message is
        // notified.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // One second of main-looper time lets delayed work scheduled on pause run before the
        // message arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] heard = {0};
        // The one-element array lets the lambda count each unread report.
        DiscoverySettings.getInstance().setCallback(unread -> heard[0]++);
        TIMTextElem text = new TIMTextElem();
        text.setText("在吗");
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "zhangwei", "zhangwei", text);
        AppDriver.idle();
        // Exactly one report and one notification: a listener left from the first login would make
        // both counts 2.
        assertEquals(1, heard[0]);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
