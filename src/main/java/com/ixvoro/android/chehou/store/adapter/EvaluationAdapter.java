/*
 * Shows a list of evaluations in a RecyclerView and asks a listener for the next page when the
 * last row is bound. The list is held by reference and can be swapped with setData. Each row shows
 * the user name, the formatted time with the service content, a score in red and the evaluation
 * text.
 */
package com.ixvoro.android.chehou.store.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.store.model.EvaluationModel;
import com.ixvoro.android.chehou.util.AppUtil;

import java.util.List;

public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.ViewHolder> {
    public  List<EvaluationModel> evaluationModelList;
    private AdapterCallbacks.OnLoadNextPageListener mListener;

    public EvaluationAdapter(List<EvaluationModel> evaluationModelList){
        this.evaluationModelList = evaluationModelList;
    }

    /**
     * Replaces only the reference and does not notify, so rows on screen keep the old data until a
     * notify call.
     */
    public void setData(List<EvaluationModel> evaluationModelList){
        this.evaluationModelList = evaluationModelList;
    }
    public void setListener(AdapterCallbacks.OnLoadNextPageListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout parameters declared on the item layout's root are not
        // applied.
        View view =   LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluation,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.setData(evaluationModelList.get(position));
        // With 10 items, binding position 9 calls onLoadNextPage; it fires again each time that
        // row is rebound.
        if (position==getItemCount()-1&&mListener!=null){
            mListener.onLoadNextPage();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData(null) shows no rows.
        return evaluationModelList==null?0:evaluationModelList.size();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_name)
        TextView userNameText;
        @BindView(R.id.title)
        TextView serviceContentText;
        @BindView(R.id.score)
        TextView scoreText;
        @BindView(R.id.content)
        TextView contentText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        public void setData(EvaluationModel data){
            userNameText.setText(data.userName);
            String createTime = AppUtil.formatDateTime(data.createTime);
            // A null or empty service content leaves only the formatted time followed by a space.
            serviceContentText.setText(createTime+" "+(TextUtils.isEmpty(data.serviceContent)?"":data.serviceContent));
            // The HTML font tag turns only the score number red.
            scoreText.setText(Html.fromHtml("评分:<font color = 'red'>"+data.score+"</font>分"));
            contentText.setText(data.content);
        }
    }

}
