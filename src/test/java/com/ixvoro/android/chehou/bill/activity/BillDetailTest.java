/*
 * Drives the bill detail screen against the app's API. Each test signs in, opens a bill list from
 * the My tab and taps a row to open the detail. It then checks which fields and controls that
 * bill's status shows and which screens its taps start. The helpers chain together: openList signs
 * in, switches to tab 3 and follows the list that starts, and open clicks a laid-out row and waits
 * for the detail's number to load. viewsFollowStatus pays the awaiting bill through the HTTP API
 * before opening the 全部 list. openList(int) is package-visible so the other bill tests can reuse
 * it.
 */
package com.ixvoro.android.chehou.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.activity.BindAuditActivity;
import com.ixvoro.android.chehou.audit.activity.SelectedAuditListActivity;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.store.avtivity.MaintenanceDetailActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BillDetailTest {

    /** A bill awaiting confirmation shows its fields, pay and the audit picker; store and picker open. */
    @Test
    public void billToConfirmShowsPayAndOpensStoreAndPicker() throws Exception {
        AppDriver.host();
        Activity list = openList(R.id.fragment_my_rlWait4Confirm);
        // Position 0 of the 待确认 list is ZD20261116002, the only bill in that state.
        Activity bill = open(list, 0);
        // Collects the text of the whole detail window, so each expected fragment is checked as a
        // substring.
        String shown = AppDriver.texts(bill.getWindow().getDecorView());
        // The created time is formatted here in the JVM's default zone, so the expected string is
        // built the same way wherever the test runs.
        for (String text : new String[]{"账单号：ZD20261116002", "待确认", "解放 J6P 460马力 牵引车", "185100.0公里", "拱墅物流园汽修中心",
                "选择审核单\nSP20261115006", new DateTime(1763280000000L).toString("YYYY-MM-dd HH:mm"), "总计：￥150", "[支付]", "关闭账单"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        // For a bill awaiting confirmation, the bound-audit row and the comment area stay hidden
        // even though an audit is already selected.
        assertFalse(bill.findViewById(R.id.activity_bill_detail_rlSelectedAudit).isShown());
        assertFalse(bill.findViewById(R.id.activity_bill_detail_flComment).isShown());

        bill.findViewById(R.id.activity_bill_detail_rlSelectStore).performClick();
        // getNextStartedActivity takes the intent off the application's queue, so each later read
        // sees only newer starts.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MaintenanceDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("M002", store.getStringExtra("id"));
        bill.findViewById(R.id.activity_bill_detail_rlSelectAudit).performClick();
        // The picker is read from the activity's for-result queue and matched by
        // REQUEST_SELECT_AUDIT, not taken from the plain queue.
        Intent picker = startedForResult(bill);
        assertEquals(BindAuditActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("SP20261115006", picker.getStringExtra("Ids"));
        assertEquals("ZD20261116002", picker.getStringExtra("billId"));
    }

    /** Closed: the picker refuses; to rate: pay date, 评价 and bound audits; completed: comment and score. */
    @Test
    public void viewsFollowStatus() throws Exception {
        AppDriver.host();
        // Signs in before pay, because the payment request carries the signed-in account's token.
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        pay("ZD20261116002");
        // The 全部 list is opened after the payment call, so it loads the bills after that call; its
        // first three rows are checked as closed, to rate and done.
        Activity list = openList(main, R.id.fragment_my_rlAllBill);

        Activity closed = open(list, 0);
        assertEquals("已关闭", text(closed, R.id.activity_bill_detail_tvType));
        assertFalse(closed.findViewById(R.id.activity_bill_detail_btnPay).isShown());
        assertFalse(closed.findViewById(R.id.activity_bill_detail_flComment).isShown());
        closed.findViewById(R.id.activity_bill_detail_rlSelectAudit).performClick();
        // On a closed bill the picker row only shows a toast, so no start with
        // REQUEST_SELECT_AUDIT is queued.
        assertEquals("此账单已关闭，无法绑定审核单", ShadowToast.getTextOfLatestToast());
        assertNull(startedForResult(closed));

        // Position 1 is ZD20261116002, the bill passed to pay above.
        Activity toRate = open(list, 1);
        assertEquals("待评价", text(toRate, R.id.activity_bill_detail_tvType));
        assertFalse(text(toRate, R.id.activity_bill_detail_tvPayDate).isEmpty());
        assertFalse(toRate.findViewById(R.id.activity_bill_detail_btnPay).isShown());
        assertFalse(toRate.findViewById(R.id.activity_bill_detail_rlSelectAudit).isShown());
        assertFalse(toRate.findViewById(R.id.activity_bill_detail_rlCommentResult).isShown());
        toRate.findViewById(R.id.activity_bill_detail_btnEvaluate).performClick();
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("ZD20261116002", rate.getStringExtra("billId"));
        // The from extra carries the detail's path; a list row sends /bill/list instead.
        assertEquals("/bill/detail", rate.getStringExtra("from"));
        toRate.findViewById(R.id.activity_bill_detail_rlSelectedAudit).performClick();
        Intent bound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectedAuditListActivity.class.getName(), bound.getComponent().getClassName());
        // The bound audits travel as a string array list; with one element it prints as
        // [SP20261115006].
        assertEquals("[SP20261115006]", String.valueOf(bound.getStringArrayListExtra("approvalList")));

        Activity done = open(list, 2);
        assertEquals("已完成", text(done, R.id.activity_bill_detail_tvType));
        assertEquals("换滤芯很快。", text(done, R.id.activity_bill_detail_tvComment));
        assertEquals("评分：4.5分", text(done, R.id.activity_bill_detail_tvPoint));
        assertEquals(new DateTime(1761040000000L).toString("YYYY-MM-dd HH:mm"), text(done, R.id.activity_bill_detail_tvPayDate));
        assertFalse(done.findViewById(R.id.activity_bill_detail_btnEvaluate).isShown());
        // A completed bill hides 评价 but keeps the bound-audit row visible.
        assertTrue(done.findViewById(R.id.activity_bill_detail_rlSelectedAudit).isShown());
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the position
     * must be on screen. follow returns the activity the click started, and the wait on tvNumber
     * holds until the detail has loaded.
     */
    private static Activity open(Activity list, int position) {
        ((RecyclerView) list.findViewById(R.id.activity_bill_list_recyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity bill = AppDriver.follow();
        AppDriver.waitFor(() -> !text(bill, R.id.activity_bill_detail_tvNumber).isEmpty());
        return bill;
    }

    /** The audit picker the screen started for its result, or null (every start is also listed for result, with code -1). */
    private static Intent startedForResult(Activity activity) {
        // Each call removes one entry from the queue, so non-matching starts read here are gone
        // for later reads; the loop returns null once the queue is empty.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (started.requestCode == BillDetailActivity.REQUEST_SELECT_AUDIT) {
                return started.intent;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in and opens the bill list behind the My tab's row, once its bills show. */
    static Activity openList(int row) {
        // Every caller uses this fixed test account.
        return openList(AppDriver.signIn("chehou", "Chehou2024"), row);
    }

    private static Activity openList(Activity main, int row) {
        AppDriver.tab(main, 3);
        main.findViewById(row).performClick();
        Activity list = AppDriver.follow();
        // Waits until a row's 账单号 label shows, which means the first page has loaded.
        AppDriver.waitFor(() -> AppDriver.texts(list.getWindow().getDecorView()).contains("账单号"));
        return list;
    }

    /** Pays the bill through the app API with the signed-in account's token (the pay screen has its own test). */
    private static void pay(String bill) throws Exception {
        // The API base comes from the chehou.api.url system property and must end with a slash,
        // because the path is appended directly.
        HttpURLConnection call = (HttpURLConnection) new URL(System.getProperty("chehou.api.url") + "app/bill/payment").openConnection();
        call.setDoOutput(true);
        call.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // getAccountInfo must hold a signed-in account here, so pay must run after signIn.
        call.setRequestProperty("X-Auth-Token", AccountManager.getInstance().getAccountInfo().token);
        // The form body names the vehicle and the bill's serial number; setDoOutput above makes
        // the request a POST.
        call.getOutputStream().write(("vehicleId=V10001&serialNumber=" + bill).getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an HTTP error status, so this reads a success response and
        // requires its JSON to contain "code":500.
        assertTrue(new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":500"));
    }
}
