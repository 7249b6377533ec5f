/*
 * Checks the profile screens reached from contacts. A person's profile shows their details and
 * opens a chat. A group chat's menu opens the group profile, its full member list with an alphabet
 * side bar, and a member's profile. Both tests start from ContactActivityTest.contacts and row and
 * follow each started activity through AppDriver.
 */
package com.ixvoro.android.discovery.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.contact.ContactActivityTest;
import com.ixvoro.android.discovery.widget.quickSideBar.QuickSideBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

/**
 * The tall screen gives the contact and member lists room to lay out the rows the tests tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ProfileActivityTest {

    /** A contact's profile shows name, code and site; its chat button opens the chat. */
    @Test
    public void userProfileShowsNameCodeSiteAndOpensChat() throws Exception {
        RecyclerView contacts = ContactActivityTest.contacts().findViewById(R.id.activity_contact_rvData);
        ContactActivityTest.row(contacts, "张伟").performClick();
        Activity profile = AppDriver.follow();
        String shown = AppDriver.texts(profile.findViewById(android.R.id.content));
        // The joined text of the whole content view must hold the name, the user code and the
        // site.
        assertTrue(shown, shown.contains("张伟") && shown.contains("V20001") && shown.contains("杭州站"));

        profile.findViewById(R.id.activity_profile_btnChat).performClick();
        Activity chat = AppDriver.follow();
        assertEquals(ChatActivity.class, chat.getClass());
        // The chat opens with the contact's account id in the "identify" extra.
        assertEquals("zhangwei", chat.getIntent().getStringExtra("identify"));
    }

    /** A group chat's 群资料 shows the group and its first members; more lists all with the side bar; a member opens. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the side bar's tip is drawn
    public void groupProfileShowsMembersAndMoreListsAll() throws Exception {
        RecyclerView contacts = ContactActivityTest.contacts().findViewById(R.id.activity_contact_rvData);
        ContactActivityTest.row(contacts, "杭州卡友群").performClick();
        ChatActivity chat = AppDriver.follow();
        // Selecting the Menu.FIRST item on the group chat is what starts the group profile screen.
        chat.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
        GroupProfileActivity group = AppDriver.follow();
        // Members load asynchronously; the profile shows three of them, one fewer than the full
        // list holds.
        AppDriver.waitFor(() -> ((ViewGroup) group.findViewById(R.id.activity_group_profile_members)).getChildCount() == 3);
        String shown = AppDriver.texts(group.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("杭州卡友群") && shown.contains("@TGS#hz_truck") && shown.contains("张师傅"));

        group.findViewById(R.id.activity_group_profile_moreMembers).performClick();
        GroupMemberActivity members = AppDriver.follow();
        RecyclerView list = members.findViewById(R.id.activity_group_member_rvData);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 4);
        QuickSideBarView bar = members.findViewById(R.id.quickSideBarView);
        // The side bar's letters must include "A" and the "#" entry.
        assertTrue(bar.getLetters().contains("A") && bar.getLetters().contains("#"));
        // the first touch on the bar shows its letter in the tip beside it
        long now = SystemClock.uptimeMillis();
        // The touch lands 10 pixels in and halfway down the bar, so it hits a letter in the middle
        // of the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, bar.getHeight() / 2f, 0));
        AppDriver.idle();
        View tip = ((ViewGroup) members.findViewById(R.id.quickSideBarTipsView)).getChildAt(0);
        // The tip is drawn into a bitmap of its own size, and any black pixel shows that its
        // letter was drawn.
        Bitmap drawn = Bitmap.createBitmap(tip.getWidth(), tip.getHeight(), Bitmap.Config.ARGB_8888);
        tip.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.BLACK));
        // Clicking the first member row opens that member's profile screen.
        list.getChildAt(0).performClick();
        assertEquals(GroupMemberProfileActivity.class, AppDriver.follow().getClass());
    }
}
