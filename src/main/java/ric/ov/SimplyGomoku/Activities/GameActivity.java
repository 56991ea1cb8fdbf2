package ric.ov.SimplyGomoku.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import ric.ov.SimplyGomoku.Gomoku.AI.AI;
import ric.ov.SimplyGomoku.Gomoku.AI.Player;
import ric.ov.SimplyGomoku.Gomoku.Color;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;
import ric.ov.SimplyGomoku.R;
import ric.ov.SimplyGomoku.Utils.PlayerFactory;
import ric.ov.SimplyGomoku.Utils.RotatableAsyncTask;
import ric.ov.SimplyGomoku.Utils.SavedGame;
import ric.ov.SimplyGomoku.Utils.SavedGameManager;
import ric.ov.SimplyGomoku.Utils.StatisticsManager;
import ric.ov.SimplyGomoku.Views.BoardView;
import ric.ov.SimplyGomoku.Views.Dialogs.WinDialog;
import ric.ov.SimplyGomoku.Views.InfoPanel;
import ric.ov.SimplyGomoku.Views.UndoButton;

/**
 * The main activity that displays the game board.
 */
public final class GameActivity extends BaseActivity {
    /*
     * MEMBERS
     */
    /**
     * The player who will play first.
     */
    private Player _player1;
    
    /**
     * The player who will play second.
     */
    private Player _player2;
    
    /**
     * The game state.
     */
    private Gomoku _gomoku;
    
    /**
     * The game settings.
     */
    private GameSettings _settings;
    
    /**
     * Used to play sound effects.
     */
    private MediaPlayer _mediaPlayer = new MediaPlayer();
    
    /**
     * The background task that executes the AI's move calculations.
     */
    private AIMoveAsyncTask _aiMoveTask;
    
    /**
     * The dialog displayed when the game ends.
     */
    private WinDialog _dialog;
    
    /*
     * CONTROLS
     */
    /**
     * Displays player names as well as which player's turn it is.
     */
    private InfoPanel _infoPanel;
    
    /**
     * The view the game is played on.
     */
    private BoardView _boardView;
    
    /**
     * Button that undoes the last move.
     */
    private UndoButton _btnUndo;
    
    /*
     * EXTERNAL EVENTS
     */
    private final BoardView.OnFieldClickListener boardView_onFieldClick = new BoardView.OnFieldClickListener() {
        @Override
        public void onFieldClick(int x, int y) {
            Player current = currentPlayer();
            // Taps are ignored while an AI is to move, or when the game reports neither Black nor
            // White as the current player.
            if(current == null || current.isAI()) return;
            
            // if double tap placing enabled, first tap only shows pulser and the second tap places the piece
            if(_settings.isDoubleTap && !_boardView.pulser().equals(x, y)) {
                // A tap on a field other than the pulsed one only moves the pulser. A second tap
                // on the same field falls through and places the piece.
                _boardView.setPulser(x, y);
                return;
            }
            placePiece(x, y);
        }
    };
    
    private final View.OnClickListener btnUndo_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            undo();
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
        super.onCreate(savedInstanceState, R.layout.activity_game);
        
        // Settings must exist before initializeControls, which hands them to the undo button.
        _settings = new GameSettings(this);
        
        initializeControls();
        
        // A non-null retained instance means a configuration change. The retained array is reused
        // instead of loading the saved game or starting a new one.
        if(getLastNonConfigurationInstance() != null) restoreState();
        else loadNewState();
        
        // This must follow the state load, because it reads _gomoku and both players.
        initializePostRestoreStateControls();
    }
    
    /**
     * Initializes the controls.
     */
    private void initializeControls() {
        _infoPanel = findViewById(R.id.infoPanel);
        _boardView = findViewById(R.id.boardView);
        _btnUndo = findViewById(R.id.btnUndo);
        _btnUndo.setSettings(_settings);
    }
    
    /**
     * Restores the game state to what it was prior to configuration change.
     */
    private void restoreState() {
        Object[] objects = (Object[])getLastNonConfigurationInstance();
        
        // The index order must match the array built in onRetainNonConfigurationInstance: task,
        // game, player 1, player 2, dialog flag.
        _aiMoveTask = (AIMoveAsyncTask)objects[0];
        // The retained task was unbound from the old activity. It is rebound, and its listener is
        // replaced so a finished move is placed through this instance.
        _aiMoveTask.bindActivity(GameActivity.this);
        _aiMoveTask.setOnTaskCompleteListener(new RotatableAsyncTask.OnTaskCompleteListener<Point>() {
            @Override
            public void onTaskComplete(Point result) {
                placePiece(result.x, result.y);
            }
        });
        
        _gomoku = (Gomoku)objects[1];
        _player1 = (Player)objects[2];
        _player2 = (Player)objects[3];
        
        boolean hasDialog = (Boolean)objects[4];
        // The dialog was dismissed before the change and is reshown here without replaying the win
        // sound.
        if(hasDialog) showWinDialog(winner(), loser());
    }
    
    /**
     * Loads the game from a previous saved state or creates a new state for a new game.
     */
    private void loadNewState() {
        // Only the presence of the "save" extra matters; its value is not read.
        if(getIntent().hasExtra("save")) { // load from saved
            SavedGame savedGame = SavedGameManager.load(this);
            _gomoku = savedGame.Gomoku;
            _player1 = savedGame.P1;
            _player2 = savedGame.P2;
        } else { // new game
            int p1ID = getIntent().getIntExtra("p1ID", 0);
            int p2ID = getIntent().getIntExtra("p2ID", 0);
            
            _gomoku = new Gomoku();
            
            // Black always maps to player 1 and White to player 2. winner(), loser() and
            // currentPlayer() rely on this mapping.
            _player1 = PlayerFactory.create(this, p1ID, p2ID, 1, _gomoku, Color.Black);
            _player2 = PlayerFactory.create(this, p2ID, p1ID, 2, _gomoku, Color.White);
        }
        
        _aiMoveTask = new AIMoveAsyncTask(this);
        
        Player current = currentPlayer();
        // If an AI is to move first, or is next in a loaded save, its move starts immediately.
        // Otherwise the game waits for a tap.
        if(current.isAI()) _aiMoveTask.execute((AI)current);
    }
    
    /**
     * This should be called after restoreState() or loadNewState().<br />
     * Initializes controls that depend on the game state.
     */
    private void initializePostRestoreStateControls() {
        _infoPanel.setPlayerTurn(currentPlayer());
        _infoPanel.setPlayerNames(_player1, _player2);
        
        _boardView.setKeepScreenOn(true);
        _boardView.setGomoku(_gomoku);
        _boardView.setOnFieldClickListener(boardView_onFieldClick);
        _boardView.setOnWinAnimationComplete(new BoardView.OnWinAnimationCompleteListener() {
            @Override
            public void onWinAnimationComplete() {
                // The sound and the dialog wait until the board's win animation has finished.
                playWinSound(winner(), loser());
                showWinDialog(winner(), loser());
            }
        });
        
        // The undo button is hidden while there is nothing to undo.
        _btnUndo.setVisibility(_gomoku.canUndo() ? View.VISIBLE : View.GONE);
        _btnUndo.setOnClickListener(btnUndo_onClick);
    }
    
    /*
     * INTERNAL EVENTS
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        _boardView.disposeBitmaps();
    }
    
    //#endregion
    
    /*
     * METHODS
     */
    /**
     * Places a piece at the specified board location.
     * 
     * @param col
     *            Col coordinate.
     * @param row
     *            Row coordinate.
     */
    private void placePiece(int col, int row) {
        // A rejected placement leaves the board, the turn and the AI task untouched.
        if(_gomoku.placePiece(col, row)) {
            // The sound is chosen after the piece is placed, so the winning move plays place_win.
            playSound(_gomoku.isGameEnded() ? R.raw.place_win : R.raw.place);
            handleBoardChange();
        }
    }
    
    /**
     * Undoes the last piece placed.
     */
    private void undo() {
        if(_gomoku.undo()) {
            playSound(R.raw.undo);
            handleBoardChange();
        }
    }
    
    /**
     * This should be called after the game board changes and handles whatever it needs to handle.
     */
    private void handleBoardChange() {
        _infoPanel.setPlayerTurn(currentPlayer());
        _boardView.clearPulser();
        _btnUndo.setVisibility(_gomoku.canUndo() ? View.VISIBLE : View.GONE);
        
        if(_gomoku.isGameEnded()) {
            handleGameEnd();
        } else {//continue game
            // Every board change, including an undo, replaces the task. The old task is cancelled
            // and unbound so its result no longer reaches this activity, and a fresh task serves
            // the new turn.
            _aiMoveTask.cancel(false);
            _aiMoveTask.unbindActivity();
            _aiMoveTask = new AIMoveAsyncTask(this);
            
            Player current = currentPlayer();
            if(current.isAI()) _aiMoveTask.execute((AI)current);
        }
    }
    
    /**
     * Called when the game ends to handle whatever it needs to handle.
     */
    private void handleGameEnd() {
        // A finished game's save is removed. onPause only saves unfinished games, so it will not
        // come back.
        SavedGameManager.delete(this);
        
        // Statistics are recorded only for the player pairings StatisticsManager accepts.
        if(StatisticsManager.canRecordStatistics(_player1, _player2)) StatisticsManager.load(this).update(_player1, _player2, _gomoku);
        
        _boardView.playWinAnimation();
    }
    
    /**
     * Shows the win dialog.
     * 
     * @param winner
     *            The winning player.
     * @param loser
     *            The losing player.
     */
    private void showWinDialog(Player winner, Player loser) {
        _dialog = new WinDialog(this, winner, loser, dialogTheme(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {//New Game button
                startActivity(new Intent(GameActivity.this, GameSetupActivity.class), false);
            }
        });
        _dialog.show();
    }
    
    /**
     * Plays a sound.
     * 
     * @param resid
     *            Sound resource ID.
     */
    private void playSound(int resid) {
        // The previous player is released before each sound, and every sound gets a new
        // MediaPlayer.
        _mediaPlayer.release();
        _mediaPlayer = MediaPlayer.create(this, resid);
        _mediaPlayer.start();
    }
    
    /**
     * Plays the appropriate win or lose sound.
     * 
     * @param winner
     *            The winning player.
     * @param loser
     *            The losing player.
     */
    private void playWinSound(Player winner, Player loser) {
        // Both players are null when the game has no winner, so no sound plays in that case.
        if(winner == loser) return;
        
        // The lose sound plays only when an AI beats a human. Human-vs-human and AI-vs-AI wins
        // both play the win sound.
        playSound(winner.isAI() && !loser.isAI() ? R.raw.lose : R.raw.win);
    }
    
    /**
     * Gets the winning player (by comparing with game).
     * 
     * @return Winning player.
     */
    private Player winner() {
        switch(_gomoku.winner()) {
            case Black:
                return _player1;
            case White:
                return _player2;
            default:
                return null;
        }
    }
    
    /**
     * Gets the losing player (by comparing with game).
     * 
     * @return Losing player.
     */
    private Player loser() {
        switch(_gomoku.winner()) {
            case Black:
                return _player2;
            case White:
                return _player1;
            default:
                return null;
        }
    }
    
    /**
     * Gets the current player (by comparing with game).
     * 
     * @return Current player.
     */
    private Player currentPlayer() {
        switch(_gomoku.currentPlayer()) {
            case Black:
                return _player1;
            case White:
                return _player2;
            default:
                return null;
        }
    }
    
    /*
     * EVENTS
     */
    
    @Override
    public void onBackPressed() {
        // Any pending AI move is cancelled before leaving. After a finished game, back opens the
        // setup screen instead of the previous one.
        _aiMoveTask.cancel(false);
        
        if(_gomoku.isGameEnded()) startActivity(new Intent(this, GameSetupActivity.class), false);
        else super.onBackPressed();
    }
    
    /**
     * Called as part of the activity lifecycle when an activity is going into the background, but
     * has not (yet) been killed. The counterpart to onResume().
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        _mediaPlayer.release();
        
        _boardView.pauseDraw();
        
        // Only unfinished games are saved. A finished game was already deleted in handleGameEnd.
        if(!_gomoku.isGameEnded()) SavedGameManager.save(this, _player1, _player2, _gomoku.board());
    }
    
    /**
     * Called after onRestart(), or onPause(), for your activity to start interacting with the user.
     * At this point the activity is at the top of the activity stack, with user input going to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        _boardView.resumeDraw();
    }
    
    /**
     * Called before the activity is destroyed as a result of a configuration change.
     * The value returned here is available to the new activity instance through
     * getLastNonConfigurationInstance().
     * 
     * @return The state you wanted saved.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // The dialog is dismissed so it does not outlive its window. The flag makes the next
        // instance show it again.
        boolean hasDialog = _dialog != null && _dialog.isShowing();
        if(hasDialog) _dialog.dismiss();
        
        // Unbinding keeps the task from reporting to this destroyed activity. restoreState binds
        // it to the new one.
        _aiMoveTask.unbindActivity();
        
        return new Object[] { _aiMoveTask, _gomoku, _player1, _player2, hasDialog };
    }
    
    //#region Classes
    /*
     * INNER CLASSES
     */
    /**
     * The background task that executes the AI's move calculations.
     */
    final class AIMoveAsyncTask extends RotatableAsyncTask<AI, Void, Point> {
        public AIMoveAsyncTask(Activity activity) {
            super(activity);
            setOnTaskCompleteListener(new OnTaskCompleteListener<Point>() {
                @Override
                public void onTaskComplete(Point result) {
                    placePiece(result.x, result.y);
                }
            });
        }
        
        @Override
        protected Point doInBackgroundEx(AI... params) throws Exception {
            long start = System.currentTimeMillis();
            
            Point move = params[0].getMove();
            
            long playTime = System.currentTimeMillis() - start;
            // This pads each AI turn to at least AIPlaySpeed ms. For example, with 1000 ms and a
            // 300 ms search it sleeps 700 ms; a search longer than 1000 ms adds no delay.
            if(playTime < _settings.AIPlaySpeed) Thread.sleep(_settings.AIPlaySpeed - playTime);
            
            return move;
        }
    }
    //#endregion
}
