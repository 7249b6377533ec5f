/*
 * Connects CreateMaintenanceActivity's annotated fields to the views found in the inflated layout.
 * It wires the calculate button to the activity's onClick through a debouncing listener. unbind
 * clears the fields and the listener and can run only once per binding.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class CreateMaintenanceActivity_ViewBinding implements Unbinder {
  private CreateMaintenanceActivity target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View calculateBtnView;

  @UiThread
  public CreateMaintenanceActivity_ViewBinding(final CreateMaintenanceActivity target, View source) {
    this.target = target;

    View view;
    target.mCarSpecTextView = Utils.findRequiredViewAsType(source, R.id.car_spec, "field 'mCarSpecTextView'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.edit_distance, "field 'mDistance'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.expandable_list_view, "field 'mListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.calculate_btn, "field 'mCalculateBtn' and method 'onClick'");
    target.mCalculateBtn = Utils.castView(view, R.id.calculate_btn, "field 'mCalculateBtn'", Button.class);
    calculateBtnView = view;
    // DebouncingOnClickListener passes clicks on to onClick, so rapid repeated taps do not each
    // submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateMaintenanceActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarSpecTextView = null;
    target.mDistance = null;
    target.mListView = null;
    target.mCalculateBtn = null;

    calculateBtnView.setOnClickListener(null);
    calculateBtnView = null;
  }
}
