/*
 * Shows the signed-in account's vehicle details and a set of tiles that lead to bill, audit,
 * wallet, settings and vehicle screens. onCreateView inflates the layout and binds the annotated
 * fields through ButterKnife. onViewCreated then fills the three text views from AccountManager,
 * and onViewClicked turns each tap into an optional tracking event plus a RouteManager navigation.
 * The binding lives from onCreateView to onDestroyView, so the bound fields are usable only
 * between those two calls.
 */
package com.ixvoro.android.chehou.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.main.model.AccountInfo;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.route.RouteManager;

public class MyFragment extends Fragment {
    /**
     * Passed as the last argument of every tracked event from this screen.
     */
    private static final String TAG = "我的";

    @BindView(R.id.fragment_my_tvPlateNumber)
    TextView tvPlateNumber;
    @BindView(R.id.fragment_my_tvBrand)
    TextView tvBrand;
    @BindView(R.id.fragment_my_tvType)
    TextView tvType;
    @BindView(R.id.fragment_my_rlCreateBill)
    RelativeLayout rlCreateBill;
    @BindView(R.id.fragment_my_rlAllBill)
    RelativeLayout rlAllBill;
    @BindView(R.id.fragment_my_rlWait4Confirm)
    RelativeLayout rlWait4Confirm;
    @BindView(R.id.fragment_my_rlWait4Comment)
    RelativeLayout rlWait4Comment;
    @BindView(R.id.fragment_my_rlAllVerifyBill)
    RelativeLayout rlAllVerifyBill;
    @BindView(R.id.fragment_my_rlWait4Verify)
    RelativeLayout rlWait4Verify;
    @BindView(R.id.fragment_my_rlUnverified)
    RelativeLayout rlUnverified;
    @BindView(R.id.fragment_my_rlVerified)
    RelativeLayout rlVerified;
    @BindView(R.id.fragment_my_rlWallet)
    RelativeLayout rlWallet;
    @BindView(R.id.fragment_my_rlSetting)
    RelativeLayout rlSetting;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; a new one is
     * made for each created view.
     */
    Unbinder unbinder;

    /**
     * Created once per view and reused by every click, so a key put by one tap stays in the bundle
     * for later navigations, while a second put of the same key overwrites the earlier value.
     */
    private Bundle mBundle;
    private AccountInfo mAccountInfo;

    /**
     * This override and the other lifecycle overrides that only call super add no behavior; the
     * ones that matter are onCreateView, onViewCreated and onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Binding needs the freshly inflated view; once this returns, every @BindView field is
        // set, because a missing or mistyped view makes the binding throw instead.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBundle = new Bundle();
        // Read each time the view is created, so a rebuilt view shows the account's current
        // vehicle rather than one cached in the fragment.
        mAccountInfo = AccountManager.getInstance().getAccountInfo();

        //车辆信息
        tvPlateNumber.setText(mAccountInfo.licenseNum);
        tvBrand.setText(mAccountInfo.brand);
        tvType.setText(mAccountInfo.vehicleSpec);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and removes the click listeners so the fragment keeps no views
        // after they are destroyed; each unbinder is used once, which matches one onDestroyView
        // per onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One handler covers all eleven clickable ids; the logo has no bound field and exists here
     * only as a click target.
     */
    @OnClick({R.id.fragment_my_civLogo, R.id.fragment_my_rlCreateBill, R.id.fragment_my_rlAllBill
            , R.id.fragment_my_rlWait4Confirm, R.id.fragment_my_rlWait4Comment, R.id.fragment_my_rlAllVerifyBill
            , R.id.fragment_my_rlWait4Verify, R.id.fragment_my_rlUnverified, R.id.fragment_my_rlVerified
            , R.id.fragment_my_rlWallet, R.id.fragment_my_rlSetting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Logo and settings navigate without a tracking event; every other case logs an event
            // before navigating.
            case R.id.fragment_my_civLogo:
                RouteManager.build("/main/truckInfo").navigate();
                break;
            case R.id.fragment_my_rlCreateBill:
                EventTracker.logEventWithDetail("创建账单", "创建账单", TAG);
                RouteManager.build("/bill/create").navigate();
                break;
            case R.id.fragment_my_rlAllBill:
                EventTracker.logEventWithDetail("查看账单", "全部账单", TAG);
                // billType picks the list filter: 0 from rlAllBill, 1 from rlWait4Confirm, 2 from
                // rlWait4Comment. For example, tapping rlWait4Comment logs its event, puts 2 and
                // opens /bill/list with the bundle.
                mBundle.putInt("billType", 0);
                RouteManager.build("/bill/list").withBundle(mBundle).navigate();
                break;
            case R.id.fragment_my_rlWait4Confirm:
                EventTracker.logEventWithDetail("查看账单", "待确认账单", TAG);
                mBundle.putInt("billType", 1);
                RouteManager.build("/bill/list").withBundle(mBundle).navigate();
                break;
            case R.id.fragment_my_rlWait4Comment:
                EventTracker.logEventWithDetail("查看账单", "待评价账单", TAG);
                mBundle.putInt("billType", 2);
                RouteManager.build("/bill/list").withBundle(mBundle).navigate();
                break;
            case R.id.fragment_my_rlAllVerifyBill:
                EventTracker.logEventWithDetail("查看审批单", "全部审核单", TAG);
                // auditType runs 0 to 3 over rlAllVerifyBill, rlWait4Verify, rlUnverified and
                // rlVerified, and each of these opens /audit/list.
                mBundle.putInt("auditType", 0);
                RouteManager.build("/audit/list").withBundle(mBundle).navigate();
                break;
            case R.id.fragment_my_rlWait4Verify:
                EventTracker.logEventWithDetail("查看审批单", "待审核单", TAG);
                mBundle.putInt("auditType", 1);
                RouteManager.build("/audit/list").withBundle(mBundle).navigate();
                break;
            case R.id.fragment_my_rlUnverified:
                EventTracker.logEventWithDetail("查看审批单", "未通过审核单", TAG);
                mBundle.putInt("auditType", 2);
                RouteManager.build("/audit/list").withBundle(mBundle).navigate();
                break;
            case R.id.fragment_my_rlVerified:
                EventTracker.logEventWithDetail("查看审批单", "已审核单", TAG);
                mBundle.putInt("auditType", 3);
                RouteManager.build("/audit/list").withBundle(mBundle).navigate();
                break;
            case R.id.fragment_my_rlWallet:
                EventTracker.logEventWithDetail("钱包", "钱包", TAG);
                RouteManager.build("/wallet/balance").navigate();
                break;
            case R.id.fragment_my_rlSetting:
                RouteManager.build("/setting/setting").navigate();
                break;
            // Ids not listed above do nothing.
            default:
                break;
        }
    }
}
