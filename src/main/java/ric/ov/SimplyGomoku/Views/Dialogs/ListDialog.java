/*
 * Shows a titled list whose items come from a string-array resource. Tapping an item passes its
 * position to the current listener and then dismisses the dialog. Subclasses set the title through
 * setTitleEx and can replace the listener at any time.
 */
package ric.ov.SimplyGomoku.Views.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ric.ov.SimplyGomoku.R;

public abstract class ListDialog extends DialogEx {
	private final ArrayAdapter<CharSequence> _adapter;
	private final TextView _txtTitle;
	private OnItemClickListener _listener;
	
	public ListDialog(Context context, int listResId, int theme) {
		super(context, R.layout.dialog_list, theme, true);
		// Starts with the do-nothing base listener, so a tap before any listener is set just
		// closes the dialog.
		_listener = new OnItemClickListener();
		_txtTitle = findViewById(R.id.txtTitle);
		_adapter = ArrayAdapter.createFromResource(context, listResId, R.layout.list_item);
		ListView lstItems = findViewById(R.id.lstItems);
		lstItems.setAdapter(_adapter);
		lstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener runs before dismiss, so it can still read the dialog's state.
				_listener.onItemClick(position);
				dismiss();
			}
	    });
	}
	
	public final void setOnItemClickListener(OnItemClickListener listener) {
		_listener = listener;
	}

	public final CharSequence getItem(int position) {
		return _adapter.getItem(position);
	}
	
	protected final void setTitleEx(String text) {
		_txtTitle.setText(text);
	}
	
	public static class OnItemClickListener {
		public void onItemClick(int index) { }
	}
}
