/*
 * Opens the wallet from the fourth main tab, waits for the balance loaded from the API, then taps
 * the wallet's spending and recharge rows. Each row must open the trade list with the matching tab
 * selected and only that kind of trade listed. The wallet activity stays underneath each list, so
 * both rows are clicked on the same wallet instance.
 */
package com.ixvoro.android.chehou.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The balance from the API, and its rows open the trade list on their type. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @After
    public void finishTaps() {
        AppDriver.idle();
    }

    @Test
    public void showsBalanceAndOpensTradesByType() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.tab(main, 3);
        AppDriver.click(main, R.id.fragment_my_rlWallet);
        Activity wallet = AppDriver.follow();
        // texts ends each view's text with a newline, so the balance is matched as 8000.0 plus a
        // trailing newline.
        AppDriver.waitFor(() -> AppDriver.texts(wallet.findViewById(R.id.activity_wallet_tvBalance)).equals("8000.0\n"));

        AppDriver.click(wallet, R.id.activity_wallet_rlConsumeRecord);
        Activity consumed = AppDriver.follow();
        RecyclerView rows = consumed.findViewById(R.id.activity_trade_list_recyclerView);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The spending row selects tab 2, where only the single -260.0 trade appears.
        assertEquals(2, ((TabLayout) consumed.findViewById(R.id.activity_trade_list_tabs)).getSelectedTabPosition());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(rows).contains("-260.0"));

        // Pending work from the first list runs before the test goes back to the wallet for the
        // second tap.
        AppDriver.idle();
        AppDriver.click(wallet, R.id.activity_wallet_rlRechargeRecord);
        Activity recharged = AppDriver.follow();
        RecyclerView recharges = recharged.findViewById(R.id.activity_trade_list_recyclerView);
        AppDriver.waitFor(() -> recharges.getAdapter().getItemCount() > 0);
        // The recharge row selects tab 1. Its texts must include the recharge name (账户充值) and not
        // the maintenance-spend name (维保消费).
        assertEquals(1, ((TabLayout) recharged.findViewById(R.id.activity_trade_list_tabs)).getSelectedTabPosition());
        assertTrue(AppDriver.texts(recharges).contains("账户充值") && !AppDriver.texts(recharges).contains("维保消费"));
    }
}
