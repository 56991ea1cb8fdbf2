/*
 * Stores one unfinished game as a single shared-preferences string and rebuilds it. The string has
 * four "/"-separated parts: player 1 id, player 2 id, the board as ";"-separated rows of one digit
 * per cell, and the last pieces as ";"-separated "x,y" pairs. Because save writes this layout and
 * load reads it back, the two methods must change together.
 */
package ric.ov.SimplyGomoku.Utils;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import ric.ov.SimplyGomoku.Gomoku.AI.Player;
import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;

public final class SavedGameManager {
	public static final String KEY_UNFINISHED_GAME = "saveUnfinishedGame";
	private static final String DELIM1 = "/", DELIM2 = ";", DELIM3 = ",";
	
	private SavedGameManager() { throw new AssertionError(); }
	
	/**
	 * Expects a saved entry to exist, so callers check isGameExist first.
	 */
	public static SavedGame load(Context context) {
		String saveData = PreferencesUtils.getShared(context).getString(KEY_UNFINISHED_GAME, null);
		// The -1 limit keeps trailing empty parts, so "1/0/01;20/" still gives four parts when no
		// last pieces were saved.
		String[] components = saveData.split(DELIM1, -1);
		int idP1 = Integer.parseInt(components[0]),
			idP2 = Integer.parseInt(components[1]);
		
		// # of rows/cols
		String[] rows = components[2].split(DELIM2);
		
		// Board
		Color[][] board = new Color[rows.length][rows.length];
		for (int i=0;i<rows.length;++i)
			for (int j=0;j<rows.length;++j) {
				// Character j of row i becomes board[j][i], which matches save's getPlayerAt(j,
				// i). For rows "01;20", [1][0] gets digit 1 and [0][1] gets digit 2.
				board[j][i] = Color.getColor(Integer.parseInt(String.valueOf(rows[i].charAt(j))));
			}
		
		// Last Pieces
		List<Point> lastPieces = new ArrayList<Point>(3);
		if (components[3].length() > 0) { // !empty
			String strPieces[] = components[3].split(DELIM2);
			for (String strPiece: strPieces) { 
				String[] piece = strPiece.split(DELIM3);
				lastPieces.add(new Point(
							Integer.parseInt(piece[0]),
							Integer.parseInt(piece[1]) ));
				}
		}
		
		// Create Objects
		Gomoku gomoku = new Gomoku(new Board(board, lastPieces));
		Player P1 = PlayerFactory.create(context, idP1, idP2, 1, gomoku, Color.Black),
			P2 = PlayerFactory.create(context, idP2, idP1, 2, gomoku, Color.White);
		return new SavedGame(P1, P2, gomoku);
	}
	
	public static void save(Context context, Player P1, Player P2, Board board) {
		StringBuilder saveData = new StringBuilder();
		 // Player IDs
		saveData.append(P1 == null? 0: P1.id).append(DELIM1).append(P2 == null? 0: P2.id).append(DELIM1);
		for (int i=0;i<board.size();++i) {
			if (i > 0)
				saveData.append(DELIM2);
			for (int j=0;j<board.size();++j)
				saveData.append(board.getPlayerAt(j, i).ordinal());
		}
		saveData.append(DELIM1);
		List<Point> lastPieces = board.lastPieces();
		for(int i=0;i<lastPieces.size();++i) {
			if (i>0)
				saveData.append(DELIM2);
			Point p = lastPieces.get(i);
			saveData.append(p.x).append(DELIM3).append(p.y);
		}
		PreferencesUtils.saveSharedString(context, KEY_UNFINISHED_GAME, saveData.toString());
	}
	
	public static void delete(Context context) {
		PreferencesUtils.clearSharedKey(context, KEY_UNFINISHED_GAME);
	}
	
	public static boolean isGameExist(Context context) {
		return PreferencesUtils.getShared(context).contains(KEY_UNFINISHED_GAME);
	}
	
	public static boolean isPlayerVsAIGameExist(Context context) {
		if (isGameExist(context)) {
			SavedGame save = load(context);
			// Exactly one side must be AI, and the whole game, players included, is rebuilt just
			// to check this.
			return save.P1.isAI() != save.P2.isAI();
		} return false;
	}
}
