/*
 * Summarises the lines through one empty cell for one colour: fromBoard builds a LineAnalysis for
 * each direction in Direction.DIR4, and the query methods count how many of those lines meet a
 * pattern of minimum stones and minimum empty cells on each side. The one- and two-condition
 * checks reduce to matchingConditionCount, except the mixed two-condition check. That check
 * records which directions match each pattern so that both patterns are not credited to one line.
 * getFiveInARowDirections stands apart and reads an occupied cell straight from the board.
 */
package ric.ov.SimplyGomoku.Gomoku.AI.Analysis;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;

public final class Analysis
{
    /**
     * One entry per DIR4 direction, stored at that direction's ordinal.
     */
    private final LineAnalysis[] _lineAnalysisGroup;

    private Analysis(LineAnalysis[] lineAnalysisGroup)
    {
        _lineAnalysisGroup = lineAnalysisGroup;
    }

    public static Analysis fromBoard(Board board, Color color, int x, int y)
    {
        // Each DIR4 direction needs an ordinal from 0 to 3 to fit this array, and
        // LineAnalysis.fromBoard throws if (x, y) is occupied, so the cell must be empty.
        LineAnalysis[] lineAnalysisGroup = new LineAnalysis[4];
        for (Direction dir : Direction.DIR4)
            lineAnalysisGroup[dir.ordinal()] = LineAnalysis.fromBoard(board, color, x, y, dir);
        return new Analysis(lineAnalysisGroup);
    }

    //
    // Basic 1 condition
    //

    public final boolean hasConditions(int leftEmpty, int rightEmpty, int adjacent)
    {
        return matchingConditionCount(leftEmpty, rightEmpty, adjacent, EnumSet.allOf(Direction.class)) > 0;
    }

    public final boolean hasConditions(int leftEmpty, int rightEmpty, int adjacent, EnumSet<Direction> directions)
    {
        return matchingConditionCount(leftEmpty, rightEmpty, adjacent, directions) > 0;
    }

    public final boolean hasConditionsExclude(int leftEmpty, int rightEmpty, int adjacent, EnumSet<Direction> directionsToExclude)
    {
        return matchingConditionCount(leftEmpty, rightEmpty, adjacent, EnumSet.complementOf(directionsToExclude)) > 0;
    }

    //
    // Basic 2 condition
    //

    public final boolean hasTwoConditions(int leftEmpty, int rightEmpty, int adjacent)
    {
        return matchingConditionCount(leftEmpty, rightEmpty, adjacent, EnumSet.allOf(Direction.class)) >= 2;
    }

    public final boolean hasTwoConditions(int leftEmpty1, int rightEmpty1, int adjacent1, int leftEmpty2, int rightEmpty2, int adjacent2)
    {
        // This temp board analysis code ensures that the two conditions don't match
        // exactly along a single direction.  For example, if condition #1 and condition #2
        // are the same and are looking for a open three, then we check if there are
        // more than two open threes along 4 directions.  If both condition #1 and
        // condition #2 are satified along a single direction, we do not take it into consideration
        List<Direction> dir1 = new ArrayList<>();
        List<Direction> dir2 = new ArrayList<>();
        for (LineAnalysis la : _lineAnalysisGroup)
        {
            if (la.hasConditions(leftEmpty1, rightEmpty1, adjacent1))
                dir1.add(la.Direction);
            if (la.hasConditions(leftEmpty2, rightEmpty2, adjacent2))
                dir2.add(la.Direction);

        }
        if (dir1.size() == 0 || dir2.size() == 0)
            return false;

        // With several matching directions on either side, a distinct pair can always be chosen.
        // For example, dir1 = {A} and dir2 = {A, B} assigns A to the first pattern and B to the
        // second. Only a single identical direction on both sides fails.
        if (dir1.size() == 1 && dir2.size() == 1)
            return dir1.get(0) != dir2.get(0); // direction must part

        return true;
    }

    //
    // Count
    //

    public final int matchingConditionCount(int leftEmpty, int rightEmpty, int adjacent)
    {
        return matchingConditionCount(leftEmpty, rightEmpty, adjacent, EnumSet.allOf(Direction.class));
    }

    /**
     * The result ranges from 0 to the number of line analyses; a direction counts once, whichever
     * way its empty cells match.
     */
    public final int matchingConditionCount(int leftEmpty, int rightEmpty, int adjacent, EnumSet<Direction> directions)
    {
        int ret = 0;
        for (LineAnalysis la : _lineAnalysisGroup)
        {
            if (directions.contains(la.Direction) && la.hasConditions(leftEmpty, rightEmpty, adjacent))
                ret += 1;
        }
        return ret;
    }

    //
    // Winning causes
    //

    public static EnumSet<Direction> getFiveInARowDirections(int x, int y, Board board)
    {
        EnumSet<Direction> ret = EnumSet.noneOf(Direction.class);
        Color color = board.getPlayerAt(x, y);
        if (color == Color.None)
            return ret;
        for (Direction d : Direction.DIR4)
        {
            Point pt = d.pt();
            int count = 0;
            int delta = 0;
            // Starting delta at 0 counts (x, y) itself while walking backward, and the forward
            // loop starts at 1 so the center is not counted twice. Example: stones from x-2 to x+2
            // give 3 + 2 = 5.
            while (board.isValidOccupied(x - delta * pt.x, y - delta * pt.y, color))
            {
                ++count;
                ++delta;
            }
            delta = 1;
            while(board.isValidOccupied(x + delta * pt.x, y + delta * pt.y, color))
            {
                ++count;
                ++delta;
            }
            // Exactly five is required, so a run of six or more along a direction is not reported.
            if (count == 5)
                ret.add(d); // WINNING CAUSE
        }
        return ret;
    }
}
