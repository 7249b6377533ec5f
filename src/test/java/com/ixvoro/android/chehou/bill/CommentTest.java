/*
 * Tests the rating screen for a bill that is first paid through the API service. One test goes
 * from the to-be-rated list through the bill detail into the rating screen. It checks that
 * submitting reloads the still-open detail and starts that same detail again. The other opens the
 * rating through RouteManager with a list origin, checks the star and length rules and sees that
 * the screen only finishes. setUp starts the host before each test, and finishTaps idles after it.
 */
package com.ixvoro.android.chehou.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.bill.activity.BillDetailActivity;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.route.RouteManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Rating a paid bill, the rules on the input and where the screen returns to. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * AppDriver.idle runs the work that taps left posted, so it does not spill into the next test.
     */
    @After
    public void finishTaps() {
        AppDriver.idle();
    }

    /**
     * Paying this bill with payBill moves it to 待评价, which both tests need before a rating can be
     * given.
     */
    private static final String BILL = "ZD20261116002";

    @Before
    public void setUp() throws Exception {
        AppDriver.host();
    }

    @Test
    public void ratesFromDetailAndReturnsToIt() throws Exception {
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        // toBlocking().first() waits for the payment response, so the list below already includes
        // the paid bill.
        NetUtil.getApiService().payBill("V10001", BILL, null).toBlocking().first();
        AppDriver.tab(main, 3);
        AppDriver.click(main, R.id.fragment_my_rlWait4Comment);
        Activity list = AppDriver.follow();
        RecyclerView rows = list.findViewById(R.id.activity_bill_list_recyclerView);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppDriver.follow();
        AppDriver.waitFor(() -> shown(detail).contains("待评价"));
        AppDriver.click(detail, R.id.activity_bill_detail_btnEvaluate);
        Activity comment = AppDriver.follow();
        assertTrue(shown(comment).contains(BILL));

        ((RatingBar) comment.findViewById(R.id.activity_comment_rbStar)).setRating(4);
        ((EditText) comment.findViewById(R.id.activity_comment_etComment)).setText("电瓶换得快，价格公道。");
        AppDriver.click(comment, R.id.activity_comment_btnSubmit);
        AppDriver.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // the open detail reloads with the rating, and the screen asked for is that same detail (one instance)
        AppDriver.waitFor(() -> shown(detail).contains("电瓶换得快，价格公道。"));
        // After rating, the bill's status has moved from 待评价 to 已完成.
        assertTrue(shown(detail).contains("已完成"));
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(BILL, back.getStringExtra("billId"));
        // The manifest entry is read to check launchMode, which is what makes the start above
        // reach the open detail rather than a new one.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), BillDetailActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }

    @Test
    public void needsStarsAndAtMost140CharactersAndGoesBackToTheList() {
        AppDriver.signIn("chehou", "Chehou2024");
        NetUtil.getApiService().payBill("V10001", BILL, null).toBlocking().first();
        Bundle bundle = new Bundle();
        bundle.putString("billId", BILL);
        // With from set to the list route, a successful submit finishes the screen without
        // starting anything, as checked at the end.
        bundle.putString("from", "/bill/list");
        RouteManager.build("/bill/comment").with(bundle).navigate();
        Activity comment = AppDriver.follow();
        RatingBar stars = comment.findViewById(R.id.activity_comment_rbStar);
        EditText text = comment.findViewById(R.id.activity_comment_etComment);
        // 141 copies of one character, one over the limit; its first 140 characters form the
        // accepted text below.
        char[] long141 = new char[141];
        Arrays.fill(long141, '好');

        // Text without stars: the star rule answers first.
        text.setText("不错");
        AppDriver.click(comment, R.id.activity_comment_btnSubmit);
        assertEquals("至少需要给一颗星", ShadowToast.getTextOfLatestToast());
        stars.setRating(5);
        // Five stars with 141 characters: now the length rule refuses, and the screen stays open.
        text.setText(new String(long141));
        AppDriver.click(comment, R.id.activity_comment_btnSubmit);
        assertEquals("评论内容最多只能输入140个字", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());

        text.setText(new String(long141, 0, 140));
        AppDriver.click(comment, R.id.activity_comment_btnSubmit);
        AppDriver.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(comment.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The stored evaluation has all 140 characters, so nothing was cut on the way to the
        // server.
        assertEquals(140, NetUtil.getApiService().getBillDetail("V10001", BILL).toBlocking().first().data.evaluation.length());
    }

    private static String shown(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }
}
