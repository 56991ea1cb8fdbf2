package ric.ov.SimplyGomoku.Gomoku.AI.SuperSmart;

import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Analysis;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.ThreatAnalysis;
import ric.ov.SimplyGomoku.Gomoku.AI.SmartAI;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;
import ric.ov.SimplyGomoku.Utils.MathUtils;

/**
 * This AI should be very strong.
 * It is similar to Master AI except its gameplay, which tends to throw sneaky traps to the opponent through long-planned rounds,
 * which should be tricky to counter.
 */
public final class TrickyAI extends SmartAI {

    /**
     * The AI is similar to Master AI but prioritize plans for 2-way threats above adding directly to previous motifs.
     *
     * @param gomoku reference to the board
     * @param c      AI's color
     * @param name   player's name
     * @param id     player's id
     */
    public TrickyAI(Gomoku gomoku, Color c, String name, int id) {
        super(gomoku, c, 4, name, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getPriority(final int x, final int y, final Analysis OP, final Analysis EP, final ThreatAnalysis OT, final ThreatAnalysis ET) {
        // Unlike MasterAI, both 3-3 rules rank above 2-way planning and there is no add-to-2 rule.
        // A 2-way plan (50 + p) outranks adding to a 1-open code (40 and up).
        int p;

        // priority for five code
        if (OP.hasConditions(0, 0, 4))
            return 121;

        // priority for blocking five code
        if (EP.hasConditions(0, 0, 4))
            return 120;

        // priority for add to 3
        p = getAddTo3Priority(OP, EP, OT);
        // This requires p > 1, so a priority of 1 falls through instead of scoring 111.
        if (p > 1)
            return 110 + p;

        // priority for 4 open code
        if (OT.is34Threat())
            return 100;

        // whether the move is next to a 3-3 threat on the board
        boolean nextTo33Threat = boardThreatAnalysis().isNextTo33Threat(x, y);

        // tempting early open code
        if (OP.hasConditions(0, 2, 3) && !nextTo33Threat && (ET.is33Threat() || MathUtils.roll(50)))
            return 90;

        // priority for block 3-open code
        p = getBlock3Priority(OP, EP, ET);
        // In the tempting rule just above, ET.is33Threat() is checked before the roll. roll(50)
        // alone succeeds 50 of 100 times.
        if (p > 0)
            return 80 + p;

        // priority for blocking 3-4 threat
        if (ET.is34Threat())
            return 70;

        // priority for 3-3 threat
        if (OT.is33Threat())
            return 61;

        // priority for blocking 3-3 threat
        if (ET.is33Threat())
            return 60;

        //region Planning 2-way threat

        // priority for setting a 2-way threat plan
        p = getPlanTwoWayThreatPriority(x, y, OP, EP);

        // set 2-way threat in the process
        if (p > 0)
            return 50 + p;

        //endregion

        // priority for add to 1 open code
        p = getAddTo1Priority(OP, EP);

        // priority for add to 1 open code which can behave as 2-way threat plan
        int pFar = getAddTo1FarPriority(x, y, OP, EP);

        // The larger of the two scores wins. For example, p = 0 and pFar = 2 gives 42.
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
}
