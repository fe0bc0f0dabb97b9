/*
 * Lets the user pick the widget background from the same list SettingsActivity uses. The spinner
 * starts on the saved widgetBackground. Save stores the chosen drawable id and redraws every
 * widget through QuoteWidgetProvider. Unless the screen was opened with FromApp, Save also returns
 * RESULT_OK with the widget id before finishing.
 */
package com.garlevex.biblebookrevelation;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Widget settings: the look (background) of the home-screen widget. Opened from the app's menu
 * (extra FromApp) or by the home screen to configure a new widget, which then gets RESULT_OK with
 * that widget's id.
 */
public class WidgetSelectorActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_selector);

		final int[] backgrounds = SettingsActivity.backgroundImages(this);
		final Spinner spinner = (Spinner) findViewById(R.id.spnBackground);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.background_names,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		int saved = settings.getInt("widgetBackground", R.drawable.background_wood2);
		// If the saved id is no longer in the list, the spinner stays on its first entry.
		for (int i = 0; i < backgrounds.length; i++) {
			if (backgrounds[i] == saved)
				spinner.setSelection(i);
		}

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value is stored before updateWidgets runs because buildViews reads the
				// background from preferences.
				settings.edit().putInt("widgetBackground", backgrounds[spinner.getSelectedItemPosition()]).commit();
				QuoteWidgetProvider.updateWidgets(WidgetSelectorActivity.this);
				// Started by the home screen for a new widget: tell it the widget is set up.
				if (!getIntent().getBooleanExtra("FromApp", false)) {
					// Without the id extra, INVALID_APPWIDGET_ID is returned.
					int widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
							AppWidgetManager.INVALID_APPWIDGET_ID);
					setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
				}
				finish();
			}
		});
	}
}
