/*
 * Callback that reports a slice selection on a PieChartView, with its value, percentage and
 * selection state.
 */
package com.obribex.piechartview;

public interface OnPieChartItemSelectedLinstener {
	public void onPieChartItemSelected(PieChartView pieChart, int position,
			String centerValue, float itemValue, float percentage,
			boolean isSelect, float selectedValuePercentage);
}
