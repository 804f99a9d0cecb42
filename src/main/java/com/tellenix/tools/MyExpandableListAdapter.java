/*
 * Feeds an ExpandableListView from two fixed arrays: groups[i] is the title of group i, and
 * children[i] holds that group's rows, so both arrays need the same outer length. Group and child
 * views are each a single TextView built by the shared text helper. Every row can be selected.
 */
package com.tellenix.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/** 考试指南的两级列表：组名与各组的子项名 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	private final String[] groups;
	private final String[][] children;

	/**
	 * The arrays are stored as passed, not copied.
	 */
	public MyExpandableListAdapter(Context context, String[] groups, String[][] children) {
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
	}

	public int getGroupCount() {
		return groups.length;
	}

	/**
	 * Throws if children has no entry at groupPosition, or if that entry is null.
	 */
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	/**
	 * Ids are the positions themselves, so a child id is unique only within its group, because the
	 * same child index repeats across groups.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_expandable_list_item_1, groups[groupPosition], convertView, parent);
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_list_item_1, children[groupPosition][childPosition], convertView, parent);
	}

	/**
	 * A recycled convertView is reused without inflating. The cast needs the root of each layout
	 * to be a TextView, which holds for the two platform layouts passed in here.
	 */
	private View text(int layout, String text, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
		view.setText(text);
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
