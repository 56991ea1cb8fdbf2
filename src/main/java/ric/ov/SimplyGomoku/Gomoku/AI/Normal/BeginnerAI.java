/*
 * Ranks a candidate cell with a fixed list of rules and returns the score of the first one that
 * applies. Several rules also need MathUtils.roll to pass, so the result depends on that call as
 * well as on the position.
 */
package ric.ov.SimplyGomoku.Gomoku.AI.Normal;

import ric.ov.SimplyGomoku.Gomoku.AI.AI;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Analysis;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;
import ric.ov.SimplyGomoku.Utils.MathUtils;

public final class BeginnerAI extends AI
{
    public BeginnerAI(Gomoku gomoku, Color playerColor, String playerName, int playerId)
    {
        super(gomoku, playerColor, playerName, playerId);
    }

    @Override
    protected final int getPriority(int x, int y, Analysis playerAnalysis, Analysis opponentAnalysis)
    {
        // When this roll passes, an own open three scores 50, above even an own four at 41.
        if (playerAnalysis.hasConditions(1, 1, 3) && MathUtils.roll(20))
            return 50; // Open three condition

        // 4 Condition
        if (playerAnalysis.hasConditions(0, 0, 4))
            return 41;

        if (opponentAnalysis.hasConditions(0, 0, 4) && MathUtils.roll(90))
            return 40; // Four condition

        if (playerAnalysis.hasConditions(1, 1, 3) && MathUtils.roll(80))
            return 30; // Open three condition
        if (opponentAnalysis.hasConditions(1, 1, 3) && MathUtils.roll(80))
            return 30; // Open three condition

        if (playerAnalysis.hasConditions(2, 2, 2))
            return 20;
        if (playerAnalysis.hasConditions(2, 2, 1))
            return 20;
        if (playerAnalysis.hasConditions(0, 0, 1))
            return 20;

        // Center location
        if (x >= 4 && y >= 4 && x <= 10 && y <= 10)
            return 10;

        return 1; // Default, just put it somewhere
    }
}
