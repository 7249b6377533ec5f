/*
 * Connects TradeListActivity's four view fields to its layout and routes clicks on the reload
 * panel to onViewClicked. The constructor looks up each view from the root and keeps the reload
 * view, so unbind can remove its click listener after nulling the activity's fields.
 */
package com.ixvoro.android.chehou.wallet.activity;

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

public class TradeListActivity_ViewBinding implements Unbinder {
  private TradeListActivity target;

  private View llReloadView;

  @UiThread
  public TradeListActivity_ViewBinding(final TradeListActivity target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.activity_trade_list_tabs, "field 'tabs'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_trade_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The reload view is looked up once and serves as both the llReload field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.activity_trade_list_llReload, "field 'llReload' and method 'onViewClicked'");
    target.llReload = Utils.castView(view, R.id.activity_trade_list_llReload, "field 'llReload'", LinearLayout.class);
    llReloadView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap sends one reload request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.activity_trade_list_tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeListActivity target = this.target;
    // unbind works once; a later call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.recyclerView = null;
    target.llReload = null;
    target.tvEmpty = null;

    llReloadView.setOnClickListener(null);
    llReloadView = null;
  }
}
