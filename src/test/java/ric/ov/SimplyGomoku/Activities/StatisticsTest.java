/*
 * Tests which finished games count in the stored statistics, and how the statistics screen shows
 * them. Games are resumed from saved positions through the menu's Continue button, so a single
 * move or the computer's reply ends them. record() then reads the stored record straight from
 * storage. The play speed is set to 0 before each test so the computer answers without delay. The
 * screen test writes two levels' records directly, opens the screen from the menu, and checks the
 * All view, the arrows, the filter dialog and that the chosen filter is kept.
 */
package ric.ov.SimplyGomoku.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ric.ov.SimplyGomoku.Activities.Screens.await;
import static ric.ov.SimplyGomoku.Activities.Screens.board;
import static ric.ov.SimplyGomoku.Activities.Screens.context;
import static ric.ov.SimplyGomoku.Activities.Screens.gomoku;
import static ric.ov.SimplyGomoku.Activities.Screens.pick;
import static ric.ov.SimplyGomoku.Activities.Screens.sound;
import static ric.ov.SimplyGomoku.Activities.Screens.startGame;
import static ric.ov.SimplyGomoku.Activities.Screens.tapCell;
import static ric.ov.SimplyGomoku.Gomoku.GomokuTest.play;
import static ric.ov.SimplyGomoku.Utils.SavedGameManagerTest.save;

import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.List;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.R;
import ric.ov.SimplyGomoku.Utils.PreferencesUtils;
import ric.ov.SimplyGomoku.Utils.SavedGameManager;
import ric.ov.SimplyGomoku.Utils.StatisticsManager;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * The record of a level that has counted no game, used at the end for the levels that must
     * stay untouched.
     */
    private static final String NONE = "0,0/0,0/0,0/0,0/0,0";

    /**
     * Filled by Screens.hearSounds; the tests take its last element as the sound that played most
     * recently.
     */
    private List<DataSource> _sounds;

    @Before
    public void setUp() {
        _sounds = Screens.hearSounds();
        Screens.setting(R.string.preference_ai_play_speed, "0");
    }

    private static String winMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtWinMessage)).getText().toString();
    }

    private static String record(int ai) {
        // The record is loaded fresh from storage on each call, so it shows only what has been
        // saved, not what a screen holds in memory.
        return StatisticsManager.load(context()).getStatistics(ai).saveString();
    }

    private static GameActivity continueWith(int black, int white, Board board) {
        // Saves the position with the given player kinds, then presses Continue on a new menu and
        // follows the started intent into the game.
        save(black, white, board);
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.findViewById(R.id.btnContinue).performClick();
        return Screens.follow(menu, GameActivity.class).get();
    }

    @Test
    public void finishedGamesAgainstTheComputerCountForThatLevelOnly() {
        // Black, the human, completes a four.
        GameActivity game = continueWith(0, 3, play(3, 7, 0, 0, 4, 7, 2, 0, 5, 7, 4, 0, 6, 7, 14, 14).board());
        // Black already has (3, 7) to (6, 7), so this single tap makes five; one tap is enough
        // because double-tap placing is off by default.
        tapCell(board(game), 7, 7);
        // The record is written as soon as the game ends, before any frame is drawn.
        assertEquals("1,0/0,0/0,0/1,1/5,5", record(3));
        // The dialog text is read only after frames are drawn.
        Screens.drawFrames(board(game), 10);
        assertEquals("You win!", winMessage());
        assertEquals(sound(R.raw.win), _sounds.get(_sounds.size() - 1));

        // Expert has Black and completes its four against the human's White.
        GameActivity lost = continueWith(3, 0, play(3, 7, 0, 0, 4, 7, 2, 0, 5, 7, 4, 0, 6, 7, 14, 14).board());
        // The computer is Black and to move, so it plays the winning move by itself; await waits
        // for the end.
        await(() -> gomoku(lost).isGameEnded());
        // The loss goes into the same level 3 record as the win above.
        assertEquals("1,0/0,0/0,1/0,1/9,5", record(3));
        Screens.drawFrames(board(lost), 10);
        assertEquals("Expert wins. Better luck next time!", winMessage());
        assertEquals(sound(R.raw.lose), _sounds.get(_sounds.size() - 1));

        // The human's last piece fills the board without five.
        Color[][] pieces = new Color[15][15];
        // A cell is Black when (x + 2y) mod 4 is 0 or 1, so rows run in pairs, columns alternate
        // at every step and both diagonals repeat every four cells; no line of any colour is
        // longer than two, so no move can make five.
        for (int y = 0; y < 15; y++)
            for (int x = 0; x < 15; x++)
                pieces[x][y] = (x + 2 * y) % 4 < 2 ? Color.Black : Color.White;
        // The one empty cell is the human's last move; the board is indexed [x][y], as in the
        // loop.
        pieces[13][14] = Color.None;
        GameActivity tied = continueWith(0, 3, new Board(pieces, Collections.singletonList(new Point(14, 14))));
        // Filling the last cell ends the game as a tie, which the record then counts.
        tapCell(board(tied), 13, 14);
        assertTrue(gomoku(tied).isGameEnded());
        assertEquals("1,0/1,0/0,1/0,1/122,5", record(3));

        // Play over a saved unfinished game counts it as a loss and deletes it.
        save(0, 1, play(7, 7).board());
        // Starting a new game from the setup screen replaces the saved one, and the record counts
        // it as a loss.
        Screens.openSetup().get().findViewById(R.id.btnPlay).performClick();
        assertEquals("0,0/0,0/1,0/0,0/1,0", record(1));
        assertFalse(SavedGameManager.isGameExist(context()));

        // Nothing for two humans or two computers.
        ActivityController<GameActivity> humans = startGame(0, 0);
        // Black takes (0..4, 0) and White (0..4, 1); Black's fifth piece wins, so the final White
        // tap comes after the end.
        for (int i = 0; i < 5; i++) {
            tapCell(board(humans.get()), i, 0);
            tapCell(board(humans.get()), i, 1);
        }
        // Two computers, levels 2 and 4, play until the game ends.
        GameActivity computers = startGame(2, 4).get();
        await(() -> gomoku(computers).isGameEnded());
        // Only level 3 holds a record, from the games above; every other level, including 2 and 4,
        // still matches NONE.
        for (int ai = 2; ai <= 6; ai++)
            assertEquals(ai == 3 ? "1,0/1,0/0,1/0,1/122,5" : NONE, record(ai));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theScreenShowsAllWithItsSummaryAndOneLevelWithItsStreaks() {
        // Only Beginner and Expert hold records, so every All value below comes from these two
        // strings alone.
        PreferencesUtils.saveSharedString(context(), "saveStatisticsBeginner", "2,1/0,1/1,0/1,2/60,9");
        PreferencesUtils.saveSharedString(context(), "saveStatisticsExpert", "0,1/0,0/2,1/0,1/40,12");
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.findViewById(R.id.btnStatistics).performClick();
        ActivityController<StatisticsActivity> controller = Screens.follow(menu, StatisticsActivity.class);
        StatisticsActivity screen = controller.get();

        // The screen opens on All, which shows totals and per-level highs and lows but hides the
        // current streak.
        assertEquals("All", ((TextView) screen.findViewById(R.id.btnFilter)).getText().toString());
        View played = screen.findViewById(R.id.rowGamesPlayed);
        assertEquals("5", text(played, R.id.txtBlackValue));
        assertEquals("4", text(played, R.id.txtWhiteValue));
        assertEquals("9", text(played, R.id.txtTotalValue));
        assertEquals("44.4 %", text(screen.findViewById(R.id.rowWinPercent), R.id.txtTotalValue));
        assertEquals("9", text(screen.findViewById(R.id.rowFewestMovesWin), R.id.txtValue));
        assertEquals("11.1", text(screen.findViewById(R.id.rowAvgMovesGame), R.id.txtValue));
        assertEquals(View.GONE, screen.findViewById(R.id.rowCurrentStreak).getVisibility());
        assertEquals("(Beginner)", text(screen.findViewById(R.id.rowHighestWinPercent), R.id.txtDifficulty));
        assertEquals("60.0 %", text(screen.findViewById(R.id.rowHighestWinPercent), R.id.txtValue));
        assertEquals("(Intermediate)", text(screen.findViewById(R.id.rowLowestWinPercent), R.id.txtDifficulty));
        assertEquals("(Beginner)", text(screen.findViewById(R.id.rowMostGamesPlayed), R.id.txtDifficulty));
        assertEquals("(Intermediate)", text(screen.findViewById(R.id.rowLeastGamesPlayed), R.id.txtDifficulty));
        assertEquals("2", text(screen.findViewById(R.id.rowHighestLongestStreak), R.id.txtValue));
        assertEquals("0", text(screen.findViewById(R.id.rowLowestLongestStreak), R.id.txtValue));

        // The arrows stop at both ends.
        assertFalse(screen.findViewById(R.id.btnLeft).isEnabled());
        // Six clicks to the right reach Master, and the right arrow is then disabled.
        for (int i = 0; i < 6; i++)
            screen.findViewById(R.id.btnRight).performClick();
        assertEquals("Master", ((TextView) screen.findViewById(R.id.btnFilter)).getText().toString());
        assertFalse(screen.findViewById(R.id.btnRight).isEnabled());

        screen.findViewById(R.id.btnFilter).performClick();
        // Item 3 of the filter list is Expert; that view shows the longest streak and hides the
        // per-level highs and lows.
        pick(3);
        assertEquals("Expert", ((TextView) screen.findViewById(R.id.btnFilter)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rowLongestStreak).getVisibility());
        assertEquals("1", text(screen.findViewById(R.id.rowLongestStreak), R.id.txtValue));
        assertEquals("25.0 %", text(screen.findViewById(R.id.rowWinPercent), R.id.txtTotalValue));
        assertEquals(View.GONE, screen.findViewById(R.id.rowHighestWinPercent).getVisibility());

        // The screen is destroyed and opened again from the menu; it still shows Expert, so the
        // chosen filter outlives the activity.
        controller.pause().stop().destroy();
        menu.findViewById(R.id.btnStatistics).performClick();
        assertEquals("Expert", ((TextView) Screens.follow(menu, StatisticsActivity.class).get().findViewById(R.id.btnFilter)).getText().toString());
    }
}
