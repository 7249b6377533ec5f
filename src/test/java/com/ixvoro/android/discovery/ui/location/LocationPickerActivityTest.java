/*
 * Checks picking a location in a chat. With a simulated GPS fix, the chat starts
 * LocationPickerActivity, whose list shows the map centre's address first and nearby places after
 * it. The test moves the map away and back, then chooses a place. It takes the picker's result,
 * with its title and snapshot file, passes it to the chat, and opens the resulting location
 * message in LocationDetailActivity. indexOf finds a place by title, or the first location
 * message.
 */
package com.ixvoro.android.discovery.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.LocationMessage;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.contact.ContactActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationPickerActivityTest {

    /** The picker shows the centre's address and the places nearby; the chosen place is sent with its snapshot and opens its detail. */
    @Test
    public void pickerShowsPlacesAndTheChosenOneIsSentAndOpensItsDetail() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2700);
        here.setLongitude(120.1500);
        here.setTime(System.currentTimeMillis());
        // The fix carries the current time and is fed to the location service before the chat and
        // the picker are built.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ContactActivityTest.row(ContactActivityTest.contacts().findViewById(R.id.activity_contact_rvData), "车后服务").performClick();
        ChatActivity chat = AppDriver.follow();

        chat.findViewById(R.id.location_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class, pick.intent).setup().get();
        ListView places = picker.findViewById(R.id.location_picker_list);
        // More than two rows means the address row and at least two places have arrived.
        AppDriver.waitFor(() -> places.getAdapter().getCount() > 2);
        PoiItem centre = (PoiItem) places.getAdapter().getItem(0);
        // Row 0 is the centre itself, titled "[位置]", with an address snippet ending in "附近".
        assertEquals("[位置]", centre.getTitle());
        assertTrue(centre.getSnippet(), centre.getSnippet().endsWith("附近"));
        assertNotEquals("[位置]", ((PoiItem) places.getAdapter().getItem(1)).getTitle()); // one address row
        // a drag away and, before its places come, back: the places are those around the pin again
        picker.getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.2780, 120.1610), 16));
        picker.getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.2700, 120.1500), 16));
        AppDriver.waitFor(() -> places.getAdapter().getCount() >= 2);
        // The named place must be missing after the return; this is how the test tells that the
        // list belongs to the centre the map ended on.
        assertEquals(-1, indexOf(places.getAdapter(), "西湖文化广场"));
        int chosen = indexOf(places.getAdapter(), "杭州剧院");
        // The chosen place must be a real place row, so its position is above 0, the address row.
        assertTrue(chosen > 0);
        shadowOf(places).performItemClick(chosen);
        AppDriver.idle();
        // The menu item with id 1 confirms the choice. The picker then finishes with a result
        // holding the place's title and the path of a snapshot file, which must be non-empty.
        shadowOf(picker).clickMenuItem(1);
        AppDriver.waitFor(picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("杭州剧院", result.getStringExtra("title"));
        assertTrue(new File(result.getStringExtra("path")).length() > 0);

        // The picker's result is handed to the chat as the answer to the request that started the
        // picker.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, result);
        ListView messages = chat.findViewById(R.id.activity_chat_list);
        // The new location message appears asynchronously, so the test waits until indexOf with a
        // null title finds one.
        AppDriver.waitFor(() -> indexOf(messages.getAdapter(), null) >= 0);
        int row = indexOf(messages.getAdapter(), null);
        messages.getAdapter().getView(row, null, messages).findViewById(R.id.rightMessage).performClick();
        Activity detail = AppDriver.follow();
        assertEquals(LocationDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.texts(detail.findViewById(android.R.id.content)).contains("杭州剧院"));
    }

    /** Position of the place titled so, or (title null) of the first location message. */
    private static int indexOf(ListAdapter adapter, String title) {
        // A null title matches the first LocationMessage; otherwise only a PoiItem whose title
        // equals the given one matches, and -1 means none did.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (title == null ? item instanceof LocationMessage
                    : item instanceof PoiItem && title.equals(((PoiItem) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }
}
