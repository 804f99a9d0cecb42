/*
 * Stand-in for the lurencun android-support CommonAdapter (a small third-party list adapter base that
 * no registry serves): only the members the exam screens' adapters use.
 */
package com.lurencun.android.support.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mDataCacheList = new ArrayList<T>();

	public CommonAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/** replaces the shown data and redraws the list */
	public void updateDataCache(List<T> data) {
		mDataCacheList = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	protected abstract View createView(LayoutInflater inflater, T data, int position, View convertView,
			ViewGroup parent);

	@Override
	public int getCount() {
		return mDataCacheList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataCacheList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(mInflater, getItem(position), position, convertView, parent);
	}
}
