/*
 * Inflates a name label, a difficulty label and a value label for one summary statistic. setData
 * fills the last two together: it puts the difficulty in parentheses and formats the value with a
 * fixed count of decimals plus an optional " %".
 */
package ric.ov.SimplyGomoku.Views.Statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import ric.ov.SimplyGomoku.R;

public final class StatisticSummaryGroup extends LinearLayout {

	private final TextView _txtName;
	private final TextView _txtDifficulty;
	private final TextView _txtValue;

	public StatisticSummaryGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_statistic_summary_group, this, true);
		_txtName = findViewById(R.id.txtName);
		_txtDifficulty = findViewById(R.id.txtDifficulty);
		_txtValue = findViewById(R.id.txtValue);
	}

	public final void setName(String name) {
		_txtName.setText(name);
	}

	public final void setData(String difficulty, float value, int digits, boolean percent) {
		// A difficulty of "Hard" shows as "(Hard)".
		_txtDifficulty.setText("(" + difficulty + ")");
		setValue(value, digits, percent);
	}
	
	private void setValue(float value, int digits, boolean percent) {
		NumberFormat formatter = DecimalFormat.getInstance();
		formatter.setMinimumFractionDigits(digits);
		formatter.setMaximumFractionDigits(digits);
		// DecimalFormat rounds half-even by default, so with digits 0 the value 66.7 shows as "67"
		// and 2.5 as "2"; with percent set, the first becomes "67 %".
		_txtValue.setText(formatter.format(value));
		if (percent)
			_txtValue.append(" %");
	}
}
