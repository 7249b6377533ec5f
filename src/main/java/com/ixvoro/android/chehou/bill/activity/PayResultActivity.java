/*
 * Shows the outcome of a bill payment, using a JSON result and a bill id from the intent extras. A
 * parsed code of exactly 500 selects the success layout, loads the result's url into ivSuccessQR
 * and posts two EventBus events. Any other code shows the failure layout. The success button
 * routes to the bill comment screen with the bill id, and the failure button goes back.
 */
package com.ixvoro.android.chehou.bill.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.bill.model.BillListResBean;
import com.ixvoro.android.chehou.bill.model.BillPayResultResBean;
import com.ixvoro.android.chehou.util.ImageLoader;
import com.ixvoro.android.route.RouteManager;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseActivity {

    private static final String TAG = "PayResultActivity";

    /**
     * Extra keys the caller has to use: PAY_RESULT holds the JSON for BillPayResultResBean, and
     * BILL_ID holds the bill id.
     */
    public static final String BILL_ID = "billId";
    public static final String PAY_RESULT = "result";

    @BindView(R.id.activity_pay_result_ivSuccessQR)
    ImageView ivSuccessQR;
    @BindView(R.id.activity_pay_result_llSuccess)
    LinearLayout llSuccess;
    @BindView(R.id.activity_pay_result_llFail)
    LinearLayout llFail;

    private Bundle mReceivedBundle;
    private BillPayResultResBean mResultResBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);

        // Kept for later use: both initView and onViewClicked read their keys from this bundle.
        mReceivedBundle = getIntent().getExtras();

        initView();
    }

    private void initView() {
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("支付结果");

        mResultResBean = JsonUtil.fromJson(
                mReceivedBundle.getString(PAY_RESULT),
                BillPayResultResBean.class);

        // Only 500 selects the success layout; every other value shows the failure layout.
        if (mResultResBean.code == 500) {
            llSuccess.setVisibility(View.VISIBLE);
            llFail.setVisibility(View.GONE);

            ImageLoader.load(this,
                    mResultResBean.url,
                    ivSuccessQR,
                    false, false);

            //发送一个事件
            EventBus.getDefault().post(mReceivedBundle.getString(BILL_ID, ""));
            // Posted after the bill id (empty string if absent): a new Bill with only type
            // set to 2. Neither value is passed when the result is a failure.
            BillListResBean.Bill refreshItem = new BillListResBean.Bill();
            refreshItem.type = 2;
            EventBus.getDefault().post(refreshItem);
        } else {
            llSuccess.setVisibility(View.GONE);
            llFail.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.activity_pay_result_btnSuccessOK,
            R.id.activity_pay_result_btnFailOK})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_pay_result_btnSuccessOK:
                Bundle bundle = new Bundle();
                // Passes the bill id on, with "from" set to this screen's route path. This
                // activity is not finished, so going back from the comment screen returns here.
                bundle.putString("billId", mReceivedBundle.getString(BILL_ID, ""));
                bundle.putString("from", "/bill/payResult");
                RouteManager.build("/bill/comment").with(bundle).navigate();
                break;
            case R.id.activity_pay_result_btnFailOK:
                onBackPressed();
                break;
        }
    }
}
