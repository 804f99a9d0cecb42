package com.tellenix.ui.viewholder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row that shows one item: bind keeps the item in data (for the row's listeners) and has bindData show it. */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected T data;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T data) {
        this.data = data;
        bindData(data);
    }

    protected abstract void bindData(T data);
}
