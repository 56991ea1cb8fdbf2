/*
 * Checks two moves the AI must find at each level, building the player for a level through
 * PlayerFactory as White and asking it for its move. Levels 1 to 6 must win with their own four;
 * levels 2 to 6 must block Black's only open end.
 */
package ric.ov.SimplyGomoku.Gomoku.AI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ric.ov.SimplyGomoku.Gomoku.GomokuTest.play;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;
import ric.ov.SimplyGomoku.Utils.PlayerFactory;

@RunWith(RobolectricTestRunner.class)
public class AITest {
    private static Point move(int level, Gomoku gomoku) {
        // The cast fails if the factory returns a player for this level that is not an AI.
        AI ai = (AI) PlayerFactory.create(RuntimeEnvironment.getApplication(), level, 0, 2, gomoku, Color.White);
        return ai.getMove();
    }

    @Test
    public void everyLevelCompletesItsOwnFive() {
        for (int level = 1; level <= 6; level++) {
            // Both have an open four; White is to move.
            Gomoku gomoku = play(3, 3, 3, 10, 4, 3, 4, 10, 5, 3, 5, 10, 6, 3, 6, 10, 0, 14);
            Point move = move(level, gomoku);
            // White's four runs from (3, 10) to (6, 10), so either end makes five.
            assertTrue("level " + level + " played " + move, move.equals(2, 10) || move.equals(7, 10));
            gomoku.placePiece(move.x, move.y);
            assertEquals(Color.White, gomoku.winner());
        }
    }

    @Test
    public void intermediateAndUpBlockTheOpponentsFive() {
        for (int level = 2; level <= 6; level++) {
            // Black's four is closed at (2, 3); only (7, 3) stops it.
            Gomoku gomoku = play(3, 3, 2, 3, 4, 3, 0, 14, 5, 3, 14, 14, 6, 3);
            // Level 1 is left out; only this exact point is accepted.
            assertEquals("level " + level, new Point(7, 3), move(level, gomoku));
        }
    }
}
