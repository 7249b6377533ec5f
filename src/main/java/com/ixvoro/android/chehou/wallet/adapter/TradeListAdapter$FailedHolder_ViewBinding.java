/*
 * Wires the footer's reload view into a TradeListAdapter.FailedHolder and releases it again: the
 * constructor finds the view by ID in the holder's item view and stores it on the holder, and
 * unbind drops that reference.
 */
package com.ixvoro.android.chehou.wallet.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class TradeListAdapter$FailedHolder_ViewBinding implements Unbinder {
  private TradeListAdapter.FailedHolder target;

  @UiThread
  public TradeListAdapter$FailedHolder_ViewBinding(TradeListAdapter.FailedHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field in the message, if the layout lacks this ID, so a renamed ID fails
    // at bind time.
    target.reloadFooterView = Utils.findRequiredView(source, R.id.reload_footerview, "field 'reloadFooterView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeListAdapter.FailedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reloadFooterView = null;
  }
}
