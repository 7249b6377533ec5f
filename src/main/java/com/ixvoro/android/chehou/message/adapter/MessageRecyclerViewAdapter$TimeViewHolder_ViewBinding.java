/*
 * Fills the time text field of a time-row holder from its item view, and nulls it on unbind. A
 * second unbind throws because target is cleared first.
 */
package com.ixvoro.android.chehou.message.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class MessageRecyclerViewAdapter$TimeViewHolder_ViewBinding implements Unbinder {
  private MessageRecyclerViewAdapter.TimeViewHolder target;

  @UiThread
  public MessageRecyclerViewAdapter$TimeViewHolder_ViewBinding(MessageRecyclerViewAdapter.TimeViewHolder target,
      View source) {
    this.target = target;

    // Throws if item_message_detail_time lacks a TextView with the id time.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageRecyclerViewAdapter.TimeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
