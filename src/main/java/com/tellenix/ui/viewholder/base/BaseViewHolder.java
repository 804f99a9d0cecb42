package com.tellenix.ui.viewholder.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row that shows one item: bind keeps the item in data (for the row's listeners) and has bindData show it.
 * Rows that are handed their item by a setter of their own show it in bindData().
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected T data;
    protected Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void bind(T data) {
        // Stored before bindData so that listeners set up there read the current item.
        this.data = data;
        bindData(data);
    }

    /**
     * Subclasses override this to use the item, or override the no-arg bindData when they get
     * their item another way.
     */
    protected void bindData(T data) {
        bindData();
    }

    public void bindData() {
    }
}
