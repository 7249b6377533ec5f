/*
 * Shows stores as map cards in a RecyclerView. Each card is data-bound to its store and gets one
 * chip per comma-separated tag, built in code with a fixed blue style. The list sits in a public
 * field and is held by reference, so changes to it show only after a notify call.
 */
package com.ixvoro.android.chehou.store.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;
import com.ixvoro.android.androidlibs.common.display.DensityUtil;

import java.util.List;

public class MapItemAdapter extends RecyclerView.Adapter<MapItemAdapter.ViewHolder> {
    /**
     * getItemCount treats a null list as empty.
     */
    public List<MaintenanceModel> list;

    public MapItemAdapter(List<MaintenanceModel> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adaprer_map_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MaintenanceModel maintenanceModel = list.get(position);
        holder.setData(maintenanceModel);
        holder.binding.setVariable(9,maintenanceModel);
        // Applying the binding immediately keeps a recycled card from briefly showing the previous
        // store.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewDataBinding binding;
        private LinearLayout tagLayout;
        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            tagLayout = (LinearLayout) binding.getRoot().findViewById(R.id.tag_layout);
        }
        /**
         * Replaces tagLayout's chips with one chip per comma-separated tag, with no limit on the
         * number of tags.
         */
        public void setData(MaintenanceModel model){
            // The layout is cleared every time because a recycled holder still carries the
            // previous store's chips.
            tagLayout.removeAllViews();
            String tag = model.tag;
            String[] split = null;
            // tag must be non-null, since contains is called on it; an empty tag yields one chip
            // with empty text.
            if (tag.contains(",")){
             split = model.tag.split(",");
            }else {
                split = new String[]{tag};
            }
            if (split!=null){
                // For example, "A,B,C" gives three chips in that order, while "A," gives only A
                // because String.split drops trailing empty strings.
                for (int i = 0; i < split.length; i++) {
                    TextView textView = createTagView(split[i]);
                    tagLayout.addView(textView);
                }
            }
        }
        private TextView createTagView(String text){
            TextView textView =new TextView(itemView.getContext());
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins and padding are converted from dp to pixels so spacing scales with density;
            // the padding is 11dp horizontally and 3dp vertically, wider than the list adapter's
            // 7dp.
            params.leftMargin=DensityUtil.dp2px(itemView.getContext(),7);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            textView.setBackgroundResource(R.drawable.maintenance_tag_borad);
            textView.setText(text);
            // The color resource id is resolved to a color value before it is applied.
            textView.setTextColor(itemView.getContext().getResources().getColor(R.color.c_557fef));
            textView.setPadding(DensityUtil.dp2px(itemView.getContext(),11),DensityUtil.dp2px(itemView.getContext(),3)
                    ,DensityUtil.dp2px(itemView.getContext(),11),DensityUtil.dp2px(itemView.getContext(),3));
            return textView;
        }

    }

}
