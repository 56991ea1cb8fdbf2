package ric.ov.SimplyGomoku.Utils;

import android.content.Context;

import ric.ov.SimplyGomoku.Gomoku.AI.Normal.BeginnerAI;
import ric.ov.SimplyGomoku.Gomoku.AI.Normal.IntermediateAI;
import ric.ov.SimplyGomoku.Gomoku.AI.Player;
import ric.ov.SimplyGomoku.Gomoku.AI.Smart.ExpertAI;
import ric.ov.SimplyGomoku.Gomoku.AI.SuperSmart.IronWallAI;
import ric.ov.SimplyGomoku.Gomoku.AI.SuperSmart.MasterAI;
import ric.ov.SimplyGomoku.Gomoku.AI.SuperSmart.TrickyAI;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;
import ric.ov.SimplyGomoku.R;

/**
 * A factory class for creating different AIs
 * using a {@link Player} creator.
 */
public final class PlayerFactory {

    /**
     * Private constructor that should never be instantiated.
     */
    private PlayerFactory() {
        throw new AssertionError();
    }

    /**
     * Create a {@link Player} of given type.
     *
     * @param ctx           The context to get strings from.
     * @param position      The position of the selected AI to create.
     * @param otherPosition The position of the other selected AI in the game.
     * @param playerNumber  The number appended to the name when both players are of the same type.
     * @param gomoku        A reference to the board.
     * @param color         The specific AI color.
     * @return A Player instance of the given AI.
     */
    public static Player create(Context ctx, int position, int otherPosition, int playerNumber, Gomoku gomoku, Color color) {
        // position indexes R.array.players directly and also becomes the player id. The array
        // order must match the switch cases, and a position outside the array throws before the
        // switch is reached.
        String name = ctx.getResources().getStringArray(R.array.players)[position];

        // giving a number if two of the same difficulty
        if (position == otherPosition)
            name += " " + playerNumber;

        // 0 is human and 1..6 are AIs ordered as listed below.
        switch (position) {
            case 0: // human
                // A plain Player is created without any board reference.
                return new Player(color, name, position);
            case 1:
                return new BeginnerAI(gomoku, color, name, position);
            case 2:
                return new IntermediateAI(gomoku, color, name, position);
            case 3:
                return new ExpertAI(gomoku, color, name, position);
            case 4:
                return new TrickyAI(gomoku, color, name, position);
            case 5:
                return new IronWallAI(gomoku, color, name, position);
            case 6:
                return new MasterAI(gomoku, color, name, position);
            default:
                // Any other position that the array allows becomes a BeginnerAI but keeps its own
                // name and id.
                return new BeginnerAI(gomoku, color, name, position);
        }
    }

}
