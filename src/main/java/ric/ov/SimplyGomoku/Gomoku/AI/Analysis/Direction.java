package ric.ov.SimplyGomoku.Gomoku.AI.Analysis;

import android.graphics.Point;

/**
 * The four line directions, each with its unit step.
 */
public enum Direction
{
	Horizontal(1, 0), Vertical(0, 1), Diagonal(1, 1), AntiDiagonal(1, -1);

	public static final Direction[] DIR4 = values();

	/**
	 * Each line direction twice, once for each sense; DIR8_PTS holds the step at the same index.
	 */
	public static final Direction[] DIR8 = { Horizontal, Vertical, Diagonal, AntiDiagonal, Horizontal, Vertical, Diagonal, AntiDiagonal };

	public static final Point[] DIR8_PTS = {
			new Point(1, 0), new Point(0, 1), new Point(1, 1), new Point(1, -1),
			new Point(-1, 0), new Point(0, -1), new Point(-1, -1), new Point(-1, 1) };

	private final int _x;
	private final int _y;

	Direction(int x, int y)
	{
		_x = x;
		_y = y;
	}

	public final Point pt()
	{
		return new Point(_x, _y);
	}
}
