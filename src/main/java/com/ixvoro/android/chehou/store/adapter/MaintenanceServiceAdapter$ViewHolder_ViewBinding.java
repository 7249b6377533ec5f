/*
 * Looks up the type header, part name, description and price text views of a service detail row by
 * id, stores them in the holder, and nulls them on unbind.
 */
package com.ixvoro.android.chehou.store.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class MaintenanceServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MaintenanceServiceAdapter.ViewHolder target;

  @UiThread
  public MaintenanceServiceAdapter$ViewHolder_ViewBinding(MaintenanceServiceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is absent from the row, naming the field in the message.
    target.typeText = Utils.findRequiredViewAsType(source, R.id.service_type, "field 'typeText'", TextView.class);
    target.detailName = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'detailName'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceServiceAdapter.ViewHolder target = this.target;
    // unbind works once; a repeat call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeText = null;
    target.detailName = null;
    target.desc = null;
    target.priceText = null;
  }
}
