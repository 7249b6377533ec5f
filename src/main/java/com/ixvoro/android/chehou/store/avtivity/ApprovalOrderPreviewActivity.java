/*
 * Shows a preview of an approval or estimate order received as JSON, then submits it. onCreate
 * parses the intent extra into the model, and initView fills the header texts. initView also turns
 * each service item and its details into UI beans for the audit layout and sums price times
 * quantity into a total. That total is rounded, displayed and written back into the model before
 * submission. The button confirms through a dialog for approval accounts or submits directly
 * otherwise, and a successful response routes to the detail page for the same maintenance id.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.model.AuditDetailResBean;
import com.ixvoro.android.chehou.audit.model.AuditItemUIBean;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.store.model.ApprovalOderModel;
import com.ixvoro.android.chehou.util.AppUtil;
import com.ixvoro.android.chehou.widget.AuditItemLayout;
import com.ixvoro.android.route.RouteManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ApprovalOrderPreviewActivity extends BaseActivity {

    /**
     * Intent extra key whose value is the order model serialized as JSON.
     */
    public static final String DATA = "data";
    @BindView(R.id.car_spec)
    TextView mCarSpecTextView;
    @BindView(R.id.distance)
    TextView mDistanceTextView;
    @BindView(R.id.total_cost)
    TextView mTotalCostTextview;
    @BindView(R.id.maintenance)
    TextView maintenanceName;

    @BindView(R.id.create_btn)
    Button mBtn;
    @BindView(R.id.maintenance_detail_layout)
    AuditItemLayout auditItemLayout;

    @BindView(R.id.tips)
    TextView tipsText;

    private ApprovalOderModel approvalModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_order_preview);
        ButterKnife.bind(this);

        // The account's approval flag selects both this title and the button text, so approval and
        // estimate orders share one screen.
        getSupportActionBar().setTitle(AccountManager.getInstance().getAccountInfo().isApproval ? "审批单确认" : "估算单确认");
        setDisplayHomeAsUpEnabled(this, true);

        // Assumes the intent carries extras and a JSON string that maps onto the order model.
        String data = getIntent().getExtras().getString(DATA);
        approvalModel = JsonUtil.fromJson(data, ApprovalOderModel.class);

        initView();

    }

    private void initView() {

        mCarSpecTextView.setText("您的车型:" + AccountManager.getInstance().getAccountInfo().brand);
        mDistanceTextView.setText("当前历程：" + approvalModel.milage + "公里");
        mBtn.setText(AccountManager.getInstance().getAccountInfo().isApproval ? "提交审批单" : "生成估算单");
        maintenanceName.setText("维 保 点：" + approvalModel.maintenanceName);
        List<AuditItemUIBean> list = new ArrayList<>();

        // Running sum of price times quantity over every detail of every item. For example,
        // details of 12.5 × 2 and 30 × 1 give 55.0.
        double totalCost = 0;
        boolean hasMinorRepaire = false;


        for (AuditDetailResBean.ServiceItem serviceItem : approvalModel.serviceItemList) {
            AuditItemUIBean detailUIBean = new AuditItemUIBean();
            detailUIBean.type = serviceItem.type;

            List<AuditItemUIBean.ItemDetail> itemDetails = new ArrayList<>();

            for (AuditDetailResBean.ServiceDetail detail : serviceItem.details) {
                AuditItemUIBean.ItemDetail itemDetail = new AuditItemUIBean.ItemDetail();
                itemDetail.itemName = detail.partName;
                // Builds the quantity label from a multiplication sign, the count and the unit, so
                // num 2 with unit "L" shows as "×2L".
                itemDetail.number = "×" + detail.num + detail.unit;
                itemDetail.price = String.valueOf(detail.price);

                itemDetails.add(itemDetail);

                totalCost += detail.price * detail.num;

                // Any part whose name contains this marker text turns on the tips line.
                if (itemDetail.itemName.contains("小修")) {
                    hasMinorRepaire = true;
                }

            }

            detailUIBean.detail = itemDetails;
            list.add(detailUIBean);
        }

        // Rounded before display and storage, so the submitted total matches what the user saw.
        totalCost = AppUtil.roundToTwoDecimals(totalCost);

        auditItemLayout.setData(list);
        mTotalCostTextview.setText("总计：" + AppUtil.formatDecimal(totalCost));
        // The request carries this computed total instead of any total the incoming JSON had.
        approvalModel.totalCost = totalCost;

        // INVISIBLE rather than GONE keeps the tips line's space, so the layout does not shift.
        if (hasMinorRepaire)
            tipsText.setVisibility(View.VISIBLE);
        else
            tipsText.setVisibility(View.INVISIBLE);

    }


    @OnClick({R.id.create_btn})
    public void onClick(View v) {
        // Approval accounts must confirm in a dialog, while others log an event and submit
        // straight away.
        if (AccountManager.getInstance().getAccountInfo().isApproval) {
            new AlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage("是否确定提交审批单？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            createApprovalOrder();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();

        } else {
            EventTracker.logEvent("提交审批单页面", "创建审批单页面");
            createApprovalOrder();
        }
    }

    private void createApprovalOrder() {
        // The loading dialog is dismissed in onError or onNext; onCompleted does nothing.
        LoadingDialog.show(ApprovalOrderPreviewActivity.this, "提交中。。。");
        NetUtil.requestObserve(NetUtil.getApiService().createApprovalOrder(approvalModel), new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.dismiss();
                ToastUtil.show(ApprovalOrderPreviewActivity.this, e.getMessage());
            }

            @Override
            public void onNext(String s) {
                LoadingDialog.dismiss();
                ToastUtil.show(ApprovalOrderPreviewActivity.this, "提交成功");
                // On success, opens the maintenance detail page for the order's maintenance id.
                RouteManager.build("/maintenance/detail").withString(MaintenanceDetailActivity.MAINTENANCE_ID, approvalModel.maintenanceId).navigation();
            }
        });
    }
}
