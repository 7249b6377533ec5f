/*
 * Drives the bill creation form. setUp starts the host, registers an activity for
 * ACTION_IMAGE_CAPTURE and grants the camera permission, so the photo tap has a target. One test
 * fills in amount, mileage, store, one audit from the picker and a photo, creates the bill and
 * checks the detail that opens. The other walks through the form's messages in order: mileage,
 * then store, then photo. It also covers the no-store case for another saved city and the dialog
 * shown when no audits are bound. Helpers type keys one at a time, choose a store from its dialog,
 * answer the camera with a written file and empty the queue of started activities.
 */
package com.ixvoro.android.chehou.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.activity.BindAuditActivity;
import com.ixvoro.android.chehou.database.PreferenceStore;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Creating a bill with amount, mileage, store, audits and a photo; the form's rules. */
@RunWith(RobolectricTestRunner.class)
public class CreateBillTest {

    @After
    public void finishTaps() {
        AppDriver.idle();
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.host();
        // the host has a camera app, and the user allowed the camera
        ComponentName camera = new ComponentName("com.android.camera2", "com.android.camera.CaptureActivity");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering the component together with a DEFAULT-category filter lets the capture
        // intent resolve in the shadow package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void createsBillWithPhotoAndOpensIt() throws Exception {
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.tab(main, 3);
        AppDriver.click(main, R.id.fragment_my_rlCreateBill);
        Activity create = AppDriver.follow();
        ((EditText) create.findViewById(R.id.activity_create_bill_etMoney)).setText("1234.5");
        ((EditText) create.findViewById(R.id.activity_create_bill_etMiles)).setText("186000");
        // In the default city, index 0 of the store dialog is 西湖重卡维修服务站.
        chooseStore(create, 0);
        assertEquals("西湖重卡维修服务站", AppDriver.texts(create.findViewById(R.id.activity_create_bill_tvSelectedStore)).trim());

        // audits: the picker lists the unbound ones; the first is taken
        AppDriver.click(create, R.id.activity_create_bill_rlSelectAudit);
        // The picker is not launched by Robolectric; it is built from the captured intent, and its
        // result is handed back by hand.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        BindAuditActivity bind = Robolectric.buildActivity(BindAuditActivity.class, pick.intent).setup().get();
        RecyclerView audits = bind.findViewById(R.id.activity_bind_audit_recyclerView);
        AppDriver.waitFor(() -> audits.getAdapter().getItemCount() > 0);
        audits.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.click(bind, R.id.activity_bind_audit_btnConfirm);
        shadowOf(create).receiveResult(pick.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The first unbound audit in the picker is SP20261105002, and it is the one the detail
        // must list.
        assertEquals("SP20261105002", AppDriver.texts(create.findViewById(R.id.activity_create_bill_tvSelectedAudit)).trim());

        takePhoto(create);
        // The picker's and the camera's queued intents are removed, so the next started activity
        // is the bill detail.
        drainStarts();
        AppDriver.click(create, R.id.activity_create_bill_btnCreate);
        // peek does not consume the start, so follow() can take that same detail afterwards.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("账单创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        Activity detail = AppDriver.follow();
        AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("待确认"));
        String shown = AppDriver.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("西湖重卡维修服务站") && shown.contains("总计：￥1234.5")
                && shown.contains("186000.0公里") && shown.contains("SP20261105002"));
    }

    @Test
    public void formRules() throws Exception {
        AppDriver.signIn("chehou", "Chehou2024");
        Activity create = Robolectric.buildActivity(com.ixvoro.android.chehou.bill.activity.CreateBillActivity.class).setup().get();
        EditText money = create.findViewById(R.id.activity_create_bill_etMoney);
        // amount: a leading "." becomes "0.", and no more than two decimals are taken
        type(money, ".5");
        // A leading "." typed into the empty field is turned into "0.".
        assertEquals("0.5", money.getText().toString());
        // Clearing keeps the second case from running after the "0.5" already in the field.
        money.setText("");
        type(money, "12.345");
        // In "12.345" the third decimal is dropped, leaving "12.34".
        assertEquals("12.34", money.getText().toString());

        AppDriver.click(create, R.id.activity_create_bill_btnCreate);
        // An amount is present, so the first refusal is about mileage.
        assertEquals("请输入里程", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.activity_create_bill_etMiles)).setText("186000");
        AppDriver.click(create, R.id.activity_create_bill_btnCreate);
        assertEquals("请选择维保点", ShadowToast.getTextOfLatestToast());

        // no store near the saved city: the tap says so
        PreferenceStore.putChehouValue("city", "北京市");
        AppDriver.click(create, R.id.activity_create_bill_rlSelectStore);
        AppDriver.waitFor(() -> "附近暂无维保点".equals(ShadowToast.getTextOfLatestToast()));
        PreferenceStore.putChehouValue("city", "杭州市");
        // Index 1 is chosen here, while the first test took index 0.
        chooseStore(create, 1);
        AppDriver.click(create, R.id.activity_create_bill_btnCreate);
        // The photo is checked only after amount, mileage and store have passed.
        assertEquals("未拍摄照片", ShadowToast.getTextOfLatestToast());

        // approval account without audits: asked first; the bill still goes out when the user goes on
        takePhoto(create);
        drainStarts();
        AppDriver.click(create, R.id.activity_create_bill_btnCreate);
        // No audit was chosen, so create asks first; the positive button continues, and the bill
        // is still created.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).contains("如不绑定审批单"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("账单创建成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each key is inserted at the end by itself, so the field's input rules see it as a separate
     * keystroke, which setText would not produce.
     */
    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().insert(field.getText().length(), String.valueOf(key));
        }
    }

    private static void chooseStore(Activity create, int index) {
        AppDriver.click(create, R.id.activity_create_bill_rlSelectStore);
        // The store list arrives asynchronously, so the wait is for an AlertDialog that is
        // actually showing.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog stores = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position and id are both the index; there is no clicked view, so null is passed.
        stores.getListView().performItemClick(null, index, index);
        AppDriver.idle();
    }

    /** Taps the photo; the camera writes a picture where the intent says and answers OK. */
    private static void takePhoto(Activity create) throws Exception {
        AppDriver.click(create, R.id.activity_create_bill_ivBillImage);
        ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
        // The tap must start an image-capture intent whose EXTRA_OUTPUT is a URI from the app's
        // FileProvider.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ixvoro.android.chehou.fileprovider", output.getAuthority());
        // A short fixed byte array is written into getFilesDir() under the URI's last path
        // segment, the place this test uses for the screen to find the photo.
        try (FileOutputStream out = new FileOutputStream(new File(create.getFilesDir(), output.getLastPathSegment()))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9});
        }
        // The answer carries no data intent, so the screen has to work from the output URI it
        // supplied.
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private static void drainStarts() {
        // getNextStartedActivity consumes one intent per call, so the loop runs until the queue is
        // empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the picker's and the camera's intents are not screens of this test
        }
    }
}
