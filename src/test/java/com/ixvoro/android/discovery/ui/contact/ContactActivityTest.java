/*
 * Drives the contacts screen end to end under Robolectric. contacts() signs in through AppDriver,
 * switches to the message tab, opens the contacts screen and waits for its list to fill. row()
 * then finds a laid-out row by its text. The two screen tests read that list, tap rows and follow
 * each activity the tap starts, while the third builds FriendProfile objects directly to check
 * their ordering. Other test classes reuse contacts() and row() to reach a chat or a profile, so
 * both stay public and static.
 */
package com.ixvoro.android.discovery.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.FriendProfile;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.profile.ProfileActivity;
import com.tencent.TIMUserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Map;

/**
 * The tall-screen qualifier gives the RecyclerView room to lay out more rows as children, which
 * matters because row() only scans attached children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ContactActivityTest {

    /** Contacts from the 发现 tab, public accounts, groups, then people; rows open a chat or a profile. */
    @Test
    public void contactsListInOrderAndRowsOpenChatOrProfile() throws Exception {
        ContactActivity contacts = contacts();
        RecyclerView list = contacts.findViewById(R.id.activity_contact_rvData);
        String shown = AppDriver.texts(list);
        // Order is checked by where each name first appears in the list's joined text, so an
        // earlier position means an earlier row.
        assertTrue(shown, shown.indexOf("车后服务") < shown.indexOf("杭州卡友群"));
        assertTrue(shown, shown.indexOf("车队调度") < shown.indexOf("李娜"));

        // A person's row starts the profile screen and a public account's row starts a chat; both
        // pass the account id in the "identify" extra.
        row(list, "李娜").performClick();
        Activity profile = AppDriver.follow();
        assertEquals(ProfileActivity.class, profile.getClass());
        assertEquals("lina", profile.getIntent().getStringExtra("identify"));
        row(list, "车后服务").performClick();
        Activity chat = AppDriver.follow();
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals("pub_chehou", chat.getIntent().getStringExtra("identify"));
    }

    /** Search matches the pinyin of names (people and groups alike) typed in pinyin or in characters. */
    @Test
    public void searchMatchesPinyinOfPeopleAndGroups() throws Exception {
        ContactActivity contacts = contacts();
        RecyclerView list = contacts.findViewById(R.id.activity_contact_rvData);
        EditText search = contacts.findViewById(R.id.activity_contact_etSearch);

        search.setText("li");
        AppDriver.idle();
        // Typing "li" leaves exactly one row, so the trimmed text of the whole list is that single
        // name.
        assertEquals("李娜", AppDriver.texts(list).trim());
        assertEquals(1, list.getAdapter().getItemCount());
        // back on the screen (here from 李娜's profile) the list still answers the search typed
        row(list, "李娜").performClick();
        AppDriver.follow();
        // Pausing and resuming the contacts activity by hand acts as coming back to it; the typed
        // filter must still hold after onResume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(contacts);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(contacts);
        AppDriver.idle();
        assertEquals("李娜", AppDriver.texts(list).trim());
        search.setText("卡友");
        AppDriver.idle();
        String shown = AppDriver.texts(list);
        // Characters match as well as pinyin: a public account and a group both contain the typed
        // characters, and no other row does.
        assertTrue(shown, shown.contains("卡友资讯") && shown.contains("杭州卡友群"));
        assertEquals(2, list.getAdapter().getItemCount());
        search.setText("xyz");
        AppDriver.idle();
        // With no match the result message shows and the list itself is hidden, not merely
        // emptied.
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.activity_contact_tvResult).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Friends order 发现号, then 群, then 联系人, whichever of two is compared with the other. */
    @Test
    public void friendsOfTwoTypesCompareBothWays() throws Exception {
        // Type 2 is passed for the group and 1 for the person; the two calls check that compareTo
        // gives opposite signs in both directions.
        FriendProfile group = friend("fleet", 2);
        FriendProfile person = friend("lina", 1);
        assertEquals(-1, group.compareTo(person));
        assertEquals(1, person.compareTo(group));
    }

    private static FriendProfile friend(String id, int type) throws Exception {
        // The profile's constructor is looked up by its parameter types and made accessible, so
        // the test can build one directly; the id is passed for both leading strings.
        Constructor<TIMUserProfile> profile = TIMUserProfile.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, Map.class);
        profile.setAccessible(true);
        // The user type goes into the custom field map as the UTF-8 bytes of its decimal digits,
        // so type 2 becomes the single byte for '2'.
        return new FriendProfile(profile.newInstance(id, id, "", "", Collections.singletonMap("Tag_Profile_Custom_UserType", String.valueOf(type).getBytes("UTF-8"))));
    }

    public static ContactActivity contacts() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("message");
        AppDriver.idle();
        main.findViewById(R.id.discovery_view_contacts).performClick();
        ContactActivity contacts = AppDriver.follow();
        RecyclerView list = contacts.findViewById(R.id.activity_contact_rvData);
        // The list fills asynchronously; waiting for both a person and a group means both kinds
        // have loaded before any caller reads or taps rows.
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("李娜") && AppDriver.texts(list).contains("杭州卡友群"));
        return contacts;
    }

    public static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        // The failure message carries the whole list's text, so a missing row shows what was there
        // instead.
        throw new AssertionError(name + " not in " + AppDriver.texts(list));
    }
}
