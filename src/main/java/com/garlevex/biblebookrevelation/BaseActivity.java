/*
 * Base activity that loads the shared "MyPrefsFile" preferences and the chosen typeface in
 * onCreate. Subclasses can use settings and font only after they call super.onCreate. It also
 * offers a connectivity check.
 */
package com.garlevex.biblebookrevelation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * Base of every screen: the "MyPrefsFile" settings and the saved font are ready before a
 * subclass's onCreate body runs.
 */
public class BaseActivity extends Activity {

	protected SharedPreferences settings;
	protected Typeface font;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// The asset name is the value SettingsActivity saved under fontstyle, or chalkduster.ttf
		// when nothing has been saved.
		font = Typeface.createFromAsset(getAssets(), settings.getString("fontstyle", "chalkduster.ttf"));
	}

	/**
	 * True while the device has a connected network.
	 */
	public boolean checkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network rather than causing a crash.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
