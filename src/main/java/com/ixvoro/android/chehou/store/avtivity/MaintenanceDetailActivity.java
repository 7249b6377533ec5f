/*
 * Shows the details of one maintenance point. initData reads the id extra and requests the model
 * through NetUtil, sending the account's brand and vehicle spec with it. renderMaintenance then
 * either shows the reload panel or fills the header (initView) and builds the two-tab pager
 * (initFragment). The loaded model is kept in maintenanceModel and is read later by the toolbar
 * offset listener and by the dial, navigation and create-sheet handlers, so those paths need a
 * successful load first. Clicks arrive through the single onClick method, and the call button goes
 * through a runtime CALL_PHONE request whose result leads back to showPhoneDialog.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.store.MaintenanceDetailDelegate;
import com.ixvoro.android.chehou.store.NavigationLauncher;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;
import com.ixvoro.android.chehou.store.presenter.MaintenanceDetailPresenter;
import com.ixvoro.android.chehou.util.AppUtil;
import com.ixvoro.android.route.RouteManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MaintenanceDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which callers put the maintenance point id; initData reads it from
     * the launching intent's extras with getString.
     */
    public static final String MAINTENANCE_ID = "id";

    @BindView(R.id.address)
    TextView mAddressTextView;

    @BindView(R.id.phone)
    TextView mPhoneTextView;

    @BindView(R.id.car_spec)
    TextView mCarSpecTextView;

    @BindView(R.id.dial_icon)
    ImageButton mDialButton;

    @BindView(R.id.navigation)
    TextView mNaviText;

    @BindView(R.id.region)
    TextView mRegionText;

    @BindView(R.id.sales)
    TextView mSalesText;

    @BindView(R.id.score)
    TextView mScoreText;

    @BindView(R.id.name)
    TextView mNameText;


    @BindView(R.id.img)
    ImageView mImg;

    @BindView(R.id.reload_layout)
    View mReloadView;

    /**
     * This layout and mReloadView are switched as a pair: when one is VISIBLE the other is GONE.
     */
    @BindView(R.id.maitenance_detail_layout)
    View mDetailView;

    /**
     * These views are looked up with findViewById in onCreate instead of through ButterKnife
     * annotations.
     */
    ViewPager viewPager;
    /**
     * Pages of the ViewPager in tab order, with the content list at index 0 and evaluations at
     * index 1; PagerAdapter reads this list directly.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private PagerAdapter mAdapter;

    ImageView imgView;
    AppBarLayout mAppbarLayout;
    Toolbar mToolbar;
    LinearLayout mLayout;
    LinearLayout mAddressLayout;
    TabLayout mTabLayout;
    CollapsingToolbarLayout mCollapsingToolBar;


    /**
     * Assigned only in renderMaintenance, on a non-null response, and null until then.
     */
    private MaintenanceModel maintenanceModel;
    /**
     * Built from the loaded model and handed to ContentListFragment.
     */
    private MaintenanceDetailDelegate.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintenance_detail);

        // Binding must come after setContentView so the annotated fields and click handlers can
        // find their views.
        ButterKnife.bind(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAppbarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        imgView = (ImageView) findViewById(R.id.img);
        mCollapsingToolBar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mCollapsingToolBar.setCollapsedTitleTextColor(Color.WHITE);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
        mTabLayout = (TabLayout) findViewById(R.id.toolbar_tab);

        mToolbar.setNavigationIcon(R.drawable.back_arrow);
        setSupportActionBar(mToolbar);
        setDisplayHomeAsUpEnabled(this, true);

        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. For example, mLayout at 600px and the toolbar at 150px give -450, so
                // any offset of -450 or lower counts as collapsed.
                int collapsedOffset = -mLayout.getHeight() + mToolbar.getHeight();
                // Show the title once the header has scrolled up under the toolbar
                if (verticalOffset <= collapsedOffset) {
                    mCollapsingToolBar.setTitle(maintenanceModel.name);
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    // While expanded, the title is cleared and the toolbar made transparent so the
                    // header image shows through.
                    mCollapsingToolBar.setTitle("");
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });


        initData();

    }

    private void initData() {
        // This dialog is dismissed in onError or at the start of renderMaintenance.
        LoadingDialog.show(MaintenanceDetailActivity.this, "加载。。。");
        Bundle bundle = getIntent().getExtras();
        // A reload from the reload panel calls this method again and rereads the same extra.
        String id = bundle.getString(MAINTENANCE_ID);
        // The request carries the id plus the current account's brand and vehicle spec, and the
        // result arrives through the Subscriber below.
        NetUtil.requestObserve(NetUtil.getApiService().getMaintenanceModelById(id,
                AccountManager.getInstance().getAccountInfo().brand, AccountManager.getInstance().getAccountInfo().vehicleSpec),
                new Subscriber<MaintenanceModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error message is toasted and the reload panel replaces
                        // the detail view, so a tap on it retries through onClick.
                        LoadingDialog.dismiss();
                        ToastUtil.show(MaintenanceDetailActivity.this, e.getMessage());
                        mReloadView.setVisibility(View.VISIBLE);
                        mDetailView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(MaintenanceModel maintenanceModel) {
                        // A null model is handled inside renderMaintenance the same way as a
                        // failed request.
                        renderMaintenance(maintenanceModel);
                    }
                }
        );
    }

    private void initFragment() {
        // The evaluation page receives the point's id as the "id" argument, while the content list
        // receives the presenter instead. The order in which they are added fixes the tab order.
        EvaluationFragment evaluationFragment = new EvaluationFragment();
        Bundle args = new Bundle();
        args.putString("id", maintenanceModel.id);
        evaluationFragment.setArguments(args);
        ContentListFragment contentListFragment = new ContentListFragment();
        contentListFragment.setPresenter(presenter);
        fragmentList.add(contentListFragment);
        fragmentList.add(evaluationFragment);
        mAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The two listeners keep the tabs and the pager in step both ways: a swipe selects the
        // matching tab, and a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }


    private void renderMaintenance(MaintenanceModel model) {
        LoadingDialog.dismiss();
        // An empty response shows the reload panel, just as onError does, and nothing is rendered.
        if (model == null) {
            mReloadView.setVisibility(View.VISIBLE);
            mDetailView.setVisibility(View.GONE);
            return;
        }
        // After a failed load followed by a reload, this restores the detail view and hides the
        // reload panel.
        if (mDetailView.getVisibility() == View.GONE) {
            mReloadView.setVisibility(View.GONE);
            mDetailView.setVisibility(View.VISIBLE);
        }
        // Must be assigned before initView and initFragment run, because both read the field.
        maintenanceModel = model;
        presenter = new MaintenanceDetailPresenter(maintenanceModel);


        initView();
        initFragment();
    }

    private void initView() {
        mNameText.setText(maintenanceModel.name);
        // Html.fromHtml renders the count in blue and the score in red between a label and a unit;
        // the score is first passed through AppUtil.roundToTwoDecimals.
        mSalesText.setText(Html.fromHtml("销量：<font color='#557FEF'>" + maintenanceModel.saleCount + "</font>单"));
        mScoreText.setText(Html.fromHtml("评分：<font color='red'>" + AppUtil.roundToTwoDecimals(maintenanceModel.score) + "</font>分"));

        mAddressTextView.setText(maintenanceModel.address);
        // Only the first listed phone is shown. With a null or empty list the text stays blank and
        // the dial button becomes INVISIBLE, so it cannot be tapped and showPhoneDialog is then
        // not reached from it.
        String phone = "";
        if (maintenanceModel.phones != null && !maintenanceModel.phones.isEmpty()) {
            phone = maintenanceModel.phones.get(0);
        }

        mPhoneTextView.setText("维保点电话：" + phone);
        mDialButton.setVisibility(TextUtils.isEmpty(phone) ? View.INVISIBLE : View.VISIBLE);
        // The navigation entry is hidden when the model has no address.
        mNaviText.setVisibility(TextUtils.isEmpty(maintenanceModel.address) ? View.INVISIBLE : View.VISIBLE);

        // Brand and vehicle spec are joined with no separator between them.
        mCarSpecTextView.setText("您的车型：" + AccountManager.getInstance().getAccountInfo().brand +
                AccountManager.getInstance().getAccountInfo().vehicleSpec);

        // Glide shows a placeholder while loading and an error image on failure, and center-crops
        // the result into the header image.
        Glide.with(this).load(maintenanceModel.imgUrl)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.img_failed)
                .centerCrop()
                .into(mImg);
    }

    /**
     * One handler serves all four ids, and each click is forwarded here by the binding class.
     */
    @OnClick({R.id.reload_layout, R.id.dial_icon, R.id.navigation, R.id.start_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reload_layout:
                // The reload panel is hidden during the retry; initData shows the loading dialog
                // again.
                mReloadView.setVisibility(View.GONE);
                initData();
                break;
            case R.id.dial_icon:
                EventTracker.logEventWithDetail("门店详情页拨号", "拨号", "维保点详情页");
                // ACTION_CALL needs CALL_PHONE at runtime. If it is not granted, it is requested
                // and onRequestPermissionsResult opens the dialog after a grant; otherwise the
                // dialog opens at once.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE_PERMISSION);
                } else {
                    showPhoneDialog();
                }
                break;
            case R.id.start_btn:
                EventTracker.logEventWithDetail("审批单创建页面", "去维保", "维保点详情页");
                createSheet();
                break;

            case R.id.navigation:

                EventTracker.logEventWithDetail("导航", "导航", "维保点详情页");
                // The route depends on how many navigation apps are installed. With none, the
                // coordinate-based launch is used; with more than one, the user picks from a
                // dialog; with exactly one, the launch matching its package is used.
                List<NavigationLauncher.NavigationApp> apps = NavigationLauncher.getInstalledNavigationApps();
                if (apps.size() == 0) {
                    // Origin and destination are "longitude,latitude" strings. For example, stored
                    // values 116.3 and 39.9 give "116.3,39.9"; the origin comes from preferences
                    // and the destination from the model.
                    NavigationLauncher.navigateByAmap(PreferenceStore.getChehouValue("longitude") + "," + PreferenceStore.getChehouValue("latitude"),
                            maintenanceModel.longitude + "," + maintenanceModel.latitude, maintenanceModel.address);
                }
                else if (apps.size() > 1) {
                    showNaviDialog(apps);
                }
                else {
                    // The package is compared ignoring case, and a single app with any other
                    // package uses the coordinate-based launch.
                    if (apps.get(0).packageName.equalsIgnoreCase("com.baidu.BaiduMap")) {
                        // This launcher gets an empty first argument and only the address, not
                        // coordinates.
                        NavigationLauncher.navigateByBaidu("",
                                maintenanceModel.address);
                    }
                    else {
                        NavigationLauncher.navigateByAmap(PreferenceStore.getChehouValue("longitude") + "," + PreferenceStore.getChehouValue("latitude"),
                                maintenanceModel.longitude + "," + maintenanceModel.latitude, maintenanceModel.address);
                    }
                }
                break;

        }
    }

    /**
     * Request code that lets onRequestPermissionsResult recognise the answer to the CALL_PHONE
     * request made in onClick.
     */
    private static final int REQUEST_CALL_PHONE_PERMISSION = 10087;

    /*
    每个商家的电话号码可能有多个，弹开选择框
     */
    private void showPhoneDialog() {
        final List<String> phones = maintenanceModel.phones;
        // With several numbers the user picks one and which indexes into phones; with exactly one,
        // it is dialed directly.
        if (phones.size() > 1) {
            new AlertDialog.Builder(this)
                    .setTitle("选择")
                    .setItems(phones.toArray(new String[phones.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dial(phones.get(which));
                        }
                    }).show();
        } else {
            dial(phones.get(0));
        }
    }

    /*
    拨号
     */
    private void dial(String phone) {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why onClick
        // checks CALL_PHONE first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CALL_PHONE_PERMISSION:
                // Only the first result is checked, since exactly one permission was requested; a
                // denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    showPhoneDialog();
                break;
        }
    }

    private void showNaviDialog(final List<NavigationLauncher.NavigationApp> apps) {
        // Names are added in the same order as apps, so the dialog's which index maps back to the
        // right app.
        List<String> appsName = new ArrayList<>();
        for (NavigationLauncher.NavigationApp app : apps) {
            appsName.add(app.name);
        }
        new AlertDialog.Builder(this)
                .setTitle("选择第三方地图")
                .setItems(appsName.toArray(new String[appsName.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appPackageName = apps.get(which).packageName;
                        // Package names are matched exactly here, so a listed app matching neither
                        // package does nothing when tapped.
                        if (appPackageName.equals("com.baidu.BaiduMap")) {
                            NavigationLauncher.navigateByBaidu("",
                                    maintenanceModel.address);
                        }
                        else if (appPackageName.equals("com.autonavi.minimap")) {
                            NavigationLauncher.navigateByAmap(PreferenceStore.getChehouValue("longitude") + "," + PreferenceStore.getChehouValue("latitude"),
                                    maintenanceModel.longitude + "," + maintenanceModel.latitude, maintenanceModel.address);
                        }
                    }
                }).show();
    }

    private void createSheet() {
        Bundle bundle = new Bundle();
        // The whole model is serialized to JSON under "data" and passed to the
        // "/maintenance/create" route.
        bundle.putString("data", JsonUtil.toJson(maintenanceModel));
        RouteManager.build("/maintenance/create").withBundle(bundle).navigate();

    }


    /**
     * Serves fragments from fragmentList by position, and the page count follows the list's size.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            DebugLog.info("maintenance detail", "--into[getItem]position:" + position);
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // finishAfterTransition exists only from API 21 (LOLLIPOP), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MaintenanceDetailActivity.this.finishAfterTransition();
        }
    }
}
