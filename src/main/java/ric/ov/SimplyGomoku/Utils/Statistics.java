/*
 * Keeps win, tie and loss counts split by the player's color, plus the current and longest win
 * streak, the total moves and the fewest moves in a win. It converts these to and from a string of
 * five "/"-separated pairs of ","-separated integers. An instance can also be built by summing
 * several others, and the percentage and average methods derive their figures from the stored
 * counts.
 */
package ric.ov.SimplyGomoku.Utils;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;

public final class Statistics {
	private static final String DELIM1 = "/", DELIM2 = ",";
	private int _gamesWonBlack, _gamesWonWhite, _gamesTiedBlack, _gamesTiedWhite,
				_gamesLostBlack, _gamesLostWhite, _currentStreak, _longestStreak,
				_totalMoves, _fewestMovesWin;
	
	/**
	 * Expects all five pairs to be present and numeric. For example, "2,1/0,0/1,3/0,2/40,9" gives
	 * 2 Black wins, 1 White win, a longest streak of 2 and fewest moves of 9.
	 */
	public Statistics(String saveData) {
		String[] components = saveData.split(DELIM1);
		String[] won = components[0].split(DELIM2),
				 tied = components[1].split(DELIM2),
				 lost = components[2].split(DELIM2),
				 streak = components[3].split(DELIM2),
				 moves = components[4].split(DELIM2);
		_gamesWonBlack = Integer.parseInt(won[0]);
		_gamesWonWhite = Integer.parseInt(won[1]);
		_gamesTiedBlack = Integer.parseInt(tied[0]);
		_gamesTiedWhite = Integer.parseInt(tied[1]);
		_gamesLostBlack = Integer.parseInt(lost[0]);
		_gamesLostWhite = Integer.parseInt(lost[1]);
		_currentStreak = Integer.parseInt(streak[0]);
		_longestStreak = Integer.parseInt(streak[1]);
		_totalMoves = Integer.parseInt(moves[0]);
		_fewestMovesWin = Integer.parseInt(moves[1]);
	}
	
	/**
	 * Streaks are not summed and stay 0. Fewest moves is the smallest positive input, with 9999 as
	 * a start value and 0 meaning no win, so inputs 0, 12 and 8 give 8, and all-zero inputs give
	 * 0.
	 */
	public Statistics(Statistics[] statistics) {
		_fewestMovesWin = 9999;
		for (Statistics stat: statistics) {
			_gamesWonBlack += stat._gamesWonBlack;
			_gamesWonWhite += stat._gamesWonWhite;
			_gamesTiedBlack += stat._gamesTiedBlack;
			_gamesTiedWhite += stat._gamesTiedWhite;
			_gamesLostBlack += stat._gamesLostBlack;
			_gamesLostWhite += stat._gamesLostWhite;
			_totalMoves += stat._totalMoves;
			int fewest = stat._fewestMovesWin;
			if (fewest > 0)
				_fewestMovesWin = Math.min(_fewestMovesWin, fewest);
		}
		if (_fewestMovesWin == 9999) _fewestMovesWin = 0;
	}
	
	public final void incrementWin(Color color, Board board) {
		// Moves are counted as the pieces of the given color on the final board.
		int moves = board.getPieceCount(color);
		if (color == Color.Black)
			_gamesWonBlack++;
		else if (color == Color.White)
			_gamesWonWhite++;
		_currentStreak++;
		_longestStreak = Math.max(_longestStreak, _currentStreak);
		_totalMoves += moves;
		// A stored 0 means no win yet, so the first win sets the value outright. Wins with 15 and
		// then 20 pieces leave 15.
		if (_fewestMovesWin == 0) _fewestMovesWin = moves;
		else _fewestMovesWin = Math.min(_fewestMovesWin, moves);
	}
	
	public final void incrementTie(Color color, Board board) {
		if (color == Color.Black)
			_gamesTiedBlack++;
		else if (color == Color.White)
			_gamesTiedWhite++;
		// Ties and losses end the streak but still add to the total moves.
		_currentStreak = 0;
		_totalMoves += board.getPieceCount(color);
	}
	
	public final void incrementLoss(Color color, Board board) {
		if (color == Color.Black)
			_gamesLostBlack++;
		else if (color == Color.White)
			_gamesLostWhite++;
		_currentStreak = 0;
		_totalMoves += board.getPieceCount(color);
	}
	
	public final String saveString() {
		return _gamesWonBlack + DELIM2 + _gamesWonWhite + DELIM1 +
			   _gamesTiedBlack + DELIM2 + _gamesTiedWhite + DELIM1 +
			   _gamesLostBlack + DELIM2 + _gamesLostWhite + DELIM1 +
			   _currentStreak + DELIM2 + _longestStreak + DELIM1 +
			   _totalMoves + DELIM2 + _fewestMovesWin;
	}
	
	public final int gamesWonBlack() { return _gamesWonBlack; }
	public final int gamesWonWhite() { return _gamesWonWhite; }
	public final int gamesTiedBlack() { return _gamesTiedBlack; }
	public final int gamesTiedWhite() { return _gamesTiedWhite; }
	public final int currentStreak() { return _currentStreak; }
	public final int longestStreak() { return _longestStreak; }
	public final int totalMoves() { return _totalMoves; }
	public final int fewestMovesWin() { return _fewestMovesWin; }
	public final int gamesPlayed() {
		return  gamesPlayedBlack() +
				gamesPlayedWhite();
	}
	public final int gamesPlayedBlack() {
		return  _gamesWonBlack +
				_gamesTiedBlack +
				_gamesLostBlack;
	}
	public final int gamesPlayedWhite() {
		return  _gamesWonWhite +
				_gamesTiedWhite +
				_gamesLostWhite;
	}
	
	public final float winPercentage() {
		int gp = gamesPlayed();
		if (gp > 0)
			return (float)(_gamesWonBlack+_gamesWonWhite) / gp * 100.0f;
		return 0;
	}
	
	public final float winPercentageBlack() {
		int gp = gamesPlayedBlack();
		if (gp > 0)
			return (float)_gamesWonBlack/gp * 100.0f;
		return 0;
	}
	
	public final float winPercentageWhite() {
		int gp = gamesPlayedWhite();
		if (gp > 0)
			return (float)_gamesWonWhite/gp * 100.0f;
		return 0;
	}
	
	public final float averageMovesGame() {
		int gamesPlayed = gamesPlayed();
		// Moves from wins, ties and losses are all spread over every game played.
		if (gamesPlayed > 0)
			return (float)_totalMoves/gamesPlayed;
		return 0;
	}
}
