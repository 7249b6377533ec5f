/*
 * Connects the activity's annotated fields to views found in the source view and sends the create
 * button's clicks to the activity's onClick. unbind reverses this and clears every field. Each
 * lookup throws if its view is missing or of the wrong type. unbind may run only once, and a
 * second call fails with IllegalStateException.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.widget.AuditItemLayout;

public class ApprovalOrderPreviewActivity_ViewBinding implements Unbinder {
  private ApprovalOrderPreviewActivity target;

  /**
   * Kept apart from the typed field so unbind can still remove the click listener after clearing
   * the target.
   */
  private View createBtnView;

  @UiThread
  public ApprovalOrderPreviewActivity_ViewBinding(final ApprovalOrderPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.mCarSpecTextView = Utils.findRequiredViewAsType(source, R.id.car_spec, "field 'mCarSpecTextView'", TextView.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistanceTextView'", TextView.class);
    target.maintenanceName = Utils.findRequiredViewAsType(source, R.id.maintenance, "field 'maintenanceName'", TextView.class);
    target.auditItemLayout = Utils.findRequiredViewAsType(source, R.id.maintenance_detail_layout, "field 'auditItemLayout'", AuditItemLayout.class);
    target.mTotalCostTextview = Utils.findRequiredViewAsType(source, R.id.total_cost, "field 'mTotalCostTextview'", TextView.class);
    // The button view is looked up once and serves both the typed field and the click wiring.
    view = Utils.findRequiredView(source, R.id.create_btn, "field 'mBtn' and method 'onClick'");
    target.mBtn = Utils.castView(view, R.id.create_btn, "field 'mBtn'", Button.class);
    createBtnView = view;
    // The debouncing listener filters rapid repeated clicks before handing one to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tipsText = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalOrderPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the guard above.
    this.target = null;

    target.mCarSpecTextView = null;
    target.mDistanceTextView = null;
    target.maintenanceName = null;
    target.auditItemLayout = null;
    target.mTotalCostTextview = null;
    target.mBtn = null;
    target.tipsText = null;

    // Removing the listener stops the anonymous class from holding on to the activity.
    createBtnView.setOnClickListener(null);
    createBtnView = null;
  }
}
