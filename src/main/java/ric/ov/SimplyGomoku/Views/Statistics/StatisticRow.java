/*
 * Inflates a name label and a value label for one statistic. It formats the value with a fixed
 * count of decimals in the default locale and adds " %" when asked.
 */
package ric.ov.SimplyGomoku.Views.Statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import ric.ov.SimplyGomoku.R;

public final class StatisticRow extends LinearLayout {

	private final TextView _txtName;
	private final TextView _txtValue;

	public StatisticRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_statistic_row, this, true);
		_txtName = findViewById(R.id.txtName);
		_txtValue = findViewById(R.id.txtValue);
	}

	public final void setValueVisible(boolean visible) {
		// INVISIBLE rather than GONE keeps the value's space, so hiding it does not shift the
		// row's layout.
		_txtValue.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
	
	public final void setName(String name) {
		_txtName.setText(name);
	}

	public final void setValue(float value, int digits, boolean percent) {
		NumberFormat formatter = DecimalFormat.getInstance();
		formatter.setMinimumFractionDigits(digits);
		formatter.setMaximumFractionDigits(digits);
		// With digits 2, the value 3.5 shows as "3.50"; grouping follows the locale, so 1234 may
		// show as "1,234.00".
		_txtValue.setText(formatter.format(value));
		if (percent)
			_txtValue.append(" %");
	}
}
