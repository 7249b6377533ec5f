package com.ixvoro.android.chehou.message.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.database.RealmManager;
import com.ixvoro.android.chehou.message.model.MessageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

/** The message history lists what Realm holds, newest first, paging back 30 days at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough for every row, so each last row binds and asks for the next page
public class MessgeDetailTest {

    private static final long DAY = 24 * 3600 * 1000L;

    /** The Realm stand-in keeps its objects for the whole run: each case starts without any. */
    @Before
    @SuppressWarnings("unchecked")
    public void emptyTheStore() {
        ((Map<String, List<?>>) ReflectionHelpers.getStaticField(Realm.class, "stores")).values().forEach(List::clear);
    }

    @Test
    public void listsTheStoredMessagesNewestFirstWindowByWindow() {
        long now = System.currentTimeMillis();
        Realm realm = RealmManager.getInstance().getRealm();
        realm.beginTransaction();
        realm.copyToRealm(message("审核通过", "审核单已通过", now - 3 * DAY));
        realm.copyToRealm(message("保养提醒", "距下次保养还有500公里", now - 3600 * 1000L));
        realm.copyToRealm(message("维保完成", "车辆已完成维修", now - 70 * DAY));
        realm.copyToRealm(message("账单待确认", "请确认本次账单", now - 40 * DAY));
        realm.commitTransaction();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessgeDetailActivity.class)
                .putExtra(MessgeDetailActivity.HEADER, "消息记录");
        MessgeDetailActivity screen = Robolectric.buildActivity(MessgeDetailActivity.class, intent).setup().get();
        AppDriver.idle();

        assertEquals("消息记录", screen.getSupportActionBar().getTitle());
        assertEquals("保养提醒\n距下次保养还有500公里\n查看详情\n审核通过\n审核单已通过\n查看详情\n"
                        + "账单待确认\n请确认本次账单\n查看详情\n维保完成\n车辆已完成维修\n查看详情\n",
                AppDriver.texts(screen.mRecyclerView));
    }

    /** A month without messages does not end the history: scrolled to its end again, the list goes on past it. */
    @Test
    @Config(qualifiers = "h400dp")
    public void aMonthWithoutMessagesIsPassed() {
        long now = System.currentTimeMillis();
        Realm realm = RealmManager.getInstance().getRealm();
        realm.beginTransaction();
        for (int i = 1; i <= 10; i++) {
            realm.copyToRealm(message("保养提醒" + i, "距下次保养还有500公里", now - i * DAY));
        }
        realm.copyToRealm(message("维保完成", "车辆已完成维修", now - 70 * DAY));
        realm.commitTransaction();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessgeDetailActivity.class)
                .putExtra(MessgeDetailActivity.HEADER, "消息记录");
        MessgeDetailActivity screen = Robolectric.buildActivity(MessgeDetailActivity.class, intent).setup().get();
        // Down to the last row, up past the rows kept for reuse, and down to it again.
        for (int position : new int[] {9, 0, 4, 9}) {
            screen.mRecyclerView.scrollToPosition(position);
            AppDriver.idle();
        }
        assertEquals(11, screen.mRecyclerView.getAdapter().getItemCount());
    }

    private static MessageInfo message(String title, String content, long createTime) {
        MessageInfo info = new MessageInfo();
        info.setTitle(title);
        info.setContent(content);
        info.setType(1);
        info.setCreateTime(createTime);
        return info;
    }
}
