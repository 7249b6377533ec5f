/*
 * Tests paying a bill from its detail screen with balance checks against the API. The first test
 * opens the first pending bill from the fourth main tab and pays through the balance dialog. It
 * then checks the success screen, the new balance and that both the detail and the list now show
 * 待评价. The other tests create bills through createBill to cover two cases. One is an approval
 * account whose bill has no audit or an audit of another store, which is refused before any
 * dialog. The other is a bill larger than the balance, which shows the failure screen. Each test
 * starts the host in setUp and idles after it.
 */
package com.ixvoro.android.chehou.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.bill.activity.CommentActivity;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.route.RouteManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Paying a bill from its detail screen, and the rules that allow or refuse it. */
@RunWith(RobolectricTestRunner.class)
public class PayBillTest {

    @After
    public void finishTaps() {
        AppDriver.idle();
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.host();
    }

    @Test
    public void paysFromBalanceAndShowsResult() {
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.tab(main, 3);
        AppDriver.click(main, R.id.fragment_my_rlWait4Confirm);
        Activity list = AppDriver.follow();
        RecyclerView rows = list.findViewById(R.id.activity_bill_list_recyclerView);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppDriver.follow();
        AppDriver.waitFor(() -> shown(detail).contains("待确认"));

        AppDriver.click(detail, R.id.activity_bill_detail_btnPay);
        String dialog = confirmPayment();
        // The dialog shows a balance of 8000.0 and a bill of 150.0, so paying leaves 8000.0 -
        // 150.0 = 7850.0, as checked below.
        assertTrue(dialog, dialog.contains("当前余额：￥8000.0") && dialog.contains("账单金额：￥150.0"));
        // peek leaves the result screen's start in the queue for follow() to open.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity result = AppDriver.follow();
        assertEquals(View.VISIBLE, result.findViewById(R.id.activity_pay_result_llSuccess).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.activity_pay_result_llFail).getVisibility());
        assertEquals(7850.0, balance(), 0.001);
        // the detail reloads and the list row follows
        AppDriver.waitFor(() -> shown(detail).contains("待评价"));
        // The list opened earlier is updated as well, without navigating back to it.
        assertTrue(shown(list).contains("待评价"));

        // The success button moves on to rating the bill that was just paid.
        AppDriver.click(result, R.id.activity_pay_result_btnSuccessOK);
        Intent comment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("ZD20261116002", comment.getStringExtra("billId"));
    }

    @Test
    public void approvalAccountMustBindAuditsOfTheBillsStore() {
        AppDriver.signIn("chehou", "Chehou2024");
        // null is passed for the audits, so this bill is created without any bound audit; data
        // holds the new bill's id.
        String unbound = NetUtil.getApiService().createBill("V10001", "M001", "西湖重卡维修服务站", 100.0, null, 180000, null)
                .toBlocking().first().data;
        Activity detail = openBill(unbound);
        // The hint that audits are required is visible before pay is tapped.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_bill_detail_tvRequireHint).getVisibility());
        AppDriver.click(detail, R.id.activity_bill_detail_btnPay);
        AppDriver.idle();
        assertEquals("审核车辆需要绑定审核单后才能进行支付", ShadowToast.getTextOfLatestToast());
        // No AlertDialog means the balance dialog was never reached; instanceof is also false when
        // there is no dialog at all.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // an audit of another store, as the audit picker returns it, is refused at payment
        Activity other = openBill("ZD20261116002");
        // The result mirrors what the picker returns: a JSON array of audits, each with
        // serialNumber and maintenanceId.
        Intent picked = new Intent().putExtra("audit", "[{\"serialNumber\":\"SP20261101001\",\"maintenanceId\":\"M001\"}]");
        AppDriver.click(other, R.id.activity_bill_detail_rlSelectAudit);
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        AppDriver.click(other, R.id.activity_bill_detail_btnPay);
        AppDriver.idle();
        assertEquals("您选择的审批单信息中维保点信息和当前不一致，请重新选择", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Neither refusal charged anything: the balance is still 8000.0.
        assertEquals(8000.0, balance(), 0.001);
    }

    @Test
    public void balanceTooLowShowsFailure() {
        AppDriver.signIn("chehou", "Chehou2024");
        // 9000.0 exceeds the 8000.0 balance; binding SP20261101001 at creation lets this bill pass
        // the audit rules and reach the dialog.
        String bill = NetUtil.getApiService().createBill("V10001", "M001", "西湖重卡维修服务站", 9000.0,
                Collections.singletonList("SP20261101001"), 180000, null).toBlocking().first().data;
        Activity detail = openBill(bill);
        AppDriver.click(detail, R.id.activity_bill_detail_btnPay);
        confirmPayment();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity result = AppDriver.follow();
        assertEquals(View.GONE, result.findViewById(R.id.activity_pay_result_llSuccess).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.activity_pay_result_llFail).getVisibility());
        assertEquals(8000.0, balance(), 0.001);
        AppDriver.click(result, R.id.activity_pay_result_btnFailOK);
        // The failure button only finishes the result screen, and the detail stays unpaid.
        assertTrue(result.isFinishing());
        assertFalse(shown(detail).contains("待评价"));
    }

    /**
     * Opens a bill by id through its route and returns once 待确认 is shown, so it only fits bills
     * that are not yet paid.
     */
    private static Activity openBill(String billId) {
        Bundle bundle = new Bundle();
        bundle.putString("billId", billId);
        RouteManager.build("/bill/detail").with(bundle).navigate();
        Activity detail = AppDriver.follow();
        AppDriver.waitFor(() -> shown(detail).contains("待确认"));
        return detail;
    }

    /** Waits for the balance dialog, confirms it and gives its text. */
    private static String confirmPayment() {
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = AppDriver.texts(dialog.getWindow().getDecorView());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return text;
    }

    /**
     * Reads account V10001's balance from the API, blocking until it arrives.
     */
    private static double balance() {
        return NetUtil.getApiService().getBalance("V10001").toBlocking().first().data;
    }

    private static String shown(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }
}
