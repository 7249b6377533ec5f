/*
 * Signs in and checks the home page: the vehicle, nearby stores ordered by distance from the
 * stored location, and a pull to refresh after that location changes. It also checks that the 维修
 * shortcut opens a filtered store list. pull reproduces the user's gesture by setting the spinner
 * and then calling the layout's private listener.
 */
package com.ixvoro.android.chehou.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.store.avtivity.MaintenanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Home page: the vehicle, the recommended stores, pull to refresh and a shortcut. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void showsVehicleAndStoresRefreshesAndOpensStoreLists() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        // Waits until the stores have loaded.
        AppDriver.waitFor(() -> shown(main).contains("萧山快保养护站"));
        String home = shown(main);
        assertTrue(home, home.contains("解放\n车辆型号：J6P 460马力 牵引车\n"));
        // At the stored starting point, 西湖重卡维修服务站 is listed before 拱墅物流园汽修中心.
        assertTrue(home, home.indexOf("西湖重卡维修服务站") < home.indexOf("拱墅物流园汽修中心"));

        // The truck has moved next to the Xiaoshan store; pulling the list down reloads it from there.
        PreferenceStore.putChehouValue("latitude", "30.1862");
        PreferenceStore.putChehouValue("longitude", "120.2693");
        // Only the stored point changes here; the list does not reload until it is pulled.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_layout);
        pull(swipe);
        // 0米 shows that the stored point now matches that store's position.
        AppDriver.waitFor(() -> shown(main).contains("萧山快保养护站\n杭州市萧山区市心北路 300 号\n0米"));
        assertTrue(shown(main).indexOf("萧山快保养护站") < shown(main).indexOf("西湖重卡维修服务站"));
        // The spinner is turned off once the reload ends.
        assertFalse(swipe.isRefreshing());

        main.findViewById(R.id.weixiu).performClick();
        AppCompatActivity repair = AppDriver.follow();
        assertEquals(MaintenanceActivity.class, repair.getClass());
        assertEquals("我要维修", repair.getSupportActionBar().getTitle().toString());
        AppDriver.waitFor(() -> shown(repair).contains("拱墅物流园汽修中心"));
        // The 维修 list leaves out 萧山快保养护站.
        assertFalse(shown(repair).contains("萧山快保养护站"));
    }

    private static String shown(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    /** What the layout does when the user's pull passes its threshold: it refreshes and calls its listener. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // mListener is private, so reflection reads it. setRefreshing does not call the listener,
        // which is why onRefresh is called by hand afterwards.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
