/*
 * Connects the fragment's annotated fields to views inside the inflated layout, and unbind clears
 * them. Each lookup throws if its view is missing or of the wrong type, and a second unbind call
 * fails with IllegalStateException.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class ContentListFragment_ViewBinding implements Unbinder {
  private ContentListFragment target;

  @UiThread
  public ContentListFragment_ViewBinding(ContentListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.service_list_view, "field 'mListView'", ListView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'mTitle'", TextView.class);
    target.mEmptyTips = Utils.findRequiredViewAsType(source, R.id.empty_tips, "field 'mEmptyTips'", TextView.class);
    // Looked up as a plain View with no type cast, since the fragment only toggles its visibility.
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind hit the guard above.
    this.target = null;

    target.mListView = null;
    target.recyclerView = null;
    target.mTitle = null;
    target.mEmptyTips = null;
    target.contentLayout = null;
  }
}
