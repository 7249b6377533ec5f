/*
 * Collects a bill for the account's vehicle and submits it through a CreateBillPresenter: amount,
 * mileage, one maintenance store, a camera photo and, optionally, approval forms. Submission
 * happens in two stages. doSomeChecks validates the form and asks the presenter to upload the
 * photo. The presenter then calls setImageURL with the uploaded address, which builds the request
 * and asks the presenter to create the bill. setCreateResult finally opens the bill detail route
 * and closes this screen. Store choices are fetched on the first tap and cached in
 * mMaintenanceList and mStoreArray, whose positions match mSelectedStoreIndex.
 */
package com.ixvoro.android.chehou.bill.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.activity.BindAuditActivity;
import com.ixvoro.android.chehou.audit.model.AuditListResBean;
import com.ixvoro.android.chehou.bill.CreateBillDelegate;
import com.ixvoro.android.chehou.bill.model.CreateBillReqBean;
import com.ixvoro.android.chehou.bill.presenter.CreateBillPresenter;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.main.model.AccountInfo;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;
import com.ixvoro.android.chehou.util.AppUtil;
import com.ixvoro.android.chehou.util.ImageFileUtil;
import com.ixvoro.android.chehou.util.ImageLoader;
import com.ixvoro.android.route.RouteManager;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CreateBillActivity extends BaseActivity implements CreateBillDelegate.IView {

    /**
     * Also passed as the detail argument of every EventTracker call in this class, so the tracked
     * events carry this screen's name.
     */
    static final String TAG = "创建账单页面";

    /**
     * Request codes that route results back here: photo and audit results arrive in
     * onActivityResult, and the camera permission answer arrives in onRequestPermissionsResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_SELECT_AUDIT = 1002;
    private static final int REQUEST_PHOTO_PERMISSION = 1003;

    @BindView(R.id.activity_create_bill_tvType)
    TextView tvType;
    @BindView(R.id.activity_create_bill_etMoney)
    EditText etMoney;
    @BindView(R.id.activity_create_bill_etMiles)
    EditText etMiles;
    @BindView(R.id.activity_create_bill_rlSelectAudit)
    RelativeLayout rlSelectedAudit;
    @BindView(R.id.activity_create_bill_tvSelectedAudit)
    TextView tvSelectedAudit;
    @BindView(R.id.activity_create_bill_rlSelectStore)
    RelativeLayout rlSelectStore;
    @BindView(R.id.activity_create_bill_tvSelectedStore)
    TextView tvSelectedStore;
    @BindView(R.id.activity_create_bill_btnCreate)
    Button btnCreate;
    @BindView(R.id.activity_create_bill_ivBillImage)
    ImageView ivBillImage;

    /**
     * Created in initView, which onCreate calls, and unsubscribed in onDestroy.
     */
    private CreateBillDelegate.IPresenter mPresenter;
    private AccountInfo mAccountInfo;

    /**
     * Approval forms returned by BindAuditActivity, set only when that screen returns RESULT_OK;
     * isSameMaintenanceId reads it whenever tvSelectedAudit shows text.
     */
    private List<AuditListResBean.Audit> mSelectedList;
    /**
     * Stays null until the presenter delivers a non-empty list, and while it is null each store
     * tap requests the list again.
     */
    private List<MaintenanceModel> mMaintenanceList;
    private String[] mStoreArray;    //名字存储数组
    /**
     * Position of the chosen store in mMaintenanceList and mStoreArray; -1 means none is chosen,
     * and the single-choice dialog then opens with no item checked.
     */
    private int mSelectedStoreIndex = -1;

    /**
     * File the camera app writes into; a length of zero means no picture has been saved there yet,
     * and doSomeChecks rejects that.
     */
    private File photoFile = null;
    private Uri imageURI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_bill);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();

        if (photoFile != null) {
            ImageFileUtil.clearSiblingFiles(photoFile);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key needs confirmation. The dialog cannot be cancelled by tapping outside it,
        // only the positive button calls the superclass to actually go back, and the negative
        // button just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("账单尚未提交创建，确定退出此页面？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CreateBillActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void initView() {
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("创建账单");

        mPresenter = new CreateBillPresenter(this);

        mAccountInfo = AccountManager.getInstance().getAccountInfo();
        // Shows the vehicle's brand and spec in one label, separated by a space.
        tvType.setText(mAccountInfo.brand + " " + mAccountInfo.vehicleSpec);

        // Limits the amount field to two decimal places; see inputFilters for traced cases.
        etMoney.setFilters(new InputFilter[]{inputFilters});
    }

    @Override
    public void showLoading(String text) {
        LoadingDialog.show(this, text, false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    @OnClick({R.id.activity_create_bill_rlSelectAudit,
            R.id.activity_create_bill_rlSelectStore,
            R.id.activity_create_bill_ivBillImage,
            R.id.activity_create_bill_btnCreate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_create_bill_rlSelectAudit:
                // 跳转到额选择审批列表
                String idStr = tvSelectedAudit.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("Ids", TextUtils.isEmpty(idStr) ? "" : idStr);
                Intent intent = new Intent();
                intent.setClass(this, BindAuditActivity.class);
                intent.putExtras(bundle);

                EventTracker.logEventWithDetail("查看审批单", "选择审核单", TAG);
                // The chosen forms come back through onActivityResult under REQUEST_SELECT_AUDIT.
                startActivityForResult(intent, REQUEST_SELECT_AUDIT);
                break;
            case R.id.activity_create_bill_rlSelectStore:
                //处理弹出的对话框，选择出对应的维保店
                EventTracker.logEventWithDetail("门店详情", "选择维保门店", TAG);
                // The list is fetched only once, using the vehicle id and the city from
                // PreferenceStore. The presenter answers through setMaintenanceList, which opens
                // the dialog itself, so later taps reuse the cached names.
                if (mMaintenanceList == null) {
                    mPresenter.loadMaintenanceList(mAccountInfo.vehicleId, null, null, PreferenceStore.getCity(), null);
                } else {
                    showChooseDialog();
                }
                break;
            case R.id.activity_create_bill_ivBillImage:
                // Opens the camera at once when the permission is already held, otherwise asks for
                // it first; see checkPermission.
                checkPermission();
                break;
            case R.id.activity_create_bill_btnCreate:
                doSomeChecks();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.debug(TAG, "===onActivityResult===");
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera writes to the file passed as EXTRA_OUTPUT instead of returning
                    // image data, so the result intent is not read and the preview is loaded from
                    // photoFile's path.
                    DebugLog.debug(TAG, photoFile.getAbsolutePath());
                    DebugLog.debug(TAG, photoFile.length() + "");
                    ImageLoader.loadFile(this, photoFile.getAbsolutePath(), ivBillImage, false, true);
                }
                break;
            case REQUEST_SELECT_AUDIT:
                if (resultCode == RESULT_OK) {
                    // BindAuditActivity returns the chosen forms as a JSON array in the "audit"
                    // extra. The label shows their joined serial numbers, and setImageURL later
                    // splits that label on commas to build approvalList.
                    String resultString = data.getStringExtra("audit");
                    mSelectedList = JsonUtil.fromJson(resultString, new TypeReference<List<AuditListResBean.Audit>>() {
                    });
                    tvSelectedAudit.setText(AppUtil.joinSerialNumbers(mSelectedList));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PHOTO_PERMISSION:
                // An empty grantResults array means the request was interrupted rather than
                // answered, so it is handled like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventTracker.logEventWithDetail("创建账单", "允许拍照权限", TAG);
                    takePhoto();
                } else {
                    EventTracker.logEventWithDetail("创建账单", "拒绝拍照权限", TAG);
                    ToastUtil.show(this, "相机权限已拒绝");
                }
                break;
        }
    }

    //提交单据前的一些校验
    private void doSomeChecks() {
        // Checks run in order and stop at the first failure with a toast: amount above zero,
        // mileage above zero, a store chosen, then a non-empty photo. For example "0.00" parses to
        // 0.0 and is rejected as missing.
        if (TextUtils.isEmpty(etMoney.getText()) || Double.parseDouble(etMoney.getText().toString()) <= 0.0d) {
            ToastUtil.show(this, "请输入金额");
            return;
        }
        if (TextUtils.isEmpty(etMiles.getText()) || Integer.parseInt(etMiles.getText().toString()) <= 0) {
            ToastUtil.show(this, "请输入里程");
            return;
        }
        if (TextUtils.isEmpty(tvSelectedStore.getText().toString())) {
            ToastUtil.show(this, "请选择维保点");
            return;
        }
        if (photoFile == null || photoFile.length() == 0) {
            ToastUtil.show(this, "未拍摄照片");
            return;
        }

        // An account flagged isApproval that has no approval form can still submit after
        // confirming; this path skips isSameMaintenanceId, which would pass anyway with no forms.
        // In every other case the upload starts only when isSameMaintenanceId returns true.
        if (mAccountInfo.isApproval && TextUtils.isEmpty(tvSelectedAudit.getText().toString())) {
            new AlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage("您需绑定审批单才能进行支付，如不绑定审批单，订单将变为待确认订单，是否继续？")
                    .setCancelable(false)
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventTracker.logEventWithDetail("提交账单", "上传账单照片", TAG);
                            mPresenter.uploadImage(photoFile);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else if (isSameMaintenanceId()) {
            //只判断维保id是否一致
            EventTracker.logEventWithDetail("提交账单", "上传账单照片", TAG);
            mPresenter.uploadImage(photoFile);
        }
    }

    //校验当前选择的维保店和批核单上记录的维保id一致
    private boolean isSameMaintenanceId() {

        //未选择审批单时不做校验
        if (!TextUtils.isEmpty(tvSelectedAudit.getText().toString())) {
            // This loop runs only when the label is non-empty, which happens after a successful
            // audit selection, so mSelectedList is set. mSelectedStoreIndex is valid because
            // doSomeChecks already required a chosen store. Every form must carry the chosen
            // store's id, and the first mismatch shows a toast and returns false.
            for (AuditListResBean.Audit audit : mSelectedList) {
                if (!audit.maintenanceId.equals(mMaintenanceList.get(mSelectedStoreIndex).id)) {
                    ToastUtil.show(this, "您选择的审批单信息中维保点信息和当前不一致，请重新选择");
                    return false;
                }
            }
        }
        return true;
    }

    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When the camera was denied before, an explanation dialog comes first and the request
            // is made only if the user taps continue; otherwise the system prompt appears straight
            // away. The answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                //如果可以阐述请求
                new AlertDialog.Builder(this)
                        .setMessage("需要获取相机权限")
                        .setCancelable(false)
                        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(CreateBillActivity.this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_PHOTO_PERMISSION);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_PHOTO_PERMISSION);
            }
        } else {
            takePhoto();
        }
    }

    private void takePhoto() {
        DebugLog.debug(TAG, "===take photo start===");
        EventTracker.logEventWithDetail("创建账单", "拍摄账单照片", TAG);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can handle image capture.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                // Each attempt gets a new file from ImageFileUtil, which replaces the previous
                // photoFile.
                photoFile = ImageFileUtil.createImageFile(this);
            } catch (IOException e) {
                //如果保存的途中出错
                DebugLog.error(TAG, e.toString());
            }
            if (photoFile != null) {
                // The file is shared through the app's FileProvider authority, which has to match
                // the provider declared in the manifest, so the camera app receives a content URI
                // instead of a file path.
                imageURI = FileProvider.getUriForFile(this, "com.ixvoro.android.chehou.fileprovider", photoFile);
                DebugLog.debug(TAG, "===photoURI=" + imageURI.toString() + "===");

                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // Read and write access is granted explicitly to the first app that resolves the
                // capture intent, in addition to the flags set on the intent, so that app can
                // write the photo into the URI.
                String packageName = resInfoList.get(0).activityInfo.packageName;
                grantUriPermission(packageName, imageURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    //显示选择维保店的对话框
    private void showChooseDialog() {
        new AlertDialog.Builder(this)
                .setTitle("选择维保点")
                .setSingleChoiceItems(mStoreArray, mSelectedStoreIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvSelectedStore.setText(mStoreArray[which]);
                        mSelectedStoreIndex = which;
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void setImageURL(String url) {
        // The presenter calls this after the photo upload succeeds, and url is the uploaded
        // image's address. The form values are read again here, and the store id is taken from
        // mMaintenanceList at mSelectedStoreIndex.
        CreateBillReqBean bean = new CreateBillReqBean();
        bean.vehicleId = mAccountInfo.vehicleId;
        bean.totalCost = Double.parseDouble(etMoney.getText().toString());
        // Mileage is entered as an integer but sent as a double; for example "12000" becomes
        // 12000.0.
        bean.milage = Double.parseDouble(etMiles.getText().toString());
        bean.maintenanceId = mMaintenanceList.get(mSelectedStoreIndex).id;
        bean.maintenanceName = tvSelectedStore.getText().toString();
        bean.approvalList = AppUtil.splitString(tvSelectedAudit.getText().toString(), ",");
        bean.img = url;

        EventTracker.logEventWithDetail("提交账单", "提交账单", TAG);
        mPresenter.createBill(bean);
    }

    @Override
    public void setCreateResult(String billId) {
        ToastUtil.show(this, "账单创建成功");
        Bundle bundle = new Bundle();
        bundle.putString("billId", billId);
        // Opens the new bill's detail screen, then finishes so going back does not return to the
        // submitted form.
        RouteManager.build("/bill/detail").with(bundle).start();
        finish();
    }

    @Override
    public void setMaintenanceList(List<MaintenanceModel> list) {
        // A null or empty result only shows a toast: mMaintenanceList keeps its earlier value, no
        // dialog appears and the store label is unchanged.
        if (list == null || list.size() <= 0) {
            ToastUtil.show(this, "附近暂无维保点");
        } else {
            mMaintenanceList = list;
            mStoreArray = new String[list.size()];
            // Copies the store names so positions in the dialog match positions in
            // mMaintenanceList.
            for (int i = 0; i < list.size(); i++) {
                mStoreArray[i] = list.get(i).name;
            }
            showChooseDialog();
        }
    }

    @Override
    public void setError(String message) {
        ToastUtil.show(this, message);
    }

    //金额输入过滤：首位输入"."时补为"0."，已有两位及以上小数时截掉新输入
    private InputFilter inputFilters = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning null accepts the typed text unchanged, and returning an empty sequence
            // drops it. Deletions arrive with an empty source and are always accepted.
            CharSequence retValue = null;
            if (!"".equals(source.toString())) {
                if (source.equals(".")
                        && dest.toString().length() == 0) {
                    retValue = "0.";
                } else {
                    // The check looks at the whole existing text. For "12.", split drops the
                    // trailing empty part and yields one piece, so a digit is accepted. For "12.3"
                    // the fraction has length 1, so diff is 0 and "4" is accepted, giving "12.34".
                    // For "12.34" diff is 1, so a single typed character becomes subSequence(0, 0)
                    // and is dropped.
                    String[] str = dest.toString().split("\\.");
                    if (str.length > 1) {
                        int diff = (str[1].length() + 1) - 2;
                        if (diff > 0) {
                            retValue = source.subSequence(start, end - diff);
                        }
                    }
                }
            }
            return retValue;
        }
    };

}
