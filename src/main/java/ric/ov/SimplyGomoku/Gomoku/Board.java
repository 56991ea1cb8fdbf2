/*
 * Stores a square grid of colors indexed [x][y], with None marking empty cells, plus a bounded
 * history of recently placed cells used for undo. placePiece writes a cell and appends it to the
 * history, and undoLastPiece clears the newest recorded cell and pops it. The query methods check
 * bounds, occupancy and counts by scanning the grid.
 */
package ric.ov.SimplyGomoku.Gomoku;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Board
{
	/**
	 * Only the newest five placements are kept, so at most five undos in a row can succeed.
	 */
	private static final int UNDO_SIZE = 5;

	private final Color[][] _pieces;
	private final List<Point> _lastPieces = new ArrayList<>(Board.UNDO_SIZE);

	public Board(int size)
	{
		_pieces = new Color[size][size];
		for (Color[] col : _pieces)
			Arrays.fill(col, Color.None);
	}

	/**
	 * Copies each column array, so later edits to the copy leave the source grid unchanged; the
	 * placement history is not copied and starts empty.
	 */
	public Board(Board copy)
	{
		_pieces = new Color[copy.size()][];
		for (int x = 0; x < copy.size(); x++)
			_pieces[x] = copy._pieces[x].clone();
	}

	/**
	 * Uses the given array directly rather than copying it.
	 */
	public Board(Color[][] pieces, List<Point> lastPieces)
	{
		_pieces = pieces;
		_lastPieces.addAll(lastPieces);
	}

	public final void placePiece(Color color, int x, int y)
	{
		_pieces[x][y] = color;

		// When the history is full, the oldest entry is dropped; for example, the sixth placement
		// evicts the first.
		if (_lastPieces.size() == UNDO_SIZE)
			_lastPieces.remove(0);
		_lastPieces.add(new Point(x, y));
	}

	public final void undoLastPiece()
	{
		if (isLastPieceExist())
		{
			Point piece = lastPiece();
			_pieces[piece.x][piece.y] = Color.None;
			_lastPieces.remove(_lastPieces.size() - 1);
		}
	}

	public final boolean isValidOccupied(Point point, Color color)
	{
		return isValidOccupied(point.x, point.y, color);
	}

	public final boolean isValidOccupied(int x, int y, Color color)
	{
		return isValid(x, y) && getPlayerAt(x, y) == color;
	}


	public final boolean isValidUnoccupied(Point point)
	{
		return isValid(point) && !isOccupied(point);
	}


	public final boolean isValidUnoccupied(int x, int y)
	{
		return isValid(x, y) && !isOccupied(x, y);
	}

	public final boolean isValid(Point point)
	{
		return isValid(point.x, point.y);
	}

	public final boolean isValid(int x, int y)
	{
		return x >= 0 && x < size() && y >= 0 && y < size();
	}

	public final boolean isOccupied(Point point)
	{
		return isOccupied(point.x, point.y);
	}

	public final boolean isOccupied(int x, int y)
	{
		// There is no bounds check here, so callers must pass coordinates inside the grid or use
		// isValidUnoccupied instead.
		return _pieces[x][y] != Color.None;
	}

	public final Color getPlayerAt(Point point)
	{
		return _pieces[point.x][point.y];
	}

	public final Color getPlayerAt(int x, int y)
	{
		return _pieces[x][y];
	}

	private boolean isEmpty()
	{
		for (int y = 0; y < size(); y++)
			for (int x = 0; x < size(); x++)
				if (isOccupied(x, y))
					return false;
		return true;
	}

	public final boolean isFull()
	{
		for (int y = 0; y < size(); y++)
			for (int x = 0; x < size(); x++)
				if (!isOccupied(x, y))
					return false;
		return true;
	}

	public final int getPieceCount(Color color)
	{
		int count = 0;
		for (int y = 0; y < size(); y++)
			for (int x = 0; x < size(); x++)
				if (_pieces[x][y] == color)
					count++;
		return count;
	}

	public final int size()
	{
		return _pieces.length;
	}

	public final List<Point> lastPieces()
	{
		return _lastPieces;
	}

	public final Point lastPiece()
	{
		return _lastPieces.get(_lastPieces.size() - 1);
	}

	public final boolean isLastPieceExist()
	{
		return _lastPieces.size() > 0;
	}
}
