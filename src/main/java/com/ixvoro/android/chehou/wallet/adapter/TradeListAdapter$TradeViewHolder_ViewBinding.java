/*
 * Assigns the seven views of a trade row to a TradeListAdapter.TradeViewHolder and clears them
 * later. The constructor finds each view by ID in the row and casts the typed ones to their widget
 * class. unbind may run only once, since it nulls the stored holder before clearing every field.
 */
package com.ixvoro.android.chehou.wallet.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class TradeListAdapter$TradeViewHolder_ViewBinding implements Unbinder {
  private TradeListAdapter.TradeViewHolder target;

  @UiThread
  public TradeListAdapter$TradeViewHolder_ViewBinding(TradeListAdapter.TradeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view is not of the given class, and names the
    // field in the message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.view_trade_list_item_layout, "field 'layout'", RelativeLayout.class);
    target.ivTradeType = Utils.findRequiredViewAsType(source, R.id.view_trade_list_item_ivTradeType, "field 'ivTradeType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.view_trade_list_item_tvName, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.view_trade_list_item_tvStatus, "field 'tvStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.view_trade_list_item_tvTime, "field 'tvTime'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.view_trade_list_item_tvAmount, "field 'tvAmount'", TextView.class);
    // The divider is kept as a plain View, so no class check is made for it.
    target.divider = Utils.findRequiredView(source, R.id.view_trade_list_item_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeListAdapter.TradeViewHolder target = this.target;
    // A second unbind finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.ivTradeType = null;
    target.tvName = null;
    target.tvStatus = null;
    target.tvTime = null;
    target.tvAmount = null;
    target.divider = null;
  }
}
