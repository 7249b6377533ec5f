/*
 * Signs in against StubServers, opens an audit from the audit list and checks the detail screen's
 * texts, then gives its item layout new groups and checks the related bill and store rows start
 * their screens with the right extras. Each step waits for server answers, which arrive on the
 * main thread.
 */
package com.ixvoro.android.chehou.audit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.model.AuditItemUIBean;
import com.ixvoro.android.chehou.bill.activity.BillDetailActivity;
import com.ixvoro.android.chehou.store.avtivity.MaintenanceDetailActivity;
import com.ixvoro.android.chehou.widget.AuditItemLayout;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuditDetailTest {

    /** An audit from the list shows its fields, groups, total, dates and its bill; the rows open the store and bill. */
    @Test
    public void auditDetailShowsItemsAndOpensStoreAndBill() throws Exception {
        // Resets the stub data to its seed, so the audit, bill and store ids below are fixed.
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        // Tab index 3 holds the row that opens the audit list.
        AppDriver.tab(main, 3);
        main.findViewById(R.id.fragment_my_rlAllVerifyBill).performClick();
        Activity list = AppDriver.follow();
        // The list fills from the server later; waiting for a row's label shows the first row is
        // bound before it is tapped.
        AppDriver.waitFor(() -> AppDriver.texts(list.getWindow().getDecorView()).contains("审核单号"));
        ((RecyclerView) list.findViewById(R.id.activity_audit_list_recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppDriver.follow();
        // The full-width colon form appears on the detail screen, so this waits for its data
        // rather than the list's.
        AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("审核单号："));

        String shown = AppDriver.texts(detail.getWindow().getDecorView());
        // Dates are formatted from the same millisecond values with the same pattern, so the check
        // holds in any time zone the test runs in.
        for (String text : new String[]{"审核单号：SP20261115006", "已审核", "解放 J6P 460马力 牵引车", "185100.0公里",
                "拱墅物流园汽修中心", "维修\n发动机故障诊断\n￥150\n× 1.0次\n总计：￥150",
                new DateTime(1763190000000L).toString("YYYY-MM-dd HH:mm"), new DateTime(1763200000000L).toString("YYYY-MM-dd HH:mm"),
                "关联账单\nZD20261116002"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        // shown again with other groups: only their own total, and the 小修 row only while they have it
        AuditItemLayout groups = detail.findViewById(R.id.activity_audit_detail_llAuditDetail);
        groups.setData(group("小修", 20));
        groups.setData(group("保养", 50));
        // Worked case: item price "50" shows as "￥50", the number string "× 1" as given, and cost
        // 50 gives "总计：￥50".
        assertEquals("保养\n机油\n￥50\n× 1\n总计：￥50\n", AppDriver.texts(groups));

        detail.findViewById(R.id.activity_audit_detail_rlRelatedBill).performClick();
        AppDriver.idle(); // ButterKnife re-enables clicks (for every later screen) from a posted task
        // getNextStartedActivity takes started intents in order, so the bill intent comes out
        // before the store one.
        Intent bill = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("ZD20261116002", bill.getStringExtra("billId"));
        detail.findViewById(R.id.activity_audit_detail_rlSelectStore).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MaintenanceDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("M002", store.getStringExtra("id"));
    }

    /**
     * Builds one group of one item; the outer list is an ArrayList, so it can be changed, unlike
     * singletonList.
     */
    private static List<AuditItemUIBean> group(String type, double cost) {
        AuditItemUIBean.ItemDetail item = new AuditItemUIBean.ItemDetail();
        item.itemName = "机油";
        item.price = "50";
        item.number = "× 1";
        item.cost = cost;
        AuditItemUIBean group = new AuditItemUIBean();
        group.type = type;
        group.detail = Collections.singletonList(item);
        return new ArrayList<>(Collections.singletonList(group));
    }
}
