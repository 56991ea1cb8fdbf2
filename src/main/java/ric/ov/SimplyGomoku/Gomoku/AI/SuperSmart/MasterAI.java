package ric.ov.SimplyGomoku.Gomoku.AI.SuperSmart;

import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Analysis;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.ThreatAnalysis;
import ric.ov.SimplyGomoku.Gomoku.AI.SmartAI;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;
import ric.ov.SimplyGomoku.Utils.MathUtils;

/**
 * This AI should be very strong.
 * It considers 3-3 threats, thinks two moves forward, can handle complex situations.
 */
public final class MasterAI extends SmartAI {

    /**
     * The AI balances between defense and attack, planning about the long-term and forward attack.
     *
     * @param gomoku reference to the board
     * @param c      AI's color
     * @param name   player's name
     * @param id     player's id
     */
    public MasterAI(Gomoku gomoku, Color c, String name, int id) {
        super(gomoku, c, 4, name, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int getPriority(final int x, final int y, final Analysis OP, final Analysis EP, final ThreatAnalysis OT, final ThreatAnalysis ET) {
        // First-match ladder. Its inner 3x3 center is 6..8 and its middle window is 4..10.
        int p;

        // priority for five code
        if (OP.hasConditions(0, 0, 4))
            return 151;

        // priority for blocking five code
        if (EP.hasConditions(0, 0, 4))
            return 150;

        // priority for add to 3
        p = getAddTo3Priority(OP, EP, OT);
        // This requires p > 1, so a priority of 1 falls through instead of scoring 141.
        if (p > 1)
            return 140 + p;

        // priority for 4 open code
        if (OT.is34Threat())
            return 130;

        // whether the move is next to a 3-3 threat on the board
        boolean nextTo33Threat = boardThreatAnalysis().isNextTo33Threat(x, y);

        // tempting early open code
        if (OP.hasConditions(0, 2, 3) && !nextTo33Threat && (ET.is33Threat() || MathUtils.roll(50)))
            return 120;

        // priority for block 3-open code
        p = getBlock3Priority(OP, EP, ET);
        // In the tempting rule just above, ET.is33Threat() is checked before the roll, so an enemy
        // 3-3 threat takes the move without chance. roll(50) alone succeeds 50 of 100 times.
        if (p > 0)
            return 110 + p;

        // priority for blocking 3-4 threat
        if (ET.is34Threat())
            return 100;

        // priority for 3-3 threat
        if (OT.is33Threat())
            return 90;

        //region Planning 2-way threat

        // priority for setting a 2-way threat plan
        p = getPlanTwoWayThreatS2(x, y, OP, EP);

        // priority for add to 2 open code
        int p2 = getAddTo2Priority(x, y, OP, EP, p > 0);
        // p must be computed before this call because getAddTo2Priority uses p > 0 to skip its
        // turn gating. Moving the planning call later would change which moves score in the 70s.
        if (p2 > 0) {
            // For example, p2 = 3 becomes 73, which sits above blocking a 3-3 threat at 60.
            p2 += 70;
            return p2;
        }

        // priority for blocking 3-3 threat
        if (ET.is33Threat())
            return 60;

        // set 2-way threat in the process
        if (p > 0)
            return 50 + p;

        //endregion

        // priority for add to 1 open code
        p = getAddTo1Priority(OP, EP);

        // priority for add to 1 open code which can behave as 2-way threat plan
        int pFar = getAddTo1FarPriority(x, y, OP, EP);

        // Taking the larger value keeps a far move that also works as a 2-way plan from losing to
        // a plain add. For example, p = 1 and pFar = 3 gives 43.
        if (p > 0 || pFar > 0)
            return 40 + Math.max(p, pFar);

        // priority for far 5-open code in the middle
        p = OP.matchingConditionCount(3, 3, 0);

        // priority for near a potential 5-open code
        if (EP.hasConditions(2, 2, 1) && p > 0)
            return 30 + p;

        // priority for near center point
        if ((x >= 6 && y >= 6 && x <= 8 && y <= 8))
            return 21;

        // priority for middle point
        if ((x >= 4 && y >= 4 && x <= 10 && y <= 10))
            return 20;

        // priority for move to middle area
        if (p > 0)
            return 10 + p;

        // Fallback for squares matching no rule.
        return 1;
    }

    /**
     * Calculate a priority for adding a stone to 2-open-code strategically.
     *
     * @param x          The x position on the matrix.
     * @param y          The y position on the matrix.
     * @param OP         Own player's analysis before the move.
     * @param EP         Enemy player's analysis before the move.
     * @param plannedS2T whether a 2-way threat plan has been set.
     * @return The priority, or 0 if the move should not be taken.
     */
    private int getAddTo2Priority(final int x, final int y, final Analysis OP, final Analysis EP, boolean plannedS2T) {
        // priority for add to 2 open code
        int p2 = getAddTo2Priority(OP, EP);

        // The else pairs with if (plannedS2T). With a plan, the move scores one above its base and
        // skips the turn and 3-3 gating.
        if (p2 > 0)
            if (plannedS2T)
                return p2 + 1;
            else {
                // only when the opponent has a 3-3 threat or every third turn, and not next to a 3-3 threat
                if ((boardThreatAnalysis().isOpponent33ThreatExist() || turn() % 3 == 0) && !boardThreatAnalysis().isNextTo33Threat(x, y))
                    return p2;
            }

        // Reached when p2 is 0 or the gating rejects the move. Returning 0 makes the caller move
        // on to later rules.
        return 0;
    }
}
