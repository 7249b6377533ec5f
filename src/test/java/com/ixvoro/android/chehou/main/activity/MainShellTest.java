/*
 * Signs in to MainActivity and walks its FragmentTabHost: each of the four tabs must show its
 * fragment class under its tag. Marking every TIMManager conversation read and then pausing and
 * resuming the shell must hide the unread dot on the message tab. A received C2C text must show
 * the dot again. A first back press only shows a toast, and a new intent carrying fromChat selects
 * the message tab. The last loop checks that recreating a tab's view moves its kept view into the
 * new container.
 */
package com.ixvoro.android.chehou.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main shell: its four tabs, the unread dot, back, and the return from a chat. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void tabsUnreadDotBackAndReturnFromChat() throws Exception {
        AppDriver.host();
        MainActivity main = (MainActivity) AppDriver.signIn("chehou", "Chehou2024");
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);

        // These are parallel arrays indexed by tab position 0 to 3; index 2 is the message tab.
        Class<?>[] fragments = {MainFragment.class, MaintenanceFragment.class, MessageFragment.class, MyFragment.class};
        String[] tags = {"index", "store", "message", "my"};
        // Counting down from 3 makes every click change the tab, including the final return to tab
        // 0, which is already shown when the shell opens.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            AppDriver.idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            // isVisible needs the fragment added, not hidden and holding a view, so it confirms
            // the switch took place.
            assertTrue(fragments[i].isInstance(shown) && shown.isVisible());
        }

        View dot = tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.com_ui_maintab_unReadCount);
        for (long i = 0; i < TIMManager.getInstance().getConversationCount(); i++) {
            TIMManager.getInstance().getConversationByIndex(i).setReadMessage();
        }
        // The pause and resume pair gives the shell the point at which it refreshes the dot after
        // the read marks; waitFor then polls until the dot is gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppDriver.waitFor(() -> dot.getVisibility() == View.GONE);
        TIMTextElem text = new TIMTextElem();
        text.setText("您的保养单已审核");
        // A single incoming message from "store_01" is enough to bring the dot back.
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "store_01", "store_01", text);
        AppDriver.waitFor(() -> dot.getVisibility() == View.VISIBLE);

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first back press must leave the shell running.
        assertFalse(main.isFinishing());

        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(main, MainActivity.class).putExtra("fromChat", true));
        AppDriver.idle();
        // The tab index of "message" in the tags array is 2.
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("message").isVisible());

        // A tab made again while its kept view still sits in the tab content moves that view over.
        for (int i : new int[] {2, 0}) {
            AppDriver.tab(main, i);
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            View kept = shown.getView();
            FrameLayout content = new FrameLayout(main);
            // Calling onCreateView directly with a fresh container simulates the tab being made
            // again while its old view is still attached.
            content.addView(shown.onCreateView(shown.getLayoutInflater(), content, null));
            assertSame(content, kept.getParent());
        }
    }
}
