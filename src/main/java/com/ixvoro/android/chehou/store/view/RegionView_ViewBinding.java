/*
 * Fills the list, location button and side letter bar of RegionView from source by id, and
 * forwards location_btn clicks to onClick through a debouncing listener; unbind clears all of
 * these and throws if run twice.
 */
package com.ixvoro.android.chehou.store.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.widget.cityPicker.SideLetterBar;

public class RegionView_ViewBinding implements Unbinder {
  private RegionView target;

  private View clickView;

  @UiThread
  public RegionView_ViewBinding(final RegionView target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
      View view =
              Utils.findRequiredView(source, R.id.location_btn, "field 'mLocationBtn' and method 'onClick'");
    // castView checks that the found view is a Button and names the field in its error if not.
    target.mLocationBtn = Utils.castView(view, R.id.location_btn, "field 'mLocationBtn'", Button.class);
      // Kept apart from the target so unbind can still detach the click listener after the
      // target's fields are nulled.
      clickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'mLetterBar'", SideLetterBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.mLocationBtn = null;
    target.mLetterBar = null;

    clickView.setOnClickListener(null);
      clickView = null;
  }
}
