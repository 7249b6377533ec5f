/*
 * Feeds an expandable list from a presenter, with each service as a group and that service's
 * details as its children. Every count and item is read from the presenter on each call, so the
 * adapter holds no copy of the data. Rows are inflated once through data binding and reused
 * through a holder stored in the view's tag. Each group or child row receives its service or
 * detail, its positions and the callback view as binding variables. The counts treat a null list
 * as empty, while getGroup and getChild assume the position is in range.
 */
package com.ixvoro.android.chehou.store.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.store.CreateMaintenanceDelegate;

public class CreateMaintenanceAdapter extends BaseExpandableListAdapter {
    private CreateMaintenanceDelegate.Presenter presenter;
    private CreateMaintenanceDelegate.IView callbackView;

    public CreateMaintenanceAdapter(CreateMaintenanceDelegate.Presenter presenter, CreateMaintenanceDelegate.IView callbackView) {
        this.callbackView = callbackView;
        this.presenter = presenter;
    }

    @Override
    public int getGroupCount() {
        // A null service list reports zero groups, so the list draws nothing instead of failing.
        return presenter.getServices() == null ? 0 : presenter.getServices().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return presenter.getServiceDetails(groupPosition) == null ? 0 : presenter.getServiceDetails(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return presenter.getServices().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return presenter.getServiceDetails(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only its position within its group, so ids repeat across groups;
        // hasStableIds returning false keeps the list from relying on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        DebugLog.info("groupview", "into--[getGroupView]pos:" + groupPosition);
        // A fresh row is inflated only when there is nothing to recycle; the holder goes into the
        // tag so later calls can reuse the same binding.
        if (convertView == null) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.create_maintence_group, parent, false);
            convertView = binding.getRoot();
            holder = new GroupViewHolder(binding);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // binding variable ids: 4 service, 5 arrow drawable, 10 group position, 8 callback view
        holder.binding.setVariable(4, presenter.getServices().get(groupPosition));

        // Expanded groups show the down arrow and collapsed ones the right arrow, so the drawable
        // is re-chosen on every call as the state changes.
        if (isExpanded)
            holder.binding.setVariable(5, parent.getContext().getResources().getDrawable(R.drawable.down_arrow));
        else
            holder.binding.setVariable(5, parent.getContext().getResources().getDrawable(R.drawable.icon_right_arrow));


        holder.binding.setVariable(10, groupPosition);
        holder.binding.setVariable(8, callbackView);
        // Applies the bindings at once so a recycled group row never shows the previous group's
        // values for a frame.
        holder.binding.executePendingBindings();

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;

        if (convertView == null) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.create_maintenance_child, parent, false);
            convertView = binding.getRoot();
            holder = new ChildViewHolder(binding);
            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();

        }

        // binding variable ids: 12 service detail, 4 group position, 1 child position, 8 callback view
        holder.binding.setVariable(12, presenter.getServiceDetails(groupPosition).get(childPosition));
        holder.binding.setVariable(4, groupPosition);
        holder.binding.setVariable(1, childPosition);
        holder.binding.setVariable(8, callbackView);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so the list does not treat a child tap as a
        // selection.
        return false;
    }

    /**
     * Keeps the row's binding so a recycled view can be rebound without inflating again.
     */
    public static class GroupViewHolder {
        public ViewDataBinding binding;

        public GroupViewHolder(ViewDataBinding binding) {
            this.binding = binding;
        }
    }


    public static class ChildViewHolder {

        public ViewDataBinding binding;

        public ChildViewHolder(ViewDataBinding binding) {
            this.binding = binding;
        }
    }

}
