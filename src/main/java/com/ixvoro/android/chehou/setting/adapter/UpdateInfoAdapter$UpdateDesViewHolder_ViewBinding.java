/*
 * Connects the three text fields of one change-log row holder to their views in the inflated row,
 * and unbind sets them back to null. The constructor looks up each field by id with
 * findRequiredViewAsType, which fails for a missing or mistyped view. Unbind reads and clears the
 * target first, so a repeated call throws IllegalStateException instead of touching a released
 * holder.
 */
package com.ixvoro.android.chehou.setting.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class UpdateInfoAdapter$UpdateDesViewHolder_ViewBinding implements Unbinder {
  private UpdateInfoAdapter.UpdateDesViewHolder target;

  @UiThread
  public UpdateInfoAdapter$UpdateDesViewHolder_ViewBinding(UpdateInfoAdapter.UpdateDesViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.view_update_info_list_item_tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.view_update_info_list_item_tvTime, "field 'tvTime'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.view_update_info_list_item_tvDetail, "field 'tvDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateInfoAdapter.UpdateDesViewHolder target = this.target;
    // Guards against a second unbind after the target was released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvDetail = null;
  }
}
