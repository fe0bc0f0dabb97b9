/*
 * Builds the home-screen widget from the MyPrefsFile preferences: the saved verse of the day, its
 * reference, and the background chosen in WidgetSelectorActivity. The system's onUpdate and
 * updateWidgets both use buildViews, so every widget is drawn from the same current values.
 * Callers run updateWidgets after they change those preferences.
 */
package com.garlevex.biblebookrevelation;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

/**
 * Home-screen widget: shows the saved verse of the day on the look chosen in
 * WidgetSelectorActivity, and opens the app when tapped.
 */
public class QuoteWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
	}

	/** Redraws every widget of the app. */
	static void updateWidgets(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, QuoteWidgetProvider.class));
		manager.updateAppWidget(ids, buildViews(context));
	}

	static RemoteViews buildViews(Context context) {
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		// Until a verse of the day has been saved, the widget shows the app name and an empty
		// reference.
		views.setTextViewText(R.id.widgetQuote, settings.getString("quoteofday", context.getString(R.string.app_name)));
		views.setTextViewText(R.id.widgetAuthor, settings.getString("quoteofday_author", ""));
		views.setInt(R.id.widgetLayout, "setBackgroundResource",
				settings.getInt("widgetBackground", R.drawable.background_wood2));
		Intent open = new Intent(context, SplashActivity.class);
		views.setOnClickPendingIntent(R.id.widgetLayout,
				PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
		return views;
	}
}
