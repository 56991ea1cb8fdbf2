package ric.ov.SimplyGomoku.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.R;
import ric.ov.SimplyGomoku.Utils.AdManager;
import ric.ov.SimplyGomoku.Utils.MathUtils;
import ric.ov.SimplyGomoku.Utils.PreferencesUtils;
import ric.ov.SimplyGomoku.Utils.SavedGame;
import ric.ov.SimplyGomoku.Utils.SavedGameManager;
import ric.ov.SimplyGomoku.Utils.StatisticsManager;
import ric.ov.SimplyGomoku.Views.Dialogs.PlayerSelectDialog;

/**
 * The activity that allows players to set up their game before launching the game board activity.
 */
public final class GameSetupActivity extends BaseActivity {
    /**
     * The key used for storing the dialog color in the Bundle.
     */
    private static final String KEY_DIALOG_COLOR = "dialogColor";
    
    /**
     * The key used for storing which player is selected for player 1 in the shared preferences.
     */
    private static final String KEY_P1_SELECTION = "saveP1Selection";
    
    /**
     * The key used for storing which player is selected for player 2 in the shared preferences.
     */
    private static final String KEY_P2_SELECTION = "saveP2Selection";
    
    /**
     * The key used for storing the 'choose random color' CheckBox's IsChecked state in the shared preferences.
     */
    private static final String KEY_RANDOM_COLOR_SELECTION = "saveRandomColorSelection";
    
    /*
     * CONTROLS
     */
    /**
     * Button used to select player 1.
     */
    private Button _btnPlayer1;
    
    /**
     * Button used to select player 2.
     */
    private Button _btnPlayer2;
    
    /**
     * Whether to choose player colors at random.
     */
    private CheckBox _chkRandomColor;
    
    /**
     * The player select dialog accessed through the two buttons.
     */
    private PlayerSelectDialog _dialog;
    
    /**
     * The selected player for Black pieces.
     */
    private int _p1ID;
    
    /**
     * The selected player for White pieces.
     */
    private int _p2ID;
    
    /*
     * EXTERNAL EVENTS
     */
    private final PlayerSelectDialog.OnPlayerSelectListener dialog_OnPlayerSelect = new PlayerSelectDialog.OnPlayerSelectListener() {
        @Override
        public void onPlayerSelect(Color color, int playerID) {
            // Any color other than Black sets player 2.
            if(color == Color.Black) _p1ID = playerID;
            else _p2ID = playerID;
            
            updateUI();
        }
    };
    
    //#region Events
    /*
     * LIFECYCLE EVENTS
     */
    
    /**
     * Called when the activity is first created.
     * 
     * @param savedInstanceState
     *            If the activity is being re-initialized after previously being shut down then this
     *            Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle).
     *            Note: Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_game_setup);
        
        initializeControls();
        
        // The IDs must be loaded before updateUI reads them.
        initializePreferences();
        
        initializeEvents();
        
        updateUI();
        
        AdManager.instance(this).tryLoadAd(findViewById(R.id.ad), 0);
    }
    
    /**
     * Initializes the controls.
     */
    private void initializeControls() {
        _btnPlayer1 = findViewById(R.id.btnPlayer1);
        _btnPlayer2 = findViewById(R.id.btnPlayer2);
        _chkRandomColor = findViewById(R.id.chkRandomColor);
        // This notice appears when an unfinished player-vs-AI game is stored, because pressing
        // Play will count that game and discard it.
        if (SavedGameManager.isPlayerVsAIGameExist(this)) {
            findViewById(R.id.txtUnfinishedGameMsg).setVisibility(View.VISIBLE);
        }
        
        _dialog = new PlayerSelectDialog(this, dialogTheme());
    }
    
    /**
     * Restores values from preferences file.
     */
    private void initializePreferences() {
        SharedPreferences sp = PreferencesUtils.getShared(this);
        
        _p1ID = sp.getInt(KEY_P1_SELECTION, 0);
        // The defaults 0 and 1 give the two sides different players on first launch.
        _p2ID = sp.getInt(KEY_P2_SELECTION, 1);
        _chkRandomColor.setChecked(sp.getBoolean(KEY_RANDOM_COLOR_SELECTION, false));
    }
    
    /**
     * Initializes event listeners.
     */
    private void initializeEvents() {
        initializePlayerClickEvent(_btnPlayer1, Color.Black);
        initializePlayerClickEvent(_btnPlayer2, Color.White);
        
        _dialog.setOnPlayerSelectListener(dialog_OnPlayerSelect);
        
        findViewById(R.id.btnSwapPlayers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//Swap players button
                int temp = _p1ID;
                _p1ID = _p2ID;
                _p2ID = temp;
                updateUI();
            }
        });
        findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//Play button
                // This must run before the new game starts. The stored player-vs-AI game is
                // recorded and deleted, so it is neither lost from statistics nor resumed later.
                updateStatisticsForIncompleteGame();
                startGameActivity(_p1ID, _p2ID, _chkRandomColor.isChecked());
            }
        });
    }
    
    /**
     * Attaches a player selection dialog to the specified control.
     * 
     * @param control
     *            The control.
     * @param color
     *            Which color is being selected, Black or White.
     */
    private void initializePlayerClickEvent(View control, final Color color) {
        control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//player select button
                _dialog.show(color);
            }
        });
    }
    
    //#endregion
    
    /*
     * METHODS
     */
    
    /**
     * This is called when the state changes to update the UI to reflect the state.
     */
    private void updateUI() {
        // Each ID is used as an item index in the selection dialog, so it must be a valid index
        // there.
        _btnPlayer1.setText(_dialog.getItem(_p1ID));
        _btnPlayer2.setText(_dialog.getItem(_p2ID));
    }
    
    /**
     * If a Player Vs AI game exists, will update statistics with the game and delete it.
     */
    private void updateStatisticsForIncompleteGame() {
        if(SavedGameManager.isPlayerVsAIGameExist(this)) {
            SavedGame savedGame = SavedGameManager.load(this);
            
            if(StatisticsManager.canRecordStatistics(savedGame.P1, savedGame.P2)) StatisticsManager.load(GameSetupActivity.this).update(savedGame.P1, savedGame.P2, savedGame.Gomoku);
            
            SavedGameManager.delete(this);
        }
    }
    
    /**
     * Starts the game board activity.
     * 
     * @param p1ID
     *            Player 1 AI.
     * @param p2ID
     *            Player 2 AI.
     * @param chooseRandomColor
     *            Whether to choose colors at random.
     */
    private void startGameActivity(int p1ID, int p2ID, boolean chooseRandomColor) {
        // The coin flip swaps the seats before random IDs are resolved, so either chosen player is
        // equally likely to get Black.
        if(chooseRandomColor && MathUtils.roll(50)) {
            int temp = p1ID;
            p1ID = p2ID;
            p2ID = temp;
        }
        
        // ID 7 stands for a randomly chosen player
        if(p1ID == 7) p1ID = MathUtils.rand(1, 6);
        // Each side is rolled separately, so both random seats may get the same player.
        if(p2ID == 7) p2ID = MathUtils.rand(1, 6);
        
        Intent gameIntent = new Intent(this, GameActivity.class);
        gameIntent.putExtra("p1ID", p1ID);
        gameIntent.putExtra("p2ID", p2ID);
        startActivity(gameIntent, true);
    }
    
    /*
     * EVENTS
     */
    
    /**
     * Called as part of the activity lifecycle when an activity is going into the background, but
     * has not (yet) been killed. The counterpart to onResume().
     */
    protected void onPause() {
        super.onPause();
        
        // Selections are stored on pause and read back in initializePreferences.
        PreferencesUtils.saveSharedInt(this, KEY_P1_SELECTION, _p1ID);
        PreferencesUtils.saveSharedInt(this, KEY_P2_SELECTION, _p2ID);
        PreferencesUtils.saveSharedBool(this, KEY_RANDOM_COLOR_SELECTION, _chkRandomColor.isChecked());
    }
    
    
    public void onSaveInstanceState(Bundle savedInstanceState) {
	  super.onSaveInstanceState(savedInstanceState);
	  // The color of the open selection dialog is saved so the dialog can reopen for the same
	  // color after recreation.
	  savedInstanceState.putSerializable(KEY_DIALOG_COLOR, _dialog.color());
	}
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
	  super.onRestoreInstanceState(savedInstanceState);
	  Color c = (Color)savedInstanceState.getSerializable(KEY_DIALOG_COLOR);
	  // A null color means no selection dialog is reopened.
	  if(c != null) _dialog.show(c);
	}
    
    @Override
    protected void onDestroy() {
        // The dialog's window belongs to this activity, so it goes with it.
        _dialog.dismiss();
        
        super.onDestroy();
    }
}
