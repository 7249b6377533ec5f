/*
 * Shows the current vehicle's audit records as a paged list filtered by four status tabs.
 * requestData is the single entry point for loads: it hides the state views and asks the presenter
 * for the current mAuditType, either fresh or appended. The presenter answers through setAuditList
 * for a first page, insertAuditList for later pages, showReloadView or showEmptyView, and the
 * adapter's listener asks for more pages or retries. Tab changes, the reload view and the initial
 * setup all start fresh loads.
 */
package com.ixvoro.android.chehou.audit.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.AuditListDelegate;
import com.ixvoro.android.chehou.audit.adapter.AuditListAdapter;
import com.ixvoro.android.chehou.audit.model.AuditListResBean;
import com.ixvoro.android.chehou.audit.presenter.AuditListPresenter;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.main.model.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 审核单列表页面
 */

public class AuditListActivity extends BaseActivity implements AuditListDelegate.IView {

    /**
     * Extra key for the starting tab position, read as an int; 0 to 3 match the tab order built in
     * initTabLayout.
     */
    public static final String AUDIT_TYPE = "auditType";
    private static final String TAG = "审核单列表页面";
    @BindView(R.id.activity_audit_list_tabs)
    TabLayout tabs;
    @BindView(R.id.activity_audit_list_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_audit_list_tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.activity_audit_list_llReload)
    LinearLayout llReload;

    //审核单数据
    private AuditListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    //上个页面传参
    private Bundle mReceivedBundle;

    //上个页面传入类型
    private int mAuditType;

    private AuditListDelegate.IPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_list);
        ButterKnife.bind(this);
        // Falls back to an empty Bundle so later containsKey calls never see null.
        mReceivedBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        mPresenter = new AuditListPresenter(this);

        initView();
    }

    @Override
    public void initView() {
        //设置Toolbar
        setDisplayHomeAsUpEnabled(this, true);
        //设置Title
        getSupportActionBar().setTitle("全部审核单");
        //初始化TabLayout
        initTabLayout();
        //初始化RecyclerView
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AuditListAdapter(this, false);
        // Next page appends to the list, and retry asks again for the page that failed.
        mAdapter.setLoadingListener(new AuditListAdapter.LoadingListener() {
            @Override
            public void onLoadNextPage() {
                requestData(true);
            }

            @Override
            public void onRetry() {
                requestData(true);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Runs after initTabLayout, so a type passed in AUDIT_TYPE has already been applied and
        // the first load uses it.
        requestData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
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
     * Tab positions double as audit type codes: 0 all, 1 pending, 2 rejected, 3 approved.
     */
    private void initTabLayout() {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("待审核");
        tabTitles.add("审核未通过");
        tabTitles.add("已审核");
        tabs.addTab(tabs.newTab().setText(tabTitles.get(0)));
        tabs.addTab(tabs.newTab().setText(tabTitles.get(1)));
        tabs.addTab(tabs.newTab().setText(tabTitles.get(2)));
        tabs.addTab(tabs.newTab().setText(tabTitles.get(3)));
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the current type does nothing, so only a real change triggers a
                // reload.
                if (mAuditType != tab.getPosition()) {
                    switch (tab.getPosition()) {
                        case 0:
                            EventTracker.logEventWithDetail("查看审批单", "全部审核单", TAG);
                            mAuditType = 0;
                            break;
                        case 1:
                            EventTracker.logEventWithDetail("查看审批单", "审核单列表-待审核单", TAG);
                            mAuditType = 1;
                            break;
                        case 2:
                            EventTracker.logEventWithDetail("查看审批单", "审核单列表-未通过审核单", TAG);
                            mAuditType = 2;
                            break;
                        case 3:
                            EventTracker.logEventWithDetail("查看审批单", "审核单列表-已审核单", TAG);
                            mAuditType = 3;
                            break;
                        default:
                            break;
                    }
                    // A changed filter always starts from a fresh first page instead of appending.
                    requestData(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // mAuditType is set before the tab is selected, so the selection listener sees no change
        // and does not start a load of its own; for example auditType 2 selects the third tab, and
        // initView's later requestData(false) loads type 2 once.
        if (mReceivedBundle.containsKey(AUDIT_TYPE)) {
            mAuditType = mReceivedBundle.getInt(AUDIT_TYPE, 0);
            if (tabs.getTabAt(mAuditType) != null) {
                tabs.getTabAt(mAuditType).select();
            }
        }

    }


    /**
     * A fresh load hides the list until results arrive, while a load-more keeps the current rows
     * on screen; the reload and empty views are hidden in both cases.
     */
    private void requestData(boolean isLoadMore) {
        if (!isLoadMore) {
            recyclerView.setVisibility(View.GONE);
        }
        llReload.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        mPresenter.loadAuditList(AccountManager.getInstance().getVehicleId(), mAuditType, isLoadMore);
    }

    @Override
    public void setAuditList(AuditListResBean bean) {
        llReload.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Replaces any rows already shown, so a new tab's results never mix with the old ones.
        mAdapter.setData(bean.recordList);
    }

    @Override
    public void insertAuditList(AuditListResBean bean) {
        // A later page without records adds nothing and leaves the rows already shown.
        if (bean.recordList != null) {
            mAdapter.insertData(bean.recordList);
        }
    }

    @Override
    public void showReloadView(int pageIndex) {
        // A failure on the first page replaces the whole list with the reload view; on a later
        // page only the adapter footer changes, so loaded rows stay visible.
        if (pageIndex == 0) {
            recyclerView.setVisibility(View.GONE);
            llReload.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        } else {
            mAdapter.displayFooterView();
        }
    }

    @Override
    public void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llReload.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void setError(String s) {
        ToastUtil.show(this, s);
    }

    @OnClick(R.id.activity_audit_list_llReload)
    public void onViewClicked() {
        // Tapping the full-screen reload view starts again from a fresh first page.
        requestData(false);
    }
}
