/*
 * Adapts a list of PoiItem to rows showing each item's title and snippet, inflating a row only
 * when none is recycled and keeping its two text views in a holder stored as the row's tag.
 */
package com.ixvoro.android.discovery.ui.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ixvoro.android.discovery.R;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, not copied, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    private List<PoiItem> poiItems;

    public PoiListAdapter(Context context, List<PoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int i) {
        return poiItems.get(i);
    }

    /**
     * The position doubles as the id, so ids shift when the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int layout = R.layout.chat_poilist_item_layout;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, viewGroup, false);
            PoiViewHolder holder = new PoiViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.snippetView = (TextView) view.findViewById(R.id.snippet);
            view.setTag(holder);
        }

        PoiViewHolder holder = (PoiViewHolder) view.getTag();
        PoiItem item = poiItems.get(i);
        holder.titleView.setText(item.getTitle());
        holder.snippetView.setText(item.getSnippet());
        return view;
    }

    private class PoiViewHolder {
        TextView titleView;
        TextView snippetView;
    }
}
