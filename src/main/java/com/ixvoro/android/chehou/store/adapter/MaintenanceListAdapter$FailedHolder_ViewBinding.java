/*
 * Finds the reload footer view of the failed-load holder by id when the holder is created and
 * clears it on unbind. The constructor throws when the id is absent, and a second unbind throws
 * because the target is already null.
 */
package com.ixvoro.android.chehou.store.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class MaintenanceListAdapter$FailedHolder_ViewBinding implements Unbinder {
  private MaintenanceListAdapter.FailedHolder target;

  @UiThread
  public MaintenanceListAdapter$FailedHolder_ViewBinding(MaintenanceListAdapter.FailedHolder target,
      View source) {
    this.target = target;

    target.reloadFooterView = Utils.findRequiredView(source, R.id.reload_footerview, "field 'reloadFooterView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceListAdapter.FailedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reloadFooterView = null;
  }
}
