/*
 * Tests that the settings screen's lists, check boxes, about dialog and clear-data button change
 * what the app shows and plays, using Robolectric to drive the real activities. The menu opens
 * SettingsActivity through the intent it starts for a result, and the test sets preferences on
 * that screen. Where the menu must react, as with a theme change, the test hands the settings
 * result back to the menu and idles the main looper. Other checks start games with the Screens
 * helpers and read back layout rules, turn counts, pixels of the drawn board and the computer's
 * delay.
 */
package ric.ov.SimplyGomoku.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ric.ov.SimplyGomoku.Activities.Screens.await;
import static ric.ov.SimplyGomoku.Activities.Screens.board;
import static ric.ov.SimplyGomoku.Activities.Screens.context;
import static ric.ov.SimplyGomoku.Activities.Screens.gomoku;
import static ric.ov.SimplyGomoku.Activities.Screens.startGame;
import static ric.ov.SimplyGomoku.Activities.Screens.tapCell;
import static ric.ov.SimplyGomoku.Gomoku.GomokuTest.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.R;
import ric.ov.SimplyGomoku.Utils.PreferencesUtils;
import ric.ov.SimplyGomoku.Utils.SavedGameManagerTest;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Kept in the same order as the summaries array in the first test, which is matched to it
     * index by index, so a new list key needs its default summary added there at the same
     * position.
     */
    private static final int[] LISTS = { R.string.preference_undo_button_position, R.string.preference_black_piece_color,
            R.string.preference_white_piece_color, R.string.preference_theme, R.string.preference_ai_play_speed };

    @Before
    public void setUp() {
        // The returned list of sounds is not kept, unlike in StatisticsTest, which checks which
        // sound played last.
        Screens.hearSounds();
    }

    /**
     * Clicks the menu's Settings button, takes the intent the click started for a result, and
     * builds SettingsActivity from it with setup(), which runs create, start and resume. The
     * shadow hands each started intent out once, so every click needs its own call here.
     */
    private static ActivityController<SettingsActivity> openSettings(Activity menu) {
        menu.findViewById(R.id.btnSettings).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    @SuppressWarnings("deprecation")
    private static ListPreference list(SettingsActivity settings, int key) {
        return (ListPreference) settings.findPreference(settings.getString(key));
    }

    /**
     * Resolves the dialogStyle attribute through the activity's own theme, so the answer is the
     * theme the activity currently runs with. Any style other than Dialog_Dark counts as light.
     */
    private static boolean isDark(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.dialogStyle, value, true);
        return value.resourceId == R.style.Dialog_Dark;
    }

    /**
     * Sets a list in the settings screen and goes back to the menu with the screen's result.
     */
    private static void change(ActivityController<MenuActivity> menu, int key, String value) {
        // Each call opens a fresh settings screen from the menu, so several changes in a row each
        // go through their own screen and result.
        SettingsActivity settings = openSettings(menu.get()).get();
        list(settings, key).setValue(value);
        // Going back finishes the screen with its result code and data, which the next line reads
        // from the shadow.
        settings.onBackPressed();
        // Delivers that result to the menu as the answer to the settings intent, as the platform
        // would when the screen closes.
        shadowOf(menu.get()).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Anything the menu posts in response, such as recreating itself with a new theme, runs
        // only when the main looper idles, so the theme assertions must come after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsShowTheirEntryAndAThemeChangeRecreatesTheMenu() {
        // A fresh menu starts with the light theme, which the first assertion relies on.
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        assertFalse(isDark(menu.get()));
        SettingsActivity settings = openSettings(menu.get()).get();
        // Each list's summary shows the entry text for its default value, not the stored value
        // itself.
        String[] summaries = { "Bottom left", "Black", "White", "Light", "Normal" };
        for (int i = 0; i < LISTS.length; i++)
            assertEquals(summaries[i], list(settings, LISTS[i]).getSummary().toString());
        assertNotNull(settings.findPreference(settings.getString(R.string.preference_show_shadows)));
        assertNotNull(settings.findPreference(settings.getString(R.string.preference_double_tap_placing)));
        // Setting a new value updates the summary at once, without leaving the screen.
        list(settings, R.string.preference_ai_play_speed).setValue("0");
        assertEquals("Instant", list(settings, R.string.preference_ai_play_speed).getSummary().toString());

        // Switching the theme to dark and back checks that the menu picks up the change both ways.
        change(menu, R.string.preference_theme, "1");
        assertTrue(isDark(menu.get()));
        change(menu, R.string.preference_theme, "0");
        assertFalse(isDark(menu.get()));
    }

    private static Bitmap draw(View view) {
        // The bitmap takes the view's laid-out size; createBitmap throws if the view has not been
        // measured and its width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @SuppressWarnings("deprecation")
    public void theOtherSettingsTakeEffectInTheNextGame() {
        // Preferences set on this screen are stored, so the game started next reads them without
        // the settings screen being closed.
        SettingsActivity settings = openSettings(Robolectric.setupActivity(MenuActivity.class)).get();
        // Position "1" is top right, as the corner table in undoButtonTakesEachCorner also shows;
        // the pixel checks below expect these colour values to draw a bluish Black and a greenish
        // White.
        list(settings, R.string.preference_undo_button_position).setValue("1");
        list(settings, R.string.preference_black_piece_color).setValue("1");
        list(settings, R.string.preference_white_piece_color).setValue("2");
        list(settings, R.string.preference_ai_play_speed).setValue("500");
        ((CheckBoxPreference) settings.findPreference(settings.getString(R.string.preference_show_shadows))).setChecked(false);
        ((CheckBoxPreference) settings.findPreference(settings.getString(R.string.preference_double_tap_placing))).setChecked(true);

        // Both players are human, so every placement comes from taps.
        GameActivity game = startGame(0, 0).get();
        View boardView = board(game);
        int[] rules = ((RelativeLayout.LayoutParams) game.findViewById(R.id.btnUndo).getLayoutParams()).getRules();
        // Exactly the top and right rules must be set; a leftover bottom or left rule would move
        // the button.
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 && rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == 0 && rules[RelativeLayout.ALIGN_PARENT_LEFT] == 0);

        // Double-tap placing: each piece takes two taps.
        tapCell(boardView, 7, 7);
        // One tap only selects the cell, so no piece is placed and the turn stays at 0.
        assertEquals(0, gomoku(game).turn());
        // The second tap on (7, 7) places Black; (3, 3) twice places White and (11, 11) twice
        // places Black, which makes three placements and turn 3.
        for (int[] cell : new int[][] { { 7, 7 }, { 3, 3 }, { 3, 3 }, { 11, 11 }, { 11, 11 } })
            tapCell(boardView, cell[0], cell[1]);
        assertEquals(3, gomoku(game).turn());

        // The board is drawn into a bitmap after the moves above, so the sampled pixels are the
        // real piece colours.
        Bitmap bitmap = draw(boardView);
        PointF black = Screens.cell(boardView, 7, 7), white = Screens.cell(boardView, 3, 3);
        int blue = bitmap.getPixel((int) black.x, (int) black.y), green = bitmap.getPixel((int) white.x, (int) white.y);
        // Blue is at least twice red at the centre of the black piece.
        assertTrue(android.graphics.Color.blue(blue) > 2 * android.graphics.Color.red(blue));
        // Green is more than 40 above red at the centre of the white piece.
        assertTrue(android.graphics.Color.green(green) > android.graphics.Color.red(green) + 40);
        // No shadow below and left of a piece: the board's fill shows.
        assertEquals(context().getResources().getColor(R.color.game_fill), bitmap.getPixel((int) black.x - 6, (int) black.y + 8));

        // The computer waits at least the play speed before its move shows.
        GameActivity computer = startGame(0, 1).get();
        // Wall-clock time is measured from before the human's move until White's piece is on the
        // board, so the 500 set above is checked as a lower bound.
        long start = System.currentTimeMillis();
        tapCell(board(computer), 7, 7);
        tapCell(board(computer), 7, 7);
        // Two taps are needed because double-tap placing is still on; await then waits until the
        // computer has placed its piece.
        await(() -> gomoku(computer).board().getPieceCount(Color.White) == 1);
        assertTrue(System.currentTimeMillis() - start >= 500);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void piecesCastShadowsByDefault() {
        // Robolectric starts each test with the settings at their defaults, so shadows are on
        // here.
        GameActivity game = startGame(0, 0).get();
        tapCell(board(game), 7, 7);
        tapCell(board(game), 3, 3);
        PointF black = Screens.cell(board(game), 7, 7);
        // Samples the same offset that shows the plain fill when shadows are off.
        int pixel = draw(board(game)).getPixel((int) black.x - 6, (int) black.y + 8);
        // The red channel must be more than 10 below the fill's, so the shadow is clearly darker
        // and not just noise.
        assertTrue(android.graphics.Color.red(pixel) < android.graphics.Color.red(context().getResources().getColor(R.color.game_fill)) - 10);
    }

    @Test
    public void eachPieceColourChoiceHasItsColours() {
        // Every value in piece_color_values is tried for both sides; a new choice without its
        // colours fails when GameSettings is built or when the array lengths are checked.
        for (String value : context().getResources().getStringArray(R.array.piece_color_values)) {
            Screens.setting(R.string.preference_black_piece_color, value);
            Screens.setting(R.string.preference_white_piece_color, value);
            GameSettings settings = new GameSettings(context());
            assertEquals(3, settings.colPieceBlack.length);
            assertEquals(3, settings.colPieceWhite.length);
        }
    }

    @Test
    public void undoButtonTakesEachCorner() {
        // The same button is reused for all four positions, so each new setting has to clear the
        // previous corner's rules.
        View undo = startGame(0, 0).get().findViewById(R.id.btnUndo);
        int[][] corners = { { RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT }, { RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT },
                { RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT }, { RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT } };
        // Position n must match corners[n]: 0 top left, 1 top right, 2 bottom left, 3 bottom
        // right.
        for (int position = 0; position < 4; position++) {
            Screens.setting(R.string.preference_undo_button_position, String.valueOf(position));
            ((ric.ov.SimplyGomoku.Views.UndoButton) undo).setSettings(new GameSettings(context()));
            int[] rules = ((RelativeLayout.LayoutParams) undo.getLayoutParams()).getRules();
            int set = 0;
            for (int rule : new int[] { RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT })
                if (rules[rule] != 0) set++;
            // Exactly two of the four parent-alignment rules may be set, which catches a rule left
            // over from an earlier corner.
            assertEquals(2, set);
            assertTrue(rules[corners[position][0]] != 0 && rules[corners[position][1]] != 0);
        }
    }

    private static String dialogText(Dialog dialog, int id) {
        // Throws if the id is not a TextView in the dialog's layout.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndRatesOnlyWhereAStoreAnswers() {
        // The about dialog is read from the shadow's latest dialog after the click.
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.findViewById(R.id.btnAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) about.findViewById(R.id.imgIcon)).getDrawable());
        assertEquals("SimplyGomoku", dialogText(about, R.id.txtTitle));
        assertTrue(dialogText(about, R.id.txtMessage).startsWith("Version: 1.1.8\n\nCopyright \u00a9 2014"));
        // No key app is installed: Remove Ads shows, disabled.
        assertEquals(View.VISIBLE, about.findViewById(R.id.btnRemoveAds).getVisibility());
        assertFalse(about.findViewById(R.id.btnRemoveAds).isEnabled());

        // No activity resolves the store intent yet, so Rate starts nothing.
        about.findViewById(R.id.btnRate).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Once an activity is registered for this store intent, Rate starts an intent with the
        // same data.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ric.ov.SimplyGomoku"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "store.example";
        info.activityInfo.name = "Store";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(store, info);
        about.findViewById(R.id.btnRate).performClick();
        assertEquals(store.getData(), shadowOf(menu).getNextStartedActivity().getData());
    }

    @Test
    public void clearDataEmptiesBothStoresAndRecreatesTheMenu() {
        // Seeds a saved game, a statistics record and the dark theme, so the menu starts dark with
        // Continue enabled.
        SavedGameManagerTest.save(0, 2, play(7, 7).board());
        PreferencesUtils.saveSharedString(context(), "saveStatisticsMaster", "1,0/0,0/0,0/1,1/9,9");
        Screens.setting(R.string.preference_theme, "1");
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        assertTrue(isDark(menu.get()));
        assertTrue(menu.get().findViewById(R.id.btnContinue).isEnabled());

        // The click alone clears the data, with no dialog answered first; idling the looper lets
        // the menu recreate itself.
        menu.get().findViewById(R.id.btnClearData).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferencesUtils.getShared(context()).getAll().isEmpty());
        assertTrue(PreferencesUtils.getSettings(context()).getAll().isEmpty());
        // With both stores empty, the theme falls back to its light default and Continue is
        // disabled because no saved game is left.
        assertFalse(isDark(menu.get()));
        assertFalse(menu.get().findViewById(R.id.btnContinue).isEnabled());
    }
}
