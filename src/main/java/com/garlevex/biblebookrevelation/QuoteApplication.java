/*
 * Keeps a static reference to the running application for code that needs a context outside an
 * activity. On start it registers a high-importance notification channel for remote messages.
 */
package com.garlevex.biblebookrevelation;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.garlevex.common.Const;

/**
 * The Quote application
 */
public class QuoteApplication extends Application
{
	/** The _intance. */
	private static QuoteApplication _intance;

	/**
	 * Default Constructor
	 */
	public QuoteApplication()
	{
		// The reference is set in the constructor, so getContext returns null only before the
		// application object exists.
		_intance = this;
	}

	public void onCreate ()
	{
		super.onCreate();
		createNotificationChannels();
	}

	/**
	 * Returns the context
	 * 
	 * @return context
	 */
	public static Context getContext ()
	{
		return  _intance;
	}

	private void createNotificationChannels () {

		// Failures are printed rather than thrown, so channel setup cannot stop the application
		// from starting.
		try {
			createFirebaseNotificationChannel();

		}
		catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	private void createFirebaseNotificationChannel() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			// Create the NotificationChannel, but only on API 26+ because
			// the NotificationChannel class is new and not in the support library

			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			String id = Const.NOTIFICATION_CHANNEL_REMOTE;
			CharSequence name = Const.NOTIFICATION_CHANNEL_REMOTE_DESCRIPTION;
			String description = Const.NOTIFICATION_CHANNEL_REMOTE_DESCRIPTION;
			NotificationChannel mChannel = new NotificationChannel(id, name, importance);
			mChannel.setDescription(description);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mChannel.enableVibration(true);
			// Android reads this as alternating off and on durations in milliseconds, starting
			// with a 100 ms wait before the first vibration.
			mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			notificationManager.createNotificationChannel(mChannel);

		}

	}


}
