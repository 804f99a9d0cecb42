package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;

/** Base of the app's RecyclerView adapters; a subclass creates and binds its own view holders. */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
