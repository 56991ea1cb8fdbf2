/*
 * Runs one game on a 15-by-15 board, tracking whose turn it is, the move count, the winner and the
 * winning directions. placePiece validates a move and records it on the board. It then ends the
 * game on five in a row or a full board, or else passes the turn. Setting the current color to
 * None is what marks the game as over.
 */
package ric.ov.SimplyGomoku.Gomoku;

import java.util.EnumSet;

import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Analysis;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Direction;

public final class Gomoku
{
	public static final int GRID_COUNT = 15;

	private final Board _board;

	private Color _currentColor;
	private Color _winner = Color.None;
	private EnumSet<Direction> _winDirections = EnumSet.noneOf(Direction.class);
	private int _turn;

	public Gomoku()
	{
		_board = new Board(GRID_COUNT);
		_currentColor = Color.Black;
		_turn = 0;
	}

	public Gomoku(Board board)
	{
		_board = board;

		if (board.isLastPieceExist())
			_currentColor = board.getPlayerAt(board.lastPiece()) == Color.Black ?  Color.White : Color.Black;
		else
			_currentColor = Color.Black;

		// The turn count equals the total number of stones on the board.
		_turn = board.getPieceCount(Color.Black) + board.getPieceCount(Color.White);
	}

	/**
	 * Returns true if a piece is successfully placed
	 */
	public final boolean placePiece(int x, int y)
	{
		if (isGameEnded() || !_board.isValidUnoccupied(x, y))
			return false;

		_turn++;
		_board.placePiece(_currentColor, x, y);

		EnumSet<Direction> winDirections = Analysis.getFiveInARowDirections(x, y, _board);
		if (winDirections.size() > 0)  // if current color wins
		{
			_winner = _currentColor;
			_currentColor = Color.None;
			_winDirections = winDirections;
		}
		else  // if no one wins
		{
			if (_board.isFull())  // if board is full
				_currentColor = Color.None;
			else  // if board is not full
				togglePlayer();
		}
		return true;
	}

	/**
	 * Returns true if the last piece placed is successfully undone
	 */
	public final boolean undo()
	{
		if (canUndo())
		{
			_turn--;
			_board.undoLastPiece();
			togglePlayer();
			return true;
		}
		return false;
	}

	private void togglePlayer()
	{
		_currentColor = _currentColor == Color.Black ? Color.White : Color.Black;
	}

	public final int turn()
	{
		return _turn;
	}

	public final Board board()
	{
		return _board;
	}

	public final Color currentPlayer()
	{
		return _currentColor;
	}

	public final Color winner()
	{
		return _winner;
	}

	public final EnumSet<Direction> winDirections()
	{
		return _winDirections;
	}

	public final boolean canUndo()
	{
		// A single placement can always be undone, even after it ended the game; otherwise the
		// history must hold more than one entry and the game must still be running.
		return _turn == 1 || _board.lastPieces().size() > 1 && !isGameEnded();
	}

	public final boolean isGameEnded()
	{
		return _currentColor == Color.None;
	}


}
