/*
 * Connects a MaintenanceFragment to its inflated layout. The constructor looks up five views by
 * id, stores them in the fragment's fields, and routes clicks on the region view to the fragment's
 * onClick. Later, unbind clears those fields and that listener. The constructor runs on the UI
 * thread once the layout exists, and unbind may run only once per binding.
 */
package com.ixvoro.android.chehou.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class MaintenanceFragment_ViewBinding implements Unbinder {
  private MaintenanceFragment target;

  private View regionView;

  @UiThread
  public MaintenanceFragment_ViewBinding(final MaintenanceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // TextView; either message names the field and method from the description string, so a layout
    // without region stops binding here.
    view = Utils.findRequiredView(source, R.id.region, "field 'mRegion' and method 'onClick'");
    target.mRegion = Utils.castView(view, R.id.region, "field 'mRegion'", TextView.class);
    // Kept so unbind can still detach the listener after the fragment's field has been cleared.
    regionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCarSpec = Utils.findRequiredViewAsType(source, R.id.car_spec, "field 'mCarSpec'", TextView.class);
    // Bound as a plain View with no cast, so any view type under that id is accepted.
    target.maintenanceListView = Utils.findRequiredView(source, R.id.maintenance_list_layout, "field 'maintenanceListView'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegion = null;
    target.mCarSpec = null;
    target.maintenanceListView = null;
    target.toolbar = null;
    target.mSwipeRefreshLayout = null;

    regionView.setOnClickListener(null);
    regionView = null;
  }
}
