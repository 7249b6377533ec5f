/*
 * Binds the bill-list layout's tab bar, list, empty text and reload area to a BillListActivity,
 * and routes clicks on the reload area to its onViewClicked. unbind reverses this by setting the
 * four fields to null and removing the click listener. It may be called only once.
 */
package com.ixvoro.android.chehou.bill.activity;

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

public class BillListActivity_ViewBinding implements Unbinder {
  private BillListActivity target;

  /**
   * Kept apart from target.llReload so that unbind can still remove the listener after that field
   * has been cleared.
   */
  private View llReloadView;

  @UiThread
  public BillListActivity_ViewBinding(BillListActivity target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.activity_bill_list_tabs, "field 'tabs'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_bill_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.activity_bill_list_tvEmpty, "field 'tvEmpty'", TextView.class);
    View view;
    // Looked up once as a plain View and then cast, so the same instance serves as both the
    // llReload field and the click source.
    view = Utils.findRequiredView(source, R.id.activity_bill_list_llReload, "field 'llReload' and method 'onViewClicked'");
    target.llReload = Utils.castView(view, R.id.activity_bill_list_llReload, "field 'llReload'", LinearLayout.class);
    llReloadView = view;
    // DebouncingOnClickListener drops clicks that follow one another too closely, so a burst of
    // taps starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.recyclerView = null;
    target.tvEmpty = null;
    target.llReload = null;

    // Removing the listener stops a late click from calling onViewClicked on an activity whose
    // views are gone.
    llReloadView.setOnClickListener(null);
    llReloadView = null;
  }
}
