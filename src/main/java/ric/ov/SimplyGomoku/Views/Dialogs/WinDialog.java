package ric.ov.SimplyGomoku.Views.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ric.ov.SimplyGomoku.Gomoku.AI.Player;
import ric.ov.SimplyGomoku.R;

public final class WinDialog extends DialogEx {

	public WinDialog(Context context, Player winner, Player loser, int theme, View.OnClickListener listener) {
		super(context, R.layout.dialog_win, theme, true);
		final TextView txtWinMessage = findViewById(R.id.txtWinMessage);
		txtWinMessage.setText(getMessage(context, winner, loser));
		findViewById(R.id.btnNewGame).setOnClickListener(listener);
	}
	
	/**
	 * Passing the same object as winner and loser means a tie. A human beating an AI gets the
	 * plain win text. An AI winner gets its name with the AI message, and any other winner gets
	 * its name alone.
	 */
	private String getMessage(Context context, Player winner, Player loser) {
		if (winner == loser) {
			return context.getString(R.string.game_tied);
		}
		else if (!winner.isAI() && loser.isAI()) {
			return context.getString(R.string.you_win);
		}
		else if (winner.isAI()) {
			return String.format("%s %s", winner.name, context.getString(R.string.ai_wins));
		}
		return String.format("%s %s", winner.name, context.getString(R.string.wins));
	}
}
