/*
 * Wires the four text views of an evaluation row holder by resource id when the holder is created
 * and clears them on unbind. The constructor fails when any of the ids is missing from the source
 * view.
 */
package com.ixvoro.android.chehou.store.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class EvaluationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvaluationAdapter.ViewHolder target;

  @UiThread
  public EvaluationAdapter$ViewHolder_ViewBinding(EvaluationAdapter.ViewHolder target, View source) {
    this.target = target;

    target.userNameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameText'", TextView.class);
    target.serviceContentText = Utils.findRequiredViewAsType(source, R.id.title, "field 'serviceContentText'", TextView.class);
    target.scoreText = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationAdapter.ViewHolder target = this.target;
    // The first unbind clears target, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to the row's views.
    target.userNameText = null;
    target.serviceContentText = null;
    target.scoreText = null;
    target.contentText = null;
  }
}
