/*
 * Holds a player's color, name and id; isAI reports false unless a subclass overrides it.
 */
package ric.ov.SimplyGomoku.Gomoku.AI;

import ric.ov.SimplyGomoku.Gomoku.Color;

public class Player
{
	private final Color _color;
	public final String name;
	public final int id;

	public boolean isAI() { return false; }

	public Player(Color color, String name, int id)
	{
		_color = color;
		this.name = name;
		this.id = id;
	}

	public final Color player()
	{
		return _color;
	}

	protected final Color opponent()
	{
		// Any color other than Black, including None, maps to Black.
		return _color == Color.Black ? Color.White : Color.Black;
	}
}
