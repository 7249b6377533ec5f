/*
 * Home screen fragment that builds its view once and caches it. It shows the account's brand and
 * vehicle spec and hosts a maintenance list driven by a MaintenanceListPresenter through a
 * MaintenanceView. The collapsing toolbar shows its title only after the header has scrolled away.
 * Reaching the bottom of the nested scroll view asks the presenter to reload, and swipe-to-refresh
 * asks it to update for its current region. Two buttons open the maintenance list route with a
 * title and a type.
 */
package com.ixvoro.android.chehou.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.store.MaintenanceListDelegate;
import com.ixvoro.android.chehou.store.presenter.MaintenanceListPresenter;
import com.ixvoro.android.chehou.store.view.MaintenanceView;
import com.ixvoro.android.route.RouteManager;

public class MainFragment extends Fragment {

    private final String TAG = MainFragment.class.getName();

    @BindView(R.id.baoyang)
    TextView maintenanceTextView;

    @BindView(R.id.weixiu)
    TextView mRepaireTextView;

    @BindView(R.id.account_name)
    TextView mAccountName;

    @BindView(R.id.vehicle_number)
    TextView mVehicleText;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.appbar_layout)
    AppBarLayout mAppbarLayout;

    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolBar;

    @BindView(R.id.layout)
    View mLayout;

    @BindView(R.id.nest_scroll)
    NestedScrollView nestedScrollView;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.maintenance_list_layout)
    View maintenanceView;

    /**
     * Created together with the view and kept with it, so listeners reattached on later
     * onCreateView calls still reach the same presenter.
     */
    private MaintenanceListDelegate.Presenter presenter;

    private View view;

    private Context mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field. A later onCreateView, for example on return from
        // the back stack, reuses it and skips rebinding and presenter creation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, container, false);
            ButterKnife.bind(this, view);
            initCollapsingToolBar();
            // Requires AccountManager to hold account info by this point, since its fields are
            // read directly.
            mAccountName.setText(AccountManager.getInstance().getAccountInfo().brand);
            mVehicleText.setText("车辆型号：" + AccountManager.getInstance().getAccountInfo().vehicleSpec);
            // Made with argument 0, while MaintenanceFragment passes the type from its arguments.
            presenter = new MaintenanceListPresenter(0);
            new MaintenanceView(maintenanceView, presenter, 1).initView();
        } else {
            // For the cached view, it is removed from its parent before it is returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Runs for both fresh and cached views; each setter replaces the previous listener, so
        // listeners do not pile up.
        onListener();
        return view;
    }

    private void initCollapsingToolBar() {
        mCollapsingToolBar.setCollapsedTitleTextColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is expanded and grows negative as it collapses.
                // With a header 600 tall and a toolbar 150 tall, the threshold is -450. At -450 or
                // below, the title "首页" is set and the toolbar is shown; above it, the title is
                // cleared and the toolbar hidden.
                if (verticalOffset <= -mLayout.getHeight() + mToolbar.getHeight()) {
                    mCollapsingToolBar.setTitle("首页");
                    mToolbar.setVisibility(View.VISIBLE);
                } else {
                    mCollapsingToolBar.setTitle("");
                    mToolbar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void onListener() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is detected when scrollY equals content height minus viewport height,
                // for example 2000 - 1200 = 800. An exact match is required, so any other offset
                // does not reload.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (presenter != null) {
                        DebugLog.info(TAG, "on the bottom");
                        presenter.reload();
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes an empty first argument and the presenter's current region, then hides
                // the spinner at once instead of waiting for the load.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    presenter.updateLocation("", presenter.getRegion());
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held only while attached and cleared again in onDetach.
        mActivity = context;
    }


    /**
     * Both buttons open the same route and differ only in title and TYPE: 2 for maintenance and 1
     * for repair. Each click is also logged with the home page as its source.
     */
    @OnClick({R.id.baoyang, R.id.weixiu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baoyang:
                EventTracker.logEventWithDetail("维保点列表", "我要保养", "首页");
                Bundle bundle = new Bundle();
                bundle.putString(MaintenanceFragment.TITLE, "我要保养");
                bundle.putInt(MaintenanceFragment.TYPE, 2);
                RouteManager.build("/maintenance/list").withBundle(bundle).navigate();
                break;
            case R.id.weixiu:
                EventTracker.logEventWithDetail("维保点列表", "我要维修", "首页");
                Bundle repairBundle = new Bundle();
                repairBundle.putString(MaintenanceFragment.TITLE, "我要维修");
                repairBundle.putInt(MaintenanceFragment.TYPE, 1);
                RouteManager.build("/maintenance/list").withBundle(repairBundle).navigate();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }
}
