/*
 * Shows a list of maintenance points for the type passed in its arguments, with a toolbar, a map
 * menu item and a region selector. onCreate reads the title, type and home-as-up flag;
 * onCreateView inflates and caches the view once, creates the presenter and MaintenanceView, and
 * wires swipe-to-refresh. Tapping the region text toggles a popup RegionView, and a city chosen
 * there updates the label and asks the presenter for that city. As the RegionHost passed to
 * RegionView, the fragment provides setRegion, which updates the label and closes an open popup.
 */
package com.ixvoro.android.chehou.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.chehou.MyApplication;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.store.MaintenanceListDelegate;
import com.ixvoro.android.chehou.store.presenter.MaintenanceListPresenter;
import com.ixvoro.android.chehou.store.view.MaintenanceView;
import com.ixvoro.android.chehou.store.view.RegionView;
import com.ixvoro.android.chehou.widget.cityPicker.CityAdapter;
import com.ixvoro.android.route.RouteManager;

public class MaintenanceFragment extends Fragment implements MaintenanceListDelegate.RegionHost {

    private final String TAG = MainFragment.class.getName();

    /**
     * Argument keys that callers, such as MainFragment, use to build this fragment's Bundle.
     */
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String SHOW_HOME_AS_UP = "showHomeAsUp";

    @BindView(R.id.maintenance_list_layout)
    View maintenanceListView;

    private MaintenanceListDelegate.IView viewModel;

    private View view;

    private Context mActivity;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.car_spec)
    TextView mCarSpec;

    @BindView(R.id.region)
    TextView mRegion;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private int type;
    private boolean showHomeAsUp;
    private String title;
    private MaintenanceListDelegate.Presenter mPresenter;
    private PopupWindow mPopupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is read without a null check, so the fragment must be created with
        // arguments.
        Bundle bundle = getArguments();
        if (bundle.containsKey(TITLE)) {
            title = bundle.getString(TITLE);
        }
        // A missing TYPE gives -1, which is passed unchanged to the presenter.
        type = bundle.getInt(TYPE, -1);
        showHomeAsUp = bundle.getBoolean(SHOW_HOME_AS_UP, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_maintenance, container, false);
            ButterKnife.bind(this, view);

            // An absent or empty title falls back to "维保点".
            toolbar.setTitle(TextUtils.isEmpty(title) ? "维保点" : title);
            toolbar.setNavigationIcon(R.drawable.back_arrow);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

            // Required so that onCreateOptionsMenu is called and the map item appears.
            setHasOptionsMenu(true);

            mPresenter = new MaintenanceListPresenter(type);
            viewModel = new MaintenanceView(maintenanceListView, mPresenter, 2);

            viewModel.initView();
            // Unlike on the home screen, the list view here is also given the swipe layout.
            viewModel.setRefreshLayout(mSwipeRefreshLayout);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    private void initView() {
        // Shows "北京" when no city has been stored.
        mRegion.setText(TextUtils.isEmpty(PreferenceStore.getCity()) ? "北京" : PreferenceStore.getCity());
        mCarSpec.setText("车型:" + AccountManager.getInstance().getAccountInfo().brand + "  " + AccountManager.getInstance().getAccountInfo().vehicleSpec);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    // Refreshes with the presenter's current region, then hides the spinner
                    // immediately.
                    mPresenter.updateLocation("", mPresenter.getRegion());
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_maintenance_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logs the tap and opens the map route. The super result is returned, and Fragment's
        // default is false, so the selection is not reported as consumed.
        if (item.getItemId() == R.id.menu_map) {
            EventTracker.logEvent("维保点地图", "维保点列表页");
            RouteManager.build("/maintenance/map").navigate();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;
    }

    @OnClick({R.id.region})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region:
                // Works as a toggle: the popup opens when none exists or it is hidden, and is
                // dismissed when it is showing.
                if (mPopupWindow == null || !mPopupWindow.isShowing()) {
                    showRegion();
                } else {
                    mPopupWindow.dismiss();
                }
                break;
        }
    }

    private void showRegion() {
        Rect rectgle = new Rect();
        Window window = ((Activity) mActivity).getWindow();
        window.findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rectgle);
        // The popup fills the content area minus the car spec row's layout height, for example
        // 1700 - 120 = 1580.
        int height = rectgle.height() - mCarSpec.getLayoutParams().height;

        RegionView regionView = new RegionView(MaintenanceFragment.this, mPresenter);
        regionView.setRegionListener(new CityAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String city) {
                mRegion.setText(city);
                // The label shows the name as chosen, but the presenter gets a name ending in "市":
                // "北京" becomes "北京市", while "上海市" is unchanged.
                city = city.contains("市") ? city : city + "市";
                mPresenter.updateLocation("", city);
                mPopupWindow.dismiss();
            }
        });
        if (mPopupWindow == null) {
            // The last argument makes the popup focusable. Together with the transparent
            // background and outside-touchable flag, this lets a tap outside dismiss it.
            mPopupWindow = new PopupWindow(regionView.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        }
        mPopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);
        // The popup is anchored below the region label, and the city list is filled after it is
        // shown.
        mPopupWindow.showAsDropDown(mRegion);
        regionView.initCityList();
    }

    @Override
    public void setRegion(String city) {
        mRegion.setText(city);

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public Context getBaseContext() {
        return MyApplication.context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // showRegion casts mActivity to Activity, so the popup can be opened only while the
        // fragment is attached.
        mActivity = null;
    }
}
