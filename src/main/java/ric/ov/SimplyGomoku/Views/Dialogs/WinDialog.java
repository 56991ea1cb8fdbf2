package ric.ov.SimplyGomoku.Views.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ric.ov.SimplyGomoku.Gomoku.AI.Player;
import ric.ov.SimplyGomoku.R;

public final class WinDialog extends DialogEx {

	public WinDialog(Context context, Player player1, Player player2, int theme, View.OnClickListener listener) {
		super(context, R.layout.dialog_win, theme, true);
		final TextView WinMessage = (TextView) findViewById(R.id.txtWinMessage);
		WinMessage.setText(getMessage(context, player1, player2));
		findViewById(R.id.btnNewGame).setOnClickListener(listener);
	}
	
	/**
	 * player1 is the winner, and passing the same object for both players means a tie. A human
	 * beating an AI gets the plain win text. An AI winner gets its name with the AI message, and
	 * any other winner gets its name alone.
	 */
	private String getMessage(Context context, Player player1, Player player2) {
		if (player1 == player2) {
			return context.getString(R.string.game_tied);
		}
		else if (!player1.isAI() && player2.isAI()) {
			return context.getString(R.string.you_win);
		}
		else if (player1.isAI()) {
			return String.format("%s %s", player1.name, context.getString(R.string.ai_wins));
		}
		return String.format("%s %s", player1.name, context.getString(R.string.wins));
	}
}
