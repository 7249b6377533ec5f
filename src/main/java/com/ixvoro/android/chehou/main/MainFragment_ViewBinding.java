/*
 * Binds MainFragment's annotated view fields to views found by id in the given root. Clicks on the
 * two buttons are routed to MainFragment.onClick through debouncing listeners. Every lookup is
 * required, so a missing id fails during binding with a message naming the field. unbind clears
 * all bound fields and both click listeners, and can succeed only once.
 */
package com.ixvoro.android.chehou.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View baoyangView;
    private View weixiuView;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        target.maintenanceView = Utils.findRequiredView(source, R.id.maintenance_list_layout, "field 'maintenanceView'");
        // One lookup serves both the field and the click handler, and the description names both
        // so a failure message mentions each.
        View view = Utils.findRequiredView(source, R.id.baoyang, "field 'maintenanceTextView' and method 'onClick'");
        target.maintenanceTextView = Utils.castView(view, R.id.baoyang, "field 'maintenanceTextView'", TextView.class);
        this.baoyangView = view;
        // The debouncing listener drops repeated clicks in quick succession, so a double tap does
        // not navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.weixiu, "field 'mRepaireTextView' and method 'onClick'");
        target.mRepaireTextView = Utils.castView(view, R.id.weixiu, "field 'mRepaireTextView'", TextView.class);
        this.weixiuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mAccountName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'mAccountName'", TextView.class);
        target.mVehicleText = Utils.findRequiredViewAsType(source, R.id.vehicle_number, "field 'mVehicleText'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
        target.mCollapsingToolBar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolBar'", CollapsingToolbarLayout.class);
        // mLayout and maintenanceView are looked up without a cast, matching their declared View
        // type.
        target.mLayout = Utils.findRequiredView(source, R.id.layout, "field 'mLayout'");
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll, "field 'nestedScrollView'", NestedScrollView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second unbind sees null and throws
        // IllegalStateException instead of clearing twice.
        MainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.maintenanceView = null;
            target.maintenanceTextView = null;
            target.mRepaireTextView = null;
            target.mAccountName = null;
            target.mVehicleText = null;
            target.mToolbar = null;
            target.mAppbarLayout = null;
            target.mCollapsingToolBar = null;
            target.mLayout = null;
            target.nestedScrollView = null;
            target.mSwipeRefreshLayout = null;
            // Removing the listeners leaves the views holding no reference to the fragment through
            // the anonymous click handlers.
            this.baoyangView.setOnClickListener(null);
            this.baoyangView = null;
            this.weixiuView.setOnClickListener(null);
            this.weixiuView = null;
        }
    }
}
