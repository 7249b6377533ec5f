/*
 * Wires the three bound fields of MaintenanceView to views found by id in source, and routes
 * reload_layout clicks to its onClick through a debouncing listener; unbind reverses this once.
 */
package com.ixvoro.android.chehou.store.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class MaintenanceView_ViewBinding implements Unbinder {
  private MaintenanceView target;

  private View reloadView;

  @UiThread
  public MaintenanceView_ViewBinding(final MaintenanceView target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      // findRequiredView throws if reload_layout is missing; the text names the field and method
      // in that error.
      View view =
              Utils.findRequiredView(source, R.id.reload_layout, "field 'mReloadView' and method 'onClick'");
    target.mReloadView = view;
      // The view is kept here as well so unbind can remove its click listener after the target's
      // fields are cleared.
      reloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mEmptyTips = Utils.findRequiredViewAsType(source, R.id.empty_tips, "field 'mEmptyTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mReloadView = null;
    target.mEmptyTips = null;

    reloadView.setOnClickListener(null);
      reloadView = null;
  }
}
