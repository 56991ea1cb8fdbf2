/*
 * Ranks a candidate cell by the first rule that holds: own four, then opponent four, own open
 * three, opponent open three, weaker own shapes, and finally the central 3 by 3 block. For fours
 * and open threes, the own pattern scores one above the opponent's, so attacking outranks blocking
 * an equal shape.
 */
package ric.ov.SimplyGomoku.Gomoku.AI.Normal;

import ric.ov.SimplyGomoku.Gomoku.AI.AI;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Analysis;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;

public final class IntermediateAI extends AI
{
    public IntermediateAI(Gomoku gomoku, Color playerColor, String playerName, int playerId)
    {
        super(gomoku, playerColor, playerName, playerId);
    }

    @Override
    protected final int getPriority(int x, int y, Analysis myAnalysis, Analysis opponentAnalysis)
    {
        if (myAnalysis.hasConditions(0, 0, 4))
            return 51; // Four condition

        if (opponentAnalysis.hasConditions(0, 0, 4))
            return 50; // Four condition

        if (myAnalysis.hasConditions(1, 1, 3))
            return 41; // Open three condition
        if (opponentAnalysis.hasConditions(1, 1, 3))
            return 40; // Open three condition

        if (myAnalysis.hasConditions(2, 2, 2))
            return 31;
        if (myAnalysis.hasConditions(2, 2, 1))
            return 30;
        // The opponent has a single stone with two empty cells each way, and this side has at
        // least three empty cells each way along the same kind of line.
        if (opponentAnalysis.hasConditions(2, 2, 1) && myAnalysis.hasConditions(3, 3, 0))
            return 20;

        // Center location
        if (x >= 6 && y >= 6 && x <= 8 && y <= 8)
            return 11;

        if (x == 7 && y == 7)
            return 10;

        return 1; // Default, just put it somewhere
    }
}
