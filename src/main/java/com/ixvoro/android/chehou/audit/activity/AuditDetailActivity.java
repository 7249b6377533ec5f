/*
 * Shows one audit record: onCreate binds the views, creates the presenter and starts the load with
 * the id from the launching Intent. The presenter reports back through setAuditDetail, setError
 * and the loading methods. setAuditDetail fills the header fields, converts the service items into
 * UI beans for AuditItemLayout, and wires the store and related-bill rows to route to their detail
 * pages. The presenter subscription is released in onDestroy.
 */
package com.ixvoro.android.chehou.audit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.AuditDetailDelegate;
import com.ixvoro.android.chehou.audit.model.AuditDetailResBean;
import com.ixvoro.android.chehou.audit.model.AuditItemUIBean;
import com.ixvoro.android.chehou.audit.presenter.AuditDetailPresenter;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.util.AppUtil;
import com.ixvoro.android.chehou.widget.AuditItemLayout;
import com.ixvoro.android.route.RouteManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Description : 审核单详情页面
 */

public class AuditDetailActivity extends BaseActivity implements AuditDetailDelegate.IView {

    //上一级页面传入参数
    public static final String AUDIT_ID = "auditId";
    private static final String TAG = "审核单详情页面";

    @BindView(R.id.activity_audit_detail_tvNumber)
    TextView tvNumber;
    @BindView(R.id.activity_audit_detail_tvType)
    TextView tvType;
    @BindView(R.id.activity_audit_detail_tvBrand)
    TextView tvBrand;
    @BindView(R.id.activity_audit_detail_tvMile)
    TextView tvMile;
    @BindView(R.id.activity_audit_detail_tvStore)
    TextView tvStore;
    @BindView(R.id.activity_audit_detail_rlSelectStore)
    RelativeLayout rlSelectStore;
    @BindView(R.id.activity_audit_detail_llAuditDetail)
    AuditItemLayout llAuditDetail;
    @BindView(R.id.activity_bill_detail_tvSubmitDate)
    TextView tvSubmitDate;
    @BindView(R.id.activity_bill_detail_tvAuditDate)
    TextView tvAuditDate;
    @BindView(R.id.activity_audit_detail_tvBillNumber)
    TextView tvBillNumber;
    @BindView(R.id.activity_audit_detail_rlRelatedBill)
    RelativeLayout rlRelatedBill;

    /**
     * Created in onCreate after binding, so any view callback it makes finds the bound fields set.
     */
    private AuditDetailDelegate.IPresenter mPresenter;

    /**
     * Extras of the launching Intent; initView reads the audit id from them.
     */
    private Bundle mReceivedBundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_detail);
        ButterKnife.bind(this);
        // Views must be bound before initView starts the load, since the presenter's results are
        // written straight into these fields.
        mPresenter = new AuditDetailPresenter(this);
        mReceivedBundle = getIntent().getExtras();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's pending work so no result is delivered to a destroyed activity.
        mPresenter.unsubscribe();
    }

    @Override
    public void initView() {

        //设置Toolbar
        setDisplayHomeAsUpEnabled(this, true);
        //设置Title
        getSupportActionBar().setTitle("审核单详情");
        //加载审核单详情
        mPresenter.loadAuditDetail(mReceivedBundle.getString(AUDIT_ID, ""));

    }

    @Override
    public void showLoading(String message) {
        LoadingDialog.show(this, message, false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    /**
     * Converts each service item into one AuditItemUIBean with one ItemDetail per part, keeping
     * the server's order, then hands the whole list to the layout in a single setData call.
     */
    private void setAuditItemData(List<AuditDetailResBean.ServiceItem> serviceList) {
        List<AuditItemUIBean> uiBeanList = new ArrayList<>();
        for (AuditDetailResBean.ServiceItem serviceItem : serviceList) {
            AuditItemUIBean auditItemUIBean = new AuditItemUIBean();
            auditItemUIBean.type = serviceItem.type;
            List<AuditItemUIBean.ItemDetail> itemDetailList = new ArrayList<>();
            for (AuditDetailResBean.ServiceDetail serviceDetail : serviceItem.details) {
                AuditItemUIBean.ItemDetail detail = new AuditItemUIBean.ItemDetail();
                detail.itemName = serviceDetail.partName;
                detail.price = String.valueOf(AppUtil.formatDecimal(serviceDetail.price));
                // Quantity text is "× " plus the count plus the unit, or the count alone when the
                // unit is null; for example num 2 with unit "L" gives "× 2L".
                detail.number = "× " + serviceDetail.num + (serviceDetail.unit == null ? "" : serviceDetail.unit);
                detail.cost = serviceDetail.cost;
                itemDetailList.add(detail);
            }
            auditItemUIBean.detail = itemDetailList;
            uiBeanList.add(auditItemUIBean);
        }
        llAuditDetail.setData(uiBeanList);
    }

    @Override
    public void setAuditDetail(AuditDetailResBean bean) {
        // A null bean leaves the screen as it is, without labels, lists or click handlers.
        if (bean != null) {
            // Status codes 1 to 4 map to four labels; any other code blanks the label and is
            // logged, so the rest of the detail still appears.
            switch (bean.type) {
                case 1:
                    tvType.setText("待审核");
                    break;
                case 2:
                    tvType.setText("审核未通过");
                    break;
                case 3:
                    tvType.setText("已审核");
                    break;
                case 4:
                    tvType.setText("已完成");
                    break;
                default:
                    tvType.setText("");
                    DebugLog.error(TAG, "未知审核单类型");
                    break;
            }
            tvNumber.setText("审核单号：" + bean.serialNumber);
            // Brand and spec come from the logged-in account, not from the audit record.
            tvBrand.setText(AccountManager.getInstance().getAccountInfo().brand + " " + AccountManager.getInstance().getAccountInfo().vehicleSpec);
            tvMile.setText(bean.milage + "公里");
            tvStore.setText(bean.maintenanceName);
            setAuditItemData(bean.servicesItems);
            // Both timestamps are turned into Joda DateTime in the default time zone and printed
            // as year-month-day hour:minute.
            tvSubmitDate.setText(new DateTime(bean.createTime).toString("YYYY-MM-dd HH:mm"));
            tvAuditDate.setText(new DateTime(bean.approvalTime).toString("YYYY-MM-dd HH:mm"));

            // The related-bill row appears only when the audit carries an order id; onViewClicked
            // later reads that id back from tvBillNumber.
            if (TextUtils.isEmpty(bean.orderId)) {
                rlRelatedBill.setVisibility(View.GONE);
            } else {
                rlRelatedBill.setVisibility(View.VISIBLE);
                tvBillNumber.setText(bean.orderId);
            }
            // The listener is set here rather than in onCreate because it needs this bean's
            // maintenanceId; each later call replaces it with one bound to the newer bean.
            rlSelectStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.logEventWithDetail("门店详情", "进入门店详情", TAG);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.maintenanceId);
                    RouteManager.build("/maintenance/detail").withBundle(bundle).navigate();
                }
            });
        }
    }

    @Override
    public void setError(String s) {
        ToastUtil.show(this, s);
    }

    /**
     * Routes to the bill detail, passing the order id shown in tvBillNumber under the key
     * "billId".
     */
    @OnClick(R.id.activity_audit_detail_rlRelatedBill)
    public void onViewClicked() {
        EventTracker.logEventWithDetail("查看账单详情", "对应账单详情", TAG);
        Bundle bundle = new Bundle();
        bundle.putString("billId", tvBillNumber.getText().toString());
        RouteManager.build("/bill/detail").withBundle(bundle).navigate();
    }
}
