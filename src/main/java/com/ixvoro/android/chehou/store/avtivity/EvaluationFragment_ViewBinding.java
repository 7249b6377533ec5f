/*
 * Looks up the fragment's recycler view, reload layout and empty tip text in the inflated view and
 * assigns them to its annotated fields. unbind nulls them and rejects a second call.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class EvaluationFragment_ViewBinding implements Unbinder {
  private EvaluationFragment target;

  @UiThread
  public EvaluationFragment_ViewBinding(EvaluationFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The reload layout is bound as a plain View because only its visibility and click listener
    // are used.
    target.mReloadView = Utils.findRequiredView(source, R.id.reload_layout, "field 'mReloadView'");
    target.mEmptyTipsText = Utils.findRequiredViewAsType(source, R.id.empty_tips, "field 'mEmptyTipsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationFragment target = this.target;
    // target is nulled after the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mReloadView = null;
    target.mEmptyTipsText = null;
  }
}
