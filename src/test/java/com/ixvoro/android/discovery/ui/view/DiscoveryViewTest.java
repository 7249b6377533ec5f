/*
 * Checks the conversation list of the third tab: text messages injected with
 * TIMManager.receiveMessage become rows with unread counts, the tab shows an unread badge, and
 * clicking a row opens its chat. The test logs out before signing in and waits for a login user,
 * so the messages arrive for the new session. receive posts one text element and idles the looper;
 * row renders one adapter position into a fresh view and returns its texts. The 1100 ms sleeps
 * give later messages a strictly later time than earlier ones, which the expected order relies on.
 */
package com.ixvoro.android.discovery.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryViewTest {

    /** The 消息 tab lists conversations newest first, a new message moves up and lights the dot, a row opens its chat. */
    @Test
    public void listsConversationsAndOpensChat() throws Exception {
        AppDriver.host();
        TIMManager.getInstance().logout(null);
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(2);
        receive("pub_chehou", "欢迎关注车后服务");
        receive("zhangwei", "明天装货");
        Thread.sleep(1100);
        receive("lina", "到仓库了吗");
        ListView list = main.findViewById(R.id.discovery_view_list);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 3);
        // The account received first stays on row 0, above newer conversations; rows 1 and 2
        // follow newest first.
        assertTrue(row(list, 0).startsWith("车后服务\n欢迎关注车后服务\n"));
        // The trailing "1" is the unread count; ".+" stands for the time text, and the row text
        // doubles as the failure message.
        assertTrue(row(list, 1), row(list, 1).matches("李娜\n到仓库了吗\n.+\n1\n"));
        assertTrue(row(list, 2).startsWith("张伟\n明天装货\n"));

        Thread.sleep(1100);
        receive("zhangwei", "已出发");
        AppDriver.idle();
        // The new message moves its conversation from row 2 to row 1 and raises its unread count
        // to 2.
        assertTrue(row(list, 1), row(list, 1).matches("张伟\n已出发\n.+\n2\n"));
        assertEquals(View.VISIBLE, tabs.getTabWidget().getChildTabViewAt(2)
                .findViewById(com.ixvoro.android.chehou.R.id.com_ui_maintab_unReadCount).getVisibility());

        // Clicking position 1 opens that conversation; afterwards its row has no count, as the
        // pattern ending after the time shows.
        list.performItemClick(null, 1, 1);
        ChatActivity chat = AppDriver.follow();
        assertEquals("zhangwei", chat.getIntent().getStringExtra("identify"));
        assertTrue(row(list, 1).matches("张伟\n已出发\n.+\n"));

        TIMCustomElem article = new TIMCustomElem();
        article.setData("{\"Type\":\"article\",\"Articles\":[]}".getBytes("UTF-8"));
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "pub_news", "pub_news", article);
        AppDriver.idle();
        // An article-type custom message from a new peer, even with an empty article list, still
        // adds a fourth row.
        assertEquals(4, list.getAdapter().getCount());
    }

    private static void receive(String peer, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, peer, peer, elem);
        AppDriver.idle();
    }

    private static String row(ListView list, int position) {
        return AppDriver.texts(list.getAdapter().getView(position, null, list));
    }
}
