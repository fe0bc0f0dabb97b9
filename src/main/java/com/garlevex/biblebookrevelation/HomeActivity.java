/*
 * Serves as the home screen, where eight buttons and a five-item options menu open other screens
 * of the app or external store, Facebook or web links, mostly through ACTION_VIEW intents. All
 * button taps go through one shared onClick, which logs an analytics event before launching. A
 * back press reads the "exit_alert" value from the inherited settings. It then either shows a
 * three-choice exit dialog, whose buttons write that value through the editor created in onCreate,
 * or leaves normally.
 */
package com.garlevex.biblebookrevelation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.garlevex.util.Utils;

import io.fabric.sdk.android.Fabric;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private static final int BUTTON_POSITIVE = 0;
	private static final int BUTTON_NEUTRAL = 1;
	private static final int BUTTON_NEGATIVE = 2;

	private Button btnRandom;
	private Button btnAToZ;
	private Button btnFavorite;
	private Button btnAuthors;
	private Button btnTopics;
	private Button btnSettings;
	private Button btnRate;
	private Button btnInfo;

	/**
	 * Created once in onCreate and reused by all three exit-dialog buttons, each of which commits
	 * right after its put.
	 */
	private SharedPreferences.Editor editor;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.home);

		Utils.facebookAnalyticsTracking(this.getApplicationContext(), R.string.facebook_home_activity);
		
		// These ids must exist in R.layout.home; a missing one returns null and the matching
		// setOnClickListener call below throws.
		btnRandom = (Button) findViewById(R.id.btnRandom);
		btnAToZ = (Button) findViewById(R.id.btnAToZ);
		btnFavorite = (Button) findViewById(R.id.btnFavorite);
		btnAuthors = (Button) findViewById(R.id.btnAuthors);
		btnSettings = (Button) findViewById(R.id.btnSettings);
		btnRate = (Button) findViewById(R.id.btnRate);
		
		btnTopics = (Button) findViewById(R.id.btnTopics);
		btnInfo = (Button) findViewById(R.id.btnInfo);

		// All eight buttons share this activity as listener, so onClick tells them apart by
		// comparing the clicked view with these fields.
		btnRandom.setOnClickListener(this);
		btnAToZ.setOnClickListener(this);
		btnFavorite.setOnClickListener(this);
		btnAuthors.setOnClickListener(this);
		btnSettings.setOnClickListener(this);
		btnTopics.setOnClickListener(this);
		btnRate.setOnClickListener(this);
		btnInfo.setOnClickListener(this);

		// settings comes from BaseActivity; this editor must be set before onBackPressed can show
		// the dialog, since its buttons write through it.
		editor = settings.edit();
	}

	private void openFacebookProfile() {
		Uri facebook_uri = Uri.parse(getString(R.string.fb_page_link));
        try {
            // getPackageInfo throws when the package is absent, which sends control to the catch
            // block and the plain link.
            int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                //open via facebook app
                facebook_uri = Uri.parse("fb://facewebmodal/f?href=" + getString(R.string.fb_page_link));
                startActivity(new Intent(Intent.ACTION_VIEW, facebook_uri));
            } else { //older versions of fb app
				startActivity(new Intent(Intent.ACTION_VIEW, facebook_uri));
            }
        } catch (Exception e) {
            // Facebook app not installed; open the page in the browser
            startActivity(new Intent(Intent.ACTION_VIEW, facebook_uri));
        }
	}
	
	/* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The item ids 1 to 5 given here are the case labels onOptionsItemSelected switches on, so
		// renumbering one needs the same change there.
		menu.add(Menu.NONE, 1, Menu.NONE, "Rate").setIcon(android.R.drawable.ic_menu_info_details);
		menu.add(Menu.NONE, 2, Menu.NONE, "NEW Bible App").setIcon(android.R.drawable.ic_menu_help);
		menu.add(Menu.NONE, 3, Menu.NONE, "Settings").setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(Menu.NONE, 4, Menu.NONE, "Facebook Page").setIcon(android.R.drawable.ic_menu_more);
		menu.add(Menu.NONE, 5, Menu.NONE, "Widget Settings").setIcon(android.R.drawable.ic_menu_preferences);
		return true;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored; only ids 1 to 5 are handled below, and any other id
		// falls through to return false.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 1: {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + getResources().getString(R.string.package_name)));
			startActivity(intent);
			return true;
		}
		case 2: {
			// The referrer is URL-encoded query text whose campaign value (AppOptionLink) differs
			// from the one onClick sends for btnInfo (AppHeaderBanner).
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.garlevex.biblekjv&referrer=utm_source%3DRevelation%26utm_medium%3Dapps%26utm_campaign%3DAppOptionLink");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			return true;
		}
		case 3: {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			return true;
		}
		case 4: {
			openFacebookProfile();
			return true;
		}
		case 5: {
			Intent intent = new Intent(this, WidgetSelectorActivity.class);
			intent.putExtra("FromApp", true);
			startActivity(intent);
			return true;
		}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each branch logs its own analytics string resource before starting its target; a view
		// that matches no field does nothing.
		if (v == btnRandom) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_home_random_button);
			Intent intent = new Intent(this, QuoteDetailsActivity.class);
			intent.putExtra("tab", Tabs.Quotes.toString());
			// Unlike the tab launches, this goes to QuoteDetailsActivity and also passes an int
			// quote_id of 0.
			intent.putExtra("quote_id", 0);
			startActivity(intent);
		} else if (v == btnAToZ) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_home_all_button);
			Intent intent = new Intent(this, MainActivity.class);
			// The "tab" extra carries the string form of a Tabs constant; the four MainActivity
			// branches differ only in this value and the logged event.
			intent.putExtra("tab", Tabs.Quotes.toString());
			startActivity(intent);
		} else if (v == btnFavorite) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_home_fav_button);
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("tab", Tabs.Fav.toString());
			startActivity(intent);
		} else if (v == btnSettings) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_home_settings_button);
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
		} else if (v == btnTopics) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_home_topics_button);
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("tab", Tabs.Sport.toString());
			startActivity(intent);
		} else if (v == btnAuthors) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_home_authors_button);
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("tab", Tabs.Author.toString());
			startActivity(intent);
		} else if (v == btnRate) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_homeRate_button);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + getResources().getString(R.string.package_name)));
			startActivity(intent);
		} else if (v == btnInfo) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_home_header_info_button);
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.garlevex.biblekjv&referrer=utm_source%3DRevelation%26utm_medium%3Dapps%26utm_campaign%3DAppHeaderBanner");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Shows the exit dialog until the user picks the review or never option.
		if (settings.getInt("exit_alert", 1) == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.exit_app_dialog_title));
			builder.setMessage(getString(R.string.exit_app_dialog_text));
			builder.create();

			// Build positive button.
			builder.setPositiveButton(getString(R.string.exit_dialog_ok), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
					// User wants to leave review. Open the link. Don't show
					// the dialog ever again.
					editor.putInt("exit_alert", 0);
					// commit() writes synchronously, so the stored value is in place before
					// finish() and the external link run.
					editor.commit();
					dialog.cancel();
					finish();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// finish() has already been called, so this screen is closing when the link
					// from R.string.exit_dialog_ok_url is opened.
					intent.setData(Uri.parse(HomeActivity.this.getString(R.string.exit_dialog_ok_url)));
					startActivity(intent);
				}
			});

			// Build neutral button.
			builder.setNeutralButton(getString(R.string.exit_dialog_cancel), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
					// Not leaving a review. Only exit this time. Show the
					// dialog
					// again on the next exit.
					editor.putInt("exit_alert", 1);
					editor.commit();
					dialog.cancel();
					finish();
				}
			});

			// Build negative button.
			builder.setNegativeButton(getString(R.string.exit_dialog_never), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
					// Don't want to leave a review. Exit the app and don't show
					// the dialog ever again.
					editor.putInt("exit_alert", 2);
					editor.commit();
					dialog.cancel();
					finish();
				}
			});

			// The back press is consumed here, and the activity closes only through one of the
			// three buttons; if the dialog is dismissed some other way, nothing is written and the
			// screen stays open.
			builder.show();
		} else {
			// Don't show dialog.
			super.onBackPressed();
		}
	}

}
