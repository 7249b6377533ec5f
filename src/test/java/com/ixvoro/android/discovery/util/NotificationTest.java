/*
 * Checks that a message arriving while the main activity is paused posts one system notification
 * titled with the sender's display name and showing the message text, and that tapping it leads
 * through MainActivity to the chat. The test signs in after a logout, waits for the messaging
 * login, pauses the activity and lets the main looper run one second ahead before injecting the
 * message. The notification's saved intent is resolved through the package manager, launched as a
 * new MainActivity, and the chat that follows must show the message as its last list item.
 */
package com.ixvoro.android.discovery.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.main.activity.MainActivity;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** A message while the app is in the background posts a notification that opens its chat through MainActivity. */
    @Test
    public void backgroundMessageNotifiesAndOpensChat() throws Exception {
        AppDriver.host();
        TIMManager.getInstance().logout(null);
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // Advancing the paused main looper by one second runs tasks posted with delays up to that
        // long before the message arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TIMTextElem text = new TIMTextElem();
        text.setText("在吗");
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "zhangwei", "zhangwei", text);
        AppDriver.idle();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("张伟", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("在吗", shadowOf(posted.get(0)).getContentText().toString());

        // The shadow exposes the intent wrapped by the notification's PendingIntent.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        // setup drives create, start and resume, so MainActivity handles the intent and starts the
        // chat.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        ChatActivity chat = AppDriver.follow();
        assertEquals("zhangwei", chat.getIntent().getStringExtra("identify"));
        ListView list = chat.findViewById(com.ixvoro.android.discovery.R.id.activity_chat_list);
        // Messages load asynchronously; the newest is the last item.
        AppDriver.waitFor(() -> list.getCount() > 0);
        assertEquals("在吗", ((BaseMessage) list.getItemAtPosition(list.getCount() - 1)).getSummary());
    }
}
