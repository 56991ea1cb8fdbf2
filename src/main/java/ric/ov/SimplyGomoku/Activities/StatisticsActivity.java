/*
 * Shows game statistics for one filter at a time and lets the user step through the filters or
 * pick one from a dialog. onCreate must run its setup in order: load the manager and saved filter,
 * bind the views and build the dialog, attach listeners, and only then call updateUI, which reads
 * all of them. The filter index is shared by the arrow buttons, the dialog, the filter names array
 * and the manager. Index 0 is the combined option. It shows the six summary rows and hides the
 * streak rows. The selection is written on pause and read back on the next create.
 */
package ric.ov.SimplyGomoku.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ric.ov.SimplyGomoku.R;
import ric.ov.SimplyGomoku.Utils.PreferencesUtils;
import ric.ov.SimplyGomoku.Utils.Statistics;
import ric.ov.SimplyGomoku.Utils.StatisticsManager;
import ric.ov.SimplyGomoku.Views.Dialogs.ListDialog;
import ric.ov.SimplyGomoku.Views.Dialogs.StatisticFilterSelectDialog;
import ric.ov.SimplyGomoku.Views.Statistics.StatisticGroup;
import ric.ov.SimplyGomoku.Views.Statistics.StatisticRow;
import ric.ov.SimplyGomoku.Views.Statistics.StatisticSummaryGroup;

public final class StatisticsActivity extends BaseActivity {
	private static final String KEY_FILTER_SELECTION = "saveFilterSelection";
	private static final String KEY_DIALOG_VISIBLE = "dialogVisible";
	
	private View _btnLeft, _btnRight;
	private Button _btnFilter;
	private StatisticGroup
			_rowWinPercent, _rowGamesPlayed, _rowGamesWon, _rowGamesTied;
	private StatisticRow
			_rowCurrentStreak, _rowLongestStreak,
			_rowTotalMoves, _rowAvgMovesGame, _rowFewestMovesWin;
	private StatisticSummaryGroup
			_rowHighestWinPercent, _rowLowestWinPercent,
			_rowMostGamesPlayed, _rowLeastGamesPlayed,
			_rowHighestLongestStreak, _rowLowestLongestStreak;
	
	private StatisticsManager _statisticsManager;
	private StatisticFilterSelectDialog _dialog;
	/**
	 * Indexes R.array.statisticFilters, the dialog's items and the manager's statistics. It stays
	 * in range because updateUI disables the arrow that would step past either end. For an array
	 * of four entries, left is off at 0 and right is off at 3.
	 */
	private int _filterID;
	
	// <editor-fold defaultstate="collapsed" desc="Main activity methods.">
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Setup the main window.
		super.onCreate(savedInstanceState, R.layout.activity_statistics);
		
		initializePreferences();
		initializeControls();
		initializeEvents();
		
		updateUI();
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Initialize and event methods.">
	private void initializePreferences() {
		_statisticsManager = StatisticsManager.load(this);
		
		// Defaults to 0, the combined option, when nothing has been saved yet.
		_filterID = PreferencesUtils.getShared(this).getInt(KEY_FILTER_SELECTION, 0);
	}
	
	private void initializeControls() {
		_btnLeft = findViewById(R.id.btnLeft);
		_btnRight = findViewById(R.id.btnRight);
		_btnFilter = findViewById(R.id.btnFilter);
		
		_rowWinPercent = findViewById(R.id.rowWinPercent);
		_rowGamesPlayed = findViewById(R.id.rowGamesPlayed);
		_rowGamesWon = findViewById(R.id.rowGamesWon);
		_rowGamesTied = findViewById(R.id.rowGamesTied);
		
		_rowCurrentStreak = findViewById(R.id.rowCurrentStreak);
		_rowLongestStreak = findViewById(R.id.rowLongestStreak);
		
		_rowTotalMoves = findViewById(R.id.rowTotalMoves);
		_rowAvgMovesGame = findViewById(R.id.rowAvgMovesGame);
		_rowFewestMovesWin = findViewById(R.id.rowFewestMovesWin);
		
		_rowHighestWinPercent = findViewById(R.id.rowHighestWinPercent);
		_rowLowestWinPercent = findViewById(R.id.rowLowestWinPercent);
		_rowMostGamesPlayed = findViewById(R.id.rowMostGamesPlayed);
		_rowLeastGamesPlayed = findViewById(R.id.rowLeastGamesPlayed);
		_rowHighestLongestStreak = findViewById(R.id.rowHighestLongestStreak);
		_rowLowestLongestStreak = findViewById(R.id.rowLowestLongestStreak);
		
		_rowWinPercent.setName(getString(R.string.win_percent));
		_rowGamesPlayed.setName(getString(R.string.games_played));
		_rowGamesWon.setName(getString(R.string.games_won));
		_rowGamesTied.setName(getString(R.string.games_tied));
		
		_rowCurrentStreak.setName(getString(R.string.current_streak));
		_rowLongestStreak.setName(getString(R.string.longest_streak));
		
		_rowTotalMoves.setName(getString(R.string.total_moves));
		_rowAvgMovesGame.setName(getString(R.string.avg_moves_game));
		_rowFewestMovesWin.setName(getString(R.string.fewest_moves_win));
		
		_rowHighestWinPercent.setName(getString(R.string.highest_win_percent));
		_rowLowestWinPercent.setName(getString(R.string.lowest_win_percent));
		_rowMostGamesPlayed.setName(getString(R.string.most_games_played));
		_rowLeastGamesPlayed.setName(getString(R.string.least_games_played));
		_rowHighestLongestStreak.setName(getString(R.string.highest_longest_streak));
		_rowLowestLongestStreak.setName(getString(R.string.lowest_longest_streak));
		
		// Built once here and reused, because updateUI takes the filter button's label from it.
		_dialog = new StatisticFilterSelectDialog(this, dialogTheme());
	}
	
	private void initializeEvents() {
		_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Get the next filter option to the left.
				_filterID--;
				// No bounds check is needed here, because this button is disabled when the index
				// is already 0.
				updateUI();
			}
		});
		
		_btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Get the next filter option to the right.
				_filterID++;
				// This button is disabled at the last index, so it cannot step past the end.
				updateUI();
			}
		});
		
		_btnFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show the selection dialog to choose a filter option.
				_dialog.show();
			}
		});
		
		// Respond to a selected filter option in the dialog.
		_dialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The dialog's list position uses the same index space as the filter array.
				_filterID = position;
				updateUI();
			}
		});
	}
	
	private void updateUI() {
		// The array length sets the upper limit for the right arrow, and its strings name the
		// filters in the summary rows.
		String[] filterOptions = getResources().getStringArray(R.array.statisticFilters);
		
		// Update the filter title button and arrow button states.
		_btnLeft.setEnabled(_filterID > 0);
		_btnRight.setEnabled(_filterID < filterOptions.length - 1);
		_btnFilter.setText(_dialog.getItem(_filterID));
		
		// Fetch the statistics for the selected filter.
		Statistics statistics = _statisticsManager.getStatistics(_filterID);
		
		_rowWinPercent.setValues(statistics.winPercentageBlack(), statistics.winPercentageWhite(), false, 1, true);
		_rowWinPercent.setTotalValue(statistics.winPercentage(), 1, true);
		_rowGamesPlayed.setValues(statistics.gamesPlayedBlack(), statistics.gamesPlayedWhite(), true, 0, false);
		_rowGamesWon.setValues(statistics.gamesWonBlack(), statistics.gamesWonWhite(), true, 0, false);
		_rowGamesTied.setValues(statistics.gamesTiedBlack(), statistics.gamesTiedWhite(), true, 0, false);
		
		_rowCurrentStreak.setValue(statistics.currentStreak(), 0, false);
		_rowLongestStreak.setValue(statistics.longestStreak(), 0, false);
		// A streak is only tracked per filter, so both streak rows are hidden for the combined
		// option at index 0.
		_rowCurrentStreak.setVisibility(_filterID > 0 ? View.VISIBLE : View.GONE);	// Hide for the all filters option.
		_rowLongestStreak.setVisibility(_filterID > 0 ? View.VISIBLE : View.GONE);
		
		_rowTotalMoves.setValue(statistics.totalMoves(), 0, false);
		_rowAvgMovesGame.setValue(statistics.averageMovesGame(), 1, false);
		_rowFewestMovesWin.setValue(statistics.fewestMovesWin(), 0, false);
		// A value not above zero means no winning game has been recorded, so only the number is
		// hidden while the row remains.
		_rowFewestMovesWin.setValueVisible(statistics.fewestMovesWin() > 0);	// Hide if nullified.
		
		// Update statistic summary items only for all filters option.
		if(_filterID == 0) {
			// Each summary result is a pair: element 0 is a filter index, here stored as a float
			// and cast back, and element 1 is the value. The index selects the filter name shown
			// beside the value.
			float[] resultsHighestWin = _statisticsManager.highestWinPercentage();
			_rowHighestWinPercent.setData(filterOptions[(int)resultsHighestWin[0]], resultsHighestWin[1], 1, true);
			
			float[] resultsLowestWin = _statisticsManager.lowestWinPercentage();
			_rowLowestWinPercent.setData(filterOptions[(int)resultsLowestWin[0]], resultsLowestWin[1], 1, true);
			
			// The int results follow the same layout, with the filter index first and the count
			// second.
			int[] resultsMostPlayed = _statisticsManager.mostGamesPlayed();
			_rowMostGamesPlayed.setData(filterOptions[resultsMostPlayed[0]], resultsMostPlayed[1], 0, false);
			
			int[] resultsLeastPlayed = _statisticsManager.leastGamesPlayed();
			_rowLeastGamesPlayed.setData(filterOptions[resultsLeastPlayed[0]], resultsLeastPlayed[1], 0, false);
			
			int[] resultsHighestStreak = _statisticsManager.highestLongestStreak();
			_rowHighestLongestStreak.setData(filterOptions[resultsHighestStreak[0]], resultsHighestStreak[1], 0, false);

			int[] resultsLowestStreak = _statisticsManager.lowestLongestStreak();
			_rowLowestLongestStreak.setData(filterOptions[resultsLowestStreak[0]], resultsLowestStreak[1], 0, false);
		}
		
		// Hide or show the summary items if selected filter is for all filters.
		View[] rowsSummary = { _rowHighestWinPercent, _rowLowestWinPercent,
							   _rowMostGamesPlayed, _rowLeastGamesPlayed,
							   _rowHighestLongestStreak, _rowLowestLongestStreak, };
		// Runs on every update, so moving away from index 0 hides all six rows, and their old data
		// is never seen.
		for(View row : rowsSummary)
			row.setVisibility(_filterID == 0 ? View.VISIBLE : View.GONE);
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Lifecycle methods.">
	@Override
	public final void onBackPressed() {
		super.onBackPressed();

		// The exit slides up, reversing the slide_in_top the menu uses to open this screen.
		overridePendingTransition(R.anim.hold_vert, R.anim.slide_out_top);
	}
	
	@Override
	protected final void onPause() {
		super.onPause();
		
		// Saving on pause means leaving the screen in any way keeps the last filter for the next
		// visit.
		PreferencesUtils.saveSharedInt(this, KEY_FILTER_SELECTION, _filterID);
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBoolean(KEY_DIALOG_VISIBLE, _dialog.isShowing());
	}
	
	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// onCreate has already built a new dialog by the time this runs, so it can simply be shown
		// again.
		if(savedInstanceState.getBoolean(KEY_DIALOG_VISIBLE))
			_dialog.show();
	}
	
	@Override
	protected final void onDestroy() {
		// The dialog's window belongs to this activity, so it goes with it.
		_dialog.dismiss();
		
		super.onDestroy();
	}
	// </editor-fold>
}
