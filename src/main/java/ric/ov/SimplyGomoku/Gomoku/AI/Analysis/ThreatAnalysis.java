/*
 * Scores the cell at (x, y), normally holding a trial stone. It probes each direction in
 * Direction.DIR8 for the nearest empty cell within maxDistance and runs a LineAnalysis there along
 * that direction. Lines with four stones raise fourCount, and directions holding an open three or
 * a four raise threatCount. The is33, is34 and open-four predicates read only those two counts.
 * hasDoubleThreat is a separate static check over DIR4 that looks for threats along two different
 * directions from empty cells within three steps.
 */
package ric.ov.SimplyGomoku.Gomoku.AI.Analysis;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;

public final class ThreatAnalysis
{
    public final int fourCount;
    public final int threatCount;

    private ThreatAnalysis(int threatCount, int fourCount)
    {
        this.threatCount = threatCount;
        this.fourCount = fourCount;
    }

    public static ThreatAnalysis fromBoard(Board board, Color color, int x, int y, int maxDistance)
    {
        int i = 0;
        List<Direction> threatDirections = new ArrayList<>();
        int fourCount = 0;
        while (i < Direction.DIR8.length)
        {
            Direction d = Direction.DIR8[i];
            Point p = Direction.DIR8_PTS[i];

            // Attempt 1 to maxDistance
            int j = 1;
            while (j <= maxDistance)
            {
                int currX = x + j * p.x;
                int currY = y + j * p.y;

                // Occupied and off-board cells are skipped. Only the first empty cell found in a
                // direction is analysed, and the break below ends the search in that direction.
                if (!board.isValidUnoccupied(currX, currY))
                {
                    ++j;
                    continue;
                }

                // BEGIN in line analysis
                LineAnalysis la = LineAnalysis.fromBoard(board, color, currX, currY, d);

                // A four is counted once per probed direction. A four open at both ends, reached
                // from both sides, can give fourCount 2 when both ends lie within maxDistance.
                if (la.hasConditions(0, 0, 4))
                    ++fourCount;

                if (!threatDirections.contains(d) && isThreat(la))
                    threatDirections.add(d);

                // FOUND it, so stop looking
                break;
            }

            ++i;
        }
        return new ThreatAnalysis(threatDirections.size(), fourCount);
    }

    private static boolean isThreat(LineAnalysis la)
    {
        return la.hasConditions(1, 1, 3) || // Open three
            la.hasConditions(0, 0, 4); // Four
    }

    public final boolean is33Threat()
    {
        // Example: threatCount 2 with fourCount 0 is a double three; any four turns the same
        // threatCount into a 3-4 instead.
        return threatCount > 1 && fourCount == 0;
    }

    public final boolean is34Threat()
    {
        return threatCount > 1 && fourCount > 0;
    }

    public final boolean isOpen4Threat()
    {
        return fourCount > 1;
    }


    //
    // Helpers

    public static boolean hasDoubleThreat(Board board, Color playerColor, int currX, int currY, Direction currDir)
    {
        List<Direction> threatDirections = new ArrayList<>();

        // First check the current direction
        if (hasThreat(board, playerColor, currX, currY, currDir))
        {
            threatDirections.add(currDir);

            for (Direction d : Direction.DIR4)
            {
                if (threatDirections.contains(d)) continue;
                // Otherwise, check if there is another threat
                if (hasThreat(board, playerColor, currX, currY, d))
                    threatDirections.add(d);
                // If count reach > 1, that means there is double threat
                if (threatDirections.size() > 1)
                    return true;
            }
        }

        return false;
    }

    private static boolean hasThreat(Board board, Color playerColor, int x, int y, Direction dir)
    {
        final Point p = dir.pt();

        // Try attempt #1 to 3 couting to both directions
        for (int sign : new int[] { -1, 1})
        {
            // Unlike fromBoard, every empty cell at offsets 1 to 3 on each side is tried, not only
            // the nearest one. The first threat found ends the search.
            for (int i = 1; i <= 3; ++i)
            {
                int currX = x + p.x * i * sign;
                int currY = y + p.y * i * sign;

                // Position has to not be occupied or out of bound
                if (board.isValidUnoccupied(currX, currY))
                {
                    // Create analysis and check if that is a threat
                    LineAnalysis la = LineAnalysis.fromBoard(board, playerColor, currX, currY, dir);
                    if (isThreat(la))
                        return true;
                }
            }
        }
        return false;
    }


}
