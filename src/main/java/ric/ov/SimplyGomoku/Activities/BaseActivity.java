package ric.ov.SimplyGomoku.Activities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import ric.ov.SimplyGomoku.R;
import ric.ov.SimplyGomoku.Utils.PreferencesUtils;

/**
 * A base activity with methods and event handlers that are shared among all activities.
 */
abstract class BaseActivity extends Activity {
    /**
     * The request code used when the activity starts.
     */
    protected final int REQUEST_GENERIC = 0;
    
    /**
     * The request code used to launch the settings activity.
     */
    protected final int REQUEST_SETTINGS = 1;
    
    /**
     * Called when the activity is first created. This is where you should do all of your normal
     * static set up.
     * 
     * @param savedInstanceState
     *            If the activity is being re-initialized after previously being shut down then this
     *            Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle).
     *            Note: Otherwise it is null.
     * @param layoutRes
     *            A resource ID to be inflated.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutRes) {
        // The theme must be set before super.onCreate and setContentView, so the inflated views
        // pick up the chosen theme's attributes.
        setTheme(theme());
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        
        // so pressing vol up or down will change the music volume
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // This runs after setContentView because it reads the first child of the content frame.
        // Before a layout is set, that child would be null.
        applyInsets();
    }
    
    /**
     * Start a new activity with a custom animation.
     * 
     * @param intent
     *            Intent to start.
     * @param isForward
     *            Whether going forward or backward.
     */
    protected final void startActivity(Intent intent, boolean isForward) {
        startActivity(intent);
        if (isForward) overridePendingTransition(R.anim.slide_in_right, R.anim.hold_horz);
        else overridePendingTransition(R.anim.hold_horz, R.anim.slide_out_right);
    }
    
    /**
     * Start an activity. When the activity is done, the calling activity's onActivityResult
     * is called.
     * 
     * @param intent
     *            Intent to start.
     * @param requestCode
     *            If &gt;= 0, this code will be returned in onActivityResult() when the activity exits.
     * @param isForward
     *            Whether going forward or backward.
     */
    protected final void startActivityForResult(Intent intent, int requestCode, boolean isForward) {
        startActivityForResult(intent, requestCode);
        if (isForward) overridePendingTransition(R.anim.slide_in_right, R.anim.hold_horz);
        else overridePendingTransition(R.anim.hold_horz, R.anim.slide_out_right);
    }
    
    /**
     * Apply insets handling to edge-to-edge.
     */
    private void applyInsets() {
        ViewGroup content = findViewById(android.R.id.content);
        // The insets listener goes on the layout's root view. That root must use
        // MarginLayoutParams, or the cast below fails.
        ViewGroup root = (ViewGroup)content.getChildAt(0);
        
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            
            // apply the insets as margins to the view.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
            // All four margins are overwritten on every callback, so repeated inset passes replace
            // the old margins instead of adding to them.
            mlp.topMargin = insets.top;
            mlp.bottomMargin = insets.bottom;
            mlp.leftMargin = insets.left;
            mlp.rightMargin = insets.right;
            v.setLayoutParams(mlp);
            
            // WindowInsetsCompat.CONSUMED signals to the system that the insets have been handled
            return WindowInsetsCompat.CONSUMED;
        });
    }
    
    /*
     * EVENTS
     */
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This uses the same exit animation as startActivity(intent, false), so going back looks
        // like backward navigation.
        overridePendingTransition(R.anim.hold_horz, R.anim.slide_out_right);
    }
    
    /*
     * HELPER METHODS
     */
    
    /**
     * Gets the theme resource ID to set for this activity.
     * 
     * @return Theme resource ID.
     */
    private int theme() {
        // The theme preference is stored as a string. "0" selects the light theme and any other
        // number selects dark. A non-numeric value throws NumberFormatException.
        if(Integer.parseInt(PreferencesUtils.getSettings(this).getString(getString(R.string.preference_theme), "0")) == 0) return R.style.Theme_Main_Light;
        else return R.style.Theme_Main_Dark;
    }
    
    /**
     * Gets the resource ID for the 'dialog' style of the currently active theme.
     * 
     * @return Dialog theme resource ID.
     */
    protected final int dialogTheme() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.dialogStyle,typedValue, true);
        // resourceId is 0 when the attribute does not resolve to a resource.
        return typedValue.resourceId;
    }
}
