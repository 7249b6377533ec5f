/*
 * Checks the screen listing a bill's bound audits. The test reaches it from the all-bills entry by
 * opening the third row, which is a completed bill, and then that bill's selected-audit entry. The
 * screen shows one audit number, and tapping it starts the audit detail with auditId. Built
 * without extras, the screen shows only its empty text.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SelectedAuditListTest {

    /** A completed bill's bound audits list their numbers; a row opens the audit. */
    @Test
    public void boundAuditsOpenTheirDetail() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.tab(main, 3);
        main.findViewById(R.id.fragment_my_rlAllBill).performClick();
        Activity list = AppDriver.follow();
        AppDriver.waitFor(() -> AppDriver.texts(list.getWindow().getDecorView()).contains("ZD20261021001"));
        ((RecyclerView) list.findViewById(R.id.activity_bill_list_recyclerView)).findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity bill = AppDriver.follow();
        AppDriver.waitFor(() -> AppDriver.texts(bill.getWindow().getDecorView()).contains("已完成"));
        bill.findViewById(R.id.activity_bill_detail_rlSelectedAudit).performClick();
        Activity bound = AppDriver.follow();

        RecyclerView rows = bound.findViewById(R.id.activity_selected_audit_list_recyclerView);
        // The only text in the list is one serial number, so the bill has exactly one bound audit.
        assertEquals("SP20261020005\n", AppDriver.texts(rows));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail start is read from the application's queue and not followed, so only its
        // intent is checked.
        Intent audit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuditDetailActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals("SP20261020005", audit.getStringExtra("auditId"));
    }

    /** Opened without extras it shows the empty text. */
    @Test
    public void withoutExtrasShowsEmpty() {
        // This test neither starts the host nor signs in; the empty text must be showing right
        // after setup().
        Activity bound = Robolectric.buildActivity(SelectedAuditListActivity.class).setup().get();
        assertTrue(bound.findViewById(R.id.activity_selected_audit_list_tvEmpty).isShown());
    }
}
