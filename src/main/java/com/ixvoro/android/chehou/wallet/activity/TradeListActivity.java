/*
 * Lists a vehicle's wallet trades under three tabs and pages through them with a presenter.
 * onCreate reads the starting tab from the extras, creates a TradeInfoPresenter and builds the
 * tabs and the list. Each tab change or reload-panel tap asks again for page one, while the
 * adapter's footer asks for further pages. The presenter answers through the IView methods, which
 * switch between the list, the reload panel, the empty text and the footer; onDestroy unsubscribes
 * the presenter.
 */
package com.ixvoro.android.chehou.wallet.activity;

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
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.wallet.TradeInfoDelegate;
import com.ixvoro.android.chehou.wallet.adapter.TradeListAdapter;
import com.ixvoro.android.chehou.wallet.model.TradeInfoResBean;
import com.ixvoro.android.chehou.wallet.presenter.TradeInfoPresenter;

import java.util.ArrayList;
import java.util.List;

public class TradeListActivity extends BaseActivity implements TradeInfoDelegate.IView {
    static final String TAG = "TradeListActivity";

    public static final String TRADE_TYPE = "tradeType";

    @BindView(R.id.activity_trade_list_tabs)
    TabLayout tabs;
    @BindView(R.id.activity_trade_list_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_trade_list_llReload)
    LinearLayout llReload;
    @BindView(R.id.activity_trade_list_tvEmpty)
    TextView tvEmpty;

    private TradeInfoDelegate.IPresenter mPresenter;
    private Bundle mReceivedBundle;
    private LinearLayoutManager mLayoutManager;
    private TradeListAdapter mAdapter;

    /**
     * Trade type sent to the presenter, equal to the selected tab position: 0 all, 1 recharge, 2
     * consumption, following the tab titles.
     */
    private int mConsumeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_list);
        ButterKnife.bind(this);

        // Falls back to an empty Bundle so initTabLayout can read TRADE_TYPE without a null check
        // and default to tab 0.
        mReceivedBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // The presenter is created before initView because initView already sends the first
        // request.
        mPresenter = new TradeInfoPresenter(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void initView() {
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("交易明细");
        initTabLayout();

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new TradeListAdapter(this);
        // Footer events: the next page appends, and reload asks again for the page that failed and
        // appends it too.
        mAdapter.setLoadingListener(new TradeListAdapter.LoadingListener() {
            @Override
            public void onLoadNextPage() {
                requestData(true);
            }

            @Override
            public void reload() {
                requestData(true);
            }
        });
        recyclerView.setAdapter(mAdapter);
        requestData(false);
    }

    private void initTabLayout() {
        List<String> titleList = new ArrayList<>();
        titleList.add("全部");
        titleList.add("充值记录");
        titleList.add("消费记录");
        tabs.addTab(tabs.newTab().setText(titleList.get(0)));
        tabs.addTab(tabs.newTab().setText(titleList.get(1)));
        tabs.addTab(tabs.newTab().setText(titleList.get(2)));
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Comparing with mConsumeType stops a selection that matches the current type from
                // sending a second request.
                if (mConsumeType != tab.getPosition()) {
                    switch (tab.getPosition()) {
                        case 0:
                            mConsumeType = 0;
                            break;
                        case 1:
                            mConsumeType = 1;
                            break;
                        case 2:
                            mConsumeType = 2;
                            break;
                    }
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
        // mConsumeType is set before select() so the listener sees an equal position and skips its
        // request. With TRADE_TYPE 2, tab 2 is selected without a request, and only the
        // requestData(false) in initView loads the first page.
        mConsumeType = mReceivedBundle.getInt(TRADE_TYPE, 0);
        // getTabAt returns null for a value outside 0–2; in that case no tab is selected, but that
        // value is still sent as the trade type.
        if (tabs.getTabAt(mConsumeType) != null) {
            tabs.getTabAt(mConsumeType).select();
        }
    }

    private void requestData(boolean isLoadMore) {
        // A first-page request hides the list until setTradeList shows it again; a load-more
        // request keeps the current rows visible.
        if (!isLoadMore){
            recyclerView.setVisibility(View.GONE);
        }
        llReload.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        // The vehicle id is read from AccountManager each time a request is sent, not cached here.
        mPresenter.requestTradeList(AccountManager.getInstance().getVehicleId(), mConsumeType, isLoadMore);
    }

    /*-----MVP IView 实现-----*/

    @Override
    public void showLoading(String message) {
        LoadingDialog.show(this, message, false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void setTradeList(TradeInfoResBean resBean) {
        llReload.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        mAdapter.setData(resBean.recordList);
    }

    @Override
    public void insertTradeList(TradeInfoResBean resBean) {
        // A null recordList appends nothing.
        if (resBean.recordList != null) {
            mAdapter.insertData(resBean.recordList);
        }
    }

    @Override
    public void showReloadView(int pageIndex) {
        // A failure on page 0 replaces the whole screen with the reload panel; a failure on a
        // later page only shows the adapter footer, whose reload callback retries as load-more.
        if (pageIndex == 0) {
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
    public void setError(String errorMsg) {
        ToastUtil.show(this, errorMsg);
    }

    @OnClick(R.id.activity_trade_list_llReload)
    public void onViewClicked() {
        // Tapping the reload panel restarts from the first page.
        requestData(false);
    }
}
