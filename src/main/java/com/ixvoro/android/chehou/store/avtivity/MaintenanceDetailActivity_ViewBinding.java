/*
 * Connects MaintenanceDetailActivity's annotated fields to views under a source view and sends
 * clicks on the dial icon, navigation text, reload layout and start button to its onClick. Each
 * lookup fails if the view is absent or of the wrong type, and the message names the field or
 * method involved. The clickable views are kept in fields so unbind can detach their listeners.
 * unbind clears the target and every field the constructor set, and throws if called twice.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class MaintenanceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and that null marks the bindings as already cleared.
   */
  private MaintenanceDetailActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View viewDialIcon;

  private View viewNavigation;

  private View viewReloadLayout;

  private View viewStartBtn;

  @UiThread
  public MaintenanceDetailActivity_ViewBinding(final MaintenanceDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTextView'", TextView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneTextView'", TextView.class);
    target.mCarSpecTextView = Utils.findRequiredViewAsType(source, R.id.car_spec, "field 'mCarSpecTextView'", TextView.class);
    // The dial icon is both a field and a click target: it is found as a plain View, then cast for
    // the field, and the listener goes on the same view.
    view = Utils.findRequiredView(source, R.id.dial_icon, "field 'mDialButton' and method 'onClick'");
    target.mDialButton = Utils.castView(view, R.id.dial_icon, "field 'mDialButton'", ImageButton.class);
    viewDialIcon = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation, "field 'mNaviText' and method 'onClick'");
    target.mNaviText = Utils.castView(view, R.id.navigation, "field 'mNaviText'", TextView.class);
    viewNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRegionText = Utils.findRequiredViewAsType(source, R.id.region, "field 'mRegionText'", TextView.class);
    target.mSalesText = Utils.findRequiredViewAsType(source, R.id.sales, "field 'mSalesText'", TextView.class);
    target.mScoreText = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScoreText'", TextView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameText'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.reload_layout, "field 'mReloadView' and method 'onClick'");
    // The reload layout is stored as a plain View, so no cast is needed.
    target.mReloadView = view;
    viewReloadLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDetailView = Utils.findRequiredView(source, R.id.maitenance_detail_layout, "field 'mDetailView'");
    // The start button is only a click target and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.start_btn, "method 'onClick'");
    viewStartBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so any later unbind call hits the guard above.
    this.target = null;

    target.mAddressTextView = null;
    target.mPhoneTextView = null;
    target.mCarSpecTextView = null;
    target.mDialButton = null;
    target.mNaviText = null;
    target.mRegionText = null;
    target.mSalesText = null;
    target.mScoreText = null;
    target.mNameText = null;
    target.mImg = null;
    target.mReloadView = null;
    target.mDetailView = null;

    // Removing the listeners drops their references to the activity held through the anonymous
    // classes.
    viewDialIcon.setOnClickListener(null);
    viewDialIcon = null;
    viewNavigation.setOnClickListener(null);
    viewNavigation = null;
    viewReloadLayout.setOnClickListener(null);
    viewReloadLayout = null;
    viewStartBtn.setOnClickListener(null);
    viewStartBtn = null;
  }
}
