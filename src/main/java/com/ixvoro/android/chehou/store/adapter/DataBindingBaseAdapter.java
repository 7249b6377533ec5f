/*
 * Base RecyclerView adapter whose holders carry a data binding: subclasses inflate the item view
 * in getBindingView, and onCreateViewHolder attaches a binding to it and keeps it in the holder
 * for binding rows.
 */
package com.ixvoro.android.chehou.store.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract  class  DataBindingBaseAdapter  extends RecyclerView.Adapter<DataBindingBaseAdapter.ViewHolder>{
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getBindingView has to return a view inflated from a data binding layout for bind to
        // yield a binding.
        ViewDataBinding binding = DataBindingUtil.bind(getBindingView(parent,viewType));
        return new ViewHolder(binding);
    }

    abstract View getBindingView(ViewGroup parent, int viewType);

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewDataBinding binding;
        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        public Context getViewContext() {
            return itemView.getContext();
        }

    }
}
