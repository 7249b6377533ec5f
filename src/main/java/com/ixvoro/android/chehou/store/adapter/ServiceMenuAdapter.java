/*
 * Adapts the presenter's service types into a menu list with one highlighted row. Each row shows
 * the service type, on a white background when it is the selected position and a light grey one
 * otherwise. The selection is held here, but changing it does not redraw; the caller must notify
 * the adapter afterwards.
 */
package com.ixvoro.android.chehou.store.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.store.MaintenanceDetailDelegate;
import com.ixvoro.android.chehou.store.model.MaintenanceService;

public class ServiceMenuAdapter extends BaseAdapter {
    private MaintenanceDetailDelegate.Presenter presenter;
    /**
     * Starts at 0, so the first type is highlighted before any tap or scroll.
     */
    private int selectedPosition = 0;

    public ServiceMenuAdapter(MaintenanceDetailDelegate.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only stores the index; callers follow it with a notify call so rows are redrawn with the new
     * highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return presenter.getServices() == null ? 0 : presenter.getServices().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getServices().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with no parent, so the row's layout parameters come from the list when it
            // is added.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintenance_service, null);
            viewHolder = new MenuItemViewHolder();
            viewHolder.textView = convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuItemViewHolder) convertView.getTag();
        }
        MaintenanceService service = presenter.getServices().get(position);
        viewHolder.textView.setText(service.type);
        // Compared on every getView call, so a recycled row loses any old highlight when it is
        // bound to another position.
        if (position == selectedPosition) {
            viewHolder.textView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
        } else {
            viewHolder.textView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.c_f2f2f2));
        }
        return convertView;
    }

    static class MenuItemViewHolder {
        TextView textView;
    }

}
