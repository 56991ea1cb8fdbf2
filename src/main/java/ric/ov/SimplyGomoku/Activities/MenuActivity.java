package ric.ov.SimplyGomoku.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ric.ov.SimplyGomoku.R;
import ric.ov.SimplyGomoku.Utils.AdManager;
import ric.ov.SimplyGomoku.Utils.KeyManager;
import ric.ov.SimplyGomoku.Utils.PreferencesUtils;
import ric.ov.SimplyGomoku.Utils.SavedGameManager;
import ric.ov.SimplyGomoku.Views.Dialogs.AboutDialog;

/**
 * Main menu. The Continue button follows whether a saved game exists, and the screen restarts
 * itself when data is cleared or when the theme is changed in settings.
 */
public final class MenuActivity extends BaseActivity {
	private static final String KEY_DIALOG_VISIBLE = "dialogVisible";
	
	private Button _btnContinue;
	private AboutDialog _dialog;
	
	// <editor-fold defaultstate="collapsed" desc="Main activity methods.">
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Setup the main window.
		super.onCreate(savedInstanceState, R.layout.activity_menu);
		
		initializeControls();
		AdManager.instance(this).tryLoadAd(findViewById(R.id.ad), 0);
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Initialize and event methods.">
	private void initializeControls() {
		_btnContinue = findViewById(R.id.btnContinue);
		_btnContinue.setEnabled(SavedGameManager.isGameExist(this));
		_btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start the game activity.
				Intent gameIntent = new Intent(MenuActivity.this, GameActivity.class);
				// Only this path sets the "save" extra. New games go through GameSetupActivity
				// without it.
				gameIntent.putExtra("save", true);
				// REQUEST_GENERIC is matched in onActivityResult to refresh Continue. New Game uses
				// the same code, so its return refreshes it too.
				MenuActivity.this.startActivityForResult(gameIntent, REQUEST_GENERIC, true);
			}
		});

		findViewById(R.id.btnNewGame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start the game setup activity.
				startActivityForResult(new Intent(MenuActivity.this, GameSetupActivity.class), REQUEST_GENERIC, true);
			}
		});

		findViewById(R.id.btnStatistics).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start the statistics activity.
				startActivity(new Intent(MenuActivity.this, StatisticsActivity.class), true);
				// The closing activities play hold_vert and slide_out_top to reverse this slide.
				MenuActivity.this.overridePendingTransition(R.anim.slide_in_top, R.anim.hold_vert);
			}
		});

		findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start the settings activity.
				startActivityForResult(new Intent(MenuActivity.this, SettingsActivity.class), REQUEST_SETTINGS, true);
				MenuActivity.this.overridePendingTransition(R.anim.slide_in_top, R.anim.hold_vert);
			}
		});

		findViewById(R.id.btnAbout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show the about dialog.
				showAboutDialog();
			}
		});
		
		findViewById(R.id.btnClearData).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete all shared preferences data and trigger activity restart.
				PreferencesUtils.clearShared(MenuActivity.this);
				PreferencesUtils.clearSettings(MenuActivity.this);
				// Recreating runs onCreate again, so the Continue button picks up the cleared
				// saved game.
				recreateActivity();
			}
		});
	}

	// Writes fixed statistics and saved game states for debugging.
	private void restoreDebugState() {
		PreferencesUtils.clearShared(MenuActivity.this);
		
		PreferencesUtils.saveSharedString(this, "saveStatistics" + "Beginner", "23,15/17,8/0,0/0,0/939,5");
		
		PreferencesUtils.saveSharedString(this, "saveUnfinishedGame", "" +
		"0/" +
		"3/" +
		
		// Board state
		"000000000000000" +	// Line 00.
		";000000000000000" +	// Line 01.
		";000000000000000" +	// Line 02.
		";000000000000000" +	// Line 03.
		";000000000000000" +	// Line 04.
		";000000010200000" +	// Line 05.
		";000000211020000" +	// Line 06.
		";000002111200000" +	// Line 07.
		";000000122000000" +	// Line 08.
		";000000012000000" +	// Line 09.
		";000000000000000" +	// Line 10.
		";000000000000000" +	// Line 11.
		";000000000000000" +	// Line 12.
		";000000000000000" +	// Line 13.
		";000000000000000" +	// Line 14.
		
		"/" +
		"9,7;" +
		"7,6;" +
		"10,6" +
		""
		);
		
		PreferencesUtils.saveSharedString(this, "saveUnfinishedGame", "" +
		"0/" +
		"3/" +
		
		// Board state
		"000000000000000" +	// Line 00.
		";000000000000000" +	// Line 01.
		";000000000000000" +	// Line 02.
		";000000020000000" +	// Line 03.
		";000000012200000" +	// Line 04.
		";000000011200000" +	// Line 05.
		";000000211120000" +	// Line 06.
		";000002111200000" +	// Line 07.
		";000001122000000" +	// Line 08.
		";000020012000000" +	// Line 09.
		";000000000000000" +	// Line 10.
		";000000000000000" +	// Line 11.
		";000000000000000" +	// Line 12.
		";000000000000000" +	// Line 13.
		";000000000000000" +	// Line 14.
		
		"/" +
		"7,3;" +
		"9,6;" +
		"8,4" +
		""
		);
	}
	
	private void recreateActivity() {
		recreate();
	}
	
	private void showAboutDialog() {
		// The third argument is true when no key is installed.
		_dialog = new AboutDialog(this, dialogTheme(), !KeyManager.isKeyInstalled(this));
		_dialog.show();
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Lifecycle methods.">
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// _dialog stays null until About is first opened. Only a flag is saved, and a new dialog
		// is built on restore, because the old one belonged to the destroyed activity.
		outState.putBoolean(KEY_DIALOG_VISIBLE, _dialog != null && _dialog.isShowing());
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if(savedInstanceState.getBoolean(KEY_DIALOG_VISIBLE)) showAboutDialog();
	}
	
	@Override
	protected final void onDestroy() {
		// The dialog's window belongs to this activity, so it goes with it.
		if(_dialog != null) _dialog.dismiss();
		
		super.onDestroy();
	}
	
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
			case REQUEST_GENERIC: // GameActivity
				// Playing may create or remove the saved game, so the Continue state is checked
				// again when the game or setup screen returns.
				_btnContinue.setEnabled(SavedGameManager.isGameExist(this));
				break;
			case REQUEST_SETTINGS: // SettingsActivity
				// Only SettingsActivity's onBackPressed sets RESULT_OK, and it always attaches
				// data. Any other exit leaves the default RESULT_CANCELED, so data is never read
				// then.
				if(resultCode == Activity.RESULT_OK && data.getBooleanExtra(SettingsActivity.EXTRA_RECREATE, false))
					recreateActivity();
		}
	}
	// </editor-fold>
}
