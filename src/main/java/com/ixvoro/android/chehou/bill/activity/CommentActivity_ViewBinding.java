/*
 * Binds the comment layout's bill number, rating bar, comment input and submit button to a
 * CommentActivity, and routes submit clicks to its onViewClicked. unbind sets the four fields to
 * null, detaches the listener, and throws if it is called again.
 */
package com.ixvoro.android.chehou.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Held apart from target.btnSubmit so that unbind can detach the listener after the fields are
   * set to null.
   */
  private View submitButtonView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.activity_comment_tvNumber, "field 'tvNumber'", TextView.class);
    target.rbStar = Utils.findRequiredViewAsType(source, R.id.activity_comment_rbStar, "field 'rbStar'", RatingBar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.activity_comment_etComment, "field 'etComment'", EditText.class);
    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.activity_comment_btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.activity_comment_btnSubmit, "field 'btnSubmit'", Button.class);
    submitButtonView = view;
    // The debouncing listener drops clicks that come too close together, so a quick burst of taps
    // on submit calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // A null target means the bindings are already cleared, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.rbStar = null;
    target.etComment = null;
    target.btnSubmit = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
