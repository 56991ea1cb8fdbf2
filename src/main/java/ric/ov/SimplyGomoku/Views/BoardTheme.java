/*
 * Loads the board's sizes and colours from Android resources once, into read-only fields that
 * BoardView uses to pre-render and place its bitmaps.
 */
package ric.ov.SimplyGomoku.Views;

import android.content.Context;

import ric.ov.SimplyGomoku.R;

final class BoardTheme {
    /**
     * These sizes are whole pixels at zoom 1, and BoardView multiplies most of them by the current
     * zoom before it draws.
     */
    public final int margin;
    public final int radius;
    public final int border;
    public final int padding;
    public final int gridSize;
    public final int gridLine;
    public final int gridDot;
    public final int piece;
    public final int pieceBorder;
    public final int pieceShadow;
    public final int pieceShadowOffset;
    public final int lastPiece;
    public final int colBorder;
    public final int colFill;
    public final int colGridLines;
    public final int colGridLinesHighlight;
    public final int colLastPiece;
    public final int colWinPiece;
    public final int colPieceBorder;
    public final int[] colPieceShadow;
    /**
     * Stop positions for the piece's radial gradient: there are three stops, so each piece colour
     * array passed with them must also have three entries, because RadialGradient requires the
     * colour and position arrays to be the same length.
     */
    public final float[] colPieceGradient = new float[] { 0.1f, 0.75f, 1f };
    /**
     * Shadow stops run from the centre (0) to the rim (1), and they pair with the two-entry shadow
     * colour array.
     */
    public final float[] colShadowGradient = new float[] { 0, 1f };

    public BoardTheme(Context context) {
        // getDimensionPixelSize converts each dimension to a whole pixel count for the device
        // density, so the fields can be used directly as pixel sizes.
        margin             = context.getResources().getDimensionPixelSize(R.dimen.game_margin);
        radius             = context.getResources().getDimensionPixelSize(R.dimen.game_radius);
        border             = context.getResources().getDimensionPixelSize(R.dimen.game_border);
        padding            = context.getResources().getDimensionPixelSize(R.dimen.game_padding);
        gridSize           = context.getResources().getDimensionPixelSize(R.dimen.game_grid_size);
        gridLine           = context.getResources().getDimensionPixelSize(R.dimen.game_grid_line);
        gridDot            = context.getResources().getDimensionPixelSize(R.dimen.game_grid_dot);
        piece              = context.getResources().getDimensionPixelSize(R.dimen.game_piece);
        pieceBorder        = context.getResources().getDimensionPixelSize(R.dimen.game_piece_border);
        pieceShadow        = context.getResources().getDimensionPixelSize(R.dimen.game_piece_shadow);
        pieceShadowOffset  = context.getResources().getDimensionPixelSize(R.dimen.game_piece_shadow_offset);
        lastPiece          = context.getResources().getDimensionPixelSize(R.dimen.game_highlight);

        colBorder              = context.getResources().getColor(R.color.game_border);
        colFill                = context.getResources().getColor(R.color.game_fill);
        colGridLines           = context.getResources().getColor(R.color.game_grid_lines);
        colGridLinesHighlight  = context.getResources().getColor(R.color.game_grid_lines_highlight);
        colLastPiece           = context.getResources().getColor(R.color.game_last_piece);
        colWinPiece            = context.getResources().getColor(R.color.game_win_piece);
        colPieceBorder         = context.getResources().getColor(R.color.game_piece_border);
        // This must hold exactly two colours to match colShadowGradient, or building the shadow
        // shader in BoardView fails.
        colPieceShadow         = context.getResources().getIntArray(R.array.game_piece_shadow);
    }
}
