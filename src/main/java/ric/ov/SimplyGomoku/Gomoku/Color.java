package ric.ov.SimplyGomoku.Gomoku;

/**
 * The colour of a cell or a player. Saved games write ordinal() as one digit, so the order stays.
 */
public enum Color
{
	None, Black, White;

	/**
	 * Returns the colour whose ordinal() is the given saved digit.
	 */
	public static Color getColor(int ordinal)
	{
		return values()[ordinal];
	}
}
