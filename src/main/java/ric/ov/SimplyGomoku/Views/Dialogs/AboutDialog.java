package ric.ov.SimplyGomoku.Views.Dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.format.Time;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ric.ov.SimplyGomoku.R;

public final class AboutDialog extends DialogEx {

	public AboutDialog(final Context context, int theme, boolean showRemoveAds) {
		super(context, R.layout.dialog_about, theme, true);
		final String message =
				"Version: " + getVersionName(context) + "\n" +
				"\n" + makeCopyright(2014) + "\nJane Doe\nwww.author.example\njane.doe@author.example\n" +
				"\nAll rights reserved.";
		((ImageView) findViewById(R.id.imgIcon)).setImageDrawable(context.getResources().getDrawable(R.drawable.icon));
		((TextView) findViewById(R.id.txtTitle)).setText(context.getString(R.string.app_name));
		final TextView txtMessage = findViewById(R.id.txtMessage);
		txtMessage.setText(message);
		// Linkify scans the text already set, so it must run after setText; it turns the site and
		// email lines into tappable links.
		Linkify.addLinks(txtMessage, Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
		findViewById(R.id.btnRemoveAds).setVisibility(showRemoveAds ? View.VISIBLE : View.GONE);
		findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// When no store app is present, gotoAppWebpage throws; the catch only logs it, so
				// the tap has no visible effect and the dialog stays open.
				try {
					gotoAppWebpage(context);
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		findViewById(R.id.btnRemoveAds).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				try {
					gotoAppWebpage(context, "ric.ov.key");
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		findViewById(R.id.btnRemoveAds).setEnabled(false);
	}
	
	/**
	 * Falls back to an empty string if the package lookup throws, so the dialog still builds.
	 */
	private static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch(Exception ex) {
			return "";
		}
	}
	
	/**
	 * Starts the range at the given year and extends it to the current year when the device clock
	 * is later. When the clock is earlier than the given year, the text ends with a bare dash.
	 * When the years match, no range is added.
	 */
	private static String makeCopyright(int year) {
		String copyright = "Copyright " + '\u00a9' + " " + year;
		Time time = new Time();
		time.setToNow();
		if (year != time.year) {
			copyright += '-';
			if (time.year > year) {
				copyright += time.year;
			}
		}
		return copyright;
	}
	
	private static void gotoAppWebpage(Context context) throws Exception {
		gotoAppWebpage(context, context.getPackageName());
	}
	
	private static void gotoAppWebpage(Context context, String appPackageName) throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
		if (isIntentAvailable(context, intent)) {
			context.startActivity(intent);
		}
		else {
			throw new Exception("Cannot find market app to receive request");
		}
	}
	
	/**
	 * Limits the query to activities that accept the default category, which is what startActivity
	 * resolves against, so a true result means the launch has a handler.
	 */
	private static boolean isIntentAvailable(Context context, Intent intent) {
		List<ResolveInfo> resolveInfo =
				context.getPackageManager().queryIntentActivities(
						intent, PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfo.size() > 0;
	}
}
