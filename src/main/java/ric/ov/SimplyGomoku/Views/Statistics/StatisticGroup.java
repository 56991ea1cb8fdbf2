/*
 * Inflates labels for one statistic's name, total, black value and white value. It fills them with
 * numbers formatted to a fixed count of decimals in the default locale, with an optional " %"
 * suffix. setValues can derive the total from the two colour values, or callers can set it on its
 * own through setTotalValue.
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

public final class StatisticGroup extends LinearLayout {

	private final TextView _txtName;
	private final TextView _txtTotalValue;
	private final TextView _txtBlackValue;
	private final TextView _txtWhiteValue;

	public StatisticGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_statistic_group, this, true);
		_txtName = findViewById(R.id.txtName);
		_txtTotalValue = findViewById(R.id.txtTotalValue);
		_txtBlackValue = findViewById(R.id.txtBlackValue);
		_txtWhiteValue = findViewById(R.id.txtWhiteValue);
	}

	public final void setName(String name) {
		_txtName.setText(name);
	}

	public final void setValues(float blackValue, float whiteValue, boolean showTotal, int digits, boolean percent) {
		NumberFormat formatter = DecimalFormat.getInstance();
		// Setting the minimum and maximum to the same count fixes the decimals, e.g. digits 1
		// turns 12.34 into "12.3" and 5 into "5.0".
		formatter.setMinimumFractionDigits(digits);
		formatter.setMaximumFractionDigits(digits);
		_txtBlackValue.setText(formatter.format(blackValue));
		_txtWhiteValue.setText(formatter.format(whiteValue));
		if (percent) {
			// The suffix is appended to the text already set, so it must follow setText.
			_txtBlackValue.append(" %");
			_txtWhiteValue.append(" %");
		}
		// When showTotal is false, the total label keeps its previous text. Example: 40 and 60
		// with digits 0 and percent give "40 %", "60 %" and a total of "100 %".
		if (showTotal) {
			setTotalValue(blackValue + whiteValue, digits, percent);
		}
	}

	public final void setTotalValue(float total, int digits, boolean percent) {
		NumberFormat formatter = DecimalFormat.getInstance();
		formatter.setMinimumFractionDigits(digits);
		formatter.setMaximumFractionDigits(digits);
		_txtTotalValue.setText(formatter.format(total));
		if (percent)
			_txtTotalValue.append(" %");
	}
}
