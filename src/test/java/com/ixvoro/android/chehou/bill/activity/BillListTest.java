/*
 * Drives the bill list screen. Opened from a row on the My tab, it preselects the matching status
 * tab, and switching tabs loads the bills of that status. One test binds a fresh adapter to
 * made-up bills of types 1 to 4, so it can check each row's status text and buttons without the
 * server. The others open the list with no extras and reload it, and page past the first 20 bills
 * through a failed load and a retry. openList reuses BillDetailTest's sign-in and navigation.
 */
package com.ixvoro.android.chehou.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.bill.adapter.BillListAdapter;
import com.ixvoro.android.chehou.bill.model.BillListResBean;
import com.ixvoro.android.chehou.network.NetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillListTest {

    /** 我的 → 待确认 shows that bill with its close button; 全部 lists all; 待评价 is empty; a row opens its detail. */
    @Test
    public void mineOpensBillsByStatus() throws Exception {
        // The 待确认 row on the My tab opens the list with tab 1 selected.
        Activity list = openList(R.id.fragment_my_rlWait4Confirm);
        RecyclerView rows = list.findViewById(R.id.activity_bill_list_recyclerView);
        // One bill awaits confirmation; texts joins the row texts with newlines, with a trailing
        // one after the button.
        assertEquals("账单号：ZD20261116002\n待确认\n拱墅物流园汽修中心\n合计：￥150\n[关闭]\n", AppDriver.texts(rows));
        TabLayout tabs = list.findViewById(R.id.activity_bill_list_tabs);
        assertEquals(1, tabs.getSelectedTabPosition());

        tabs.getTabAt(0).select();
        // Tab 0 reloads with all three bills; the wait needs both the count and the rows to be
        // visible.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.isShown());
        // ZD20261118003 is listed before ZD20261116002.
        assertTrue(AppDriver.texts(rows).startsWith("账单号：ZD20261118003\n已关闭\n萧山快保养护站\n合计：￥90\n账单号：ZD20261116002"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes its serial number as billId.
        assertEquals("ZD20261118003", detail.getStringExtra("billId"));

        tabs.getTabAt(2).select();
        // Tab 2 has no bills, so the empty text shows in place of the rows.
        AppDriver.waitFor(() -> list.findViewById(R.id.activity_bill_list_tvEmpty).isShown());
        assertFalse(rows.isShown());
    }

    /** A row's status text and buttons follow its type; 评价 opens the rating screen from the list. */
    @Test
    public void rowButtonsFollowStatus() throws Exception {
        Activity list = openList(R.id.fragment_my_rlAllBill);
        RecyclerView rows = list.findViewById(R.id.activity_bill_list_recyclerView);
        // This adapter is never attached to rows; rows only serves as the parent when holders are
        // inflated, so the list on screen is untouched.
        BillListAdapter adapter = new BillListAdapter(list);
        List<BillListResBean.Bill> bills = new ArrayList<>();
        // Types 1 to 4 map in order to the four statuses below.
        for (int type = 1; type <= 4; type++) {
            BillListResBean.Bill bill = new BillListResBean.Bill();
            bill.serialNumber = "ZD" + type;
            bill.type = type;
            bills.add(bill);
        }
        adapter.setData(bills);
        String[] status = {"待确认", "待评价", "已完成", "已关闭"};
        for (int i = 0; i < 4; i++) {
            // View type 0 is the plain bill row.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
            adapter.onBindViewHolder(holder, i);
            View row = holder.itemView;
            assertEquals(status[i], ((TextView) row.findViewById(R.id.view_bill_list_item_tvType)).getText().toString());
            // Only type 1 shows 关闭, and only type 2 shows 评价.
            assertEquals(i == 0, row.findViewById(R.id.view_bill_list_item_btnClose).getVisibility() == View.VISIBLE);
            assertEquals(i == 1, row.findViewById(R.id.view_bill_list_item_btnEvaluate).getVisibility() == View.VISIBLE);
            if (i == 1) {
                row.findViewById(R.id.view_bill_list_item_btnEvaluate).performClick();
                Intent comment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
                assertEquals("ZD2", comment.getStringExtra("billId"));
                assertEquals("/bill/list", comment.getStringExtra("from"));
            }
        }
    }

    /** Opened without extras it shows all bills; its reload, after the list loaded, shows the first page again. */
    @Test
    public void withoutExtrasShowsAllAndReloadsFirstPage() throws Exception {
        AppDriver.host();
        AppDriver.signIn("chehou", "Chehou2024");
        // The activity is built straight from its class with no intent extras, bypassing the My
        // page.
        BillListActivity list = Robolectric.buildActivity(BillListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_bill_list_recyclerView);
        AppDriver.waitFor(rows::isShown);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Calls the screen's click handler, which reloads the list.
        list.onViewClicked();
        // Waits for either outcome, so an empty result fails the next assertion instead of timing
        // out.
        AppDriver.waitFor(() -> rows.isShown() || list.findViewById(R.id.activity_bill_list_tvEmpty).isShown());
        assertTrue(rows.isShown());
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    /** Scrolling to the end appends page 2; when it fails, the footer's retry appends it instead of replacing the list. */
    @Test
    public void failedPageRetryAppends() throws Exception {
        AppDriver.host();
        Activity main = mine();
        // Adds 21 bills through the API, which with the account's 3 makes 24; toBlocking().first()
        // waits for each creation to finish.
        for (int i = 0; i < 21; i++) {
            NetUtil.getApiService().createBill("V10001", "M001", "西湖重卡维修服务站", 10.0 + i, null, 190000, null).toBlocking().first();
        }
        // The list opens only after all the bills exist.
        main.findViewById(R.id.fragment_my_rlAllBill).performClick();
        Activity list = AppDriver.follow();
        RecyclerView rows = list.findViewById(R.id.activity_bill_list_recyclerView);
        // The first page holds 20 of the 24.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 20);

        // With the server unreachable, scrolling to the last row requests page 2, which fails; the
        // count goes from 20 to 21 as the retry footer is added.
        AppDriver.unreachable(() -> {
            rows.scrollToPosition(19);
            AppDriver.waitFor(() -> rows.getAdapter().getItemCount() != 20);
        });
        assertEquals(21, rows.getAdapter().getItemCount());
        // The footer sits at position 20 and must be laid out before its button can be found.
        rows.scrollToPosition(20);
        AppDriver.waitFor(() -> rows.findViewHolderForAdapterPosition(20) != null);
        rows.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.reload_footerview).performClick();
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() != 21);
        // The retry appends the remaining 4 bills to the 20 already shown, making 24 rows, and the
        // footer is gone.
        assertEquals(24, rows.getAdapter().getItemCount());
    }

    private static Activity openList(int row) throws Exception {
        AppDriver.host();
        return BillDetailTest.openList(row);
    }

    /**
     * Signs in and switches to tab 3 without opening the list, so the bills can be added first.
     */
    private static Activity mine() {
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.tab(main, 3);
        return main;
    }
}
