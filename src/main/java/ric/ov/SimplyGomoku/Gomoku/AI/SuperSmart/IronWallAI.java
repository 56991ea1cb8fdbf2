package ric.ov.SimplyGomoku.Gomoku.AI.SuperSmart;

import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Analysis;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.ThreatAnalysis;
import ric.ov.SimplyGomoku.Gomoku.AI.SmartAI;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;

/**
 * This AI should be strong.
 * It has a defensive approach, planning about the long-term but not much considering a forward attack.
 * Its gameplay should be generally hard to win against, but it prefers to wait for the opponent.
 */
public final class IronWallAI extends SmartAI {

    /**
     * The AI prepares an iron wall for defense and uses blocks instead of forward threats.
     *
     * @param gomoku reference to the board
     * @param c      AI's color
     * @param name   player's name
     * @param id     player's id
     */
    public IronWallAI(Gomoku gomoku, Color c, String name, int id) {
        super(gomoku, c, 4, name, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int getPriority(final int x, final int y, final Analysis OP, final Analysis EP, final ThreatAnalysis OT, final ThreatAnalysis ET) {
        // Same first-match ladder, but blocking a 3-open code (70 + p) outranks this player's own
        // 3-3 threat (51). The middle window here is 4..10 (7x7), wider than ExpertAI's 5..9.
        int p;

        // priority for five code
        if (OP.hasConditions(0, 0, 4))
            return 101;

        // priority for blocking five code
        if (EP.hasConditions(0, 0, 4))
            return 100;

        // priority for add to 3
        p = getAddTo3Priority(OP, EP, OT);
        // This requires p > 1, so a priority of exactly 1 falls through to later rules instead of
        // scoring 91.
        if (p > 1)
            return 90 + p;

        // priority for 4 open code
        if (OT.is34Threat())
            return 80;

        // priority for block 3-open code
        p = getBlock3Priority(OP, EP, ET);
        // Any positive p ranks above blocking a 3-4 threat at 60.
        if (p > 0)
            return 70 + p;

        // priority for blocking 3-4 threat
        if (ET.is34Threat())
            return 60;

        // priority for 3-3 threat
        if (OT.is33Threat())
            return 51;

        // priority for blocking 3-3 threat
        if (ET.is33Threat())
            return 50;

        // priority for far 5-open code in the middle
        if (EP.hasConditions(0, 2, 3))
            return 41;

        // priority for blocking early open code in the middle
        if (EP.hasConditions(1, 2, 2))
            return 40;

        // priority for near a potential 5-open code
        p = OP.matchingConditionCount(3, 3, 0);
        // p is kept from here for the last "middle area" rule. For example, p = 2 scores 32 here
        // when the enemy condition holds; otherwise it scores 12 there, unless the square lies in
        // 4..10.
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

        // Fallback for squares matching no rule, so every candidate still scores positive.
        return 1;
    }
}
