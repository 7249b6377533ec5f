/*
 * Assigns ModifyPwdActivity's three EditText fields and its Button from a source view, and
 * forwards debounced clicks on the button to the no-argument onViewClicked. The button view is
 * also kept here, so unbind can remove its listener after nulling the activity's fields. A second
 * unbind throws IllegalStateException.
 */
package com.ixvoro.android.chehou.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  private View viewModify;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etOld = Utils.findRequiredViewAsType(source, R.id.activity_modify_pwd_etOld, "field 'etOld'", EditText.class);
    target.etNew = Utils.findRequiredViewAsType(source, R.id.activity_modify_pwd_etNew, "field 'etNew'", EditText.class);
    target.etConfirm = Utils.findRequiredViewAsType(source, R.id.activity_modify_pwd_etConfirm, "field 'etConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_modify_pwd_btnModify, "field 'btnModify' and method 'onViewClicked'");
    target.btnModify = Utils.castView(view, R.id.activity_modify_pwd_btnModify, "field 'btnModify'", Button.class);
    viewModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on because this handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOld = null;
    target.etNew = null;
    target.etConfirm = null;
    target.btnModify = null;

    // The kept view is used because the activity's btnModify field was nulled just above.
    viewModify.setOnClickListener(null);
    viewModify = null;
  }
}
