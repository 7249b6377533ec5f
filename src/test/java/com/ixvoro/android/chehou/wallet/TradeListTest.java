/*
 * Drives the trade list screen through sign-in, routing and tab selection, and checks its paging,
 * reload and empty states. Tests reach the list from the wallet menu, through the /wallet/list
 * route with a tradeType int extra (openTrades), or by building the activity with no extras. A
 * page holds 20 rows. Scrolling to the last row requests the next page. A failed page leaves a
 * single footer row at position 20, and its reload button appends the page. scrollTo measures and
 * lays out the list itself, so a scroll takes effect without waiting for a real frame.
 */
package com.ixvoro.android.chehou.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.wallet.activity.TradeDetailActivity;
import com.ixvoro.android.chehou.wallet.activity.TradeListActivity;
import com.ixvoro.android.route.RouteManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



/** Trades by tab, paging that appends, the reload and empty views. */
@RunWith(RobolectricTestRunner.class)
public class TradeListTest {

    @After
    public void finishTaps() {
        AppDriver.idle();
    }

    @Before
    public void setUp() throws Exception {
        // Each test signs in or routes right after this, so the host setup must already be in
        // place.
        AppDriver.host();
    }

    @Test
    public void pagesTabsAndOpensDetail() {
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.tab(main, 3);
        AppDriver.click(main, R.id.fragment_my_rlWallet);
        Activity wallet = AppDriver.follow();
        shadowOf(wallet).clickMenuItem(R.id.menu_detail);
        Activity trades = AppDriver.follow();
        RecyclerView rows = trades.findViewById(R.id.activity_trade_list_recyclerView);
        // The first page is exactly 20 rows, and row 0 is the newest trade, the +1000.0 recharge.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        assertTrue(AppDriver.texts(rows.findViewHolderForAdapterPosition(0).itemView).contains("+1000.0"));
        scrollToEnd(rows);
        // Scrolling to row 19 requests page two. A count of 22 shows its two trades were appended
        // after the first 20 rather than replacing them.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 22);

        ((TabLayout) trades.findViewById(R.id.activity_trade_list_tabs)).getTabAt(2).select();
        // Tab 2 holds the single spending trade. The wait also requires the list to be visible,
        // because this screen sets the list GONE while a reload or empty view is shown.
        AppDriver.waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 1);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_trade_list_item_layout).performClick();
        // The detail screen is checked through its start intent, whose jsonString extra must carry
        // the tapped trade's bill number T1003.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TradeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("jsonString").contains("T1003"));
    }

    @Test
    public void reloadAfterFailedPageAppendsIt() throws Exception {
        AppDriver.signIn("chehou", "Chehou2024");
        Activity trades = openTrades(0);
        RecyclerView rows = trades.findViewById(R.id.activity_trade_list_recyclerView);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        // The top of the list is saved here to show later that the reload appended the page
        // instead of resetting the list.
        String firstPage = AppDriver.texts(rows);
        // The next-page request runs inside this block and fails, so the count grows by one footer
        // row instead of a page.
        AppDriver.unreachable(() -> {
            scrollToEnd(rows);
            // the footer follows the 20 rows
            AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 21);
        });
        // The footer must be laid out again before its holder can be found at position 20.
        scrollToEnd(rows);
        rows.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.reload_footerview).performClick();
        // 22 is the 20 first-page rows plus 2 from the reloaded page, with the footer gone.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 22);
        assertEquals(View.VISIBLE, rows.getVisibility());
        scrollTo(rows, 0);
        // Only the leading 30 characters are compared: enough to cover the top rows, which must be
        // unchanged.
        assertEquals(firstPage.substring(0, 30), AppDriver.texts(rows).substring(0, 30));
    }

    /** Opened without extras it shows all trades; its reload, after pages loaded, shows the first page again. */
    @Test
    public void withoutExtrasShowsAllAndReloadsFirstPage() {
        AppDriver.signIn("chehou", "Chehou2024");
        TradeListActivity trades = Robolectric.buildActivity(TradeListActivity.class).setup().get();
        RecyclerView rows = trades.findViewById(R.id.activity_trade_list_recyclerView);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        // onViewClicked is the screen's reload handler. Afterwards the list must show again with
        // one page of 20 rows, not 40.
        trades.onViewClicked();
        AppDriver.waitFor(rows::isShown);
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    @Test
    public void firstPageFailureShowsReloadThenLoads() throws Exception {
        AppDriver.signIn("chehou", "Chehou2024");
        // A one-element array lets the lambda store the activity it opens inside the unreachable
        // block.
        Activity[] trades = new Activity[1];
        AppDriver.unreachable(() -> {
            trades[0] = openTrades(2);
            AppDriver.waitFor(() -> trades[0].findViewById(R.id.activity_trade_list_llReload).getVisibility() == View.VISIBLE);
        });
        RecyclerView rows = trades[0].findViewById(R.id.activity_trade_list_recyclerView);
        // When the first page fails, the list is GONE, not just empty.
        assertEquals(View.GONE, rows.getVisibility());
        AppDriver.click(trades[0], R.id.activity_trade_list_llReload);
        // Once the reload succeeds, tab 2 shows its one spending trade.
        AppDriver.waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void tabWithoutTradesShowsEmpty() {
        // the weak-password account has recharges only
        AppDriver.signIn("weakuser", "123456");
        Activity empty = openTrades(2);
        AppDriver.waitFor(() -> empty.findViewById(R.id.activity_trade_list_tvEmpty).getVisibility() == View.VISIBLE);
        // An empty tab hides the list (GONE) and shows the empty text instead.
        assertEquals(View.GONE, empty.findViewById(R.id.activity_trade_list_recyclerView).getVisibility());
    }

    /**
     * Returns the activity started by the route, with the tab picked by the tradeType extra.
     */
    private static Activity openTrades(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("tradeType", type);
        RouteManager.build("/wallet/list").with(bundle).navigate();
        return AppDriver.follow();
    }

    private static void scrollToEnd(RecyclerView rows) {
        // This is the last adapter position, for example 19 for a 20-row page, or 22 - 1 = 21 once
        // two pages have loaded.
        scrollTo(rows, rows.getAdapter().getItemCount() - 1);
    }

    /** Scrolls and lays the list out at its own size at once, as the next frame would. */
    private static void scrollTo(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        // Exact specs at the current size keep the list's bounds unchanged, so only the scroll
        // position moves.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        // idle then runs the work the new layout queued, such as a page request started by
        // reaching the end.
        AppDriver.idle();
    }
}
