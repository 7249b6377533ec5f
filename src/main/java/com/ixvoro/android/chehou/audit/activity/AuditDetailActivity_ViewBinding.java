/*
 * Connects AuditDetailActivity's annotated fields to views looked up by id in the given root view,
 * and routes clicks on the related-bill row to onViewClicked. unbind reverses this, clearing every
 * field and the click listener; it can run only once per binding.
 */
package com.ixvoro.android.chehou.audit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.widget.AuditItemLayout;

public class AuditDetailActivity_ViewBinding implements Unbinder {
  private AuditDetailActivity target;

  /**
   * Kept so unbind can take the click listener off the same view it was set on.
   */
  private View relatedBillView;

  @UiThread
  public AuditDetailActivity_ViewBinding(final AuditDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout mismatch fails at bind time instead of producing a null field later.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.activity_audit_detail_tvNumber, "field 'tvNumber'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.activity_audit_detail_tvType, "field 'tvType'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.activity_audit_detail_tvBrand, "field 'tvBrand'", TextView.class);
    target.tvMile = Utils.findRequiredViewAsType(source, R.id.activity_audit_detail_tvMile, "field 'tvMile'", TextView.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.activity_audit_detail_tvStore, "field 'tvStore'", TextView.class);
    target.rlSelectStore = Utils.findRequiredViewAsType(source, R.id.activity_audit_detail_rlSelectStore, "field 'rlSelectStore'", RelativeLayout.class);
    target.llAuditDetail = Utils.findRequiredViewAsType(source, R.id.activity_audit_detail_llAuditDetail, "field 'llAuditDetail'", AuditItemLayout.class);
    target.tvSubmitDate = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvSubmitDate, "field 'tvSubmitDate'", TextView.class);
    target.tvAuditDate = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvAuditDate, "field 'tvAuditDate'", TextView.class);
    target.tvBillNumber = Utils.findRequiredViewAsType(source, R.id.activity_audit_detail_tvBillNumber, "field 'tvBillNumber'", TextView.class);
    // This row serves both as a field and as a click target, so it is looked up once as a plain
    // View and then cast for the field.
    view = Utils.findRequiredView(source, R.id.activity_audit_detail_rlRelatedBill, "field 'rlRelatedBill' and method 'onViewClicked'");
    target.rlRelatedBill = Utils.castView(view, R.id.activity_audit_detail_rlRelatedBill, "field 'rlRelatedBill'", RelativeLayout.class);
    relatedBillView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap does not open
    // the bill detail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clearing target first makes a second call throw instead of silently clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    AuditDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.tvType = null;
    target.tvBrand = null;
    target.tvMile = null;
    target.tvStore = null;
    target.rlSelectStore = null;
    target.llAuditDetail = null;
    target.tvSubmitDate = null;
    target.tvAuditDate = null;
    target.tvBillNumber = null;
    target.rlRelatedBill = null;

    // The listener holds the activity through target, so it is removed before the reference to the
    // view is dropped.
    relatedBillView.setOnClickListener(null);
    relatedBillView = null;
  }
}
