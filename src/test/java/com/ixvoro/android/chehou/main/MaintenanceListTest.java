/*
 * Checks the store list, both as the home page's store tab and as the screen a shortcut starts.
 * The tests cover type filtering, order and distance text, paging in tens, pull to refresh, a city
 * with no stores, and reloading after a failed load or a failed page. Each test signs in and sets
 * the stored city or point through PreferenceStore before the tab opens, then waits on the
 * RecyclerView. layout is run after each scroll so the RecyclerView applies it, and failures come
 * from running steps inside AppDriver.unreachable. storeTab is package-visible for CityPickerTest.
 */
package com.ixvoro.android.chehou.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.store.adapter.MaintenanceListAdapter;
import com.ixvoro.android.chehou.store.avtivity.MaintenanceActivity;
import com.ixvoro.android.chehou.store.avtivity.MaintenanceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;


/** The store list (store tab and /maintenance/list), its distances, paging, refresh, empty list and reload. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceListTest {

    @Test
    public void maintainShortcutListsStoresOfTheTypeAndOpensOne() throws Exception {
        AppDriver.host();
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("chehou", "Chehou2024");
        main.findViewById(R.id.baoyang).performClick();
        // Robolectric does not launch the started activity, so it is built from the started intent
        // and taken through setup.
        ActivityController<MaintenanceActivity> opened = Robolectric.buildActivity(MaintenanceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MaintenanceActivity list = opened.get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        String shown = AppDriver.texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("我要保养"));
        // type 2 (保养): the 维修-only store M002 is left out, the nearest comes first
        assertTrue(shown, shown.contains("西湖重卡维修服务站\n杭州市西湖区文一西路 88 号\n0.89千米\n原厂配件"));
        assertTrue(shown, shown.contains("萧山快保养护站") && !shown.contains("拱墅物流园汽修中心"));

        // Row 0 is the nearest store, M001.
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MaintenanceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M001", detail.getStringExtra("id"));

        // turned sideways: the list the system restores is the only one
        opened.recreate();
        // Counts MaintenanceFragment instances after recreate; 1 means recreation added no second
        // list beside the restored one.
        assertEquals(1, opened.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MaintenanceFragment).count());
    }

    @Test
    public void distanceIsInMetresUnder500AndInKilometresAbove() throws Exception {
        FragmentActivity main = signedIn();
        // the stored point about 300 m from 西湖重卡维修服务站
        PreferenceStore.putChehouValue("latitude", "30.2873");
        PreferenceStore.putChehouValue("longitude", "120.1203");
        // The tab opens after the point is stored, so distances are measured from that point.
        RecyclerView rows = storeTab(main);
        String shown = AppDriver.texts(rows);
        // 300 m stays in metres, while 5.19 km is shown in kilometres with two decimals.
        assertTrue(shown, shown.contains("西湖重卡维修服务站\n杭州市西湖区文一西路 88 号\n300米"));
        assertTrue(shown, shown.contains("拱墅物流园汽修中心\n杭州市拱墅区石祥路 1200 号\n5.19千米"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullToRefreshStartsOver() throws Exception {
        FragmentActivity main = signedIn();
        // This city has 11 stores: a first page of 10 and a second page of 1.
        PreferenceStore.putChehouValue("city", "绍兴市");
        RecyclerView rows = storeTab(main);
        assertEquals(10, rows.getAdapter().getItemCount());

        rows.scrollToPosition(9);
        // Lays the window out so the scroll takes effect and the end of the list is reached.
        layout(main);
        // Page 2 adds its single store.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 11);

        // pulled down at the top of the list
        rows.scrollToPosition(0);
        layout(main);
        SwipeRefreshLayout swipe = main.getSupportFragmentManager().findFragmentByTag("store").getView().findViewById(R.id.swipe_layout);
        swipe.setRefreshing(true);
        // The private listener is called by hand, since setRefreshing does not call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The refresh starts over at page 1, back to 10 rows.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aCityWithoutStoresSaysSo() throws Exception {
        FragmentActivity main = signedIn();
        PreferenceStore.putChehouValue("city", "北京市");
        // The tab opens with a city that has no stores.
        View tips = openTab(main).findViewById(R.id.empty_tips);
        AppDriver.waitFor(() -> tips.isShown());
        // trim drops the whitespace around the message.
        assertEquals("无维保点信息", AppDriver.texts(tips).trim());
    }

    @Test
    public void aFailedLoadOffersReloadWhichBringsTheStores() throws Exception {
        FragmentActivity main = signedIn();
        // A one-slot array lets the lambda assign the tab's view.
        View[] tab = new View[1];
        AppDriver.unreachable(() -> {
            tab[0] = openTab(main);
            AppDriver.waitFor(() -> tab[0].findViewById(R.id.reload_layout).isShown());
        });
        // Clicked after the unreachable block has ended.
        tab[0].findViewById(R.id.reload_layout).performClick();
        RecyclerView rows = tab[0].findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> rows.isShown() && rows.getChildCount() > 0);
        assertTrue(AppDriver.texts(rows).contains("西湖重卡维修服务站"));
    }

    @Test
    public void aFailedNextPageOffersRetryAtTheEndWhichGoesOnceThePageComes() throws Exception {
        FragmentActivity main = signedIn();
        PreferenceStore.putChehouValue("city", "绍兴市");
        RecyclerView rows = storeTab(main);
        AppDriver.unreachable(() -> {
            // Page 2 fails, so the 11th item is the retry footer, not a store.
            rows.scrollToPosition(9);
            layout(main);
            AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 11);
        });
        // Position 10 is the footer; layout binds it so its view can be found.
        rows.scrollToPosition(10);
        layout(main);
        View retry = rows.findViewById(R.id.reload_footerview);
        assertTrue(retry.isShown());
        retry.performClick();
        // Waits until position 10 is no longer the footer type; the count stays at 11, now 11
        // stores.
        AppDriver.waitFor(() -> rows.getAdapter().getItemViewType(10) != MaintenanceListAdapter.TYPE_DISPLAY_FOOTVIEW);
        assertEquals(11, rows.getAdapter().getItemCount());
    }

    private static FragmentActivity signedIn() throws Exception {
        AppDriver.host();
        return (FragmentActivity) AppDriver.signIn("chehou", "Chehou2024");
    }

    /** Opens the store tab and waits for its first rows. */
    static RecyclerView storeTab(FragmentActivity main) {
        RecyclerView rows = openTab(main).findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return rows;
    }

    /** Opens the store tab; its view. */
    private static View openTab(FragmentActivity main) {
        AppDriver.tab(main, 1);
        // The store tab's fragment is found by its tag, store.
        return main.getSupportFragmentManager().findFragmentByTag("store").getView();
    }

    private static void layout(FragmentActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the decor view at exactly its current size and lays it out at the same bounds,
        // forcing a layout pass without changing its size.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }
}
