package com.tellenix.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A row of a plain list adapter: inflates getLayoutId() into the parent's context, keeps it as the row's tag and shows one item. */
public abstract class BaseViewHolder<T> {

    public final View itemView;

    public BaseViewHolder(ViewGroup parent) {
        // getLayoutId runs in this constructor before subclass fields are set, so it must not
        // depend on them.
        itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        itemView.setTag(this);
    }

    public abstract int getLayoutId();

    public abstract void bindData(T data);
}
