/*
 * Lists the statistic filters from a string-array resource under a fixed statistics title.
 */
package ric.ov.SimplyGomoku.Views.Dialogs;

import android.content.Context;

import ric.ov.SimplyGomoku.R;

public final class StatisticFilterSelectDialog extends ListDialog {

	public StatisticFilterSelectDialog(Context context, int theme) {
		super(context, R.array.statisticFilters, theme);
		setTitleEx(context.getString(R.string.statistics));
	}
}
