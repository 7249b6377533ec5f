/*
 * Fills the four view fields of a message card holder from its item view, and nulls them on
 * unbind. It is called from the holder's constructor through ButterKnife.bind. A second unbind
 * throws because target is cleared first.
 */
package com.ixvoro.android.chehou.message.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class MessageRecyclerViewAdapter$DetailViewHolder_ViewBinding implements Unbinder {
  private MessageRecyclerViewAdapter.DetailViewHolder target;

  @UiThread
  public MessageRecyclerViewAdapter$DetailViewHolder_ViewBinding(MessageRecyclerViewAdapter.DetailViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type, so item_message_detail
    // must contain all four views.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.detailBtnTextView = Utils.findRequiredViewAsType(source, R.id.detail_btn, "field 'detailBtnTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageRecyclerViewAdapter.DetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as spent even if a later step fails.
    this.target = null;

    target.cardView = null;
    target.title = null;
    target.content = null;
    target.detailBtnTextView = null;
  }
}
