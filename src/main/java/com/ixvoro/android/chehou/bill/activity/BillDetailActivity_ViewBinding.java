/*
 * Connects the bill-detail layout's views to the fields of a BillDetailActivity, and later
 * disconnects them. The constructor looks up each view by its resource id inside the given source
 * view and assigns it, with its type, to the matching field on the target. unbind then sets every
 * one of those fields to null. The two calls must run in that order, and unbind may run only once,
 * because the stored target reference is what marks the bindings as live.
 */
package com.ixvoro.android.chehou.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class BillDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled in. A non-null value means the bindings are still in
   * place.
   */
  private BillDetailActivity target;

  /**
   * Must run on the UI thread after the layout has been inflated into source.
   * Utils.findRequiredViewAsType throws an exception that names the quoted field if an id is
   * absent or its view is not of the stated class. So a layout edit that drops any of these 22
   * views, or changes its type, fails here at bind time.
   */
  @UiThread
  public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
    // Stored before the lookups so that unbind can later find and clear this same instance.
    this.target = target;

    target.tvRequireHint = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvRequireHint, "field 'tvRequireHint'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvNumber, "field 'tvNumber'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvType, "field 'tvType'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvBrand, "field 'tvBrand'", TextView.class);
    target.tvMile = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvMile, "field 'tvMile'", TextView.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvStore, "field 'tvStore'", TextView.class);
    target.rlSelectStore = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_rlSelectStore, "field 'rlSelectStore'", RelativeLayout.class);
    target.tvSelectAudit = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvSelectAudit, "field 'tvSelectAudit'", TextView.class);
    target.rlSelectAudit = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_rlSelectAudit, "field 'rlSelectAudit'", RelativeLayout.class);
    target.ivBillImage = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_ivBillImage, "field 'ivBillImage'", ImageView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvPoint, "field 'tvPoint'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvComment, "field 'tvComment'", TextView.class);
    target.rlAddComment = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_rlAddComment, "field 'rlAddComment'", RelativeLayout.class);
    // Bound as a LinearLayout, so the view with this id in the layout must be a LinearLayout or a
    // subclass of it.
    target.rlCommentResult = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_rlCommentResult, "field 'rlCommentResult'", LinearLayout.class);
    target.btnEvaluate = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_btnEvaluate, "field 'btnEvaluate'", Button.class);
    target.flComment = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_flComment, "field 'flComment'", FrameLayout.class);
    target.tvCreateDate = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvCreateDate, "field 'tvCreateDate'", TextView.class);
    target.tvPayDate = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvPayDate, "field 'tvPayDate'", TextView.class);
    target.rlSelectedAudit = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_rlSelectedAudit, "field 'rlSelectedAudit'", RelativeLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_tvTotal, "field 'tvTotal'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_btnPay, "field 'btnPay'", Button.class);
    target.rlBottomView = Utils.findRequiredViewAsType(source, R.id.activity_bill_detail_rlBottomView, "field 'rlBottomView'", RelativeLayout.class);
  }

  /**
   * Releases the view references so the activity no longer holds its views after teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    BillDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeat call is rejected by the null check above.
    this.target = null;

    // Every field assigned in the constructor is set to null here. A view added to the constructor
    // needs a matching line in this list.
    target.tvRequireHint = null;
    target.tvNumber = null;
    target.tvType = null;
    target.tvBrand = null;
    target.tvMile = null;
    target.tvStore = null;
    target.rlSelectStore = null;
    target.tvSelectAudit = null;
    target.rlSelectAudit = null;
    target.ivBillImage = null;
    target.tvPoint = null;
    target.tvComment = null;
    target.rlAddComment = null;
    target.rlCommentResult = null;
    target.btnEvaluate = null;
    target.flComment = null;
    target.tvCreateDate = null;
    target.tvPayDate = null;
    target.rlSelectedAudit = null;
    target.tvTotal = null;
    target.btnPay = null;
    target.rlBottomView = null;
  }
}
