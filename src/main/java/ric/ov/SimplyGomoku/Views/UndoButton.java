/*
 * Places the button in a corner of its RelativeLayout parent according to
 * settings.undoButtonPosition, replacing any earlier layout parameters.
 */
package ric.ov.SimplyGomoku.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import ric.ov.SimplyGomoku.Activities.GameSettings;

public final class UndoButton extends ImageButton {

    public UndoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setSettings(GameSettings settings)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 0 gives top-left, 1 top-right, 2 bottom-left and any value above 2 bottom-right; a
        // negative value lands top-right.
        if (settings.undoButtonPosition <= 1)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, getId());
        else
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, getId());

        if (settings.undoButtonPosition == 0 || settings.undoButtonPosition == 2)
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, getId());
        else
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, getId());

        setLayoutParams(params);
    }
}
