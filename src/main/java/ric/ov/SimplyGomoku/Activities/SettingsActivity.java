/*
 * Shows the preference screen from R.xml.settings and tells the caller whether the activity should
 * be rebuilt. Five list preferences show their chosen entry as their summary, both when the screen
 * is created and whenever a list preference changes. Shared-preference changes are only heard
 * between onResume and onPause. A theme change sets a flag, which is kept across instance-state
 * saves and returned under EXTRA_RECREATE when back is pressed. The menu recreates itself when it
 * receives true.
 */
package ric.ov.SimplyGomoku.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import ric.ov.SimplyGomoku.R;

public final class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static final String EXTRA_RECREATE = "extraRecreate";	// Input-output extra.
	private static final String KEY_REQUIRE_RECREATE = "requireRecreate";
	
	/**
	 * Once set to true it is never reset while this screen lives, so switching the theme away and
	 * back still asks the caller to recreate.
	 */
	private boolean _requireRecreate = false;
	
	// <editor-fold defaultstate="collapsed" desc="Main activity methods.">
	@SuppressWarnings("deprecation")
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup the main window.
		addPreferencesFromResource(R.xml.settings);
		
		// Show list preference entry items in their summary text.
		int[] listItems = {
							R.string.preference_undo_button_position,
							R.string.preference_black_piece_color, R.string.preference_white_piece_color,
							R.string.preference_theme,
							R.string.preference_ai_play_speed,
						  };
		for(int item : listItems)
			showEntryInSummary(getString(item));
		
		applyInsets();
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Helper methods.">
	private void showEntryInSummary(String key) {
		// Each key passed in must belong to a ListPreference in the loaded XML, or this cast or
		// the next call throws.
		ListPreference preference = (ListPreference)findPreference(key);
		// getEntry gives the displayed label for the stored value, so the summary reads like the
		// list's choice, not its raw value.
		preference.setSummary(preference.getEntry());
	}
	
	private void applyInsets() {
		// The first child of the content frame receives the system-bar insets as margins, so the
		// preference list sits clear of the status and navigation bars.
		ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup)findViewById(android.R.id.content)).getChildAt(0), (v, windowInset) -> {
			Insets innerPadding = windowInset.getInsets(WindowInsetsCompat.Type.systemBars());
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
			marginParams.topMargin = innerPadding.top;
			marginParams.bottomMargin = innerPadding.bottom;
			marginParams.leftMargin = innerPadding.left;
			marginParams.rightMargin = innerPadding.right;
			v.setLayoutParams(marginParams);

			// Consuming the insets stops them reaching child views, which would otherwise pad for
			// the same bars again.
			return WindowInsetsCompat.CONSUMED;
		});
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Lifecycle methods.">
	@Override
	public final void onBackPressed() {
		Intent data = new Intent();
				data.putExtra(EXTRA_RECREATE, _requireRecreate);
		// The result has to be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		this.setResult(Activity.RESULT_OK, data);
		
		super.onBackPressed();
		
		// Runs after finishing so the exit slides up, reversing the slide_in_top the menu uses to
		// open this screen.
		overridePendingTransition(R.anim.hold_vert, R.anim.slide_out_top);
	}
	
	@Override
	protected final void onPause() {
		super.onPause();

		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected final void onResume() {
		super.onResume();

		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBoolean(KEY_REQUIRE_RECREATE, _requireRecreate);
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Keeps a theme change made before a rotation, so the later back press still reports it.
		_requireRecreate = savedInstanceState.getBoolean(KEY_REQUIRE_RECREATE);
	}
	
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Show list items in summary.
		Preference pref = findPreference(key);
		// Only a ListPreference has an entry label to show; other preference types keep their own
		// summary.
		if(pref instanceof ListPreference)
			showEntryInSummary(key);
		
		// Require recreation if theme preference was changed.
		if(key.equals(getString(R.string.preference_theme)))
			_requireRecreate = true;
	}
	// </editor-fold>
}
