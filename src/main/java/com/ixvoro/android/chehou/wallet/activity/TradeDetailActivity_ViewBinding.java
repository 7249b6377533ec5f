/*
 * Wires TradeDetailActivity's five TextView fields to the views in its layout and clears them
 * again on unbind. The constructor fills the fields from the given root view, and unbind sets them
 * back to null.
 */
package com.ixvoro.android.chehou.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class TradeDetailActivity_ViewBinding implements Unbinder {
  private TradeDetailActivity target;

  @UiThread
  public TradeDetailActivity_ViewBinding(TradeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has a different type, so a mismatched layout fails at bind time.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.activity_trade_detail_tvAmount, "field 'tvAmount'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_trade_detail_tvStatus, "field 'tvStatus'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.activity_trade_detail_tvType, "field 'tvType'", TextView.class);
    target.tvBillNumber = Utils.findRequiredViewAsType(source, R.id.activity_trade_detail_tvBillNumber, "field 'tvBillNumber'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.activity_trade_detail_tvPayTime, "field 'tvPayTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeDetailActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvStatus = null;
    target.tvType = null;
    target.tvBillNumber = null;
    target.tvPayTime = null;
  }
}
