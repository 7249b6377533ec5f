/*
 * Checks that TextViewBroadcast views take the text of a broadcast only when its message type is
 * in their ReceiveType list, and that a callback removing itself during delivery does not stop
 * delivery to the others.
 */
package com.ixvoro.android.androidlibs.common.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.ixvoro.android.androidlibs.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextViewBroadcastTest {

    /** A broadcast of the action sets the text of the views listening for its type only. */
    @Test
    public void broadcastSetsTheTextOfViewsListeningForItsType() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // ReceiveType is a semicolon-separated list; this view listens for both "plate" and
        // "weight".
        TextViewBroadcast weight = new TextViewBroadcast(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.ReceiveType, "plate;weight").build());
        TextViewBroadcast other = new TextViewBroadcast(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.ReceiveType, "plate").build());
        LinearLayout root = new LinearLayout(activity);
        root.addView(weight);
        root.addView(other);
        activity.setContentView(root);

        // The action string and the extra keys "key_data" and "key_messagetype" are what the
        // views' receiver reads.
        activity.sendBroadcast(new Intent("com.ixvoro.android.textviewbroadcast_action")
                .putExtra("key_data", "12.5 t").putExtra("key_messagetype", "weight"));
        // Broadcasts reach receivers only when the main looper runs its queue.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("12.5 t", weight.getText().toString());
        // "weight" is not in this view's list "plate", so its text stays empty.
        assertEquals("", other.getText().toString());

        // A listener that leaves on its first message does not stop the broadcast.
        TextViewBroadcastReceiver.getInstance().registerCallback(activity, new TextViewBroadcastReceiver.Callback() {
            @Override
            public void onMessage(String data, String messageType) {
                // Unregisters while the receiver is still handing out this same message.
                TextViewBroadcastReceiver.getInstance().unregisterCallback(activity, this);
            }
        });
        activity.sendBroadcast(new Intent("com.ixvoro.android.textviewbroadcast_action")
                .putExtra("key_data", "浙A12345").putExtra("key_messagetype", "plate"));
        shadowOf(Looper.getMainLooper()).idle();
        // The plate text still reaches this view, so removing a callback mid-delivery did not skip
        // the remaining ones.
        assertEquals("浙A12345", other.getText().toString());
    }
}
