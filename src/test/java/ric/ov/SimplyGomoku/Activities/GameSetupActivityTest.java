/*
 * Drives the setup screen opened from the menu: players are picked from list dialogs titled by
 * colour, swapped, and sent with Play as the p1ID and p2ID extras of the intent for GameActivity.
 * One test also checks that the picks and the random-colour box come back on a new setup screen;
 * the other checks that the unfinished-game notice depends on the saved game, written with the
 * save helper of SavedGameManagerTest.
 */
package ric.ov.SimplyGomoku.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ric.ov.SimplyGomoku.Activities.Screens.openSetup;
import static ric.ov.SimplyGomoku.Activities.Screens.pick;
import static ric.ov.SimplyGomoku.Gomoku.GomokuTest.play;
import static ric.ov.SimplyGomoku.Utils.SavedGameManagerTest.save;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import ric.ov.SimplyGomoku.Gomoku.Board;
import ric.ov.SimplyGomoku.R;

@RunWith(RobolectricTestRunner.class)
public class GameSetupActivityTest {
    private static String text(GameSetupActivity setup, int id) {
        return ((Button) setup.findViewById(id)).getText().toString();
    }

    @Test
    public void picksSwapsAndPlaysWithTheChosenPlayersAndKeepsThePicks() {
        ActivityController<GameSetupActivity> controller = openSetup();
        GameSetupActivity setup = controller.get();
        assertEquals("Human", text(setup, R.id.btnPlayer1));
        assertEquals("Beginner", text(setup, R.id.btnPlayer2));

        setup.findViewById(R.id.btnPlayer1).performClick();
        assertEquals("Black", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle)).getText().toString());
        // List position 7 shows as Random and position 0 as Human.
        pick(7);
        setup.findViewById(R.id.btnPlayer2).performClick();
        assertEquals("White", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle)).getText().toString());
        pick(0);
        assertEquals("Random", text(setup, R.id.btnPlayer1));
        assertEquals("Human", text(setup, R.id.btnPlayer2));

        setup.findViewById(R.id.btnSwapPlayers).performClick();
        assertEquals("Human", text(setup, R.id.btnPlayer1));
        assertEquals("Random", text(setup, R.id.btnPlayer2));

        // Random resolves to one of the six levels.
        setup.findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(setup).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("p1ID", -1));
        int p2 = play.getIntExtra("p2ID", -1);
        assertTrue(p2 >= 1 && p2 <= 6);

        // Random colours give either player Black.
        ((CheckBox) setup.findViewById(R.id.chkRandomColor)).setChecked(true);
        // p1ID is 0 exactly when the human got Black; the set holds both values only if each side
        // was Black in at least one of the forty starts.
        Set<Boolean> humanIsBlack = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            setup.findViewById(R.id.btnPlay).performClick();
            humanIsBlack.add(shadowOf(setup).getNextStartedActivity().getIntExtra("p1ID", -1) == 0);
        }
        assertEquals(2, humanIsBlack.size());

        // The first screen is torn down fully before a second opens, so the picks seen below come
        // from what the first one kept.
        controller.pause().stop().destroy();
        GameSetupActivity again = openSetup().get();
        assertEquals("Human", text(again, R.id.btnPlayer1));
        assertEquals("Random", text(again, R.id.btnPlayer2));
        assertTrue(((CheckBox) again.findViewById(R.id.chkRandomColor)).isChecked());
    }

    @Test
    public void unfinishedGameNoticeShowsOnlyForASavedGameAgainstTheComputer() {
        // A board with a single piece at (7,7), used for both saves.
        Board board = play(7, 7).board();

        // With no save the notice is gone; a save between two humans (ids 0 and 0) keeps it gone,
        // and only one with a computer, id 3, as White shows it.
        assertEquals(View.GONE, openSetup().get().findViewById(R.id.txtUnfinishedGameMsg).getVisibility());

        save(0, 0, board);
        assertEquals(View.GONE, openSetup().get().findViewById(R.id.txtUnfinishedGameMsg).getVisibility());

        save(0, 3, board);
        assertEquals(View.VISIBLE, openSetup().get().findViewById(R.id.txtUnfinishedGameMsg).getVisibility());
    }
}
