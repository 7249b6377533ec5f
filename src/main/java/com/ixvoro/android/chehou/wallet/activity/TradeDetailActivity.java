/*
 * Shows one trade record that the launching screen passes in as a JSON string. onCreate binds the
 * views and reads the intent extras, then initView parses the JSON into a TradeInfo and fills in
 * the amount, status, type, bill id and time fields.
 */
package com.ixvoro.android.chehou.wallet.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.wallet.model.TradeInfoResBean;

import org.joda.time.DateTime;

public class TradeDetailActivity extends BaseActivity {
    private static final String TAG = "TradeDetailActivity";

    public static final String TRADE_INFO_JSON_STRING = "jsonString";

    @BindView(R.id.activity_trade_detail_tvAmount)
    TextView tvAmount;                  //消费记录总金额
    @BindView(R.id.activity_trade_detail_tvStatus)
    TextView tvStatus;                  //消费记录状态
    @BindView(R.id.activity_trade_detail_tvType)
    TextView tvType;                    //消费记录类型
    @BindView(R.id.activity_trade_detail_tvBillNumber)
    TextView tvBillNumber;              //账单id
    @BindView(R.id.activity_trade_detail_tvPayTime)
    TextView tvPayTime;                 //支付时间

    private Bundle mReceivedBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_detail);
        ButterKnife.bind(this);

        // Must run before initView, which expects these extras to hold the trade JSON under
        // TRADE_INFO_JSON_STRING.
        mReceivedBundle = getIntent().getExtras();
        initView();
    }

    private void initView() {
        //toolbar
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("交易详情");
        TradeInfoResBean.TradeInfo tradeInfo = JsonUtil.fromJson(mReceivedBundle.getString(TRADE_INFO_JSON_STRING),
                TradeInfoResBean.TradeInfo.class);

        // A record whose name contains 充值 gets a plus sign and every other record gets a minus, so
        // a cost of 50 shows as +50 or -50.
        tvAmount.setText((tradeInfo.name.contains("充值") ? "+" : "-") + tradeInfo.cost);
        // Status codes 0 and 1 each have their own label; any other code falls through to a
        // fallback label.
        switch (tradeInfo.status) {
            case 0:
                tvStatus.setText("交易成功");
                break;
            case 1:
                tvStatus.setText("交易失败");
                break;
            default:
                tvStatus.setText("交易状态异常");
                break;
        }
        tvType.setText(tradeInfo.name);
        tvBillNumber.setText(tradeInfo.id);
        // createTime is wrapped in a Joda DateTime and printed as year-month-day
        // hours:minutes:seconds.
        tvPayTime.setText(new DateTime(tradeInfo.createTime).toString("YYYY-MM-dd HH:mm:ss"));
    }

}
