/*
 * Shows one bill for the signed-in account's vehicle and drives its close, audit-binding, pay and
 * comment actions through a BillDetailDelegate presenter. onCreate builds the presenter and reads
 * the intent extras and the account. The detail load starts in initView, which runs when the
 * options menu is created. setBillDetail then lays out the screen by bill type and installs the
 * click handlers. Paying runs through checkAuditList, getBalance, a confirm dialog in setBalance,
 * payBill and finally setPayResult. The text in tvSelectAudit is the shared record of bound audit
 * numbers, and the checks and the pay request all read it.
 */
package com.ixvoro.android.chehou.bill.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.model.AuditListResBean;
import com.ixvoro.android.chehou.bill.BillDetailDelegate;
import com.ixvoro.android.chehou.bill.model.BillDetailResBean;
import com.ixvoro.android.chehou.bill.model.BillListResBean;
import com.ixvoro.android.chehou.bill.model.BillPayResultResBean;
import com.ixvoro.android.chehou.bill.presenter.BillDetailPresenter;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.main.model.AccountInfo;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.util.AppUtil;
import com.ixvoro.android.chehou.util.ImageLoader;
import com.ixvoro.android.route.RouteManager;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

public class BillDetailActivity extends BaseActivity implements BillDetailDelegate.IView {

    /**
     * Extras key for the bill id read from the incoming intent; the same key is reused in the
     * bundles sent to the audit-binding and pay-result routes.
     */
    public static final String BILL_ID = "billId";
    /**
     * Serves as the debug log tag and as the detail argument to every tracked event.
     */
    private static final String TAG = "账单详情页面";
    @BindView(R.id.activity_bill_detail_tvNumber)
    TextView tvNumber;
    @BindView(R.id.activity_bill_detail_tvBrand)
    TextView tvBrand;
    @BindView(R.id.activity_bill_detail_tvMile)
    TextView tvMile;
    @BindView(R.id.activity_bill_detail_tvStore)
    TextView tvStore;
    @BindView(R.id.activity_bill_detail_ivBillImage)
    ImageView ivBillImage;
    @BindView(R.id.activity_bill_detail_tvCreateDate)
    TextView tvCreateDate;
    @BindView(R.id.activity_bill_detail_tvTotal)
    TextView tvTotal;
    @BindView(R.id.activity_bill_detail_tvType)
    TextView tvType;
    @BindView(R.id.activity_bill_detail_tvPayDate)
    TextView tvPayDate;
    @BindView(R.id.activity_bill_detail_rlBottomView)
    RelativeLayout rlBottomView;
    @BindView(R.id.activity_bill_detail_tvSelectAudit)
    TextView tvSelectAudit;
    @BindView(R.id.activity_bill_detail_rlSelectAudit)
    RelativeLayout rlSelectAudit;
    @BindView(R.id.activity_bill_detail_rlSelectedAudit)
    RelativeLayout rlSelectedAudit;
    @BindView(R.id.activity_bill_detail_btnPay)
    Button btnPay;
    @BindView(R.id.activity_bill_detail_btnEvaluate)
    Button btnEvaluate;
    @BindView(R.id.activity_bill_detail_tvRequireHint)
    TextView tvRequireHint;
    @BindView(R.id.activity_bill_detail_tvComment)
    TextView tvComment;
    @BindView(R.id.activity_bill_detail_tvPoint)
    TextView tvPoint;
    @BindView(R.id.activity_bill_detail_flComment)
    FrameLayout flComment;
    @BindView(R.id.activity_bill_detail_rlSelectStore)
    RelativeLayout rlSelectStore;
    @BindView(R.id.activity_bill_detail_rlAddComment)
    RelativeLayout rlAddComment;
    @BindView(R.id.activity_bill_detail_rlCommentResult)
    LinearLayout rlCommentResult;
    /**
     * Created in onCreate and unsubscribed in onDestroy.
     */
    private BillDetailDelegate.IPresenter mPresenter;
    /**
     * Read once in onCreate; it supplies the vehicle id for every request and the isApproval flag
     * that the pay checks test.
     */
    private AccountInfo mAccountInfo;
    /**
     * Audits chosen on the binding screen; assigned only in onActivityResult and walked by
     * isMaintenanceIdMatched.
     */
    private List<AuditListResBean.Audit> mSelectedList;
    /**
     * Intent extras; every use reads BILL_ID from it with an empty-string default.
     */
    private Bundle mReceivedBundle;
    /**
     * Request code passed to navigateForResult for the audit-binding route and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_SELECT_AUDIT = 1001;
    /**
     * Close-bill menu item, assigned in onCreateOptionsMenu; setBillDetail toggles its visibility
     * by bill type.
     */
    private MenuItem menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.debug(TAG, "======onCreate======");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        // Binding must follow setContentView so the @BindView fields can be looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        // Registering lets onEventMainThread receive String events posted on the default bus;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

        mPresenter=new BillDetailPresenter(this);
        mReceivedBundle=getIntent().getExtras();
        mAccountInfo=AccountManager.getInstance().getAccountInfo();
    }

    @Override
        public void initView() {
            setDisplayHomeAsUpEnabled(this, true);
    //      设置标题
            getSupportActionBar().setTitle("账单详情");
            // Loads the bill using the intent's bill id (empty if absent) and the account's
            // vehicle id; the presenter answers through setBillDetail or setError.
            mPresenter.loadBillDetail(mReceivedBundle.getString(BILL_ID, ""), mAccountInfo.vehicleId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call made in onCreate.
        EventBus.getDefault().unregister(this);
        mPresenter.unsubscribe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        DebugLog.debug(TAG, "======onCreateOptionsMenu======");
        getMenuInflater().inflate(R.menu.menu_btn_close, menu);

        menuItem = menu.findItem(R.id.menu_close);
        // initView runs here, after menuItem is assigned, because the load it starts ends in
        // setBillDetail, which calls setVisible on menuItem.
        initView();
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Hides the close item whenever the framework prepares the menu; setBillDetail shows it only
     * for type 1 bills.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
//      隐藏menuItem
      menuItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch(item.getItemId()){
            // Closing asks for confirmation first; only the positive button sends closeBill, and
            // the outcome comes back in setCloseResult.
            case R.id.menu_close:
                //显示关闭账单弹窗
                new AlertDialog.Builder(this)
                        .setTitle("提醒")
                        .setMessage("确定要关闭此账单吗？")
                        .setCancelable(false)
                        .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventTracker.logEventWithDetail("查看账单详情","账单关闭",TAG);
                                mPresenter.closeBill(mReceivedBundle.getString(BILL_ID, ""));//关闭账单请求
                            }
                        })
                        .setNegativeButton("取消",null)
                        .show();
                // Returning true marks the item as handled without passing it to the superclass.
                result=true;
                break;
            default:
                result=super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void showLoading(String msg) {
        LoadingDialog.show(this, msg, false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    /**
     * Fills the header fields, then sets visibility by bill type: 1 awaiting confirmation, 2
     * awaiting evaluation, 3 completed, 4 closed. Any other type matches no case and leaves those
     * views as they were. The click handlers are rebound on every call, so they always capture the
     * latest billDetail.
     */
    @Override
    public void setBillDetail(final BillDetailResBean billDetail) {
        tvNumber.setText("账单号：" + billDetail.serialNumber);
        // Brand and spec come from the account, not from the bill.
        tvBrand.setText(mAccountInfo.brand + " " + mAccountInfo.vehicleSpec);
        tvMile.setText(billDetail.milage + "公里");
        tvStore.setText(billDetail.maintenanceName);
        // With no image URL the load is skipped, and the image view keeps whatever it already
        // showed.
        if (billDetail.img != null) {
            ImageLoader.load(this, billDetail.img, ivBillImage, false, true);
        }
        // createTime, and paidTime in the later cases, are passed straight to the Joda DateTime
        // constructor and formatted for display.
        tvCreateDate.setText(new DateTime(billDetail.createTime).toString("YYYY-MM-dd HH:mm"));
        tvTotal.setText("总计：￥" + AppUtil.formatDecimal(billDetail.totalCost));

        switch (billDetail.type){
            case 1:
                //待确认：显示关闭账单按钮
                menuItem.setVisible(true);

                //设置账单状态
                tvType.setText("待确认");

                //显示绑定审批单的入口
                rlSelectedAudit.setVisibility(View.GONE);
                rlSelectAudit.setVisibility(View.VISIBLE);

                // Pre-fills the audit text with the bill's stored approval list; checkStatus below
                // and checkAuditList at pay time both read this text.
                tvSelectAudit.setText(AppUtil.joinStrings(billDetail.approvalList));

                //清空付款时间
                tvPayDate.setText("");

                //刷新审核项
                checkStatus();

                //显示支付按钮
                btnPay.setVisibility(View.VISIBLE);

                //隐藏评价功能
                flComment.setVisibility(View.GONE);
                break;
            case 2:
                //待评价：隐藏关闭账单按钮
                menuItem.setVisible(false);

                //设置账单状态
                tvType.setText("待评价");

                //设置付款时间
                tvPayDate.setText(new DateTime(billDetail.paidTime).toString("YYYY-MM-dd HH:mm"));

                //隐藏需要绑定审批单的提示
                tvRequireHint.setVisibility(View.GONE);

                //隐藏绑定审批单的入口
                rlSelectAudit.setVisibility(View.GONE);

                //隐藏支付按钮
                btnPay.setVisibility(View.GONE);

                //显示评价功能
                flComment.setVisibility(View.VISIBLE);

                //显示评价入口
                rlAddComment.setVisibility(View.VISIBLE);

                //隐藏评论结果
                rlCommentResult.setVisibility(View.GONE);

                //显示已绑定的审批单入口
                rlSelectedAudit.setVisibility(View.VISIBLE);
                break;
            case 3:
                //已完成：隐藏关闭账单按钮
                menuItem.setVisible(false);

                //设置账单状态
                tvType.setText("已完成");

                //设置付款时间
                tvPayDate.setText(new DateTime(billDetail.paidTime).toString("YYYY-MM-dd HH:mm"));

                //隐藏需要绑定审批单的提示
                tvRequireHint.setVisibility(View.GONE);

                //隐藏绑定审批单的入口
                rlSelectAudit.setVisibility(View.GONE);

                //隐藏支付按钮
                btnPay.setVisibility(View.GONE);

                //显示评价功能
                flComment.setVisibility(View.VISIBLE);

                //隐藏评价入口
                rlAddComment.setVisibility(View.GONE);

                //显示评论结果
                rlCommentResult.setVisibility(View.VISIBLE);

                //输出并显示评价内容
                tvComment.setText(billDetail.evaluation);

                //输出并设置评分
                String scoreText="评分："+billDetail.score+"分";
                SpannableString ss=new SpannableString(scoreText);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 0, scoreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Gray covers the whole text, then orange overrides it from index 3, just past the
                // three-character prefix, for as many characters as the score prints. For a score
                // of 5 the text is 评分：5分 and the orange span is [3, 4), covering only the 5.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4e00)), 3, 3+String.valueOf(billDetail.score).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPoint.setText(ss);

                //显示已绑定的审批单入口
                rlSelectedAudit.setVisibility(View.VISIBLE);
                break;
            case 4:
                //已关闭：隐藏关闭账单按钮
                menuItem.setVisible(false);

                //设置账单状态
                tvType.setText("已关闭");

                //显示绑定审批单的入口
                rlSelectedAudit.setVisibility(View.GONE);
                rlSelectAudit.setVisibility(View.VISIBLE);
                tvSelectAudit.setText(AppUtil.joinStrings(billDetail.approvalList));

                //清空付款时间
                tvPayDate.setText("");

                //隐藏支付按钮
                btnPay.setVisibility(View.GONE);

                //隐藏评价功能
                flComment.setVisibility(View.GONE);
                break;
        }
        // One listener serves all five views and dispatches on the view id; it captures this
        // call's billDetail.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.activity_bill_detail_rlSelectStore:
                        //门店详情
                        EventTracker.logEventWithDetail("门店详情","进入门店详情",TAG);
                        Bundle dataBundle=new Bundle();
                        dataBundle.putString("id",billDetail.maintenanceId);
                        RouteManager.build("/maintenance/detail").with(dataBundle).navigate();
                        break;
                    case R.id.activity_bill_detail_rlSelectAudit:
                        //选择审批单
                        if(billDetail.type==4){
                            //账单已关闭，点击提示无法绑定
                            ToastUtil.show(BillDetailActivity.this, "此账单已关闭，无法绑定审核单");
                        }else{
                            EventTracker.logEventWithDetail("查看审批单","选择审批单",TAG);
                            String auditSerialNumbers = tvSelectAudit.getText().toString();
                            Bundle bundle = new Bundle();
                            bundle.putString("Ids", TextUtils.isEmpty(auditSerialNumbers) ? "" : auditSerialNumbers);
                            bundle.putString(BILL_ID, mReceivedBundle.getString(BILL_ID, ""));
                            // The binding screen receives the current selection text and the bill
                            // id; the chosen audits come back through onActivityResult under
                            // REQUEST_SELECT_AUDIT.
                            RouteManager.build("/audit/bind").with(bundle).navigateForResult(BillDetailActivity.this, REQUEST_SELECT_AUDIT);
                        }
                        break;
                    case R.id.activity_bill_detail_btnEvaluate:
                        //评价
                        Bundle evaluateBundle=new Bundle();
                        // The comment route gets the bill's serial number under the billId key,
                        // together with the route it was opened from.
                        evaluateBundle.putString("billId",billDetail.serialNumber);
                        evaluateBundle.putString("from", "/bill/detail");
                        RouteManager.build("/bill/comment").with(evaluateBundle).navigate();
                        break;
                    case R.id.activity_bill_detail_rlSelectedAudit:
                        //查看审批单
                        Bundle auditBundle=new Bundle();
                        // putStringArrayList needs an ArrayList, so the bill's list is cast to
                        // one.
                        auditBundle.putStringArrayList("approvalList", (ArrayList<String>)billDetail.approvalList);
                        RouteManager.build("/audit/selected").with(auditBundle).navigate();
                        break;
                    case R.id.activity_bill_detail_btnPay:
                        //支付
                        if(checkAuditList(billDetail)) {
                            //获取钱包余额
                            EventTracker.logEventWithDetail("账单支付","获取钱包余额",TAG);
                            mPresenter.getBalance(mAccountInfo.vehicleId);
                        }
                        break;
                }
            }
        };
        //门店详情
        rlSelectStore.setOnClickListener(onClickListener);
        //选择审批单
        rlSelectAudit.setOnClickListener(onClickListener);
        //评价
        btnEvaluate.setOnClickListener(onClickListener);
        //查看审批单
        rlSelectedAudit.setOnClickListener(onClickListener);
        //支付
        btnPay.setOnClickListener(onClickListener);
    }

    @Override
    public void setBalance(String balance,String billAmount) {
        StringBuilder sbMsg = new StringBuilder();

        sbMsg.append("当前余额：").append("￥").append(balance).append("\n")
                .append("账单金额：").append("￥").append(billAmount).append("\n")
                .append("请核对账单后确认支付！");

        new AlertDialog.Builder(this)
                .setTitle("确认支付")
                .setMessage(sbMsg.toString())
                .setCancelable(false)
                .setPositiveButton("确认支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker.logEventWithDetail("账单支付","确认支付",TAG);
                        // The bound audits are sent as the displayed audit text split on commas,
                        // so the request uses whatever tvSelectAudit shows when payment is
                        // confirmed.
                        mPresenter.payBill(mReceivedBundle.getString(BILL_ID, ""), mAccountInfo.vehicleId, AppUtil.splitString(tvSelectAudit.getText().toString(), ","));
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    @Override
    public void setPayResult(BillPayResultResBean result) {
        // Codes 502 and 503 only show a toast and keep the user on this screen. Any other code
        // opens the pay-result route with the bill id and the whole result serialized as JSON.
        final int code = result.code;
        if (code == 502) {
            ToastUtil.show(this, "等待支付中");
        } else if (code == 503) {
            ToastUtil.show(this, "未绑定审核单");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(BILL_ID, mReceivedBundle.getString(BILL_ID, ""));
            bundle.putString("result", JsonUtil.toJson(result));
            RouteManager.build("/bill/payResult").with(bundle).navigate();
        }
    }

    @Override
    public void setCloseResult(boolean result) {
        if (result) {
            ToastUtil.show(this, "账单已关闭");
            // Reloads the detail directly so the screen shows the closed state, then posts a Bill
            // of type 4 on the event bus for other subscribers.
            onEventMainThread(mReceivedBundle.getString(BILL_ID, ""));
            BillListResBean.Bill bill=new BillListResBean.Bill();
            bill.type=4;
            EventBus.getDefault().post(bill);
        } else {
            ToastUtil.show(this, "账单关闭失败，请重试");
        }
    }

    @Override
    public void setError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.debug(TAG, "===onActivityResult===");
        super.onActivityResult(requestCode, resultCode, data);
        // Only the audit-binding request is handled, and only on RESULT_OK; a cancelled pick
        // leaves both the previous text and mSelectedList unchanged.
        switch (requestCode) {
            case REQUEST_SELECT_AUDIT:
                if (resultCode == RESULT_OK) {
                    // The audit extra holds JSON for a list of audits, and their serial numbers
                    // are joined into tvSelectAudit for the pay checks to read.
                    mSelectedList = JsonUtil.fromJson(data.getStringExtra("audit"), new TypeReference<List<AuditListResBean.Audit>>() {
                    });
                    tvSelectAudit.setText(AppUtil.joinSerialNumbers(mSelectedList));
                    //勾选后重新刷新审核项
                    checkStatus();
                }
                break;
        }
    }
    /**
     * 刷新审核项
     */
    private void checkStatus() {
        // The hint shows only for approval-required accounts with no audit text. The pay button is
        // enabled either way, because the real gate is checkAuditList when Pay is tapped.
        if (mAccountInfo.isApproval && TextUtils.isEmpty(tvSelectAudit.getText().toString())) {
            //未勾选
            tvRequireHint.setVisibility(View.VISIBLE);
        } else {
            //已勾选
            tvRequireHint.setVisibility(View.GONE);
        }
        btnPay.setEnabled(true);
    }

    /**
     * 判断是否可以支付
     */
    private boolean checkAuditList(BillDetailResBean billDetailResBean) {
        // An approval-required account with empty audit text gets a toast and false. If the bill
        // has no stored approval list, or the text differs from the joined stored list, the
        // maintenance-point check decides. Text equal to the joined stored list passes at once.
        if (mAccountInfo.isApproval && TextUtils.isEmpty(tvSelectAudit.getText().toString())) {
            //审核车辆，没有选择审核单，提示并禁止支付
            ToastUtil.show(this, "审核车辆需要绑定审核单后才能进行支付");
            return false;
        } else {
            if (billDetailResBean.approvalList == null) {
                //判断维保点是否匹配
                return isMaintenanceIdMatched(billDetailResBean.maintenanceId);
            } else {
                //账单已有审核单， 判断账单审核单是否与当前一致， 不一致 判断维保点， 一致 进行支付
                if (tvSelectAudit.getText().toString().equals(AppUtil.joinStrings(billDetailResBean.approvalList))) {
                    //一致 进行支付
                    return true;
                } else {
                    //判断维保点是否匹配
                    return isMaintenanceIdMatched(billDetailResBean.maintenanceId);
                }
            }
        }
    }

    /**
     * Empty audit text passes at once. Otherwise every audit in mSelectedList must carry the
     * bill's maintenance id, and the first mismatch shows a toast and returns false. For example,
     * a bill at point A with selected audits at A and B fails on B.
     */
    private boolean isMaintenanceIdMatched(String maintenanceId) {
        if (!TextUtils.isEmpty(tvSelectAudit.getText().toString())) {
            for (AuditListResBean.Audit audit : mSelectedList) {
                if (!maintenanceId.equals(audit.maintenanceId)) {
                    ToastUtil.show(this, "您选择的审批单信息中维保点信息和当前不一致，请重新选择");
                    return false;
                }
            }
        }
        return true;
    }

    @Subscribe
    public void onEventMainThread(String billId) {
        mPresenter.loadBillDetail(billId, mAccountInfo.vehicleId);
    }

}
