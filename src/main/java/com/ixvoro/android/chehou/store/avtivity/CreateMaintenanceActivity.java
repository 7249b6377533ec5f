/*
 * Shows a form in which the user enters a mileage and picks maintenance service items from an
 * expandable list, then submits them as an order. A presenter built from the intent extras holds
 * the service groups and the order. The activity acts as the presenter's view and applies the item
 * count and selection changes that the adapter reports. On submit, the mileage must be filled and
 * the order's service list must be non-empty before the order is sent as JSON to the preview
 * route. The title depends on the account's isApproval flag.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.store.CreateMaintenanceDelegate;
import com.ixvoro.android.chehou.store.adapter.CreateMaintenanceAdapter;
import com.ixvoro.android.chehou.store.model.ApprovalOderModel;
import com.ixvoro.android.chehou.store.model.MaintenanceService;
import com.ixvoro.android.chehou.store.model.ServiceDetail;
import com.ixvoro.android.chehou.store.presenter.CreateMaintenancePresenter;
import com.ixvoro.android.route.RouteManager;

public class CreateMaintenanceActivity extends BaseActivity implements CreateMaintenanceDelegate.IView {

    @BindView(R.id.car_spec)
    TextView mCarSpecTextView;
    @BindView(R.id.edit_distance)
    EditText mDistance;
    @BindView(R.id.expandable_list_view)
    ExpandableListView mListView;
    @BindView(R.id.calculate_btn)
    Button mCalculateBtn;

    /**
     * Created at most once, by onAdapter, with the presenter as its data source.
     */
    private CreateMaintenanceAdapter mAdapter;
    private final String TAG = CreateMaintenanceActivity.class.getName();
    /**
     * Bundle key under which the order's JSON is handed to the preview screen.
     */
    public static final String DATA = "data";

    private CreateMaintenanceDelegate.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_maintenance);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(AccountManager.getInstance().getAccountInfo().isApproval ? "创建审核单" : "创建估算单");
        setDisplayHomeAsUpEnabled(this,true);
        initView();
        // mPresenter has to be assigned before attachView, because onAdapter and every click and
        // count handler read it.
        mPresenter = new CreateMaintenancePresenter(getIntent().getExtras());
        mPresenter.attachView(this);
        mListView.setGroupIndicator(null);
    }

    /**
     * Checks run in order: an empty mileage is reported first, then an empty service list. Only
     * when both pass is the event logged and the order serialized and routed.
     */
    @OnClick(R.id.calculate_btn)
    public void onClick(View view) {
        ApprovalOderModel approvalOrder = mPresenter.getApprovalOrder();
        if (TextUtils.isEmpty(mDistance.getText().toString())) {
            ToastUtil.show(this, "请填写公里数");
        } else if (approvalOrder.serviceItemList.isEmpty()) {
            ToastUtil.show(this, "请选择维保项目进行提交");
        } else {
            EventTracker.logEvent("提交审批单页面", "创建审批单页面");
            Bundle bundle = new Bundle();
            bundle.putString(DATA, JsonUtil.toJson(mPresenter.getApprovalOrder()));
            RouteManager.build("/maintenance/orderPreview").with(bundle).navigate();
        }
    }

    @Override
    public void initView() {
        mCarSpecTextView.setText("您的车型：" + AccountManager.getInstance().getAccountInfo().brand + AccountManager.getInstance().getAccountInfo().vehicleSpec);
    }

    @Override
    public void showLoading(String msg) {
        LoadingDialog.show(this, msg);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onAdapter() {
        // The null guard keeps the first adapter; later calls leave the list as it is.
        if (mAdapter == null) {
            mAdapter = new CreateMaintenanceAdapter(mPresenter,this);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Toggles the group: a collapsed group expands and an expanded one collapses. Nothing happens
     * before the adapter exists.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        DebugLog.info(TAG, "into--[onGroupExpandgroupPosition:" + groupPosition);
        if (mAdapter != null) {
            if (!mListView.isGroupExpanded(groupPosition)) {
                mListView.expandGroup(groupPosition);
            } else {
                mListView.collapseGroup(groupPosition);
            }
        }
    }

    /**
     * Raises the item's count and, if the item was not yet chosen, marks it chosen through
     * onCheckedChange. Example: count 0 and unchosen becomes count 1 and chosen.
     */
    @Override
    public void increaseNumer(int groupPosition, int childPosition) {
        ServiceDetail data = mPresenter.getServiceDetails(groupPosition).get(childPosition);
        data.setChooseNum(data.chooseNum + 1);
        if (!data.isChoosen) {
            onCheckedChange(groupPosition, childPosition);
        }
    }

    /**
     * The count is never stored below zero. Example: count 1 and chosen gives 0 and toggles it to
     * unchosen; count 0 gives -1, which is neither stored nor toggled.
     */
    @Override
    public void decreaseNumber(int groupPosition, int childPosition) {
        ServiceDetail data = mPresenter.getServiceDetails(groupPosition).get(childPosition);
        int num = data.chooseNum - 1;
        if (num >= 0) {
            data.setChooseNum(num);
        }
        if ((num == 0 && data.isChoosen) || (num > 0 && !data.isChoosen)) {
            onCheckedChange(groupPosition, childPosition);
        }
    }

    /**
     * A childPosition of -1 flips the whole group. Otherwise the chosen children are counted and
     * the count after this toggle is predicted. Example: with two chosen, unchoosing one leaves 1,
     * so the group stays selected and the child's new state is false. Unchoosing the only chosen
     * child leaves 0, so false and false are passed.
     */
    @Override
    public void onCheckedChange(int groupPosition, int childPosition) {
        MaintenanceService service = mPresenter.getServices().get(groupPosition);
        boolean isSelected = service.isSelected;
        if (childPosition == -1) {
            service.setSelected(!isSelected, !isSelected, -1);
        } else {
            boolean childChoosen = service.detailList.get(childPosition).isChoosen;
            int choosenNum = 0;
            for (ServiceDetail detail : service.detailList) {
                if (detail.isChoosen) {
                    ++choosenNum;
                }
            }
            int num = childChoosen ? choosenNum - 1 : choosenNum + 1;
            if (num == 0) {
                service.setSelected(false, false, childPosition);
            } else {
                service.setSelected(true, childChoosen ? false : true, childPosition);
            }
        }
    }

    /**
     * An empty field is reported as "0" rather than an empty string.
     */
    @Override
    public String getMilage() {
        return TextUtils.isEmpty(mDistance.getText().toString()) ? "0" : mDistance.getText().toString();
    }
}
