/*
 * Checks the city picker. Tapping the region label shows a popup of 50 cities sorted by pinyin,
 * and the side letter bar jumps to the first city under the tapped letter. Picking a city closes
 * the popup, sets the label and reloads the store tab for that city. The store tab is opened first
 * through MaintenanceListTest.storeTab, so its rows can be compared before and after the pick.
 */
package com.ixvoro.android.chehou.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.widget.cityPicker.CityItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The region label opens the city picker; picking a city reloads the store list for it. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @Test
    public void pickingACityReloadsTheListForIt() throws Exception {
        AppDriver.host();
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("chehou", "Chehou2024");
        RecyclerView rows = MaintenanceListTest.storeTab(main);
        TextView region = main.findViewById(R.id.region);
        assertEquals("杭州市", region.getText().toString());

        region.performClick();
        // Runs pending work so the popup is showing.
        AppDriver.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View picker = popup.getContentView();
        // "current city" is the stored one
        assertEquals("杭州市", ((TextView) picker.findViewById(R.id.location_btn)).getText().toString());

        ListView cities = picker.findViewById(R.id.list_view);
        assertEquals(50, cities.getAdapter().getCount());
        // by letter: 北京 ... under B before 重庆 under C
        assertEquals("b", ((CityItem) cities.getAdapter().getItem(0)).getPinyin().substring(0, 1));

        // the side bar's letter N jumps to 宁波, the first city under N
        View bar = picker.findViewById(R.id.side_letter_bar);
        // The bar gets 2600 px of height, which is 100 px for each of 26 letters. y = 2600 / 26 ×
        // 13.5 = 1350, the middle of slot 13 counting from 0, which is N.
        bar.layout(0, 0, 40, 2600);
        float y = 2600f / 26 * 13.5f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point make a single tap on that letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, y, 0));
        // Uses the selected position if the jump set one, otherwise the first visible row.
        int first = cities.getSelectedItemPosition() >= 0 ? cities.getSelectedItemPosition() : cities.getFirstVisiblePosition();
        assertEquals("n", ((CityItem) cities.getAdapter().getItem(first)).getPinyin().substring(0, 1));

        // Builds a fresh row for that position, passing no view to reuse.
        View ningbo = cities.getAdapter().getView(first, null, cities);
        assertEquals("宁波", ((TextView) ningbo.findViewById(R.id.tv_item_city_listview_name)).getText().toString());
        // Tapping the name picks the city.
        ningbo.findViewById(R.id.tv_item_city_listview_name).performClick();
        assertEquals("宁波", region.getText().toString());
        assertTrue(!popup.isShowing());
        AppDriver.waitFor(() -> AppDriver.texts(rows).contains("宁波港重卡服务站"));
        // After the reload, 西湖重卡维修服务站 is no longer listed.
        assertTrue(!AppDriver.texts(rows).contains("西湖重卡维修服务站"));
    }
}
