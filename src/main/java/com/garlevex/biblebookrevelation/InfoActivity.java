/*
 * Shows an info screen whose five buttons open the store listing, feedback, website and promotion
 * links or the more-apps screen, and loads one ad banner. Each tap logs an analytics event in
 * onClick, which tells the buttons apart by reference. A missing connection only raises a long
 * toast, and setup continues either way.
 */
package com.garlevex.biblebookrevelation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.garlevex.util.Utils;

import io.fabric.sdk.android.Fabric;

public class InfoActivity extends BaseActivity implements View.OnClickListener {
	private Button btnRate;
	private Button btnFeedback;
	private Button btnWebsite;
	private Button btnMoreApps;
	private Button btnCheckOutThisApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.info);
		Utils.facebookAnalyticsTracking(this.getApplicationContext(), R.string.facebook_info);

		// checkConnection is inherited; a false result warns the user but does not stop the
		// buttons or the ad request from being set up.
		if (!checkConnection(this)) {
			Toast toast = Toast.makeText(getApplicationContext(), "Please check your Internet connection. It is required.", Toast.LENGTH_LONG);
			toast.show();
		}

		btnRate = (Button) findViewById(R.id.btnRate);
		btnFeedback = (Button) findViewById(R.id.btnFeedback);
		btnWebsite = (Button) findViewById(R.id.btnWebsite);
		btnMoreApps = (Button) findViewById(R.id.btnMoreApps);
		btnCheckOutThisApp = (Button) findViewById(R.id.btnCheckOutThisApp);
		btnRate.setOnClickListener(this);
		btnFeedback.setOnClickListener(this);
		btnWebsite.setOnClickListener(this);
		btnMoreApps.setOnClickListener(this);
		btnCheckOutThisApp.setOnClickListener(this);

		// Ad banner.
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addTestDevice("19B5464F022F034E8F151232313E934B").build();
		((PublisherAdView) findViewById(R.id.adView)).loadAd(adRequest);
	}

	@Override
	public void onClick(View v) {
		// Each branch logs its own analytics string resource first; a view that matches no field
		// is ignored.
		if (v == btnRate) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_info_rate_button);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + getResources().getString(R.string.package_name)));
			startActivity(intent);
		} else if (v == btnFeedback) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_info_feed_back_button);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getString(R.string.feedback_link)));
			startActivity(intent);
		} else if (v == btnWebsite) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_info_web_site_button);
			Uri webpage = Uri.parse(getString(R.string.website_link));
			Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
			startActivity(intent);
		} else if (v == btnMoreApps) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_info_more_apps_button);
			// This is the only target inside the app; the other four buttons open external
			// ACTION_VIEW links taken from string resources.
			Intent intent = new Intent(this, MoreAppActivity.class);
			startActivity(intent);
		} else if (v == btnCheckOutThisApp) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_info_check_out_this_app_button);
			Uri webpage = Uri.parse(getString(R.string.check_out_this_app_link));
			Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
			startActivity(intent);
		}
	}
}
