/*
 * Lets the user pick audit records to bind and returns them as JSON to the screen that opened it.
 * onCreate binds the views, builds the presenter and reads the intent extras. initView then sets
 * up a one-column list with a selectable adapter and asks the presenter for the current vehicle's
 * unbound audits. The presenter answers through the IView callbacks, which switch between the
 * list, the empty text and the reload row. setAuditList pre-selects audits whose serial numbers
 * appear in the SELECTED_IDS extra. The confirm button checks that all chosen audits share one
 * maintenanceId, then sets RESULT_OK with the SELECTED_AUDIT extra and closes the screen.
 */
package com.ixvoro.android.chehou.audit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.AuditListDelegate;
import com.ixvoro.android.chehou.audit.adapter.AuditListAdapter;
import com.ixvoro.android.chehou.audit.model.AuditListResBean;
import com.ixvoro.android.chehou.audit.presenter.AuditListPresenter;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 绑定审核单列表
 * 打开界面时，先标记已选中的审核单
 */
public class BindAuditActivity extends BaseActivity implements AuditListDelegate.IView {

    /**
     * Extra key under which the confirm button returns the selected audits as one JSON string.
     */
    public static final String SELECTED_AUDIT = "audit";
    /**
     * Extra key for a comma-separated string of serial numbers to mark as selected when the list
     * loads; an empty or absent value leaves nothing pre-selected.
     */
    public static final String SELECTED_IDS = "Ids";
    /**
     * Optional extra key; when it is present its string value goes to the presenter along with the
     * vehicle id, and when it is absent null goes instead.
     */
    public static final String BILL_ID = "billId";
    private static final String TAG = "CreateBillActivity";
    @BindView(R.id.activity_bind_audit_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_bind_audit_btnConfirm)
    Button btnConfirm;
    @BindView(R.id.activity_bind_audit_tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.activity_bind_audit_llReload)
    LinearLayout llReload;
    private Bundle mReceivedBundle;
    private AuditListDelegate.IPresenter mPresenter;
    private LinearLayoutManager mLayoutManager;
    private AuditListAdapter mAdapter;
    private List<AuditListResBean.Audit> mList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_audit);

        ButterKnife.bind(this);
        mPresenter = new AuditListPresenter(this);
        // This is read before initView because initView calls requestData, which reads this
        // bundle. getExtras returns null when the intent carries no extras; an empty bundle
        // stands in then.
        mReceivedBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        initView();

    }

    @Override
    public void initView() {
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("绑定审核单");
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Passing true makes each row show a radio icon and toggle its selection on click instead
        // of opening details. It also keeps the adapter from asking for a next page.
        mAdapter = new AuditListAdapter(this, true);
        recyclerView.setAdapter(mAdapter);
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the presenter's unsubscribe when the activity is destroyed, pairing with the
        // presenter's creation in onCreate.
        mPresenter.unsubscribe();
    }

    /**
     * 获取数据
     */
    private void requestData() {
        // Both status views are hidden before each request, so a retry from the reload row starts
        // with neither showing. The list keeps its current visibility until a callback arrives.
        llReload.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        // containsKey tells an absent BILL_ID, which sends null to the presenter, apart from a key
        // stored with a null value, which getString turns into the empty-string default.
        mPresenter.loadUnboundAuditList(AccountManager.getInstance().getVehicleId(), mReceivedBundle.containsKey(BILL_ID) ? mReceivedBundle.getString(BILL_ID, "") : null);
    }


    @Override
    public void showLoading(String content) {
        LoadingDialog.show(this, content, false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    // region 事件监听

    @OnClick({R.id.activity_bind_audit_btnConfirm, R.id.activity_bind_audit_llReload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_bind_audit_llReload:
                requestData();
                break;
            case R.id.activity_bind_audit_btnConfirm:
                // The selected audits in list order; the list is null only when the adapter has
                // never received data.
                List<AuditListResBean.Audit> mList = mAdapter.getSelectedAuditList();
                String lastMaintenanceId = null;

                // With zero or one selected audit there is nothing to compare, so the check is
                // skipped. Example: maintenanceIds A, A, B pass the second audit and stop at the
                // third with the toast.
                if (mList != null && mList.size() > 1) {
                    for (AuditListResBean.Audit audit : mList) {
                        // Each audit's maintenanceId is compared with the previous one, and the
                        // first mismatch shows a toast and returns nothing.
                        if (lastMaintenanceId != null && !(lastMaintenanceId.equals(audit.maintenanceId))) {
                            ToastUtil.show(this, "您所选择的审批单不属于同一个维保点下");
                            return;
                        }
                        lastMaintenanceId = audit.maintenanceId;
                    }
                }

                Intent mIntent = new Intent();
                // The list is turned into JSON so it travels as a single string extra, which the
                // caller reads back under SELECTED_AUDIT.
                mIntent.putExtra(SELECTED_AUDIT, JsonUtil.toJson(mList));
                setResult(Activity.RESULT_OK, mIntent);
                // onBackPressed closes the screen after setResult, so the caller receives
                // RESULT_OK together with the intent built above.
                onBackPressed();
                break;
        }
    }

    // endregion

    // region IView回调

    @Override
    public void setAuditList(AuditListResBean mList) {
        llReload.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // The adapter on this screen is always built selectable, so this branch runs. It rebuilds
        // the pre-selected serial numbers from SELECTED_IDS on every load. Example: "A1,B2" is
        // split on commas by AppUtil.splitString, and rows whose serialNumber is A1 or B2 start
        // selected.
        if (mAdapter.canItemSelected()) {
            String idsString = mReceivedBundle.getString(SELECTED_IDS, "");
            List<String> serialNumbers = new ArrayList<>();
            // An empty SELECTED_IDS leaves serialNumbers as an empty list, which makes the adapter
            // skip its selection pass.
            if (!("").equals(idsString)) {
                serialNumbers = AppUtil.splitString(idsString, ",");
            }
            mAdapter.setData(mList.recordList, serialNumbers);
        }

    }

    @Override
    public void insertAuditList(AuditListResBean mList) {

    }

    @Override
    public void showReloadView(int pageIndex) {
        // Any load failure replaces the list with the reload row, and a click on that row runs
        // requestData again.
        llReload.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

    }

    @Override
    public void showEmptyView() {

        llReload.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

    }

    @Override
    public void setError(String error) {
        ToastUtil.show(this, error);
    }

    // endregion
}
