package com.ixvoro.android.chehou.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.main.MainFragment;
import com.ixvoro.android.chehou.main.MaintenanceFragment;
import com.ixvoro.android.chehou.main.MyFragment;
import com.ixvoro.android.chehou.message.activity.MessageFragment;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 3, the main shell: its four tabs, the unread dot, back, and the return from a chat. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void tabsUnreadDotBackAndReturnFromChat() throws Exception {
        AppDriver.host();
        ActivityController<MainActivity> shell = signIn();
        MainActivity main = shell.get();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);

        Class<?>[] fragments = {MainFragment.class, MaintenanceFragment.class, MessageFragment.class, MyFragment.class};
        String[] tags = {"index", "store", "message", "my"};
        for (int i = 3; i >= 0; i--) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            AppDriver.idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(fragments[i].isInstance(shown) && shown.isVisible());
        }

        View dot = tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.com_ui_maintab_unReadCount);
        for (long i = 0; i < TIMManager.getInstance().getConversationCount(); i++) {
            TIMManager.getInstance().getConversationByIndex(i).setReadMessage();
        }
        shell.pause().resume();
        AppDriver.waitFor(() -> dot.getVisibility() == View.GONE);
        TIMTextElem text = new TIMTextElem();
        text.setText("您的保养单已审核");
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "store_01", "store_01", text);
        AppDriver.waitFor(() -> dot.getVisibility() == View.VISIBLE);

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        shell.newIntent(new Intent(main, MainActivity.class).putExtra("fromChat", true));
        AppDriver.idle();
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("message").isVisible());
    }

    /** Signs in from the start and opens the main shell, keeping its controller. */
    private static ActivityController<MainActivity> signIn() {
        Activity login = AppDriver.start();
        ((TextInputLayout) login.findViewById(R.id.user_text_input)).getEditText().setText("chehou");
        ((TextInputLayout) login.findViewById(R.id.pwd_text_input)).getEditText().setText("Chehou2024");
        login.findViewById(R.id.login_btn).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class, home).setup();
        AppDriver.idle();
        return shell;
    }
}
