/*
 * Asks which player type should take a given stone colour. show(Color) remembers the colour and
 * titles the list with it, and a pick reports that colour with the chosen list index to the
 * player-select listener.
 */
package ric.ov.SimplyGomoku.Views.Dialogs;

import android.content.Context;

import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.R;

public final class PlayerSelectDialog extends ListDialog {
	private Color _color;
	private OnPlayerSelectListener _listener;
	
	public PlayerSelectDialog(Context context, int theme) {
		super(context, R.array.players, theme);
		_listener = new OnPlayerSelectListener();
		// Callers should use setOnPlayerSelectListener; calling the inherited
		// setOnItemClickListener would replace this forwarding listener.
		super.setOnItemClickListener(new ListDialog.OnItemClickListener() {
			@Override
			public final void onItemClick(int index) {
				_listener.onPlayerSelect(_color, index);
				// Cleared after each pick, so color() returns null until the next show; cancelling
				// the dialog leaves it set.
				_color = null;
			}
		});
	}

	public final void show(Color color) {
		_color = color;
		// Any colour other than Black gets the white title.
		setTitleEx(getContext().getString(color == Color.Black ? R.string.black : R.string.white));
		show();
	}

	public final void setOnPlayerSelectListener(OnPlayerSelectListener listener) {
		_listener = listener;
	}

	public final Color color() {
		return _color;
	}

	public static class OnPlayerSelectListener {
		public void onPlayerSelect(Color color, int index) { }
	}
}
