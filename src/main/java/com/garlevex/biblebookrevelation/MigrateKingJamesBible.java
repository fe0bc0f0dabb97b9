/*
 * Shows two buttons. One opens the Play Store page of another app with referral parameters; the
 * other goes on to HomeActivity.
 */
package com.garlevex.biblebookrevelation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Offers the full King James Bible app, then goes on to the home screen.
 */
public class MigrateKingJamesBible extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.migrate);

		findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen stays open, so coming back from the store returns the user to the
				// offer.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garlevex.biblekjv&referrer=utm_source%3DRevelation%26utm_medium%3Dapps%26utm_campaign%3DAppStart")));
			}
		});
		findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MigrateKingJamesBible.this, HomeActivity.class));
				// finish removes this screen, so pressing Back on HomeActivity does not return to
				// the offer.
				finish();
			}
		});
	}
}
