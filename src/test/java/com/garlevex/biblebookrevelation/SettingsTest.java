/*
 * Checks reading settings end to end, and the home-screen widget. The first test opens the verse
 * list, starts settings from the options menu, changes four spinners and feeds the settings result
 * back to the list. It then checks that the rebuilt list rows and a separately opened verse screen
 * use the new size, colour and background. The other two tests drive the widget selector. Opened
 * from the app, saving updates an existing widget. Opened as a new widget's configuration screen,
 * saving must answer RESULT_OK with that widget's id.
 */
package com.garlevex.biblebookrevelation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The colour expected after picking entry 1 of the font colour spinner, compared as an ARGB
     * int with getCurrentTextColor.
     */
    private static final int YELLOW = Color.parseColor("#FFEB3B");

    @Test
    public void settingsChosenAreWhatTheListAndTheVerseScreenShow() throws Exception {
        TestSupport.loadVerses();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", Tabs.Quotes.toString())).setup();
        MainActivity main = controller.get();
        ListView list = main.findViewById(R.id.listViewQuotes);
        // The adapter is set only after loading, so the test polls for it. The old adapter is kept
        // so the rebuild after settings return can be detected.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        Object before = list.getAdapter();

        shadowOf(main).clickMenuItem(3);
        // The activity this menu item started for result is read back, so its intent can build
        // SettingsActivity and the result can later be returned under the same request.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
        ((Spinner) settings.findViewById(R.id.spnFontSize)).setSelection(4);
        ((Spinner) settings.findViewById(R.id.spnFontColor)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.spnFontStyle)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.spnBackground)).setSelection(1);
        // Runs the messages posted by the selection changes before finishing, so the choices are
        // handled before the result code and intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        settings.finish();

        // Robolectric does not pass results between activities by itself. receiveResult calls the
        // main activity's result handler with whatever settings set.
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Pausing and resuming lets the screen rebuild its list. The wait then looks for a
        // different adapter instance, not for a changed row.
        controller.pause().resume();
        TestSupport.waitUntil(() -> list.getAdapter() != before);
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.txtQuoteText);
        // Sizes are compared in pixels, with a tolerance for float rounding.
        assertEquals(22f, row.getTextSize(), 0.01);
        assertEquals(YELLOW, row.getCurrentTextColor());

        // Built without any settings intent, so its size, colour and background can only come from
        // what was stored.
        QuoteDetailsActivity details = Robolectric.buildActivity(QuoteDetailsActivity.class,
                new Intent().putExtra("quote_id", 2)).setup().get();
        TextView verse = details.findViewById(R.id.txtQuoteContent);
        assertEquals(28f, verse.getTextSize(), 0.01);
        assertEquals(YELLOW, verse.getCurrentTextColor());
        View background = details.findViewById(R.id.rlMainLayout);
        // getCreatedFromResId tells which drawable resource the BitmapDrawable was made from, so
        // no pixels need comparing.
        assertEquals(R.drawable.background_plain,
                shadowOf((BitmapDrawable) background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void widgetShowsTheSavedVerseOnTheChosenLookAndOpensTheApp() {
        // Seeds the verse the widget shows directly in MyPrefsFile, under the same keys the
        // verse-of-the-day screen reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit()
                .putString("quoteofday", "Saved verse").putString("quoteofday_author", "Revelation 4").commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Registers a widget instance of the provider so the selector has one to update. The
        // returned id is then used to read its rendered views.
        int widgetId = widgets.createWidget(QuoteWidgetProvider.class, R.layout.widget);

        // Opened with FromApp and no widget id, unlike the configuration case in the next test.
        WidgetSelectorActivity selector = Robolectric.buildActivity(WidgetSelectorActivity.class,
                new Intent().putExtra("FromApp", true)).setup().get();
        ((Spinner) selector.findViewById(R.id.spnBackground)).setSelection(1);
        selector.findViewById(R.id.btnSave).performClick();

        View widget = widgets.getViewFor(widgetId);
        assertEquals("Saved verse", ((TextView) widget.findViewById(R.id.widgetQuote)).getText().toString());
        assertEquals(R.drawable.background_plain,
                shadowOf((BitmapDrawable) widget.findViewById(R.id.widgetLayout).getBackground()).getCreatedFromResId());
        // Clicking the widget root fires its click PendingIntent, and the shadow application
        // records the activity it starts.
        widget.findViewById(R.id.widgetLayout).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configuringANewWidgetAnswersOkWithItsId() {
        // The widget id passed in must come back unchanged in the result intent. If it is missing,
        // the read below gets the default 0 and fails.
        WidgetSelectorActivity selector = Robolectric.buildActivity(WidgetSelectorActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42)).setup().get();
        selector.findViewById(R.id.btnSave).performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(42, shadowOf(selector).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }
}
