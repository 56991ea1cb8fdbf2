/*
 * Checks that a game outlives its screen in two ways: destroying the game screen saves it and the
 * menu's Continue opens it again, and a rotation rebuilds each activity while the same Gomoku
 * object, a pending computer move, the win animation and any open dialog carry over. Dialogs are
 * compared by identity to show that each rotation builds them anew.
 */
package ric.ov.SimplyGomoku.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ric.ov.SimplyGomoku.Activities.Screens.await;
import static ric.ov.SimplyGomoku.Activities.Screens.board;
import static ric.ov.SimplyGomoku.Activities.Screens.gomoku;
import static ric.ov.SimplyGomoku.Activities.Screens.startGame;
import static ric.ov.SimplyGomoku.Activities.Screens.tapCell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;
import ric.ov.SimplyGomoku.R;
import ric.ov.SimplyGomoku.Views.Dialogs.AboutDialog;
import ric.ov.SimplyGomoku.Views.Dialogs.StatisticFilterSelectDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedGameTest {
    @Before
    public void setUp() {
        // Gives every sound media info so the shadow player can play it; the returned list is not
        // needed here.
        Screens.hearSounds();
        // Speed 0 for these tests; the rotation test raises it so an answer is still pending when
        // the screen turns.
        Screens.setting(R.string.preference_ai_play_speed, "0");
    }

    @Test
    public void leavingSavesAndContinueRestoresTheGame() {
        ActivityController<GameActivity> first = startGame(0, 0);
        // Seven moves along row 5: Black on even columns, White on odd, no five, White to move.
        for (int i = 0; i < 7; i++)
            tapCell(board(first.get()), i, 5);
        // Destroying the unfinished game is what writes the save the menu finds.
        first.pause().stop().destroy();

        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        assertTrue(menu.findViewById(R.id.btnContinue).isEnabled());
        menu.findViewById(R.id.btnContinue).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The menu's own intent builds the game, so whatever the menu put in it drives the
        // restore.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        GameActivity game = controller.get();
        Gomoku gomoku = gomoku(game);
        for (int i = 0; i < 7; i++)
            assertEquals(i % 2 == 0 ? Color.Black : Color.White, gomoku.board().getPlayerAt(i, 5));
        assertEquals(Color.White, gomoku.currentPlayer());
        assertEquals("Human 1", ((TextView) game.findViewById(R.id.txtPlayerName1)).getText().toString());
        // The undo history came back: the last moves are taken back in order.
        game.findViewById(R.id.btnUndo).performClick();
        game.findViewById(R.id.btnUndo).performClick();
        assertFalse(gomoku.board().isOccupied(6, 5));
        assertFalse(gomoku.board().isOccupied(5, 5));
        assertTrue(gomoku.board().isOccupied(4, 5));

        // Black makes five on row 6; the finished game leaves no save.
        for (int i = 0; i < 5; i++) {
            tapCell(board(game), i, 6);
            tapCell(board(game), i, 9);
        }
        assertTrue(gomoku.isGameEnded());
        controller.pause().stop().destroy();
        // Hands the menu the result of the intent it started, as when the game closes and the menu
        // returns; it then finds no save and turns Continue off.
        shadowOf(menu).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertFalse(menu.findViewById(R.id.btnContinue).isEnabled());
    }

    @Test
    public void aContinuedGameWithTheComputerToMoveGoesOn() {
        ActivityController<GameActivity> first = startGame(0, 1);
        // No looper run between the tap and the teardown, so the saved game has the computer to
        // move.
        tapCell(board(first.get()), 7, 7);
        // Left before the computer's answer arrived.
        first.pause().stop().destroy();

        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.findViewById(R.id.btnContinue).performClick();
        GameActivity game = Screens.follow(menu, GameActivity.class).get();
        Board board = gomoku(game).board();
        assertEquals(Color.Black, board.getPlayerAt(7, 7));
        // The restored game starts the computer's turn again, and await() runs the looper until
        // its piece lands.
        await(() -> board.getPieceCount(Color.White) == 1);
    }

    @Test
    public void rotationKeepsTheGameTheComputersMoveAndTheWinDialog() {
        // Speed 300 keeps White's answer pending across the rotation, so the rebuilt screen must
        // show the thinking bar.
        Screens.setting(R.string.preference_ai_play_speed, "300");
        ActivityController<GameActivity> controller = startGame(0, 1);
        GameActivity before = controller.get();
        Gomoku gomoku = gomoku(before);
        tapCell(board(before), 7, 7);
        Screens.rotate(controller);
        GameActivity rotated = controller.get();
        assertNotSame(before, rotated);
        assertSame(gomoku, gomoku(rotated));
        assertEquals(View.VISIBLE, rotated.findViewById(R.id.barThinking2).getVisibility());
        // The answer begun before the turn lands on the rebuilt screen, which then offers undo.
        await(() -> gomoku.board().getPieceCount(Color.White) == 1);
        assertEquals(View.VISIBLE, rotated.findViewById(R.id.btnUndo).getVisibility());

        ActivityController<GameActivity> humans = startGame(0, 0);
        // Black completes row 0 with (4,0), before White's tap on (4,1).
        for (int i = 0; i < 5; i++) {
            tapCell(board(humans.get()), i, 0);
            tapCell(board(humans.get()), i, 1);
        }
        // Turned while the win animation runs: the saved state must go into a parcel, as the
        // system writes it when the screen stops, and the animation ends on the new screen.
        Screens.drawFrames(board(humans.get()), 2);
        Bundle state = new Bundle();
        humans.saveInstanceState(state);
        // writeBundle throws if the bundle holds a value that cannot be parcelled, as the system's
        // own write would.
        Parcel.obtain().writeBundle(state);
        Screens.rotate(humans);
        humans.visible();
        // Ten frames on the rebuilt screen finish the animation and show the dialog.
        Screens.drawFrames(board(humans.get()), 10);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // A further rotation with the dialog open shows a new dialog with the same message.
        Screens.rotate(humans);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(shown, dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Human 1 wins!", ((TextView) dialog.findViewById(R.id.txtWinMessage)).getText().toString());
    }

    /**
     * Rotates the screen and checks that it shows its dialog again, built anew.
     */
    private static Dialog rotateWithDialog(ActivityController<?> controller, int button) {
        controller.get().findViewById(button).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        Screens.rotate(controller);
        Dialog after = ShadowDialog.getLatestDialog();
        assertNotSame(before, after);
        assertTrue(after.isShowing());
        return after;
    }

    @Test
    public void rotationReopensTheOpenDialogs() {
        // One dialog per kind of screen: About from the menu, the White player picker from setup,
        // whose title survives, and the filter dialog from statistics.
        assertTrue(rotateWithDialog(Robolectric.buildActivity(MenuActivity.class).setup(), R.id.btnAbout) instanceof AboutDialog);
        Dialog players = rotateWithDialog(Screens.openSetup(), R.id.btnPlayer2);
        assertEquals("White", ((TextView) players.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(rotateWithDialog(Robolectric.buildActivity(StatisticsActivity.class).setup(), R.id.btnFilter) instanceof StatisticFilterSelectDialog);
    }
}
