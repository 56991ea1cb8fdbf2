/*
 * Holds one Statistics per entry of the statisticFilters array after entry 0, each stored in
 * shared preferences under "saveStatistics" plus the entry with its spaces removed. Index 0 stands
 * for combined figures built on demand, and indexes from 1 name stored entries. update records the
 * human player's result in the entry picked by the AI's id and then rewrites every entry. The
 * ranking methods scan the stored entries and return the chosen 1-based index together with its
 * value.
 */
package ric.ov.SimplyGomoku.Utils;

import android.content.Context;

import ric.ov.SimplyGomoku.Gomoku.AI.Player;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;
import ric.ov.SimplyGomoku.R;

public final class StatisticsManager {
	public static final String KEY_STATISTICS = "saveStatistics";
	private static final String DEFAULT_SAVE = "0,0/0,0/0,0/0,0/0,0";
	private final Context _context;
	private final Statistics[] _statistics;
	
	private StatisticsManager(Context context) {
		_context = context;
		String[] statFilters = context.getResources().getStringArray(R.array.statisticFilters);
		// Entry 0 has no stored record, so the array is one shorter than the filters and entry i
		// is kept at i-1.
		_statistics = new Statistics[statFilters.length-1];
		for (int i=1;i<statFilters.length;++i)
			_statistics[i-1] = loadStatistics(statFilters[i]);
	}
	
	public static StatisticsManager load(Context context) {
		return new StatisticsManager(context);
	}
	
	private Statistics loadStatistics(String key) {
		// A missing key yields all zeros, which gives a fresh record.
		String saveData = PreferencesUtils.getShared(_context).getString(getSaveKey(key), DEFAULT_SAVE);
		return new Statistics(saveData);
	}
	
	private String getSaveKey(String key) {
		return KEY_STATISTICS+key.replace(" ", "");
	}
	
	public final void update(Player P1, Player P2, Gomoku gomoku) {
		if (!canRecordStatistics(P1, P2))
			return;
		// The AI's id doubles as the filter index, so AI id n updates filter entry n.
		int aiID = getAIID(P1, P2);
		Statistics stats = getStatistics(aiID);
		Color playerColor = getPlayerColor(P1, P2), winner = gomoku.winner();
		if (gomoku.isGameEnded()) {
			if (winner == Color.None) // Tied
				stats.incrementTie(playerColor, gomoku.board());
			else if (playerColor == winner) // Won
				stats.incrementWin(playerColor, gomoku.board());
			else // Lost
				stats.incrementLoss(playerColor, gomoku.board());
		} else {
			// A game that has not ended counts as a loss for the human.
			stats.incrementLoss(playerColor, gomoku.board());
		}
		save();
	}
	
	private static Color getPlayerColor(Player P1, Player P2) {
		// The human is Black when playing as player 1 and White otherwise.
		if (!P1.isAI())
			return Color.Black;
		if (P2.isAI())
			throw new RuntimeException("Both players are AI");
		return Color.White;
	}
	
	private static int getAIID(Player P1, Player P2) {
		if (P1.isAI())
			return P1.id;
		if (!P2.isAI())
			throw new RuntimeException("Both players are not AI");
		return P2.id;
	}
	
	private void save() {
		String[] statFilters = _context.getResources().getStringArray(R.array.statisticFilters);
		for (int i=1;i<statFilters.length;++i)
			PreferencesUtils.saveSharedString(_context, getSaveKey(statFilters[i]), getStatistics(i).saveString());
	}
	
	public static boolean canRecordStatistics(Player P1, Player P2) {
		return P1.isAI() != P2.isAI();
	}
	
	public final Statistics getStatistics(int index) {
		// Index 0 returns a new combined object on each call, so changes to it are not saved.
		// Other indexes return the stored object that update changes.
		return index == 0 ? new Statistics(_statistics) : _statistics[index-1];
	}
	
	public final float[] highestWinPercentage() {
		int index = 0;
	    float highestPct = -1;
	    for (int i = 0; i < _statistics.length; ++i) {
	        float pct = _statistics[i].winPercentage();
	        // Strict comparison keeps the earliest entry on ties, and with no entries the result
	        // is {0, -1}.
	        if (pct > highestPct) {
	            index = i + 1;
	            highestPct = pct;
	        }
	    }
	    return new float[] {index, highestPct};
	}
	
	public final float[] lowestWinPercentage() {
		int index = 0;
	    float lowestPct = -1;
	    for (int i = 0; i < _statistics.length; ++i) {
	        float pct = _statistics[i].winPercentage();
	        // A value of -1 marks that nothing is taken yet, so the first entry is always
	        // accepted.
	        if (pct < lowestPct || lowestPct == -1) {
	            index = i + 1;
	            lowestPct = pct;
	        }
	    }
	    return new float[] {index, lowestPct};
	}

	public final int[] mostGamesPlayed() {
		int index = 0;
	    int mostPlayed = -1;
	    for (int i = 0; i < _statistics.length; ++i) {
	        int played = _statistics[i].gamesPlayed();
	        if (played > mostPlayed) {
	            index = i + 1;
	            mostPlayed = played;
	        }
	    }
	    return new int[] {index, mostPlayed};
	}

	public final int[] leastGamesPlayed() {
		int index = 0;
	    int leastPlayed = -1;
	    for (int i = 0; i < _statistics.length; ++i) {
	        int played = _statistics[i].gamesPlayed();
	        if (played < leastPlayed || leastPlayed == -1) {
	            index = i + 1;
	            leastPlayed = played;
	        }
	    }
	    return new int[] {index, leastPlayed};
	}

	public final int[] highestLongestStreak() {
		int index = 0;
	    int longestStreak = -1;
	    for (int i = 0; i < _statistics.length; ++i) {
	        if (_statistics[i].longestStreak() > longestStreak) {
	            index = i + 1;
	            longestStreak = _statistics[i].longestStreak();
	        }
	    }
	    return new int[] {index, longestStreak};
	}

	public final int[] lowestLongestStreak() {
		int index = 0;
	    int longestStreak = -1;
	    for (int i = 0; i < _statistics.length; ++i) {
	        if (_statistics[i].longestStreak() < longestStreak || longestStreak == -1) {
	            index = i + 1;
	            longestStreak = _statistics[i].longestStreak();
	        }
	    }
	    return new int[] {index, longestStreak};
	}
}
