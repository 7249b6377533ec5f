/*
 * Renders the presenter's store list in one row style fixed at construction, recommended or
 * common, and can append a reload footer after the last store. Store rows are data-bound to the
 * store, its position and the presenter's view, and get tag chips added in code. Binding the last
 * store row asks the listener for the next page; tapping the footer hides it and calls
 * presenter.reload.
 */
package com.ixvoro.android.chehou.store.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.store.MaintenanceListDelegate;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;
import com.ixvoro.android.chehou.util.AppUtil;
import com.ixvoro.android.androidlibs.common.display.DensityUtil;

public class MaintenanceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants double as view types: every store row uses the type given to the
     * constructor, and the footer row uses TYPE_DISPLAY_FOOTVIEW.
     */
    public static final int TYPE_COMMOM_VIEW = 2;
    public static final int TYPE_RECOMMED_VIEW = 1;

    public static final int TYPE_DISPLAY_FOOTVIEW = 3;

    private MaintenanceListDelegate.Presenter presenter;
    private int mType;
    private AdapterCallbacks.OnLoadNextPageListener mListener;
    /**
     * When true, getItemCount is one more than the store count and the last position is the
     * footer.
     */
    private boolean isAddFooterView;

    public void setLoadingListener(AdapterCallbacks.OnLoadNextPageListener listener) {
        this.mListener = listener;
    }

    public MaintenanceListAdapter(MaintenanceListDelegate.Presenter presenter,int type) {
        this.presenter = presenter;
        this.mType =type;
    }

    /**
     * Both footer toggles redraw the whole list through notifyDataSetChanged.
     */
    public void displayFooterView(){
        isAddFooterView = true;
        this.notifyDataSetChanged();
    }

    public void fadeFooterView(){
        isAddFooterView = false;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 stores and the footer shown, getItemCount is 6 and only position 5 gets
        // TYPE_DISPLAY_FOOTVIEW.
        return position == getItemCount() - 1 && isAddFooterView  ? TYPE_DISPLAY_FOOTVIEW : mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than the footer or recommended type falls through to the common
        // layout.
        if (viewType== TYPE_DISPLAY_FOOTVIEW){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.failed_footer_view, parent,false);
            return new FailedHolder(view, presenter);
        }else if (viewType == TYPE_RECOMMED_VIEW){
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_recommend_maintenance, parent, false);
            // Recommended rows get a different chip background and text color, and setData caps
            // their chips at two.
            return new ViewHolder(binding, R.drawable.recommend_tag_bord, R.color.color_666666, TYPE_RECOMMED_VIEW);
        }else {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_maintenance, parent, false);
            return new ViewHolder(binding, R.drawable.maintenance_tag_borad, R.color.c_557fef, TYPE_COMMOM_VIEW);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are handled first because the footer position lies past the end of the
        // store list and must not index it.
        if(holder instanceof FailedHolder){

            ((FailedHolder) holder).showFooter();
        }else if (holder instanceof ViewHolder){
            MaintenanceModel model = presenter.getMaintenances().get(position);
            // 距离
            if (model.distance / 1000.0 < 0.5) {
                model.straightlineDistance = (int) model.distance + "米";
            } else {
                model.straightlineDistance = AppUtil.roundToTwoDecimals(model.distance / 1000.0) + "千米";
            }
            ((ViewHolder) holder).binding.setVariable(6, model);
            ((ViewHolder) holder).binding.setVariable(10, position);
            ((ViewHolder) holder).binding.setVariable(7, presenter.getView());
            ((ViewHolder) holder).setData(model);
            ((ViewHolder) holder).binding.executePendingBindings();
            // Paging only fires from store rows, so while the footer is shown no store row reaches
            // getItemCount() - 1; with 5 stores that index is 5, the footer, and no next page is
            // requested.
            if (position == getItemCount() - 1 && mListener != null) {
                mListener.onLoadNextPage();
            }
        }

    }

    @Override
    public int getItemCount() {
        // The list is read again on every call, so the count follows whatever list the presenter
        // holds now; null counts as zero stores.
        int count  =  presenter.getMaintenances() == null ? 0 : presenter.getMaintenances().size();
        return isAddFooterView?count+1:count;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewDataBinding binding;
        public int type;
        private int bgResId;
        private int fontColor;
        LinearLayout tagLayout;
        public ViewHolder(ViewDataBinding binding, int bgRes, int font, int type) {
            super(binding.getRoot());
            this.binding = binding;
            tagLayout = (LinearLayout) binding.getRoot().findViewById(R.id.tag_layout);
            this.bgResId =bgRes;
            this.fontColor =font;
            this.type = type;
        }
        public void setData(MaintenanceModel model){
            // Holders are recycled, so the previous store's chips are removed before the new ones
            // are added.
            if (tagLayout.getChildCount()>0){
                tagLayout.removeAllViews();
            }
            String tag = model.tag;
            if (!TextUtils.isEmpty(tag)){
                String[] split = null;
                // A tag without commas becomes one chip; "A,B,C" splits into three, and a
                // recommended row shows only A and B.
                if (tag.contains(",")){
                 split = model.tag.split(",");
                }else {
                    split = new String[]{tag};
                }
                if (split!=null){
                    int count = (type==TYPE_RECOMMED_VIEW&&split.length>2)?2:split.length;
                    for (int i = 0; i < count; i++) {
                        TextView textView = createTagView(split[i], bgResId, fontColor);
                        tagLayout.addView(textView);
                    }
                }
            }
        }
        private TextView createTagView(String text, int bgResId, int fontColor){
            TextView textView =new TextView(itemView.getContext());
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margin and padding go through DensityUtil.dp2px so chip spacing scales with screen
            // density, while the text size is set in sp.
            params.leftMargin=DensityUtil.dp2px(itemView.getContext(),7);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            textView.setBackgroundResource(bgResId);
            textView.setText(text);
            // fontColor is a color resource id and is resolved against the item's resources here.
            textView.setTextColor(itemView.getContext().getResources().getColor(fontColor));
            textView.setPadding(DensityUtil.dp2px(itemView.getContext(),7),DensityUtil.dp2px(itemView.getContext(),3)
                    ,DensityUtil.dp2px(itemView.getContext(),7),DensityUtil.dp2px(itemView.getContext(),3));
            return textView;
        }

    }
    protected static class FailedHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.reload_footerview)
        View reloadFooterView;

        public FailedHolder(View itemView, final MaintenanceListDelegate.Presenter presenter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Tapping hides the footer before reloading; the next bind of this holder shows it
            // again through showFooter.
            reloadFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadFooterView.setVisibility(View.INVISIBLE);
                    presenter.reload();
                }
            });
        }

        public void showFooter() {
            reloadFooterView.setVisibility(View.VISIBLE);
        }
    }

}
