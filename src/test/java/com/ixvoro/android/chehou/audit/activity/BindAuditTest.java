/*
 * Tests the audit picker that a bill opens. openPicker walks from the fourth main tab through the
 * pending-confirmation list into the first bill. From that bill it takes the intent started for
 * REQUEST_SELECT_AUDIT and builds the picker from it. Tests check which rows are preselected,
 * toggle rows and confirm, then feed the picker's result back to the bill with receiveResult, and
 * check that audits of two stores are refused. openPicker and the third test set the bill and
 * picker fields that the assertions read.
 */
package com.ixvoro.android.chehou.audit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.bill.activity.BillDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BindAuditTest {

    /**
     * The bill detail the picker came from, set by openPicker; in the first test it receives the
     * picker's result.
     */
    private Activity bill;
    /**
     * The BindAuditActivity under test, assigned either by openPicker or directly from a bare
     * intent.
     */
    private Activity picker;

    /** The bill's audit is preselected; toggling and confirming hands the chosen ones back to the bill. */
    @Test
    public void chosenAuditsGoBackToTheBill() throws Exception {
        RecyclerView rows = openPicker();
        // Three audits are offered for this bill, and the bill's own audit is among them at row 0.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(row(rows, 0).isSelected());
        assertFalse(row(rows, 1).isSelected());
        // The radio drawables' current states differ between the selected row 0 and the unselected
        // row 1, so the selection also shows in the icon.
        assertNotEquals(((ImageView) row(rows, 0).findViewById(R.id.view_audit_list_item_ivRadio)).getDrawable().getCurrent().getConstantState(),
                ((ImageView) row(rows, 1).findViewById(R.id.view_audit_list_item_ivRadio)).getDrawable().getCurrent().getConstantState());
        // Clicking row 0 deselects the preselected audit and rows 1 and 2 become the choice, so
        // the bill later shows exactly two ids.
        row(rows, 0).performClick();
        row(rows, 1).performClick();
        row(rows, 2).performClick();
        picker.findViewById(R.id.activity_bind_audit_btnConfirm).performClick();
        AppDriver.idle(); // ButterKnife re-enables clicks (for every later screen) from a posted task

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(picker.isFinishing());
        // Robolectric does not route results between activities, so the picker's result code and
        // intent are handed to the bill by hand.
        shadowOf(bill).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("SP20261105002,SP20261101001",
                ((TextView) bill.findViewById(R.id.activity_bill_detail_tvSelectAudit)).getText().toString());
    }

    /** Audits of two stores are refused with the message, and nothing is returned. */
    @Test
    public void auditsOfAnotherStoreAreRefused() throws Exception {
        RecyclerView rows = openPicker();
        // Row 0 stays selected, so rows 0 and 1 are confirmed together; rows 1 and 2 were accepted
        // above, so it is row 0's store that differs.
        row(rows, 1).performClick();
        picker.findViewById(R.id.activity_bind_audit_btnConfirm).performClick();
        AppDriver.idle(); // ButterKnife re-enables clicks (for every later screen) from a posted task

        assertEquals("您所选择的审批单不属于同一个维保点下", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // No result was set, so the code stays at the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    /** Opened without extras it lists the unbound audits, none chosen. */
    @Test
    public void withoutExtrasListsUnbound() throws Exception {
        AppDriver.host();
        AppDriver.signIn("chehou", "Chehou2024");
        picker = Robolectric.buildActivity(BindAuditActivity.class).setup().get();
        RecyclerView rows = picker.findViewById(R.id.activity_bind_audit_recyclerView);
        // Both conditions are needed: items must exist, and children must be laid out so that
        // row() finds a view holder.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        assertFalse(row(rows, 0).isSelected());
    }

    /** 我的 → 待确认 → the bill ZD20261116002 → its audit picker, loaded. */
    private RecyclerView openPicker() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.tab(main, 3);
        main.findViewById(R.id.fragment_my_rlWait4Confirm).performClick();
        Activity list = AppDriver.follow();
        AppDriver.waitFor(() -> AppDriver.texts(list.getWindow().getDecorView()).contains("账单号"));
        ((RecyclerView) list.findViewById(R.id.activity_bill_list_recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        bill = AppDriver.follow();
        AppDriver.waitFor(() -> AppDriver.texts(bill.getWindow().getDecorView()).contains("SP20261115006"));
        bill.findViewById(R.id.activity_bill_detail_rlSelectAudit).performClick();
        ShadowActivity.IntentForResult started;
        // The bill may start other activities for a result; the loop skips them until it reaches
        // the one with the audit request code.
        do {
            started = shadowOf(bill).getNextStartedActivityForResult();
        } while (started.requestCode != BillDetailActivity.REQUEST_SELECT_AUDIT);
        // The picker is not started by Robolectric, so it is built here from the captured intent.
        picker = Robolectric.buildActivity(BindAuditActivity.class, started.intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.activity_bind_audit_recyclerView);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        return rows;
    }

    /**
     * Returns the item view of a laid-out row; for a position that is not laid out, the holder is
     * null and this throws.
     */
    private static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
