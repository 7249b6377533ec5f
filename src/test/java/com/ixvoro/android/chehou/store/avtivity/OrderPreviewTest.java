/*
 * Picks items on the create screen through CreateMaintenanceTest's helpers, calculates, and checks
 * the preview's text. It then confirms submission and follows the app back to the store detail.
 */
package com.ixvoro.android.chehou.store.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The preview of the request, submitting it after confirming, and the way back to the store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall phone: the rows looked at are all on screen
public class OrderPreviewTest {

    @Test
    public void submitSendsTheOrderAndReturnsToTheStore() throws Exception {
        CreateMaintenanceActivity create = CreateMaintenanceTest.openCreate();
        ExpandableListView list = create.findViewById(R.id.expandable_list_view);
        // With no group expanded, flat position 1 is the 维修 group row itself, and its child 0
        // selects all of its items.
        CreateMaintenanceTest.row(create, list, 1).getChildAt(0).performClick(); // select all of 维修
        ((EditText) create.findViewById(R.id.edit_distance)).setText("185000");
        create.findViewById(R.id.calculate_btn).performClick();
        ApprovalOrderPreviewActivity preview = AppDriver.follow();

        String shown = AppDriver.texts(preview.getWindow().getDecorView());
        assertTrue(shown, shown.contains("审批单确认"));
        // The mileage typed as 185000 is shown as 185000.0, a decimal value.
        assertTrue(shown, shown.contains("您的车型:解放\n当前历程：185000.0公里\n维 保 点：西湖重卡维修服务站"));
        // The preview must list both chosen 维修 items and a total of 580.
        assertTrue(shown, shown.contains("刹车片更换") && shown.contains("四轮定位") && shown.contains("总计：580"));

        preview.findViewById(R.id.create_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, confirm.isShowing());
        // Submission happens only after the dialog's positive button. The success toast appears
        // once the request returns.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // The screen started after submitting is the detail of the same store.
        MaintenanceDetailActivity store = AppDriver.follow();
        AppDriver.waitFor(() -> store.findViewById(R.id.service_list_view) != null);
        assertTrue(AppDriver.texts(store.findViewById(R.id.name)).contains("西湖重卡维修服务站"));
    }
}
