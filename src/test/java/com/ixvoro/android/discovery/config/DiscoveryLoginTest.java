package com.ixvoro.android.discovery.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.main.activity.LoginActivity;
import com.ixvoro.android.discovery.event.UserStatusEvent;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryLoginTest {

    /** Job 36: login and a start with a valid session register the device and log in to IM; 退出登录 logs out. */
    @Test
    public void loginRegistersAndSignsInToImAndLogoutSignsOut() throws Exception {
        AppDriver.host();
        TIMManager.getInstance().logout(null);
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        // the IM pushes its welcome only to a user signed in with the signature the discovery API gave
        AppDriver.waitFor(() -> unread("pub_chehou") == 1);
        assertEquals("", UserStatusEvent.getInstance().getStatusTip());

        main = AppDriver.start();
        AppDriver.waitFor(() -> unread("pub_chehou") == 2);

        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        AppDriver.idle();
        main.findViewById(R.id.fragment_my_rlSetting).performClick();
        Activity setting = AppDriver.follow();
        setting.findViewById(R.id.activity_setting_btnLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        assertEquals(0, TIMManager.getInstance().getConversationCount());
        assertEquals("请重新登录", UserStatusEvent.getInstance().getStatusTip());
        assertTrue(AppDriver.follow() instanceof LoginActivity);
    }

    private static long unread(String peer) {
        return TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getUnreadMessageNum();
    }
}
