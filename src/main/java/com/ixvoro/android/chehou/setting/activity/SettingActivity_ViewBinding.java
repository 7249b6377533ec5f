/*
 * Binds SettingActivity's three rows and logout button from a source view and sends clicks on all
 * four to onViewClicked, which tells them apart by id. Each view is found once, cast into the
 * activity's field and also kept in a field here. That lets unbind null the activity's fields,
 * clear the listeners and drop its own references. The held target marks whether the binding is
 * live, so unbinding twice throws.
 */
package com.ixvoro.android.chehou.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewModifyPwd;

  private View viewAbout;

  private View viewUpdate;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each block follows the same pattern: find the required view, cast it for the field, keep it,
    // then attach the listener. A missing id makes findRequiredView throw with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.activity_setting_rlModifyPwd, "field 'rlModifyPwd' and method 'onViewClicked'");
    target.rlModifyPwd = Utils.castView(view, R.id.activity_setting_rlModifyPwd, "field 'rlModifyPwd'", RelativeLayout.class);
    viewModifyPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rlAbout, "field 'rlAbout' and method 'onViewClicked'");
    target.rlAbout = Utils.castView(view, R.id.activity_setting_rlAbout, "field 'rlAbout'", RelativeLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rlUpdate, "field 'rlUpdate' and method 'onViewClicked'");
    target.rlUpdate = Utils.castView(view, R.id.activity_setting_rlUpdate, "field 'rlUpdate'", RelativeLayout.class);
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_btnLogout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.activity_setting_btnLogout, "field 'btnLogout'", Button.class);
    viewLogout = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of running the
    // clearing again.
    this.target = null;

    target.rlModifyPwd = null;
    target.rlAbout = null;
    target.rlUpdate = null;
    target.btnLogout = null;

    // The listeners are detached through the kept views, not through the activity's fields, which
    // are now null.
    viewModifyPwd.setOnClickListener(null);
    viewModifyPwd = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
