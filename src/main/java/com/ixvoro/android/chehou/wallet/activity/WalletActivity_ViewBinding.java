/*
 * Binds WalletActivity's balance text and its two record rows, and sends taps on either row to
 * onViewClicked along with the tapped view. The constructor fills the fields from the root view
 * and keeps both row views, so unbind can clear their click listeners as well as null the fields.
 */
package com.ixvoro.android.chehou.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  private View rlRechargeRecordView;

  private View rlConsumeRecordView;

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.activity_wallet_tvBalance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_wallet_rlRechargeRecord, "field 'rlRechargeRecord' and method 'onViewClicked'");
    target.rlRechargeRecord = Utils.castView(view, R.id.activity_wallet_rlRechargeRecord, "field 'rlRechargeRecord'", RelativeLayout.class);
    rlRechargeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the clicked view lets onViewClicked tell the two rows apart by id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_wallet_rlConsumeRecord, "field 'rlConsumeRecord' and method 'onViewClicked'");
    target.rlConsumeRecord = Utils.castView(view, R.id.activity_wallet_rlConsumeRecord, "field 'rlConsumeRecord'", RelativeLayout.class);
    rlConsumeRecordView = view;
    // A debouncing listener ignores a tap that follows another too closely, so a quick double tap
    // opens the trade list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.rlRechargeRecord = null;
    target.rlConsumeRecord = null;

    // The saved row views are needed here because the activity's fields were already set to null
    // above.
    rlRechargeRecordView.setOnClickListener(null);
    rlRechargeRecordView = null;
    rlConsumeRecordView.setOnClickListener(null);
    rlConsumeRecordView = null;
  }
}
