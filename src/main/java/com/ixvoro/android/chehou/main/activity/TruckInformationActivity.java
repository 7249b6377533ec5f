/*
 * Displays the vehicle and driver details of the logged-in account, read from the AccountInfo that
 * AccountManager holds after LoginActivity stores it. onCreate fills the fixed text views, then
 * setDriverLayout turns the comma-separated driver list into rows. The first name goes into the
 * existing tvDriver1 view, and each further name gets a divider and a new row in llDrivers, with
 * the label column resized to match.
 */
package com.ixvoro.android.chehou.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.androidlibs.common.display.DensityUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.main.model.AccountInfo;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.util.AppUtil;

import java.util.List;

/**
 * 车辆信息
 */
public class TruckInformationActivity extends BaseActivity {
    static final String TAG = "TruckInformationActivity";

    @BindView(R.id.activity_truck_information_tv_brand)
    TextView tvBrand;
    @BindView(R.id.activity_truck_information_tv_type)
    TextView tvType;
    @BindView(R.id.activity_truck_information_tv_LicenseNumber)
    TextView tvLicenseNumber;
    @BindView(R.id.activity_truck_information_tv_engine)
    TextView tvEngine;
    @BindView(R.id.activity_truck_information_tv_drivingNumber)
    TextView tvdrivingNumber;
    @BindView(R.id.activity_truck_information_tv_company)
    TextView tvCompany;
    @BindView(R.id.activity_truck_information_tv_owner)
    TextView tvOwner;
    @BindView(R.id.activity_truck_information_rl_driverLabel)
    RelativeLayout rlDriverLabel;
    @BindView(R.id.activity_truck_information_tv_driver1)
    TextView tvDriver1;
    @BindView(R.id.activity_truck_information_ll_drivers)
    LinearLayout llDrivers;

    private AccountInfo mAccountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_information);
        ButterKnife.bind(this);
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("车辆详情");

        // Assumes a login has already stored an account; a null AccountInfo would fail on the
        // first field read below.
        mAccountInfo = AccountManager.getInstance().getAccountInfo();

        tvBrand.setText(mAccountInfo.brand);
        tvType.setText(mAccountInfo.vehicleSpec);
        tvLicenseNumber.setText(mAccountInfo.licenseNum);
        tvEngine.setText(mAccountInfo.engineNum);
        tvdrivingNumber.setText(mAccountInfo.drivingNum);
        tvCompany.setText(mAccountInfo.fleetName);
        // owner is the only field given a null fallback, shown as an empty string.
        tvOwner.setText(mAccountInfo.owner == null ? "" : mAccountInfo.owner);

        setDriverLayout();
    }

    private void setDriverLayout() {
        List<String> stringList = AppUtil.splitString(mAccountInfo.drivers, ",");
        // A null or empty result leaves the layout's single driver row as it is.
        if (null == stringList || stringList.isEmpty()) {
            return;
        }
        // 第一个司机
        tvDriver1.setText(stringList.get(0));

        // With one driver nothing is added, and the label keeps its layout height.
        if (stringList.size() < 2) {
            return;
        }
        // Each extra driver adds 1 dp of Space and then a 45 dp white row, matching the heights
        // used for the label below.
        for (int i = 1; i < stringList.size(); i++) {
            // 1dp分割线
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(this, 1));
            Space divider = new Space(this);
            divider.setLayoutParams(dividerParams);
            llDrivers.addView(divider);
            // 司机姓名
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(this, 45));
            textView.setLayoutParams(nameParams);
            textView.setBackgroundColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(stringList.get(i));
            textView.setTextColor(getResources().getColor(R.color.color_333333));
            textView.setTextSize(14);
            llDrivers.addView(textView);
        }
        // 增加司机姓名布局高度
        ViewGroup.LayoutParams layoutParams = rlDriverLabel.getLayoutParams();
        // The label spans all rows plus the dividers between them: for 3 drivers, 3 * 45 + 2 * 1 =
        // 137 dp, converted to pixels once for the total.
        layoutParams.height = DensityUtil.dp2px(this, stringList.size() * 45 + (stringList.size() - 1) * 1);
        rlDriverLabel.setLayoutParams(layoutParams);

    }
}
