/*
 * Tests the game rules through a Gomoku object, built up by play(), which places each move in turn
 * and fails at once if any move is refused. The tests cover winning with exactly five in each
 * direction and not with six, refusing moves after the end or on occupied and off-board cells, and
 * undo. Undo keeps only the last five placements. It is checked on Gomoku and on Board alone,
 * together with the rule that a copy of a Board does not share its cells.
 */
package ric.ov.SimplyGomoku.Gomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;

import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Direction;

@RunWith(RobolectricTestRunner.class)
public class GomokuTest {
    /**
     * Plays the moves in turn, Black first, each given as x, y.
     */
    public static Gomoku play(int... moves) {
        Gomoku gomoku = new Gomoku();
        for (int i = 0; i < moves.length; i += 2)
            assertTrue(gomoku.placePiece(moves[i], moves[i + 1]));
        return gomoku;
    }

    @Test
    public void exactlyFiveWinsInEachDirection() {
        // Each direction's step point moves the five from (5, 5); with steps from -1 to 1, the
        // five stays between 1 and 9.
        for (Direction direction : Direction.DIR4) {
            Point step = direction.pt();
            Gomoku gomoku = new Gomoku();
            // Black builds from (5, 5); White plays along row 14, far away.
            for (int i = 0; i < 4; i++) {
                // White's pieces at x 0, 2, 4 and 6 on row 14 are spaced out and never make a
                // line.
                gomoku.placePiece(5 + i * step.x, 5 + i * step.y);
                gomoku.placePiece(i * 2, 14);
            }
            assertFalse(gomoku.isGameEnded());
            gomoku.placePiece(5 + 4 * step.x, 5 + 4 * step.y);
            assertEquals(Color.Black, gomoku.winner());
            // Only the winning direction is reported.
            assertEquals(EnumSet.of(direction), gomoku.winDirections());
            assertTrue(gomoku.isGameEnded());
            // When the game has ended, no one is the current player.
            assertEquals(Color.None, gomoku.currentPlayer());
            // A move after the end is refused.
            assertFalse(gomoku.placePiece(0, 0));
            // No undo is allowed after the game ends.
            assertFalse(gomoku.canUndo());
        }
    }

    @Test
    public void sixInARowDoesNotWin() {
        // Black: 0-3 and 5 on row 0, then 4 joins them into six.
        Gomoku gomoku = play(0, 0, 0, 14, 1, 0, 2, 14, 2, 0, 4, 14, 3, 0, 6, 14, 5, 0, 8, 14, 4, 0);
        assertFalse(gomoku.isGameEnded());
        assertEquals(Color.None, gomoku.winner());
        // Six in a row leaves the game running, with White to move.
        assertEquals(Color.White, gomoku.currentPlayer());
        // An occupied or off-board cell is refused.
        assertFalse(gomoku.placePiece(4, 0));
        assertFalse(gomoku.placePiece(15, 0));
    }

    @Test
    public void undoGoesBackThroughTheLastMovesWhileTheGameRuns() {
        Gomoku gomoku = new Gomoku();
        assertFalse(gomoku.canUndo());
        gomoku.placePiece(7, 7);
        // The first move can always be taken back.
        assertTrue(gomoku.undo());
        assertFalse(gomoku.board().isOccupied(7, 7));
        assertEquals(Color.Black, gomoku.currentPlayer());

        // Seven placements alternate colours along row 3, from x 0 to 6.
        for (int i = 0; i < 7; i++)
            gomoku.placePiece(i, 3);
        // Five placements are remembered; the last one of them stays.
        for (int i = 6; i >= 3; i--) {
            // Four undos remove x 6 down to 3; a fifth is refused.
            assertTrue(gomoku.undo());
            assertFalse(gomoku.board().isOccupied(i, 3));
        }
        assertFalse(gomoku.canUndo());
        assertTrue(gomoku.board().isOccupied(2, 3));
        assertEquals(Color.White, gomoku.currentPlayer());
        // Three pieces are left, so White is to move at turn 3.
        assertEquals(3, gomoku.turn());
    }

    @Test
    public void boardKeepsFiveUndoStepsAndACopyStandsAlone() {
        Board board = new Board(15);
        // Six pieces, but only the last five can be undone, so (0, 0) survives all six undos.
        for (int i = 0; i < 6; i++)
            board.placePiece(Color.Black, i, 0);
        for (int i = 0; i < 6; i++)
            board.undoLastPiece();
        assertEquals(1, board.getPieceCount(Color.Black));
        assertTrue(board.isOccupied(0, 0));

        // Placing on the copy, even None over (0, 0), leaves the original board unchanged.
        Board copy = new Board(board);
        copy.placePiece(Color.White, 7, 7);
        copy.placePiece(Color.None, 0, 0);
        assertFalse(board.isOccupied(7, 7));
        assertTrue(board.isOccupied(0, 0));
        // After the undos, the original board has no last piece.
        assertFalse(board.isLastPieceExist());
    }
}
