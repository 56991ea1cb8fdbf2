/*
 * Opens the menu under Robolectric and checks its six buttons, that Continue is off when nothing
 * is saved, and that the ad banner hides only after the main looper has run.
 */
package ric.ov.SimplyGomoku.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ric.ov.SimplyGomoku.R;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    @Test
    public void startShowsMenuWithContinueDisabledAndHidesBannerWithoutAd() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).create().start().get();

        int[] buttons = { R.id.btnNewGame, R.id.btnContinue, R.id.btnStatistics, R.id.btnSettings, R.id.btnAbout, R.id.btnClearData };
        for (int id : buttons)
            assertTrue(menu.findViewById(id) instanceof Button);
        // No game has been saved in this fresh environment, so there is nothing to continue.
        assertFalse(menu.findViewById(R.id.btnContinue).isEnabled());

        View ad = menu.findViewById(R.id.ad);
        // The ad stand-in answers after the load has been asked for: until then the banner shows.
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Running the posted work delivers the load result, which hides the banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ad.getVisibility());
    }
}
