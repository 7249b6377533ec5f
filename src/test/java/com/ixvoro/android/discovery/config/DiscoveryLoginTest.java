package com.ixvoro.android.discovery.config;

import static org.junit.Assert.assertEquals;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.event.UserStatusEvent;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryLoginTest {

    /** Job 36: login and a start with a valid session register the device and log in to IM. */
    @Test
    public void loginAndStartRegisterAndSignInToIm() throws Exception {
        AppDriver.host();
        TIMManager.getInstance().logout(null);
        AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.waitFor(() -> "V10001".equals(TIMManager.getInstance().getLoginUser()));
        assertEquals("", UserStatusEvent.getInstance().getStatusTip());

        TIMManager.getInstance().logout(null);
        AppDriver.start();
        AppDriver.waitFor(() -> "V10001".equals(TIMManager.getInstance().getLoginUser()));
    }
}
