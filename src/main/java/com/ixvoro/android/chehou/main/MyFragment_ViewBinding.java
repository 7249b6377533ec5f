/*
 * Wires a MyFragment to its inflated layout for ButterKnife. The constructor finds fourteen views
 * by id and writes thirteen of them into the fragment's fields. It also installs a debouncing
 * click listener on eleven of them that forwards to onViewClicked. Each clickable view is also
 * kept in a private field here, so unbind can remove its listener after the fragment's fields are
 * cleared. The constructor runs on the UI thread with the inflated root as source; unbind undoes
 * it and may be called only once.
 */
package com.ixvoro.android.chehou.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private MyFragment target;

  private View createBillView;

  private View allBillView;

  private View wait4ConfirmView;

  private View wait4CommentView;

  private View allVerifyBillView;

  private View wait4VerifyView;

  private View unverifiedView;

  private View verifiedView;

  private View walletView;

  private View settingView;

  /**
   * The only reference to the logo view, since the fragment has no field for it.
   */
  private View logoView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView, and the description string names the field in that message.
    target.tvPlateNumber = Utils.findRequiredViewAsType(source, R.id.fragment_my_tvPlateNumber, "field 'tvPlateNumber'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.fragment_my_tvBrand, "field 'tvBrand'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.fragment_my_tvType, "field 'tvType'", TextView.class);
    // Each clickable view is found as a plain View first and then cast for the field, so the same
    // object receives the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_my_rlCreateBill, "field 'rlCreateBill' and method 'onViewClicked'");
    target.rlCreateBill = Utils.castView(view, R.id.fragment_my_rlCreateBill, "field 'rlCreateBill'", RelativeLayout.class);
    createBillView = view;
    // DebouncingOnClickListener ignores a click that follows another before clicks have been
    // re-enabled on the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_rlAllBill, "field 'rlAllBill' and method 'onViewClicked'");
    target.rlAllBill = Utils.castView(view, R.id.fragment_my_rlAllBill, "field 'rlAllBill'", RelativeLayout.class);
    allBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_rlWait4Confirm, "field 'rlWait4Confirm' and method 'onViewClicked'");
    target.rlWait4Confirm = Utils.castView(view, R.id.fragment_my_rlWait4Confirm, "field 'rlWait4Confirm'", RelativeLayout.class);
    wait4ConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_rlWait4Comment, "field 'rlWait4Comment' and method 'onViewClicked'");
    target.rlWait4Comment = Utils.castView(view, R.id.fragment_my_rlWait4Comment, "field 'rlWait4Comment'", RelativeLayout.class);
    wait4CommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_rlAllVerifyBill, "field 'rlAllVerifyBill' and method 'onViewClicked'");
    target.rlAllVerifyBill = Utils.castView(view, R.id.fragment_my_rlAllVerifyBill, "field 'rlAllVerifyBill'", RelativeLayout.class);
    allVerifyBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_rlWait4Verify, "field 'rlWait4Verify' and method 'onViewClicked'");
    target.rlWait4Verify = Utils.castView(view, R.id.fragment_my_rlWait4Verify, "field 'rlWait4Verify'", RelativeLayout.class);
    wait4VerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_rlUnverified, "field 'rlUnverified' and method 'onViewClicked'");
    target.rlUnverified = Utils.castView(view, R.id.fragment_my_rlUnverified, "field 'rlUnverified'", RelativeLayout.class);
    unverifiedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_rlVerified, "field 'rlVerified' and method 'onViewClicked'");
    target.rlVerified = Utils.castView(view, R.id.fragment_my_rlVerified, "field 'rlVerified'", RelativeLayout.class);
    verifiedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_rlWallet, "field 'rlWallet' and method 'onViewClicked'");
    target.rlWallet = Utils.castView(view, R.id.fragment_my_rlWallet, "field 'rlWallet'", RelativeLayout.class);
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_rlSetting, "field 'rlSetting' and method 'onViewClicked'");
    target.rlSetting = Utils.castView(view, R.id.fragment_my_rlSetting, "field 'rlSetting'", RelativeLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logo is looked up only for its click, so there is no castView and no fragment field, and
    // the description mentions only the method.
    view = Utils.findRequiredView(source, R.id.fragment_my_civLogo, "method 'onViewClicked'");
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // Clearing target before any other step makes a repeat call fail here, before anything is
    // touched twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first; the listeners are then reached through this
    // binding's own view fields, which stay set until the steps below.
    target.tvPlateNumber = null;
    target.tvBrand = null;
    target.tvType = null;
    target.rlCreateBill = null;
    target.rlAllBill = null;
    target.rlWait4Confirm = null;
    target.rlWait4Comment = null;
    target.rlAllVerifyBill = null;
    target.rlWait4Verify = null;
    target.rlUnverified = null;
    target.rlVerified = null;
    target.rlWallet = null;
    target.rlSetting = null;

    // Detaching each listener drops its reference to the fragment, so a view that outlives the
    // binding cannot call onViewClicked.
    createBillView.setOnClickListener(null);
    createBillView = null;
    allBillView.setOnClickListener(null);
    allBillView = null;
    wait4ConfirmView.setOnClickListener(null);
    wait4ConfirmView = null;
    wait4CommentView.setOnClickListener(null);
    wait4CommentView = null;
    allVerifyBillView.setOnClickListener(null);
    allVerifyBillView = null;
    wait4VerifyView.setOnClickListener(null);
    wait4VerifyView = null;
    unverifiedView.setOnClickListener(null);
    unverifiedView = null;
    verifiedView.setOnClickListener(null);
    verifiedView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    // The logo is reachable only through logoView, because the fragment never had a field for it.
    logoView.setOnClickListener(null);
    logoView = null;
  }
}
