package ric.ov.SimplyGomoku.Gomoku.AI;

import android.graphics.Point;

import java.util.EnumSet;

import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Analysis;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.BoardThreatAnalysis;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Direction;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.LineAnalysis;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.ThreatAnalysis;
import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;

/**
 * Scores combine the per-cell Analysis of both colors with threat data built once per move in
 * onStartMove.
 */
public abstract class SmartAI extends AI
{
	private final int _searchRadius;
	private BoardThreatAnalysis _boardThreatAnalysis;

	public SmartAI(Gomoku gomoku, Color color, int searchRadius, String name, int id)
	{
		super(gomoku,color, name, id);
		_searchRadius = searchRadius;
	}

	@Override
	protected final int getPriority(int x, int y, Analysis playerAnalysis, Analysis opponentAnalysis)
	{
		// _boardThreatAnalysis is only set by onStartMove, so this must not be called before it.
		return getPriority(x, y, playerAnalysis, opponentAnalysis, _boardThreatAnalysis.playerThreat(x, y), _boardThreatAnalysis.opponentThreat(x, y));
	}

	/**
	 * Add to a line of far 1
	 * Max Priority: 3
	 */
	protected final int getAddTo1Priority(Analysis playerAnalysis, Analysis opponentAnalysis)
	{
		// Checked from strongest to weakest combination; the first match returns.
		if (playerAnalysis.hasConditions(2, 3, 1) && opponentAnalysis.hasConditions(1, 2, 2))
			return 3;
		if (playerAnalysis.hasTwoConditions(2, 3, 1, 0, 0, 2))
			return 3;
		if (playerAnalysis.hasConditions(2, 3, 1) && opponentAnalysis.hasConditions(1, 1, 1))
			return 2;
		if (playerAnalysis.hasTwoConditions(2, 3, 1, 0, 0, 1))
			return 2;
		if (playerAnalysis.hasConditions(2, 3, 1))
			return 1;
		return 0;
	}

	/**
	 * Add to a line of far 1, far as in a potential second piece of this player
	 * Max Priority: 2 + (number of (add to 2's))
	 */
	protected final int getAddTo1FarPriority(int x, int y, Analysis playerAnalysis, Analysis opponentAnalysis)
	{
		// The score grows with the number of such neighbours. For example, 2 neighbours with the
		// opponent matching (1, 2, 2) gives 2 + 2 = 4.
		int addTo2s = getAddTo1FarCount(x, y);
		if (addTo2s > 0)
		{
			if (opponentAnalysis.hasConditions(1, 2, 2))
				return addTo2s + 2;
			if (playerAnalysis.hasConditions(0, 0, 2))
				return addTo2s + 2;
			if (opponentAnalysis.hasConditions(1, 1, 1))
				return addTo2s + 1;
			if (playerAnalysis.hasConditions(0, 0, 1))
				return addTo2s + 1;
			return addTo2s;
		}
		else
			return 0;
	}

	/**
	 * Add to a line of far 2
	 * Max Priority: 3
	 */
	protected final int getAddTo2Priority(Analysis playerAnalysis, Analysis opponentAnalysis)
	{
		if (playerAnalysis.hasConditions(2, 2, 2) && opponentAnalysis.hasConditions(1, 2, 2))
			return 3;
		if (playerAnalysis.hasTwoConditions(2, 2, 2, 0, 0, 2))
			return 3;
		if (playerAnalysis.hasConditions(2, 2, 2) && opponentAnalysis.hasConditions(1, 1, 1))
			return 2;
		if (playerAnalysis.hasTwoConditions(2, 2, 2, 0, 0, 1))
			return 2;
		if (playerAnalysis.hasConditions(2, 2, 2))
			return 1;
		return 0;
	}

	/**
	 * Turn an open far 4 (open three) into a five for this player
	 * Max Priority: 4 + (number of fours)
	 */
	protected final int getAddTo3Priority(Analysis playerAnalysis, Analysis opponentAnalysis, ThreatAnalysis threatAnalysis)
	{
		// For example, fourCount 2 with the opponent matching (0, 0, 2) gives 2 + 4 = 6.
		if (threatAnalysis.isOpen4Threat())
		{
			if (opponentAnalysis.hasConditions(0, 0, 2))
				return threatAnalysis.fourCount + 4;
			if (playerAnalysis.hasTwoConditions(1, 1, 3, 0, 0, 2))
				return threatAnalysis.fourCount + 3;
			if (opponentAnalysis.hasConditions(0, 0, 1))
				return threatAnalysis.fourCount + 2;
			if (playerAnalysis.hasTwoConditions(1, 1, 3, 0, 0, 1))
				return threatAnalysis.fourCount + 1;
			return threatAnalysis.fourCount;
		}
		else
			return 0;
	}

	/**
	 * Block an open far 3 (open three) from an enemy
	 * Max Priority: 5 + (number of fours)
	 */
	protected final int getBlock3Priority(Analysis playerAnalysis, Analysis opponentAnalysis, ThreatAnalysis threatAnalysis)
	{
		if (threatAnalysis.isOpen4Threat())
		{
			if (playerAnalysis.hasConditions(0, 0, 2))
				return threatAnalysis.fourCount + 5;
			if (opponentAnalysis.hasTwoConditions(1, 1, 3, 0, 0, 2))
				return threatAnalysis.fourCount + 4;
			if (playerAnalysis.hasTwoConditions(0, 0, 1))
				return threatAnalysis.fourCount + 3;
			if (opponentAnalysis.hasTwoConditions(1, 1, 3, 0, 0, 1))
				return threatAnalysis.fourCount + 2;
			if (playerAnalysis.hasConditions(0, 0, 1))
				return threatAnalysis.fourCount + 1;
			return threatAnalysis.fourCount;
		}
		else
			return 0;
	}

	/**
	 * Place a piece to plan a two way threat (multiple way threat)
	 * Max Priority: 6
	 */
	protected final int getPlanTwoWayThreatPriority(int x, int y, Analysis playerAnalysis, Analysis opponentAnalysis)
	{
		// A match here returns 6 straight away, the highest value this method can give.
		if (canPlanTwoWayThreatS2(x, y, playerAnalysis))  // Threat skip 2 (with a gap of 1): X_X
		{
			return 6;
		}

		int count = getPlanTwoWayThreatS1(x, y, playerAnalysis);
		if (count > 0)  // Threat skip 1: X__
		{
			// The bonus is added to the 1 or 2 from the skip 1 check. For example, 2 plus an
			// opponent match gives 5.
			if (opponentAnalysis.hasConditions(1, 2, 2))
				count += 3;
			else if (playerAnalysis.hasConditions(1, 2, 2))
				count += 2;
			else if (opponentAnalysis.hasConditions(2, 2, 1))
				count += 1;
			return count;
		}
		else
			return 0;
	}

	private int getPlanTwoWayThreatS1(int x, int y, Analysis playerAnalysis)
	{
		// In each direction, the adjacent layout (worth 2) is tested before the two-step layout
		// (worth 1). The first match in any direction returns.
		for (Point dirPt : Direction.DIR8_PTS)
		{
			Point p1 = new Point(x - dirPt.x, y - dirPt.y);
			Point p2 = new Point(x + dirPt.x, y + dirPt.y);
			//
			// p1(O) X p2(O)
			//
			if (board().isValidUnoccupied(p1) && board().isValidUnoccupied(p2))
			{
				Analysis analysis = Analysis.fromBoard(board(), player(), p2.x, p2.y);
				if (
						   playerAnalysis.hasConditions(2, 2, 0)
						&& analysis.hasConditions(1, 2, 2))
				{
					return 2;
				}
			}

			// The same Point objects are reused for the second layout.
			p1.set(x + dirPt.x, y + dirPt.y);
			p2.set(x + 2 * dirPt.x, y + 2 * dirPt.y);
			//
			// X p1(O) X p2(O)
			//
			if (board().isValidUnoccupied(p1) && board().isValidUnoccupied(p2))
			{
				Analysis analysis = Analysis.fromBoard(board(), player(), p2.x, p2.y);
				if (
						   playerAnalysis.hasConditions(2, 2, 0)
						&& analysis.hasConditions(1, 2, 2))
				{
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Returns a score if placing here, followed by a piece one or two steps away, makes a double threat
	 */
	protected final int getPlanTwoWayThreatS2(int x, int y, Analysis playerAnalysis, Analysis opponentAnalysis)
	{
		// Edge cells are skipped. This uses GRID_COUNT rather than board().size(), so it assumes a
		// 15 by 15 board.
		if (x == 0 || y == 0 || x == Gomoku.GRID_COUNT - 1 || y == Gomoku.GRID_COUNT - 1)
			return 0;

		// Trial pieces go on a copy, so the AI snapshot stays unchanged.
		Board board = new Board(board());

		for (int i = 0; i < Direction.DIR8.length; i++)
		{
			Direction dir = Direction.DIR8[i];
			Point dirPt = Direction.DIR8_PTS[i];

			// Placed again for every direction and cleared at the end of the loop body.
			board.placePiece(player(), x, y);

			for (int j = 1; j <= 2; j++)
			{
				Point p1 = new Point(x + j * dirPt.x, y + j * dirPt.y);
				if (board.isValidUnoccupied(p1))
				{
					board.placePiece(player(), p1.x, p1.y);
					if (ThreatAnalysis.hasDoubleThreat(board, player(), p1.x, p1.y, dir))
					{
					    // If the opponent has the exact same 2 way threats,
						// then an open four is planned to be made during next move
						if (playerAnalysis.hasConditions(1, 1, 1) || opponentAnalysis.hasConditions(1, 1, 1))
							return 2;
						else if (j == 1)
						    return 1;
					}
					// The trial piece is removed by writing Color.None, which also takes a history
					// slot.
					board.placePiece(Color.None, p1.x, p1.y);
				}
			}
			board.placePiece(Color.None, x, y);
		}
		return 0;
	}

	@Deprecated
	@SuppressWarnings({"UnusedDeclaration", "BooleanMethodIsAlwaysInverted"})
	/**
	 * Returns true if a two way threat can be made with gap of 1: X_X
	 */
	protected final boolean canPlanTwoWayThreatS2(int x, int y, Analysis playerAnalysis)
	{
		for (int i = 0; i < Direction.DIR8.length; i++)
		{
			Direction dir = Direction.DIR8[i];
			Point dirPt = Direction.DIR8_PTS[i];
			Point p1 = new Point(x - dirPt.x, y - dirPt.y);
			Point p2 = new Point(x + dirPt.x, y + dirPt.y);
			//
			// p1(O) X p2(O)
			//
			if (board().isValidOccupied(p1, player()) && board().isValidUnoccupied(p2))
			{
				Analysis analysis = Analysis.fromBoard(board(), player(), p2.x, p2.y);
				if (
						   playerAnalysis.hasConditions(2, 2, 0, EnumSet.of(dir))
						&& analysis.hasConditionsExclude(1, 2, 2, EnumSet.of(dir)))
					return true;
			}

			p1.set(x + dirPt.x, y + dirPt.y);
			p2.set(x + 2 * dirPt.x, y + 2 * dirPt.y);
			//
			// X p1(O) X p2(O)
			//
			if (board().isValidOccupied(p1, player()) && board().isValidUnoccupied(p2))
			{
				Analysis analysis = Analysis.fromBoard(board(), player(), p2.x, p2.y);
				if (
						   playerAnalysis.hasConditions(2, 2, 0, EnumSet.of(dir))
						&& analysis.hasConditionsExclude(1, 2, 2, EnumSet.of(dir)))
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns count of adjacent free spots whose line forms a far 2 after placing a piece here.
	 */
	private int getAddTo1FarCount(int x, int y)
	{
		int count = 0;

		// The piece is placed on a copy so the line check sees it without changing the snapshot.
		Board board = new Board(board());
		board.placePiece(player(), x, y);

		for (int i = 0; i < Direction.DIR8.length; i++)
		{
			Direction dir = Direction.DIR8[i];
			Point dirPt = Direction.DIR8_PTS[i];
			int newX = x + dirPt.x;
			int newY = y + dirPt.y;
			if (board.isValidUnoccupied(newX, newY))
			{
				LineAnalysis analysis = LineAnalysis.fromBoard(board, player(), newX, newY, dir);
				if (analysis.hasConditions(2, 2, 2))
					count++;
			}
		}
		return count;
	}

	protected final BoardThreatAnalysis boardThreatAnalysis()
	{
		return _boardThreatAnalysis;
	}

	@Override
	protected final void onStartMove()
	{
		super.onStartMove();
		// A fresh copy is passed so the threat analysis cannot alter the board used for scoring.
		_boardThreatAnalysis = BoardThreatAnalysis.fromBoard(new Board(board()), player(), _searchRadius);
	}

	protected abstract int getPriority(int x, int y, Analysis playerAnalysis, Analysis opponentAnalysis, ThreatAnalysis playerThreat, ThreatAnalysis opponentThreat);
}
