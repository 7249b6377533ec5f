/*
 * Reaches a store's detail screen the way a user does, through openNearestStore, and checks its
 * header, the two-pane service list, the reviews tab, calling and navigation. Text is read back
 * with AppDriver.texts and compared as newline-joined strings. One test instead opens stores by id
 * through the router, for a missing store and for one with an item-less type and no reviews. The
 * last test builds the service adapter alone on an empty store.
 */
package com.ixvoro.android.chehou.store.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.store.adapter.MaintenanceServiceAdapter;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;
import com.ixvoro.android.chehou.store.presenter.MaintenanceDetailPresenter;
import com.ixvoro.android.route.RouteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs 18-20: the store detail with its services and reviews, calling the store, navigating to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall phone: the rows looked at are all on screen
public class MaintenanceDetailTest {

    @Test
    public void detailShowsTheStoreItsServicesAndItsReviewsNewestFirst() throws Exception {
        MaintenanceDetailActivity detail = openNearestStore();
        String header = AppDriver.texts(detail.findViewById(R.id.layout));
        // The whole header text is passed as the message, so a failing contains check shows what
        // was actually there.
        assertTrue(header, header.contains("西湖重卡维修服务站\n销量：312单\n评分：4.5分\n杭州市西湖区文一西路 88 号"));
        assertTrue(header, header.contains("维保点电话：0571-88001001\n您的车型：解放J6P 460马力 牵引车"));

        // services: types on the left, items on the right; a type scrolls to its first item
        ListView types = detail.findViewById(R.id.service_list_view);
        assertEquals(2, types.getCount());
        TextView title = detail.findViewById(R.id.tv_titile);
        // The first type is selected when the screen opens.
        assertEquals("保养", title.getText().toString());
        RecyclerView items = detail.findViewById(R.id.content_recycler_view);
        assertTrue(AppDriver.texts(items).contains("机油 15W-40"));
        assertEquals(items.getWidth(), items.getChildAt(1).getWidth()); // the rows span the list, so names have room
        assertEquals(1, items.getChildAt(1).getTop() - items.getChildAt(0).getBottom()); // a divider line between rows
        // Tapping the second type in the left list switches the title to that type's name and
        // brings its items into the right list.
        types.performItemClick(types.getChildAt(1), 1, 1);
        AppDriver.idle();
        assertEquals("维修", title.getText().toString());
        assertTrue(AppDriver.texts(items).contains("刹车片更换"));

        // reviews
        ((TabLayout) detail.findViewById(R.id.toolbar_tab)).getTabAt(1).select();
        AppDriver.idle();
        RecyclerView reviews = reviewPage(detail).findViewById(R.id.recycler_view);
        // Reviews load asynchronously once the tab is chosen. Waiting for the adapter to hold all
        // three avoids reading a half-filled list.
        AppDriver.waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 3);
        String shown = AppDriver.texts(reviews);
        assertEquals(reviews.getWidth(), reviews.getChildAt(1).getWidth());
        // Order is checked by where each name first appears in the joined text.
        assertTrue(shown, shown.indexOf("周师傅") < shown.indexOf("陈师傅") && shown.indexOf("陈师傅") < shown.indexOf("刘师傅"));
        // A review shows the name, then the score line, then its services joined with 、, then its
        // text.
        assertTrue(shown, shown.startsWith("周师傅\n评分:4.5分\n") && shown.contains("保养、维修\n服务态度好。"));
    }

    @Test
    public void callAsksForThePermissionThenOffersTheStoresPhones() throws Exception {
        MaintenanceDetailActivity detail = openNearestStore();
        // With the permission denied, tapping the dial icon only requests it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.dial_icon).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by calling the result callback directly under request code 10087.
        // The dialog that follows shows the activity acted on that code with the permission
        // granted.
        detail.onRequestPermissionsResult(10087, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.idle();
        ListView phones = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("13905710001", phones.getAdapter().getItem(1));
        // Tapping item 1 starts a call to exactly that entry, as ACTION_CALL now that the
        // permission is granted.
        phones.performItemClick(phones.getAdapter().getView(1, null, phones), 1, 1);

        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13905710001", call.getDataString());
    }

    @Test
    public void navigateOpensTheInstalledMapAppElseTheAmapRouteFromTheStoredPoint() throws Exception {
        MaintenanceDetailActivity detail = openNearestStore();
        // With no map app installed, navigation falls back to a web route. Its start is the stored
        // longitude then latitude, and its destination is the store's coordinates and address.
        detail.findViewById(R.id.navigation).performClick();
        AppDriver.idle(); // ButterKnife's click debounce is re-armed by a post on the main thread
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("http://uri.amap.com/navigation?from=" + PreferenceStore.getChehouValue("longitude") + ","
                + PreferenceStore.getChehouValue("latitude") + ",当前位置&to=120.1203,30.2846,杭州市西湖区文一西路 88 号&mode=car&callnative=0",
                route.getDataString());

        // with the Baidu map app installed, its own navigation intent
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Once the Baidu map package is installed, the same tap opens that app's direction URI
        // instead, with an empty origin and the store's address as destination.
        shadowOf(detail.getPackageManager()).installPackage(baidu);
        detail.findViewById(R.id.navigation).performClick();
        AppDriver.idle();
        String inApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(inApp, inApp.startsWith("baidumap://map/direction?origin=&") && inApp.contains("destination=杭州市西湖区文一西路 88 号"));
    }

    @Test
    public void aStoreOrReviewsThatFailToLoadOfferReloadAndATypeWithoutItemsKeepsItsRow() throws Exception {
        AppDriver.host();
        AppDriver.signIn("chehou", "Chehou2024");
        RouteManager.build("/maintenance/detail").withString("id", "M404").navigate();
        MaintenanceDetailActivity missing = AppDriver.follow();
        // An id the server does not know leaves the screen on its reload view and shows a toast.
        AppDriver.waitFor(() -> missing.findViewById(R.id.reload_layout).isShown());
        assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());

        RouteManager.build("/maintenance/detail").withString("id", "M003").navigate();
        MaintenanceDetailActivity quiet = AppDriver.follow();
        AppDriver.waitFor(() -> quiet.findViewById(R.id.tv_titile) != null);
        // 检测 has no items, only its description row: tapping 保养 after it shows 保养
        ListView types = quiet.findViewById(R.id.service_list_view);
        // The type at index 1 is 保养. The title follows the tapped type even though the item-less
        // 检测 before it has only its description row in the right list.
        types.performItemClick(types.getChildAt(1), 1, 1);
        AppDriver.idle();
        assertEquals("保养", ((TextView) quiet.findViewById(R.id.tv_titile)).getText().toString());

        // Inside AppDriver.unreachable, the reviews tab is selected and the test waits until the
        // reviews page shows its reload view.
        AppDriver.unreachable(() -> {
            ((TabLayout) quiet.findViewById(R.id.toolbar_tab)).getTabAt(1).select();
            AppDriver.idle();
            AppDriver.waitFor(() -> reviewPage(quiet).findViewById(R.id.reload_layout).isShown());
        });
        // Reloading outside that block loads the reviews. M003 has none, so the empty tips show.
        reviewPage(quiet).findViewById(R.id.reload_layout).performClick();
        TextView tips = reviewPage(quiet).findViewById(R.id.empty_tips);
        AppDriver.waitFor(tips::isShown);
        assertEquals("暂时没有评论", tips.getText().toString());
    }

    @Test
    public void serviceItemsOfAStoreWithoutServicesAreNone() {
        MaintenanceModel store = new MaintenanceModel();
        store.serviceList = new ArrayList<>();
        // A store with an empty service list gives the adapter zero items rather than failing.
        assertEquals(0, new MaintenanceServiceAdapter(new MaintenanceDetailPresenter(store)).getItemCount());
    }

    /**
     * Looks the page up among the activity's fragments on every call instead of keeping a
     * reference. Throwing AssertionError makes a missing page an ordinary test failure.
     */
    private static View reviewPage(MaintenanceDetailActivity detail) {
        for (android.support.v4.app.Fragment page : detail.getSupportFragmentManager().getFragments()) {
            if (page instanceof EvaluationFragment) return page.getView();
        }
        throw new AssertionError("no reviews page");
    }

    /** Signs in, opens the store tab and taps its first (nearest) store. */
    static MaintenanceDetailActivity openNearestStore() throws Exception {
        AppDriver.host();
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.tab(main, 1);
        // The store list lives in the fragment tagged "store" on tab 1. Its rows arrive
        // asynchronously, so the test waits for the first one.
        RecyclerView rows = main.getSupportFragmentManager().findFragmentByTag("store").getView().findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        MaintenanceDetailActivity detail = AppDriver.follow();
        // The service list only exists once the store has loaded, so its presence marks the screen
        // as ready.
        AppDriver.waitFor(() -> detail.findViewById(R.id.service_list_view) != null);
        return detail;
    }
}
