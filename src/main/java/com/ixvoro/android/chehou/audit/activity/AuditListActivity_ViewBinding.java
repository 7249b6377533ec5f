/*
 * Connects AuditListActivity's annotated fields to views found by id in the given root view and
 * sends clicks on the reload view to onViewClicked; unbind clears every field and that listener,
 * and only one unbind per binding is allowed.
 */
package com.ixvoro.android.chehou.audit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class AuditListActivity_ViewBinding implements Unbinder {
  private AuditListActivity target;

  private View reloadView;

  @UiThread
  public AuditListActivity_ViewBinding(final AuditListActivity target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.activity_audit_list_tabs, "field 'tabs'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_audit_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.activity_audit_list_tvEmpty, "field 'tvEmpty'", TextView.class);
    // The reload view is both a field and a click target, so it is looked up once and cast; a
    // missing id or wrong type throws here.
    view = Utils.findRequiredView(source, R.id.activity_audit_list_llReload, "field 'llReload' and method 'onViewClicked'");
    target.llReload = Utils.castView(view, R.id.activity_audit_list_llReload, "field 'llReload'", LinearLayout.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditListActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.recyclerView = null;
    target.tvEmpty = null;
    target.llReload = null;

    // Removing the listener drops its reference to the activity before the view reference is
    // cleared.
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
