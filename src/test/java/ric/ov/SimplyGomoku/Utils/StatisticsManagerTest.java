/*
 * Checks how Statistics counts wins, ties, losses, streaks and move counts through its five-pair
 * save string. It also checks the combined entry and per-level extremes that StatisticsManager
 * builds from strings in shared preferences. As the expected values show, the first three pairs
 * are wins, ties and losses, each given as Black then White. The pieces helper supplies a finished
 * game's board, whose move count is the number of pieces of one color.
 */
package ric.ov.SimplyGomoku.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {
    /**
     * Fills a 15 by 15 board row by row with x = i % 15 and y = i / 15, so up to 225 pieces fit; i
     * = 15 lands at (0, 1).
     */
    private static Board pieces(Color color, int count) {
        Board board = new Board(15);
        for (int i = 0; i < count; i++)
            board.placePiece(color, i % 15, i / 15);
        return board;
    }

    @Test
    public void streaksAndFewestMovesFollowWinsTiesAndLosses() {
        Statistics stats = new Statistics("0,0/0,0/0,0/0,0/0,0");
        stats.incrementWin(Color.Black, pieces(Color.Black, 9));
        stats.incrementWin(Color.White, pieces(Color.White, 6));
        stats.incrementWin(Color.Black, pieces(Color.Black, 12));
        // Three wins in a row give the streak pair 3,3 and moves 9 + 6 + 12 = 27, and the White
        // win sets the fewest moves to 6.
        assertEquals("2,1/0,0/0,0/3,3/27,6", stats.saveString());
        stats.incrementTie(Color.White, pieces(Color.White, 20));
        stats.incrementWin(Color.White, pieces(Color.White, 8));
        stats.incrementLoss(Color.Black, pieces(Color.Black, 4));
        // The loss resets the current streak to 0 while the longest stays 3; moves add up to 27 +
        // 20 + 8 + 4 = 59; fewest stays 6, since the 8-move win is larger and the 4-move loss does
        // not lower it.
        assertEquals("2,2/0,1/1,0/0,3/59,6", stats.saveString());
        // Four wins out of six games, with the tie counted as a game.
        assertEquals(4f / 6 * 100, stats.winPercentage(), 0.001);
        // A record with no games gives a win percentage of 0.
        assertEquals(0, new Statistics("0,0/0,0/0,0/0,0/0,0").winPercentage(), 0);
    }

    @Test
    public void allSumsTheLevelsAndTheSummaryKeepsTheFirstOnTies() {
        Context context = RuntimeEnvironment.getApplication();
        // Beginner and Tricky tie on the top win percentage and games played; Expert has no win.
        PreferencesUtils.saveSharedString(context, "saveStatisticsBeginner", "1,0/0,0/1,0/0,1/30,11");
        PreferencesUtils.saveSharedString(context, "saveStatisticsExpert", "0,0/0,1/0,0/0,0/25,0");
        PreferencesUtils.saveSharedString(context, "saveStatisticsTricky", "0,1/0,0/0,1/1,1/20,8");
        StatisticsManager manager = StatisticsManager.load(context);

        // Index 0 sums the levels' win, tie and loss pairs and their moves, 30 + 25 + 20 = 75. It
        // sets the streak pair to 0,0 and takes 8 from Tricky as fewest moves, skipping Expert's
        // 0.
        assertEquals("1,1/0,1/1,1/0,0/75,8", manager.getStatistics(0).saveString());
        // Each result pairs a level index with its value: Beginner, at index 1, wins 1 of 2 games
        // for 50 and, being first, is kept over Tricky's equal 50.
        assertArrayEquals(new float[] { 1, 50 }, manager.highestWinPercentage(), 0);
        assertArrayEquals(new float[] { 2, 0 }, manager.lowestWinPercentage(), 0);
        assertArrayEquals(new int[] { 1, 2 }, manager.mostGamesPlayed());
        assertArrayEquals(new int[] { 2, 0 }, manager.leastGamesPlayed());
        assertArrayEquals(new int[] { 1, 1 }, manager.highestLongestStreak());
        assertArrayEquals(new int[] { 2, 0 }, manager.lowestLongestStreak());
    }
}
