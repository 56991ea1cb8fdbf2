/*
 * Plays the game screen under Robolectric as a user would, through the Screens helpers: each test
 * reaches a game via the menu and setup screens with chosen players, then taps cells, draws frames
 * and reads the Gomoku model by reflection. Checks cover turns, wins and draws whose dialog
 * follows the end animation, sounds in the order played, undo, computer moves awaited while the
 * main looper runs, tap-to-cell mapping under zoom and pan, and frame requests that stop once the
 * screen is paused.
 */
package ric.ov.SimplyGomoku.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ric.ov.SimplyGomoku.Activities.Screens.await;
import static ric.ov.SimplyGomoku.Activities.Screens.board;
import static ric.ov.SimplyGomoku.Activities.Screens.drawFrames;
import static ric.ov.SimplyGomoku.Activities.Screens.gomoku;
import static ric.ov.SimplyGomoku.Activities.Screens.sound;
import static ric.ov.SimplyGomoku.Activities.Screens.startGame;
import static ric.ov.SimplyGomoku.Activities.Screens.tap;
import static ric.ov.SimplyGomoku.Activities.Screens.tapCell;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.R;
import ric.ov.SimplyGomoku.Utils.PreferencesUtils;
import ric.ov.SimplyGomoku.Views.BoardView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Every sound resource the media player is asked to play, appended in order, so the last
     * element is always the latest sound.
     */
    private List<DataSource> _sounds;

    @Before
    public void setUp() {
        // A new list for each test, installed before any screen opens, so nothing recorded by an
        // earlier test is read here.
        _sounds = Screens.hearSounds();
    }

    /**
     * Reads from the most recently shown dialog, so call it only after the dialog under test has
     * appeared.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void humansTakeTurnsAndFiveInARowWinsAfterTheAnimation() {
        // Picks 0 and 0 make both sides human, so every move comes from a tap and the first tap is
        // Black's.
        GameActivity game = startGame(0, 0).get();
        View boardView = board(game);
        Board board = gomoku(game).board();

        tapCell(boardView, 7, 7);
        assertEquals(Color.Black, board.getPlayerAt(7, 7));
        assertEquals(sound(R.raw.place), _sounds.get(_sounds.size() - 1));
        // An occupied cell and a tap off the grid change nothing.
        tapCell(boardView, 7, 7);
        tap(boardView, 1, 1);
        assertEquals(Color.White, gomoku(game).currentPlayer());
        assertEquals(1, gomoku(game).turn());

        // White takes (0,0) to (3,0) and Black (0,1) to (3,1); White then plays (8,7) instead of
        // closing row 0, so Black's (4,1) makes five on row 1.
        for (int i = 0; i < 4; i++) {
            tapCell(boardView, i, 0);
            tapCell(boardView, i, 1);
        }
        tapCell(boardView, 8, 7);
        tapCell(boardView, 4, 1);
        // The win is settled at once, with the place_win sound, while the dialog waits for the
        // animation.
        assertTrue(gomoku(game).isGameEnded());
        assertEquals(Color.Black, gomoku(game).winner());
        assertEquals(sound(R.raw.place_win), _sounds.get(_sounds.size() - 1));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Each frame runs one step of the animation: five steps fade the last light.
        drawFrames(boardView, 4);
        // Four frames are not enough for the dialog; ten in all bring it up together with the win
        // sound.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        drawFrames(boardView, 6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(sound(R.raw.win), _sounds.get(_sounds.size() - 1));
        assertEquals("Human 1 wins!", dialogText(R.id.txtWinMessage));

        // getNextStartedActivity takes the intent off Robolectric's queue, so the second check
        // sees a new start made by the back press.
        dialog.findViewById(R.id.btnNewGame).performClick();
        assertEquals(GameSetupActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.onBackPressed();
        assertEquals(GameSetupActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void aFullBoardWithoutFiveIsADraw() {
        GameActivity game = startGame(0, 0).get();
        View boardView = board(game);
        // Black where (x + 2y) % 4 < 2: no line holds more than two of a colour, and Black has 113.
        List<int[]> black = new ArrayList<>(), white = new ArrayList<>();
        for (int y = 0; y < 15; y++)
            for (int x = 0; x < 15; x++)
                ((x + 2 * y) % 4 < 2 ? black : white).add(new int[] { x, y });
        // The colours alternate through their lists in row order; since no line of the final
        // pattern holds five of a colour, no position on the way does either, and only the last
        // cell can end the game.
        for (int i = 0; i < white.size(); i++) {
            tapCell(boardView, black.get(i)[0], black.get(i)[1]);
            tapCell(boardView, white.get(i)[0], white.get(i)[1]);
        }
        // 112 pieces of each colour are down and one cell is left, which Black's 113th piece
        // fills.
        assertFalse(gomoku(game).isGameEnded());
        tapCell(boardView, black.get(112)[0], black.get(112)[1]);

        assertTrue(gomoku(game).isGameEnded());
        assertEquals(Color.None, gomoku(game).winner());
        // Six frames bring up the tie dialog, and the last sound is still place_win, so showing a
        // tie plays no sound of its own.
        drawFrames(boardView, 6);
        assertEquals("The game is tied.", dialogText(R.id.txtWinMessage));
        assertEquals(sound(R.raw.place_win), _sounds.get(_sounds.size() - 1));
    }

    @Test
    public void withDoubleTapPlacingTheFirstTapOnlyShowsThePulser() {
        // Written with commit, which stores it at once, before the game screen is opened.
        PreferencesUtils.getSettings(Screens.context()).edit().putBoolean(Screens.context().getString(R.string.preference_double_tap_placing), true).commit();
        GameActivity game = startGame(0, 0).get();
        BoardView boardView = board(game);
        Board board = gomoku(game).board();

        // Single taps a second apart, as tap() spaces them, only move the pulser: after (7,7) then
        // (6,6) it sits on (6,6) and no turn has passed.
        tapCell(boardView, 7, 7);
        tapCell(boardView, 6, 6);
        assertEquals(new Point(6, 6), boardView.pulser());
        assertEquals(0, gomoku(game).turn());

        // A quick double tap: the first tap shows the pulser, the second places the piece.
        PointF pt = Screens.cell(boardView, 5, 5);
        // Downs at 50000 and 50150 are 150 ms apart, each with its up 50 ms later, so the pair
        // counts as a double tap on (5,5).
        Screens.tapAt(boardView, 50000, pt.x, pt.y);
        assertEquals(new Point(5, 5), boardView.pulser());
        Screens.tapAt(boardView, 50150, pt.x, pt.y);
        assertEquals(Color.Black, board.getPlayerAt(5, 5));
        assertEquals(new Point(-1, -1), boardView.pulser());
    }

    @Test
    public void undoShowsWhilePossibleAndTakesTheLastPieceBack() {
        GameActivity game = startGame(0, 0).get();
        View boardView = board(game), undo = game.findViewById(R.id.btnUndo);
        Board board = gomoku(game).board();
        assertEquals(View.GONE, undo.getVisibility());

        tapCell(boardView, 7, 7);
        assertEquals(View.VISIBLE, undo.getVisibility());
        tapCell(boardView, 7, 8);
        // In a human game each undo takes back one piece: White's (7,8) first, leaving White to
        // move, then Black's (7,7), after which the button is gone again.
        undo.performClick();
        assertEquals(Color.None, board.getPlayerAt(7, 8));
        assertEquals(Color.White, gomoku(game).currentPlayer());
        assertEquals(sound(R.raw.undo), _sounds.get(_sounds.size() - 1));
        undo.performClick();
        assertEquals(Color.None, board.getPlayerAt(7, 7));
        assertEquals(View.GONE, undo.getVisibility());
    }

    @Test
    public void undoWhileTheComputerThinksCancelsItsMove() throws InterruptedException {
        // Speed 300, unlike the 0 used elsewhere, leaves the computer's answer pending right after
        // Black's tap, with its thinking bar shown.
        Screens.setting(R.string.preference_ai_play_speed, "300");
        GameActivity game = startGame(0, 1).get();
        Board board = gomoku(game).board();

        tapCell(board(game), 7, 7);
        assertEquals(View.VISIBLE, game.findViewById(R.id.barThinking2).getVisibility());
        // Undo while the answer is pending also takes back Black's (7,7) and hides the bar.
        game.findViewById(R.id.btnUndo).performClick();
        assertEquals(View.INVISIBLE, game.findViewById(R.id.barThinking2).getVisibility());

        // A second's wait and a looper run let any answer the computer posted reach the main
        // thread; the board must still be empty with Black to move.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, board.getPieceCount(Color.Black) + board.getPieceCount(Color.White));
        assertEquals(Color.Black, gomoku(game).currentPlayer());
    }

    @Test
    public void eachComputerLevelAnswersOnItsTurn() {
        Screens.setting(R.string.preference_ai_play_speed, "0");
        String[] names = Screens.context().getResources().getStringArray(R.array.players);
        // Each computer level in turn plays White; names[level] is what the picker list shows at
        // that position.
        for (int level = 1; level <= 6; level++) {
            GameActivity game = startGame(0, level).get();
            Board board = gomoku(game).board();
            assertEquals(names[level], ((TextView) game.findViewById(R.id.txtPlayerName2)).getText().toString());

            tapCell(board(game), 7, 7);
            // The computer thinks off the main thread, so await() runs the looper until White's
            // answer lands; then Black's indicator is up and White's thinking bar is hidden.
            await(() -> board.getPieceCount(Color.White) == 1);
            assertEquals(Color.Black, gomoku(game).currentPlayer());
            assertEquals(View.VISIBLE, game.findViewById(R.id.indicator1).getVisibility());
            assertEquals(View.INVISIBLE, game.findViewById(R.id.barThinking2).getVisibility());
        }
    }

    @Test
    public void aComputerWithBlackMovesFirstAndTwoComputersPlayToTheEnd() {
        Screens.setting(R.string.preference_ai_play_speed, "0");
        // A computer as Black (pick 3) moves with no tap at all.
        GameActivity first = startGame(3, 0).get();
        await(() -> gomoku(first).board().getPieceCount(Color.Black) == 1);

        // Two computers (picks 2 and 1) play unaided until the game ends, within await()'s
        // one-minute limit.
        GameActivity both = startGame(2, 1).get();
        await(() -> gomoku(both).isGameEnded());
    }

    @Test
    public void tapsFindTheirCellAtAnyZoomAndPanWithinTheZoomBounds() {
        GameActivity game = startGame(0, 0).get();
        View boardView = board(game);
        Board board = gomoku(game).board();
        float grid = Screens.context().getResources().getDimensionPixelSize(R.dimen.game_grid_size);
        // The centre of the view is the centre of cell (7, 7) until a pan moves it.
        float x = boardView.getWidth() / 2f, y = boardView.getHeight() / 2f;

        tapCell(boardView, 3, 4);
        assertEquals(Color.Black, board.getPlayerAt(3, 4));

        // A pinch keeps the cell under its midpoint.
        Screens.pinch(boardView, x, y, 1.5f);
        // At zoom 1.5 a cell is 1.5 grid wide, so 1.5 grid right of centre is (8,7).
        tap(boardView, x + 1.5f * grid, y);
        assertEquals(Color.White, board.getPlayerAt(8, 7));

        // Drag the board two cells (at zoom 1.5) to the left.
        Screens.drag(boardView, x, y, -3 * grid, 0);
        // A drag of 3 grid pixels is two cells at 1.5, so the centre now shows (9,7).
        tap(boardView, x, y);
        assertEquals(Color.Black, board.getPlayerAt(9, 7));

        // Zoom stops at 2.0 and at 0.5.
        Screens.drag(boardView, x, y, 3 * grid, 0);
        // After dragging back to centre (7,7), a pinch by 10 stops at 2.0, so 2 grid right and
        // down of centre is (8,8).
        Screens.pinch(boardView, x, y, 10);
        tap(boardView, x + 2 * grid, y + 2 * grid);
        assertEquals(Color.White, board.getPlayerAt(8, 8));
        // Spreading by 0.01 from 2.0 stops at 0.5, where half a grid left of centre is the next
        // cell over: (6,7).
        Screens.pinch(boardView, x, y, 0.01f);
        tap(boardView, x - grid / 2, y);
        assertEquals(Color.Black, board.getPlayerAt(6, 7));
    }

    @Test
    public void theBoardAsksForFramesOnlyWhileTheGameIsResumed() {
        ActivityController<GameActivity> controller = startGame(0, 0);
        View boardView = board(controller.get());

        // After one drawn frame, 50 ms of main-looper time must bring another invalidate while the
        // activity runs, and none once it is paused.
        Screens.drawFrames(boardView, 1);
        shadowOf(boardView).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(shadowOf(boardView).wasInvalidated());

        controller.pause();
        shadowOf(boardView).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(shadowOf(boardView).wasInvalidated());
    }
}
