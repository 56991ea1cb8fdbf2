/*
 * Base for the app's dialogs: it installs a shared frame layout, inflates the subclass's content
 * layout inside it, and colours the frame from two attributes of the given theme. Subclasses call
 * this constructor first and can then find their own views with findViewById.
 */
package ric.ov.SimplyGomoku.Views.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.view.LayoutInflater;

import ric.ov.SimplyGomoku.R;

public abstract class DialogEx extends Dialog {
	
	public DialogEx(Context context, int layoutId, int theme, boolean cancelable) {
		super(context, theme);
		setContentView(R.layout.dialog);
		setCancelable(cancelable);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// layDialog exists only after setContentView above, so this order is required; attaching
		// to it places the content inside the frame.
		layoutInflater.inflate(layoutId, findViewById(R.id.layDialog), true);
		TypedArray style = context.obtainStyledAttributes(theme, new int[]{
				R.attr.fade,
				R.attr.background
		});
		// An attribute missing from the theme gives resource id 0, which leaves that view without
		// a background.
		findViewById(R.id.layFade).setBackgroundResource(style.getResourceId(0, 0));
		findViewById(R.id.layDialog).setBackgroundResource(style.getResourceId(1, 0));
		style.recycle();
	}
}
