package com.ixvoro.android.chehou.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CloseBillTest {

    /** From the list: the row's 关闭 asks, closes through the API, and the row shows 已关闭 without buttons. */
    @Test
    public void closeFromTheListRow() throws Exception {
        RecyclerView rows = openList(R.id.fragment_my_rlWait4Confirm).findViewById(R.id.activity_bill_list_recyclerView);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_bill_list_item_btnClose).performClick();
        confirm();

        AppDriver.waitFor(() -> "已关闭".equals(status(rows, 0)));
        assertEquals("账单已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_bill_list_item_btnClose).getVisibility());
    }

    /** From the detail: the menu's 关闭账单 asks and closes; the detail reloads closed and the list row it came from follows. */
    @Test
    public void closeFromTheDetailMenu() throws Exception {
        RecyclerView rows = openList(R.id.fragment_my_rlAllBill).findViewById(R.id.activity_bill_list_recyclerView);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = AppDriver.follow();
        TextView type = detail.findViewById(R.id.activity_bill_detail_tvType);
        AppDriver.waitFor(() -> "待确认".equals(type.getText().toString()));
        shadowOf(detail).clickMenuItem(R.id.menu_close);
        confirm();

        AppDriver.waitFor(() -> "已关闭".equals(type.getText().toString()));
        assertEquals("账单已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_bill_detail_btnPay).getVisibility());
        AppDriver.waitFor(() -> "已关闭".equals(status(rows, 1)));
    }

    /**
     * Screens of earlier tests in this JVM are never destroyed and stay on the static EventBus; one
     * process holds one bill list, so they are taken off it as a fresh start would have them.
     */
    @SuppressWarnings("unchecked")
    private static void unregisterEarlierScreens() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要关闭此账单吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String status(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.view_bill_list_item_tvType)).getText().toString();
    }

    private static Activity openList(int row) throws Exception {
        AppDriver.host();
        unregisterEarlierScreens();
        return BillDetailTest.openList(row);
    }
}
