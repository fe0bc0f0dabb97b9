/*
 * Starts loading content through ServiceHelper, then checks on the main looper until the verses
 * are present or MAX_CHECKS checks have passed, and opens PopupActivity either way. A toast warns
 * when the verses never arrived. onDestroy removes the pending check so it cannot start an
 * activity after this one is gone.
 */
package com.garlevex.biblebookrevelation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garlevex.service.ServiceHelper;

/**
 * Launcher: starts loading the verses, waits until they have arrived or for a bounded time, then
 * opens the popup.
 */
public class SplashActivity extends BaseActivity {

	/** Checks for the verses once a second; a check that finds none asks for them again. */
	private static final long CHECK_INTERVAL = 1000;
	/**
	 * With one check per second, the wait lasts at most about ten seconds.
	 */
	private static final int MAX_CHECKS = 10;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int checks = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		ServiceHelper.LoadContent(getApplicationContext());
		handler.postDelayed(waitForVerses, CHECK_INTERVAL);
	}

	private final Runnable waitForVerses = new Runnable() {
		@Override
		public void run() {
			boolean loaded = ServiceHelper.Instance().GetQuotes() != null;
			// checks counts only empty checks. For example, the tenth empty check raises it to 10,
			// which ends the wait.
			if (!loaded && ++checks < MAX_CHECKS) {
				handler.postDelayed(this, CHECK_INTERVAL);
				return;
			}
			if (!loaded) {
				Toast.makeText(getApplicationContext(),
						"Please check your Internet connection. It is required.", Toast.LENGTH_LONG).show();
			}
			startActivity(new Intent(SplashActivity.this, PopupActivity.class));
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(waitForVerses);
		super.onDestroy();
	}
}
