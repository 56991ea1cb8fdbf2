/*
 * Shows both players' names, marks whose turn it is, and shows a progress bar while a computer
 * player is to move. Slot 1 serves Black and slot 2 serves White. setPlayerNames writes its first
 * argument's name to slot 1 and its second to slot 2, and setPlayerTurn picks the slot from the
 * player's colour.
 */
package ric.ov.SimplyGomoku.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ric.ov.SimplyGomoku.Gomoku.AI.Player;
import ric.ov.SimplyGomoku.R;

public final class InfoPanel extends LinearLayout
{
    private final View _indicator1;
    private final View _indicator2;
    private final TextView _txtPlayerName1;
    private final TextView _txtPlayerName2;
    private final ProgressBar _barThinking1;
    private final ProgressBar _barThinking2;

    public InfoPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_info_panel, this, true);

        _indicator1 = findViewById(R.id.indicator1);
        _indicator2 = findViewById(R.id.indicator2);

        _txtPlayerName1 = findViewById(R.id.txtPlayerName1);
        _txtPlayerName2 = findViewById(R.id.txtPlayerName2);

        _barThinking1 = findViewById(R.id.barThinking1);
        _barThinking2 = findViewById(R.id.barThinking2);
    }

    public final void setPlayerNames(Player player1, Player player2)
    {
        _txtPlayerName1.setText(player1.name);
        _txtPlayerName2.setText(player2.name);
    }

    public final void setPlayerTurn(Player player)
    {
        // Everything is hidden first, so only the current player's marker stays visible, plus that
        // player's bar if it is an AI.
        _indicator1.setVisibility(INVISIBLE);
        _indicator2.setVisibility(INVISIBLE);
        _barThinking1.setVisibility(INVISIBLE);
        _barThinking2.setVisibility(INVISIBLE);

        // A null player leaves both markers and both bars hidden.
        if (player == null) return;

        switch(player.player())
        {
            case Black:
                _indicator1.setVisibility(VISIBLE);

                if (player.isAI())
                    _barThinking1.setVisibility(VISIBLE);
                break;

            case White:
                _indicator2.setVisibility(VISIBLE);

                if (player.isAI())
                    _barThinking2.setVisibility(VISIBLE);
                break;
        }
    }
}
