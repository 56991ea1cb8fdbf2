package ric.ov.SimplyGomoku.Gomoku.AI.Smart;

import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Analysis;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.ThreatAnalysis;
import ric.ov.SimplyGomoku.Gomoku.AI.SmartAI;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;
import ric.ov.SimplyGomoku.Utils.MathUtils;

/**
 * This AI should be pretty smart.
 * It considers 3-3 threats, can think two move forward, and can handle complex situations.
 * Its level of gameplay should be pretty hard for the user.
 * It uses some static rules for cases in which it's hard for the program to calculate.
 */
public class ExpertAI extends SmartAI {

    /**
     * The AI considers (mostly) two moves forward and sets priority based on analysis.
     *
     * @param gomoku reference to the board
     * @param c      AI's color
     * @param name   player's name
     * @param id     player's id
     */
    public ExpertAI(Gomoku gomoku, Color c, String name, int id) {
        // The third argument is passed to SmartAI unchanged. ExpertAI is the only player shown
        // that passes 1; the others pass 4.
        super(gomoku, c, 1, name, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getPriority(int x, int y, Analysis OP, Analysis EP, ThreatAnalysis OT, ThreatAnalysis ET) {
        // Rules are tried top to bottom and the first match returns, so their order matters as
        // much as their values. Every path returns at least 1.
        int p;

        // priority for five code
        if (OP.hasConditions(0, 0, 4))
            return 91;

        // priority for blocking five code
        if (EP.hasConditions(0, 0, 4))
            return 90;

        // priority for four code
        if (OP.hasConditions(1, 1, 3))
            return 84;

        // priority for 3-4 threat
        if (OT.is34Threat())
            return 83;

        // priority for blocking 2 four codes
        if (EP.hasTwoConditions(1, 1, 3))
            return 82;

        // priority for blocking four code
        if (EP.hasConditions(1, 1, 3))
            return 81;

        // priority for blocking 3-4 threat
        if (ET.is34Threat())
            return 80;

        // priority for 3-3 threat
        if (OT.is33Threat())
            return 70;

        // priority for add to 2 open code
        p = getAddTo2Priority(OP, EP);
        // roll(25) succeeds for 25 of its 100 outcomes, so this bonus applies only a quarter of
        // the time. Otherwise the move is judged by the rules below.
        if (p > 0 && MathUtils.roll(25))
            return 60 + p;

        // priority for blocking 3-3 threat
        if (ET.is33Threat())
            return 50;

        // priority for add to 1 open code
        p = getAddTo1Priority(OP, EP);
        // Any positive p ranks this move above the fixed positional scores of 30 and below.
        if (p > 0)
            return 40 + p;

        // block 5-open code
        if (EP.hasConditions(2, 2, 1) && OP.hasConditions(3, 3, 0))
            return 30;

        // priority for far 5-open code in the middle
        if (OP.hasConditions(0, 2, 3))
            return 30;

        // priority for near center point
        if ((x >= 6 && y >= 6 && x <= 8 && y <= 8))
            return 21;

        // priority for middle point
        if ((x >= 5 && y >= 5 && x <= 9 && y <= 9))
            return 20;

        // priority for move to middle area
        if (OP.hasConditions(3, 3, 0))
            return 10;

        // Reached only by squares matching no rule. Squares with x and y in 5..9 have already
        // returned 20 or 21, and the inner 3x3 square (6..8) is checked first so it keeps 21.
        return 1;
    }
}
