/*
 * Checks that tapping a trade row opens a detail screen showing the signed amount, status, trade
 * name, bill number and pay time. The test signs in, routes to the trade list with a tradeType of
 * 0 in a Bundle and waits for rows. detailOf then taps a row, follows the detail activity it
 * starts, and joins the texts of five fields in a fixed order, each ending in a newline. The first
 * row is a failed +1000.0 recharge and the second a successful -260.0 maintenance spend.
 */
package com.ixvoro.android.chehou.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.route.RouteManager;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A trade's signed amount, status, name, number and time. */
@RunWith(RobolectricTestRunner.class)
public class TradeDetailTest {

    @After
    public void finishTaps() {
        AppDriver.idle();
    }

    @Test
    public void showsSignedAmountStatusNameNumberAndTime() throws Exception {
        AppDriver.host();
        AppDriver.signIn("chehou", "Chehou2024");
        Bundle bundle = new Bundle();
        bundle.putInt("tradeType", 0);
        RouteManager.build("/wallet/list").with(bundle).navigate();
        Activity trades = AppDriver.follow();
        RecyclerView rows = trades.findViewById(R.id.activity_trade_list_recyclerView);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0);

        // Joda formats the pay time in the JVM's default zone, so the expected string is built the
        // same way instead of from a fixed clock text.
        assertEquals("+1000.0\n交易失败\n账户充值\nT1004\n" + new DateTime(1762000000000L).toString("YYYY-MM-dd HH:mm:ss") + "\n",
                detailOf(rows, 0));
        assertEquals("-260.0\n交易成功\n维保消费-西湖重卡维修服务站\nT1003\n" + new DateTime(1761040000000L).toString("YYYY-MM-dd HH:mm:ss") + "\n",
                detailOf(rows, 1));
    }

    private static String detailOf(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition only returns a holder for a row that has been laid out,
        // so pending work runs first.
        AppDriver.idle();
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_trade_list_item_layout).performClick();
        Activity detail = AppDriver.follow();
        StringBuilder shown = new StringBuilder();
        // The order of these ids sets the order of the lines in the returned string.
        for (int id : new int[]{R.id.activity_trade_detail_tvAmount, R.id.activity_trade_detail_tvStatus,
                R.id.activity_trade_detail_tvType, R.id.activity_trade_detail_tvBillNumber, R.id.activity_trade_detail_tvPayTime}) {
            shown.append(AppDriver.texts(detail.findViewById(id)));
        }
        return shown.toString();
    }
}
