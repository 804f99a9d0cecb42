/*
 * Lists papers by name, each with a status line, in the platform's two-line item. Every status
 * string is computed once in the constructor from the local database, so getView only reads the
 * cached arrays.
 */
package com.tellenix.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenix.DBdefine.DBAdapter;

/**
 * 题库(试卷)列表：名称，以及本地题库的状态(未下载 / 已做题数与总题数 / 上次成绩)。
 * 状态在建立时从数据库读出，所以返回本界面时重建适配器即可刷新。
 */
public class PaperListAdapter extends BaseAdapter {
	private final Context mContext;
	private final String[] mNames;
	private final String[] mInfo;

	/**
	 * names and ids are parallel, so ids[i] must exist for each name index. A non-positive total
	 * means no local copy. Otherwise the done count and the total follow: done 12 of 50 with
	 * credit 80 gives "已做 12/50 题    上次成绩 80 分". A credit of 999 leaves the score part off.
	 */
	public PaperListAdapter(Context context, String[] names, int[] ids) {
		mContext = context;
		mNames = names;
		mInfo = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			int total = DBAdapter.JudgeIsNull(ids[i], context);
			if (total <= 0) {
				mInfo[i] = "未下载，点击下载";
				continue;
			}
			mInfo[i] = "已做 " + DBAdapter.GetDataBaseTypeCount(context, ids[i], 1) + "/" + total + " 题";
			int credit = DBAdapter.GetCredit(context, ids[i]);
			if (credit != 999)
				mInfo[i] += "    上次成绩 " + credit + " 分";
		}
	}

	@Override
	public int getCount() {
		return mNames.length;
	}

	@Override
	public Object getItem(int position) {
		return mNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused as is, so it must come from the same simple_list_item_2 layout.
		View view = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(mNames[position]);
		((TextView) view.findViewById(android.R.id.text2)).setText(mInfo[position]);
		return view;
	}
}
