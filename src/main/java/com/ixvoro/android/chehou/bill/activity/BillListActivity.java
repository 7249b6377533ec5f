/*
 * Shows a vehicle's bills in a paged list with three filter tabs, and refreshes a row when a bill
 * update arrives through EventBus. onCreate reads the launch extras and the account. initView then
 * sets up the tabs and the RecyclerView adapter and asks the presenter for the first load. The
 * presenter answers through the IView methods: setBillList replaces the rows, insertBillList
 * appends a page, and showReloadView and showEmptyView switch which of the list, the empty text
 * and the reload area is visible. mBillType is shared by the tab listener and requestData, and it
 * chooses which filter the presenter loads.
 */
package com.ixvoro.android.chehou.bill.activity;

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
import com.ixvoro.android.chehou.bill.BillListDelegate;
import com.ixvoro.android.chehou.bill.adapter.BillListAdapter;
import com.ixvoro.android.chehou.bill.model.BillListResBean;
import com.ixvoro.android.chehou.bill.presenter.BillListPresenter;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.main.model.AccountInfo;
import com.ixvoro.android.chehou.main.model.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BillListActivity extends BaseActivity implements BillListDelegate.IView {

    @BindView(R.id.activity_bill_list_tabs)
    TabLayout tabs;
    @BindView(R.id.activity_bill_list_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_bill_list_tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.activity_bill_list_llReload)
    LinearLayout llReload;

    private BillListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private AccountInfo accountInfo;
    private BillListDelegate.IPresenter mPresenter;
    /**
     * Holds the launch extras, or an empty Bundle when none were passed, so the later getInt and
     * containsKey calls need no null check.
     */
    private Bundle mReceivedBundle;
    /**
     * Holds the selected tab position, 0, 1 or 2 in the order initTabLayout adds the tabs. It is
     * passed to the presenter as the bill type.
     */
    private int mBillType;

    private static final String TAG = "账单列表页面";
    /**
     * Extras key for the first tab position. A value outside 0–2 selects no tab, because getTabAt
     * returns null for it, but initTabLayout still stores the value in mBillType.
     */
    public static final String BILL_TYPE = "billType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_list);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives bills only
        // while the activity is alive.
        EventBus.getDefault().register(this);

        mPresenter = new BillListPresenter(this);
        mReceivedBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Read once. requestData sends its vehicleId with every page request.
        accountInfo = AccountManager.getInstance().getAccountInfo();

        // initView runs last because it needs the presenter, the extras and the account set above,
        // and because it starts the first load.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.unsubscribe();
    }

    @Override
    public void initView() {
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("全部账单");
        initTabLayout();

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BillListAdapter(this);
        // Scrolling to the end appends the next page (loadMore true). Retry appends the page
        // that failed.
        mAdapter.setLoadingListener(new BillListAdapter.LoadingListener() {
            @Override
            public void onLoadNextPage() {
                requestData(true);
            }

            @Override
            public void retry() {
                requestData(true);
            }
        });
        recyclerView.setAdapter(mAdapter);

        // The first load replaces the list (loadMore false). It runs after initTabLayout has taken
        // mBillType from the extras.
        requestData(false);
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
     * Neither tab selection here sends a request. The first selection happens before the listener
     * exists. The second either reselects the tab that is already selected or meets the equal-type
     * check, so the requestData(false) call in initView does the first load.
     */
    private void initTabLayout() {
        List<String> titles = new ArrayList<String>() {{
            add("全部");
            add("待确认");
            add("待评价");
        }};
        tabs.addTab(tabs.newTab().setText(titles.get(0)));
        tabs.addTab(tabs.newTab().setText(titles.get(1)));
        tabs.addTab(tabs.newTab().setText(titles.get(2)));
        int type = mReceivedBundle.getInt(BILL_TYPE, 0);
        if (tabs.getTabAt(type) != null) {
            tabs.getTabAt(type).select();
        }

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skips the reload when the selected position already matches the type that is
                // loaded.
                if (mBillType == tab.getPosition()) {
                    return;
                }

                // Each case logs which filter was viewed and stores the position as the new type.
                // requestData(false) then replaces the list for that type.
                switch (tab.getPosition()) {
                    case 0:
                        EventTracker.logEventWithDetail("查看账单", "全部账单", BillListActivity.TAG);
                        mBillType = 0;
                        break;
                    case 1:
                        EventTracker.logEventWithDetail("查看账单", "待确认账单", BillListActivity.TAG);
                        mBillType = 1;
                        break;
                    case 2:
                        EventTracker.logEventWithDetail("查看账单", "待评价账单", BillListActivity.TAG);
                        mBillType = 2;
                        break;
                }

                requestData(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // mBillType changes only when the key is present. Otherwise it keeps the int field default
        // of 0, which is the first tab.
        if (mReceivedBundle.containsKey(BILL_TYPE)) {
            mBillType = mReceivedBundle.getInt(BILL_TYPE, 0);
            if (tabs.getTabAt(mBillType) != null) {
                tabs.getTabAt(mBillType).select();
            }
        }
    }

    /**
     * A fresh load (loadMore false) hides the list until the presenter answers. An appending load
     * keeps it visible, so the rows already loaded stay on screen. In both cases the empty text
     * and the reload area are hidden before the call, and the presenter's callback decides what to
     * show.
     */
    private void requestData(boolean loadMore) {
        if (!loadMore) {
            recyclerView.setVisibility(View.GONE);
        }
        llReload.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        mPresenter.loadBillPage(accountInfo.vehicleId, mBillType, loadMore);
    }

    /**
     * Creates the presenter when it is asked for before onCreate has assigned one. Otherwise
     * returns the presenter made there.
     */
    public BillListDelegate.IPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new BillListPresenter(this);
        }

        return mPresenter;
    }

    @Override
    public void setBillList(BillListResBean billList) {
        llReload.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        // Makes the list the only visible state before handing the rows to the adapter.
        recyclerView.setVisibility(View.VISIBLE);
        mAdapter.setData(billList.recordList);
    }

    @Override
    public void insertBillList(BillListResBean billList) {
        // A page without a record list is ignored instead of being passed to the adapter.
        if (billList.recordList != null) {
            mAdapter.insertData(billList.recordList);
        }
    }

    @Override
    public void setCloseResult(boolean isSuccessed) {
        if (isSuccessed) {
            ToastUtil.show(this, "账单已关闭");

            // A bill with type 4 goes through the same handler as EventBus events, so after a
            // successful close the clicked row is refreshed with type 4.
            BillListResBean.Bill bill = new BillListResBean.Bill();
            bill.type = 4;
            onEventMainThread(bill);
        } else {
            ToastUtil.show(this, "账单关闭失败，请重试");
        }
    }

    @Override
    public void showReloadView(int currentPage) {
        if (currentPage == 0) {
            // 第一页加载失败 重新加载
            llReload.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            mAdapter.displayFooterView();
        }
    }

    @Override
    public void showEmptyView() {
        llReload.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void setError(String errorInfo) {
        ToastUtil.show(this, errorInfo);
    }

    @Subscribe
    public void onEventMainThread(BillListResBean.Bill bill) {
        if (mAdapter.getClickedPosition() != -1) {
            mAdapter.refreshItem(bill);
        }
    }

    @OnClick(R.id.activity_bill_list_llReload)
    public void onViewClicked() {
        requestData(false);
    }
}
