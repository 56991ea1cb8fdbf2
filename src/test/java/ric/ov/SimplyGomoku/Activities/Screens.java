package ric.ov.SimplyGomoku.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ric.ov.SimplyGomoku.Gomoku.Gomoku;
import ric.ov.SimplyGomoku.R;
import ric.ov.SimplyGomoku.Utils.PreferencesUtils;
import ric.ov.SimplyGomoku.Views.BoardView;

/**
 * Drives the app's screens as a user does: clicks, list picks, taps and pinches on the board.
 */
final class Screens {
    private static long _time = 1000;

    private Screens() { }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets Robolectric's media player play the app's sounds, and lists what it is asked to play.
     */
    static List<DataSource> hearSounds() {
        List<DataSource> sounds = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        return sounds;
    }

    static DataSource sound(int raw) {
        return DataSource.toDataSource("android.resource://ric.ov.SimplyGomoku/" + raw);
    }

    static void setting(int keyRes, String value) {
        PreferencesUtils.saveSettingString(context(), context().getString(keyRes), value);
    }

    /**
     * Starts the activity that the given one started last, as the system does.
     */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Turns the device: the activity is built anew unless it handles the change itself.
     */
    static void rotate(ActivityController<? extends Activity> controller) {
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
    }

    static ActivityController<GameSetupActivity> openSetup() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.findViewById(R.id.btnNewGame).performClick();
        return follow(menu, GameSetupActivity.class);
    }

    /**
     * From the menu through the setup screen into a game between the two players picked.
     */
    static ActivityController<GameActivity> startGame(int black, int white) {
        GameSetupActivity setup = openSetup().get();
        setup.findViewById(R.id.btnPlayer1).performClick();
        pick(black);
        setup.findViewById(R.id.btnPlayer2).performClick();
        pick(white);
        setup.findViewById(R.id.btnPlay).performClick();
        return follow(setup, GameActivity.class);
    }

    /**
     * Picks an item of the list dialog on show.
     */
    static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.lstItems);
        shadowOf(list).performItemClick(position);
    }

    static Gomoku gomoku(GameActivity game) {
        try {
            Field field = GameActivity.class.getDeclaredField("_gomoku");
            field.setAccessible(true);
            return (Gomoku) field.get(game);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    static BoardView board(Activity game) {
        return game.findViewById(R.id.boardView);
    }

    /**
     * Runs the main thread until the condition holds, while the AI thinks on its own thread.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    static void drawFrames(View view, int count) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++)
            view.draw(canvas);
    }

    /**
     * The screen point of a cell's centre while the board is at zoom 1 and centred.
     */
    static PointF cell(View board, int col, int row) {
        float grid = context().getResources().getDimensionPixelSize(R.dimen.game_grid_size);
        // Cell (7, 7) is the board's centre, and a fresh board is centred in its view.
        return new PointF(board.getWidth() / 2f + (col - 7) * grid, board.getHeight() / 2f + (row - 7) * grid);
    }

    static void tapCell(View board, int col, int row) {
        PointF pt = cell(board, col, row);
        tap(board, pt.x, pt.y);
    }

    /**
     * A tap a second after the last one, so no two taps make a double tap.
     */
    static void tap(View view, float x, float y) {
        _time += 1000;
        tapAt(view, _time, x, y);
    }

    static void tapAt(View view, long time, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void drag(View view, float x, float y, float dx, float dy) {
        long time = _time += 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Two fingers on a line through (x, y), spread from a spacing of 100 to 100 * scale.
     */
    static void pinch(View view, float x, float y, float scale) {
        long time = _time += 1000;
        float from = 50, to = 50 * scale;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x - from, y, 0));
        view.dispatchTouchEvent(twoFingers(time, time + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, from));
        view.dispatchTouchEvent(twoFingers(time, time + 50, MotionEvent.ACTION_MOVE, x, y, to));
        view.dispatchTouchEvent(twoFingers(time, time + 90, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, to));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x - to, y, 0));
    }

    private static MotionEvent twoFingers(long down, long time, int action, float x, float y, float half) {
        MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i].x = i == 0 ? x - half : x + half;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
