/*
 * Precomputes, for every empty cell, the threats each side would get by playing there. fromBoard
 * writes the player's stone into the board, then the opponent's, and builds a ThreatAnalysis after
 * each. It then resets the cell to Color.None, so the board is modified during the call but ends
 * with those cells empty again. Cells where the opponent would make a double three are kept in a
 * list for the adjacency and existence queries.
 */
package ric.ov.SimplyGomoku.Gomoku.AI.Analysis;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;

public final class BoardThreatAnalysis
{
    /**
     * Indexed [x][y]; entries for cells occupied at construction stay null, so playerThreat and
     * opponentThreat return null there.
     */
    private final ThreatAnalysis[][] _playerThreats;
    private final ThreatAnalysis[][] _opponentThreats;
    private final List<Point> _33Threats;

    private BoardThreatAnalysis(ThreatAnalysis[][] playerThreats, ThreatAnalysis[][] opponentThreats, List<Point> _33Threats)
    {
        _playerThreats = playerThreats;
        _opponentThreats = opponentThreats;
        this._33Threats = _33Threats;
    }

    public static BoardThreatAnalysis fromBoard(Board board, Color playerColor, int maxDistance)
    {
        ThreatAnalysis[][] playerThreats = new ThreatAnalysis[board.size()][board.size()];
        ThreatAnalysis[][] opponentThreats = new ThreatAnalysis[board.size()][board.size()];
        List<Point> _33Threats = new ArrayList<>();
        // Any colour other than Black maps to Black as the opponent.
        final Color OPPONENT = playerColor == Color.Black ? Color.White : Color.Black;
        for (int y = 0; y < board.size(); ++y)
        {
            for (int x = 0; x < board.size(); ++x)
            {
                if (board.isOccupied(x, y))
                    continue;
                // Important value to determine what's around each coord
                board.placePiece(playerColor, x, y);
                playerThreats[x][y] = ThreatAnalysis.fromBoard(board, playerColor, x, y, maxDistance);

                // Replaces the player's trial stone without clearing the cell first.
                board.placePiece(OPPONENT, x, y);
                opponentThreats[x][y] = ThreatAnalysis.fromBoard(board, OPPONENT, x, y, maxDistance);

                if (opponentThreats[x][y].is33Threat())
                    _33Threats.add(new Point(x, y));

                // Restores the cell so later iterations, and later threat analyses, see the
                // original position.
                board.placePiece(Color.None, x, y);
            }
        }
        return new BoardThreatAnalysis(playerThreats, opponentThreats, _33Threats);
    }

    public boolean isNextTo33Threat(int x, int y)
    {
        for (Point p : _33Threats)
        {
            if (isAdjacent(x, y, p.x, p.y))
                return true;
        }
        return false;
    }

    /**
     * True only for the eight surrounding cells, e.g. (3,3) and (4,2). A cell is not adjacent to
     * itself, and (3,3) and (5,3) are too far apart.
     */
    private static boolean isAdjacent(int x1, int y1, int x2, int y2)
    {
        if (x1 == x2 && y1 == y2)
            return false;
        return Math.abs(x2 - x1) <= 1 && Math.abs(y2 - y1) <= 1;
    }

    //
    // Public methods
    //

    public ThreatAnalysis playerThreat(int x, int y)
    {
        return _playerThreats[x][y];
    }

    public ThreatAnalysis opponentThreat(int x, int y)
    {
        return _opponentThreats[x][y];
    }

    public boolean isOpponent33ThreatExist()
    {
        return _33Threats.size() > 0;
    }
}
