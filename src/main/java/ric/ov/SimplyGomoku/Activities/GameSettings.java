package ric.ov.SimplyGomoku.Activities;

import android.content.Context;
import android.content.SharedPreferences;

import ric.ov.SimplyGomoku.R;
import ric.ov.SimplyGomoku.Utils.PreferencesUtils;

/**
 * Game settings being set when the game starts.
 */
public final class GameSettings {
    /**
     * Where to put the undo button.
     */
    public final int undoButtonPosition;
    
    /**
     * Whether shadows should be drawn for pieces.
     */
    public final boolean showPieceShadows;
    
    /**
     * Array with the ARGB colors for drawing the black pieces.
     */
    public final int[] colPieceBlack;
    
    /**
     * Array with the ARGB colors for drawing the white pieces.
     */
    public final int[] colPieceWhite;
    
    /**
     * The move the AI players made will show up after a specified amount of time.
     */
    public final int AIPlaySpeed;
    
    /**
     * Whether double tap piece placing is enabled.
     */
    public final boolean isDoubleTap;
    
    /**
     * Initializes the GameSettings.
     * 
     * @param context
     *            Context object to get the resources from.
     */
    public GameSettings(Context context) {
        SharedPreferences sp = PreferencesUtils.getSettings(context);
        
        // List preferences are stored as strings and parsed, so a non-numeric value throws
        // NumberFormatException.
        undoButtonPosition = Integer.parseInt(sp.getString(context.getString(R.string.preference_undo_button_position), "2"));
        showPieceShadows = sp.getBoolean(context.getString(R.string.preference_show_shadows), true);
        
        String colBlack = sp.getString(context.getString(R.string.preference_black_piece_color), "0");
        String colWhite = sp.getString(context.getString(R.string.preference_white_piece_color), "0");
        // The array name is built from the stored choice, e.g. "game_piece_black" + "0" gives
        // game_piece_black0. If no such array exists, getIdentifier returns 0 and getIntArray
        // throws Resources.NotFoundException.
        colPieceBlack = context.getResources().getIntArray(context.getResources().getIdentifier("game_piece_black" + colBlack, "array", context.getPackageName()));
        colPieceWhite = context.getResources().getIntArray(context.getResources().getIdentifier("game_piece_white" + colWhite, "array", context.getPackageName()));
        
        isDoubleTap = sp.getBoolean(context.getString(R.string.preference_double_tap_placing), false);
        
        // The value is in milliseconds. The default of 1000 makes each AI move show up after at
        // least one second.
        AIPlaySpeed = Integer.parseInt(sp.getString(context.getString(R.string.preference_ai_play_speed), "1000"));
    }
}
