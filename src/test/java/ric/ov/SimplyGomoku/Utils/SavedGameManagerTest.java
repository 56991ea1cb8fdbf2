/*
 * Checks that a game saved to shared preferences through SavedGameManager loads back with the same
 * pieces, recent moves, side to move, turn and players, and that delete removes it. The static
 * save helper builds both players from id numbers over one Gomoku that wraps the board. It is
 * public so other tests can store a game the same way. Each test reads the raw string stored under
 * KEY_UNFINISHED_GAME before loading it.
 */
package ric.ov.SimplyGomoku.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ric.ov.SimplyGomoku.Gomoku.GomokuTest.play;

import android.content.Context;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;

@RunWith(RobolectricTestRunner.class)
public class SavedGameManagerTest {
    /**
     * Robolectric's application context, whose shared preferences hold the saved game between save
     * and load.
     */
    private final Context _context = RuntimeEnvironment.getApplication();

    /**
     * Saves the game between the two players as leaving it would.
     */
    public static void save(int black, int white, Board board) {
        Context context = RuntimeEnvironment.getApplication();
        Gomoku gomoku = new Gomoku(board);
        // Each player gets its own id, the opponent's id and a player number of 1 or 2; the first
        // player plays Black and the second White.
        SavedGameManager.save(context, PlayerFactory.create(context, black, white, 1, gomoku, Color.Black), PlayerFactory.create(context, white, black, 2, gomoku, Color.White), board);
    }

    @Test
    public void aSaveReadsBackAsTheSameGame() {
        // Seven moves given as x,y pairs; the stored tail asserted below lists only the last five
        // of them, 9,3 through 2,2, so 7,7 and 7,8 are left out.
        Board board = play(7, 7, 7, 8, 9, 3, 0, 14, 14, 0, 3, 9, 2, 2).board();
        save(0, 6, board);
        String data = PreferencesUtils.getShared(_context).getString(SavedGameManager.KEY_UNFINISHED_GAME, null);
        assertTrue(data.startsWith("0/6/000000000000001;"));
        assertTrue(data.endsWith("/9,3;0,14;14,0;3,9;2,2"));

        SavedGame saved = SavedGameManager.load(_context);
        for (int y = 0; y < 15; y++)
            for (int x = 0; x < 15; x++)
                assertEquals(board.getPlayerAt(x, y), saved.Gomoku.board().getPlayerAt(x, y));
        assertEquals(board.lastPieces(), saved.Gomoku.board().lastPieces());
        assertEquals(Color.White, saved.Gomoku.currentPlayer());
        assertEquals(7, saved.Gomoku.turn());
        // Player id 0 loads as a human in P1, and with P2 at id 6 the save counts as a game
        // against the computer.
        assertFalse(saved.P1.isAI());
        assertEquals(6, saved.P2.id);
        assertEquals(Color.White, saved.P2.player());
        assertTrue(SavedGameManager.isPlayerVsAIGameExist(_context));

        SavedGameManager.delete(_context);
        assertFalse(SavedGameManager.isGameExist(_context));
    }

    @Test
    public void aSaveWithoutHistoryStartsWithBlack() {
        Color[][] pieces = new Color[15][15];
        for (Color[] column : pieces)
            Arrays.fill(column, Color.None);
        // The first index is the x coordinate, as the read-back through getPlayerAt(3, 4) shows.
        pieces[3][4] = Color.White;
        // An empty move list leaves nothing after the last slash of the stored string.
        save(2, 5, new Board(pieces, Arrays.<Point>asList()));
        assertTrue(PreferencesUtils.getShared(_context).getString(SavedGameManager.KEY_UNFINISHED_GAME, null).endsWith("/"));

        SavedGame saved = SavedGameManager.load(_context);
        assertEquals(Color.White, saved.Gomoku.board().getPlayerAt(3, 4));
        assertFalse(saved.Gomoku.board().isLastPieceExist());
        // With no recorded moves, the loaded game starts with Black even though a White piece is
        // already on the board.
        assertEquals(Color.Black, saved.Gomoku.currentPlayer());
        // Two computers: no notice of an unfinished game against the computer.
        assertFalse(SavedGameManager.isPlayerVsAIGameExist(_context));
    }
}
