/*
 * Builds each exam list row from a CategoryEntity, showing name, feature text and score, plus five
 * star icons filled from the star value.
 */
package com.tellenix.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lurencun.android.support.widget.CommonAdapter;
import com.tellenix.zhongjikuaiji.R;

/**
 * 试题列表适配器
 *
 */
public class CategoryListAdapter extends CommonAdapter<CategoryEntity> {
	private RelativeLayout cell;
	private TextView title;
	private TextView feature;
	private TextView score;

	public CategoryListAdapter(Context context) {
		super(context);
	}
	@Override
	protected View createView(LayoutInflater inflater, CategoryEntity data,
			int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; the fields above only hold references to the row
		// being built.
		cell = (RelativeLayout)inflater.inflate(R.layout.previous_list, null);
		title = (TextView)cell.findViewById(R.id.paper_name);
		feature = (TextView)cell.findViewById(R.id.question_feature);
		score = (TextView)cell.findViewById(R.id.fenshu);
		title.setText(data.title);
		feature.setText(data.describe);
		score.setText(String.valueOf(data.score));
		// Relies on the five star view ids being consecutive from rankstar1; all five are reset to
		// empty first.
		for (int i = 0; i <5; i++) {
			cell.findViewById(R.id.rankstar1+i).setBackgroundResource(R.drawable.rankstar_empty_ico);
		}
		// Runs i from 0 up to the rating; each pass sets star i to half when the rating has a
		// fraction and star i-1 to full, so 2.5 gives full, full, half and 3.0 gives three full
		// stars.
		for (int i = 0; i <= data.star/1; i++) {
			if (data.star%1 != 0) {
				cell.findViewById(R.id.rankstar1+i).setBackgroundResource(R.drawable.rank_star_half_ico);
			}
			if (i > 1 || i == 1) {
				cell.findViewById(R.id.rankstar1+i-1).setBackgroundResource(R.drawable.rank_star_full_ico);
			}
		}
		return cell;
	}

}
