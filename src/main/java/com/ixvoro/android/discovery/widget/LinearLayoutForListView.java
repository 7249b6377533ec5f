/*
 * A LinearLayout that fills itself with one child view per adapter row, creating all rows at once
 * without recycling, and passes clicks and long clicks to listeners as view, item and position.
 * Rows are built only in setAdapter, so later data changes appear only when setAdapter is called
 * again. The listeners are read at click time, so they can be set before or after the adapter.
 */
package com.ixvoro.android.discovery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        populateViews();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    private void populateViews() {
        if(adapter != null) {
            // Existing rows are removed first, so calling setAdapter again rebuilds the list
            // instead of appending to it.
            removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                // No view is passed in for reuse, so the adapter builds a new view for every row.
                View view = adapter.getView(i, null, this);
                final int position = i;
                // The item and position are fixed when the row is built, so a click reports the
                // values from the last rebuild.
                final Object item = adapter.getItem(i);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener != null) {
                            itemClickListener.onItemClick(v, item, position);
                        }
                    }
                });
                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(itemLongClickListener != null) {
                            itemLongClickListener.onItemLongClick(v, item, position);
                        }
                        // The long click is always consumed, even without a listener, so a normal
                        // click does not also fire after it.
                        return true;
                    }
                });
                addView(view);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, Object item, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, Object item, int position);
    }
}
