package com.tellenix.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A RecyclerView row that knows its context; onRecycle lets it go when the list recycles it. */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    /**
     * Release here whatever the row holds for its current item.
     */
    public abstract void onRecycle();
}
