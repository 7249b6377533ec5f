/*
 * Shows the current vehicle's wallet balance and opens the trade list on a chosen tab. onCreate
 * binds the views, sets up the toolbar, creates a WalletPresenter and then calls initView, which
 * asks for the balance. The presenter answers through setBalance, setError and the loading
 * methods. The detail menu item and the two record rows each route to /wallet/list with TRADE_TYPE
 * 0, 1 or 2, which TradeListActivity uses as the tab to open.
 */
package com.ixvoro.android.chehou.wallet.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.wallet.WalletDelegate;
import com.ixvoro.android.chehou.wallet.presenter.WalletPresenter;
import com.ixvoro.android.route.RouteManager;

public class WalletActivity extends BaseActivity implements WalletDelegate.IView {
    static final String TAG = "WalletActivity";

    @BindView(R.id.activity_wallet_tvBalance)
    TextView tvBalance;
    @BindView(R.id.activity_wallet_rlRechargeRecord)
    RelativeLayout rlRechargeRecord;
    @BindView(R.id.activity_wallet_rlConsumeRecord)
    RelativeLayout rlConsumeRecord;

    private WalletDelegate.IPresenter mPresenter;
    /**
     * One Bundle is reused for every navigation; each path overwrites TRADE_TYPE before
     * navigating, so a value from an earlier tap never carries over.
     */
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("我的钱包");
        // The presenter must exist before initView, which sends the balance request right away.
        mPresenter = new WalletPresenter(this);

        mBundle = new Bundle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_btn_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the detail item; any other item is passed to the superclass and its
        // result is returned.
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.menu_detail:
                mBundle.putInt(TradeListActivity.TRADE_TYPE, 0);
                RouteManager.build("/wallet/list").with(mBundle).navigate();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @OnClick({R.id.activity_wallet_rlRechargeRecord, R.id.activity_wallet_rlConsumeRecord})
    public void onViewClicked(View view) {
        // The recharge row opens tab 1 and the consumption row opens tab 2, while the menu item's
        // 0 opens the all tab.
        switch (view.getId()) {
            case R.id.activity_wallet_rlRechargeRecord:
                mBundle.putInt(TradeListActivity.TRADE_TYPE, 1);
                RouteManager.build("/wallet/list").with(mBundle).navigate();
                break;
            case R.id.activity_wallet_rlConsumeRecord:
                mBundle.putInt(TradeListActivity.TRADE_TYPE, 2);
                RouteManager.build("/wallet/list").with(mBundle).navigate();
                break;
        }
    }

    /*-----MVP IView 实现-----*/

    @Override
    public void setBalance(String value) {
        // The balance string is shown exactly as given, with no formatting here.
        tvBalance.setText(value);
    }

    @Override
    public void setError(String errorMsg) {
        ToastUtil.show(this, errorMsg);
    }

    @Override
    public void initView() {
        // Uses the vehicle id that AccountManager holds at the moment of the call.
        mPresenter.requestBalance(AccountManager.getInstance().getVehicleId());
    }

    @Override
    public void showLoading(String message) {
        LoadingDialog.show(this, message, false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

}
