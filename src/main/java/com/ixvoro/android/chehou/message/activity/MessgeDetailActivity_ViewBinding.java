/*
 * Binds list_view from the source view to the activity's mRecyclerView field and clears that field
 * on unbind.
 */
package com.ixvoro.android.chehou.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class MessgeDetailActivity_ViewBinding implements Unbinder {
  private MessgeDetailActivity target;

  @UiThread
  public MessgeDetailActivity_ViewBinding(MessgeDetailActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or is not a RecyclerView, so the layout must hold one under
    // list_view.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessgeDetailActivity target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
