package ric.ov.SimplyGomoku.Gomoku.AI.Analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    private static Board board(Color color, int... cells) {
        Board board = new Board(15);
        for (int i = 0; i < cells.length; i += 2)
            board.placePiece(color, cells[i], cells[i + 1]);
        return board;
    }

    @Test
    public void linesFindFoursAndOpenThrees() {
        // Black four on row 7, (7, 7) open.
        Board four = board(Color.Black, 3, 7, 4, 7, 5, 7, 6, 7);
        assertTrue(LineAnalysis.fromBoard(four, Color.Black, 7, 7, Direction.Horizontal).hasConditions(0, 0, 4));
        assertFalse(LineAnalysis.fromBoard(four, Color.Black, 7, 7, Direction.Vertical).hasConditions(0, 0, 1));
        assertFalse(LineAnalysis.fromBoard(four, Color.White, 7, 7, Direction.Horizontal).hasConditions(0, 0, 1));
        Analysis analysis = Analysis.fromBoard(four, Color.Black, 7, 7);
        assertTrue(analysis.hasConditions(0, 0, 4));
        assertEquals(1, analysis.matchingConditionCount(0, 0, 4));
        assertFalse(analysis.hasConditionsExclude(0, 0, 4, EnumSet.of(Direction.Horizontal)));

        // Three with room on both sides is open; a white stone at one end closes it.
        Board three = board(Color.Black, 4, 7, 5, 7, 6, 7);
        assertTrue(Analysis.fromBoard(three, Color.Black, 7, 7).hasConditions(1, 1, 3));
        three.placePiece(Color.White, 3, 7);
        assertFalse(Analysis.fromBoard(three, Color.Black, 7, 7).hasConditions(1, 1, 3));
        assertTrue(Analysis.fromBoard(three, Color.Black, 7, 7).hasConditions(0, 1, 3));

        // Open threes in two directions through one cell make two conditions; one line does not.
        Board cross = board(Color.Black, 5, 7, 6, 7, 7, 5, 7, 6);
        assertTrue(Analysis.fromBoard(cross, Color.Black, 7, 7).hasTwoConditions(1, 1, 2));
        assertTrue(Analysis.fromBoard(cross, Color.Black, 7, 7).hasTwoConditions(1, 1, 2, 1, 1, 2));
        assertFalse(Analysis.fromBoard(three, Color.Black, 7, 7).hasTwoConditions(0, 1, 3, 0, 0, 3));
    }

    @Test
    public void threatsTellThreeThreeFromThreeFour() {
        // The piece at (7, 7) makes open threes across and down: 3-3.
        Board board = board(Color.Black, 5, 7, 6, 7, 7, 7, 7, 5, 7, 6);
        ThreatAnalysis threat = ThreatAnalysis.fromBoard(board, Color.Black, 7, 7, 4);
        assertEquals(2, threat.threatCount);
        assertTrue(threat.is33Threat());
        assertFalse(threat.is34Threat());

        // With one more across it is a four with a three: 3-4, and an open four.
        board.placePiece(Color.Black, 4, 7);
        threat = ThreatAnalysis.fromBoard(board, Color.Black, 7, 7, 4);
        assertTrue(threat.is34Threat());
        assertFalse(threat.is33Threat());
        assertTrue(threat.isOpen4Threat());
        assertTrue(ThreatAnalysis.hasDoubleThreat(board, Color.Black, 7, 7, Direction.Horizontal));

        // The board-wide scan finds the opponent's 3-3 cell and leaves the board as it was.
        Board before = board(Color.Black, 5, 7, 6, 7, 7, 5, 7, 6);
        BoardThreatAnalysis scan = BoardThreatAnalysis.fromBoard(before, Color.White, 4);
        assertTrue(scan.isOpponent33ThreatExist());
        assertTrue(scan.opponentThreat(7, 7).is33Threat());
        assertTrue(scan.isNextTo33Threat(8, 8));
        assertFalse(scan.isNextTo33Threat(7, 7));
        assertEquals(4, before.getPieceCount(Color.Black));
        assertEquals(0, before.getPieceCount(Color.White));
    }
}
