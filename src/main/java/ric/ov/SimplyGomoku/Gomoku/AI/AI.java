package ric.ov.SimplyGomoku.Gomoku.AI;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Analysis;
import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;
import ric.ov.SimplyGomoku.Utils.MathUtils;

/**
 * Subclasses score each empty cell. The move is picked at random among the cells that share the
 * top score.
 */
public abstract class AI extends Player
{
	private final Gomoku _gomoku;

	private Board _board;
	private int _turn;

	protected AI(Gomoku gomoku, Color color, String name, int id)
	{
		super(color,name, id);
		_gomoku = gomoku;
	}

	/**
	 * Returns the AI's next move, chosen among the spots with the highest priority
	 */
	public final synchronized Point getMove()
	{
		int[][] priorities = getPriorities();
		List<Point> bestOptions = getPrioritizedPoints(priorities);

		// Choose a random point from the best options
		return bestOptions.get(MathUtils.rand(0, bestOptions.size() - 1));
	}

	private int[][] getPriorities()
	{
		// Must run before any scoring, because it refreshes the snapshot that board() and turn()
		// read.
		onStartMove();

		int[][] priorities = new int[board().size()][board().size()];

		for (int y = 0; y < board().size(); y++)
			for (int x = 0; x < board().size(); x++)
				if (board().isOccupied(x, y))  // if a piece is already placed at this spot
					priorities[x][y] = 0;
				else  // if a piece is not already placed at this spot
				{
					// Assign priority score to the spot
					Analysis playerAnalysis = Analysis.fromBoard(board(), player(), x, y);
					Analysis opponentAnalysis = Analysis.fromBoard(board(), opponent(), x, y);
					priorities[x][y] = getPriority(x, y, playerAnalysis, opponentAnalysis);
				}
		return priorities;
	}

	private List<Point> getPrioritizedPoints(int[][] priorities)
	{
		List<Point> bestOptions = new ArrayList<>();

		// Determine highest priority
		int highestPriority = 0;
		for (int y = 0; y < board().size(); y++)
			for (int x = 0; x < board().size(); x++)
				highestPriority = Math.max(highestPriority, priorities[x][y]);

		// Create a list of spots that has the highest priority
		for (int y = 0; y < board().size(); y++)
			for (int x = 0; x < board().size(); x++)
				if (priorities[x][y] == highestPriority)
					bestOptions.add(new Point(x, y));
		return bestOptions;
	}

	protected final Board board()
	{
		return _board;
	}

	protected final int turn()
	{
		return _turn;
	}

	/**
	 * This is used to initialize anything that is needed before get Priority
	 */
	protected void onStartMove()
	{
		// Works on a copy so that trial pieces placed during analysis never touch the live game.
		// The copy has no undo history.
		_board = new Board(_gomoku.board());
		_turn = _gomoku.turn();
	}


	protected abstract int getPriority(int x, int y, Analysis playerAnalysis, Analysis opponentAnalysis);

	@Override
	public final boolean isAI()
	{
		return true;
	}
}
