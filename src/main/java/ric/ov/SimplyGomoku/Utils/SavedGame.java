package ric.ov.SimplyGomoku.Utils;

import ric.ov.SimplyGomoku.Gomoku.AI.Player;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;

/**
 * An object for representing a saved game information for using it later.
 * It includes both players, including the AI players, and the board where the game was being played on.
 */
public final class SavedGame {

    /**
     * First player.
     */
    public final Player P1;
    /**
     * Second player.
     */
    public final Player P2;
    /**
     * The game board.
     */
    public final Gomoku Gomoku;

    /**
     * Construct a saved game object with the given data.
     *
     * @param p1 First player's data.
     * @param p2 Second player's data.
     * @param gomoku The game board itself.
     */
    public SavedGame(Player p1, Player p2, Gomoku gomoku) {
        // References are stored as given, so later changes to the board or players show through
        // this object.
        P1 = p1;
        P2 = p2;
        Gomoku = gomoku;
    }
}
