/*
 * Measures one line through an empty cell for a colour. adjacent counts that colour's contiguous
 * stones on both sides of the center. leftEmpty and rightEmpty count the empty cells just beyond
 * each run, each capped at MAX_EMPTY. hasConditions then compares those counts against a minimum
 * pattern.
 */
package ric.ov.SimplyGomoku.Gomoku.AI.Analysis;

import android.graphics.Point;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;

public final class LineAnalysis
{
    private static final int MAX_EMPTY = 3;

    private final int _leftEmpty;
    private final int _rightEmpty;
    private final int _adjacent;
    public final Direction Direction;

    private LineAnalysis(int leftEmpty, int rightEmpty, int adjacent, Direction dir)
    {
        _leftEmpty = leftEmpty;
        _rightEmpty = rightEmpty;
        _adjacent = adjacent;
        Direction = dir;
    }

    public static LineAnalysis fromBoard(Board board, Color color, int x, int y, Direction dir)
    {
        if (board.isOccupied(x, y))
            throw new RuntimeException("Center coord must be empty: " + x + ", " + y);
        Point d = dir.pt();
        int leftDelta = 1;
        int adjacent = 0;
        // After this loop leftDelta is the first offset past the stones, so leftDelta == 1 means
        // no stone on this side.
        while (board.isValidOccupied(x - d.x * leftDelta, y - d.y * leftDelta, color))
        {
            ++adjacent;
            ++leftDelta;
        }
        int rightDelta = 1;
        while (board.isValidOccupied(x + d.x * rightDelta, y + d.y * rightDelta, color))
        {
            ++adjacent;
            ++rightDelta;
        }

        // With no stone on this side but some on the other, the empty count starts at the center
        int leftEmpty = 0;
        int i = 0;
        // Example: stones only at offsets -1 and -2 give adjacent 2. The right scan then starts at
        // offset 0, so the empty center counts toward rightEmpty. With adjacent 0, both sides
        // start at offset 1 and the center is not counted.
        if (leftDelta == 1 && adjacent > 0)
            i = 0;
        else
            i = leftDelta;
        while (board.isValidOccupied(x - d.x * i, y - d.y * i, Color.None) && leftEmpty < MAX_EMPTY)
        {
            ++leftEmpty;
            ++i;
        }

        int rightEmpty = 0;
        i = 0;
        if (rightDelta == 1 && adjacent > 0)
            i = 0;
        else
            i = rightDelta;
        while (board.isValidOccupied(x + d.x * i, y + d.y * i, Color.None) && rightEmpty < MAX_EMPTY)
        {
            ++rightEmpty;
            ++i;
        }

        return new LineAnalysis(leftEmpty, rightEmpty, adjacent, dir);
    }

    public final boolean hasConditions(int leftEmpty, int rightEmpty, int adjacent)
    {
        // _adjacent excludes the center, so 5 or more is rejected. The empty requirement may be
        // met in mirror image: left 0 and right 2 satisfies (2, 0, n).
        if (_adjacent >= adjacent && _adjacent < 5)
            if ((_leftEmpty >= leftEmpty && _rightEmpty >= rightEmpty) || (_leftEmpty >= rightEmpty && _rightEmpty >= leftEmpty))
                return true;
        return false;
    }
}
