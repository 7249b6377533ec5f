/*
 * Connects AppUpdateActivity's fields to views in a source tree and routes clicks on both rows to
 * onViewClicked. The constructor looks up each required view by id, assigns the typed fields and
 * installs click listeners on the two rows, keeping those row views in its own fields. unbind
 * reverses this: it nulls the activity's fields, removes the listeners and drops the kept
 * references, and it may run only once.
 */
package com.ixvoro.android.chehou.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class AppUpdateActivity_ViewBinding implements Unbinder {
  private AppUpdateActivity target;

  private View viewVersionDes;

  private View viewUpdate;

  @UiThread
  public AppUpdateActivity_ViewBinding(final AppUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.activity_app_update_tvProjectName, "field 'tvProjectName'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.activity_app_update_tvVersion, "field 'tvVersion'", TextView.class);
    // The row is fetched as a plain View first, so the same reference can be cast for the field,
    // kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.activity_app_update_rlVersionDes, "field 'rlVersionDes' and method 'onViewClicked'");
    target.rlVersionDes = Utils.castView(view, R.id.activity_app_update_rlVersionDes, "field 'rlVersionDes'", RelativeLayout.class);
    viewVersionDes = view;
    // doClick passes the tapped view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_app_update_rlUpdate, "field 'rlUpdate' and method 'onViewClicked'");
    target.rlUpdate = Utils.castView(view, R.id.activity_app_update_rlUpdate, "field 'rlUpdate'", RelativeLayout.class);
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_app_update_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProjectName = null;
    target.tvVersion = null;
    target.rlVersionDes = null;
    target.rlUpdate = null;
    target.toolbar = null;

    // Listeners are removed through the kept views, because the activity's fields were nulled
    // above.
    viewVersionDes.setOnClickListener(null);
    viewVersionDes = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
  }
}
