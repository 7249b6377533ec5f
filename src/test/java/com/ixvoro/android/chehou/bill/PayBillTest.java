package com.ixvoro.android.chehou.bill;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TabHost;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayBillTest {

    @Test
    public void explore() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        AppDriver.idle();
        System.out.println(AppDriver.texts(main.getWindow().getDecorView()));
        main.findViewById(R.id.fragment_my_rlWait4Confirm).performClick();
        Activity list = AppDriver.follow();
        AppDriver.waitFor(() -> AppDriver.texts(list.getWindow().getDecorView()).contains("ZD"));
        System.out.println(AppDriver.texts(list.getWindow().getDecorView()));
        android.support.v7.widget.RecyclerView rv = list.findViewById(R.id.activity_bill_list_recyclerView);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppDriver.follow();
        AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("待确认"));
        System.out.println(AppDriver.texts(detail.getWindow().getDecorView()));
        detail.findViewById(R.id.activity_bill_detail_btnPay).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println(AppDriver.texts(d.getWindow().getDecorView()));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity result = AppDriver.follow();
        System.out.println(result + "\n" + AppDriver.texts(result.getWindow().getDecorView()));
        AppDriver.idle();
        System.out.println(AppDriver.texts(detail.getWindow().getDecorView()));
        System.out.println(AppDriver.texts(list.getWindow().getDecorView()));
    }
}
