/*
 * Covers first start and the screens around it. The launcher splash must load the verse and app
 * lists through the CDN server before handing over to the popup. Repeated loads must not keep
 * adding Volley dispatcher threads. The popup, verse-of-the-day and home exit dialog each store a
 * choice in MyPrefsFile, and the tests check that later starts honour it. Preferences start empty
 * in each test, while the ServiceHelper singleton is cleared explicitly where a first start
 * matters.
 */
package com.garlevex.biblebookrevelation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.garlevex.service.Quote;
import com.garlevex.service.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void launcherLoadsTheVersesFromTheCdnThenOpensThePopup() throws Exception {
        // Clears the singleton so the splash must download again rather than find verses left by
        // another test.
        TestSupport.resetService();
        Context app = RuntimeEnvironment.getApplication();
        // Confirms from the manifest that the launcher entry is the splash, so building
        // SplashActivity directly matches a real start.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil(splash::isFinishing);

        // 15 verses and 3 apps are the counts the CDN server's data yields. These assertions break
        // if that data changes.
        assertEquals(15, ServiceHelper.Instance().GetQuotes().size());
        assertEquals("Revelation 1", ServiceHelper.Instance().GetQuotes().get(0).getAuthor());
        assertEquals(3, ServiceHelper.Instance().GetAppList().size());
        TestSupport.next(splash, PopupActivity.class);
    }

    @Test
    public void laterStartsDownloadThroughTheSameQueues() throws Exception {
        // Each pass drops the singleton and loads again, as if the app started three times in one
        // process.
        for (int i = 0; i < 3; i++) {
            TestSupport.resetService();
            ServiceHelper.LoadContent(RuntimeEnvironment.getApplication());
        }
        // Counts live NetworkDispatcher threads across the whole JVM. The bound of 8 allows two
        // sets of Volley's default four dispatchers. A new set per load would reach twelve or more
        // after three passes.
        long dispatchers = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher).count();
        assertTrue(dispatchers + " download threads", dispatchers <= 8);
    }

    @Test
    public void popupChoiceIsKeptAndLaterStartsSkipThePopup() throws Exception {
        TestSupport.loadVerses();
        // With fresh preferences the popup shows instead of finishing during setup.
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class).setup().get();
        assertFalse(popup.isFinishing());
        popup.findViewById(R.id.btnClose).performClick();
        TestSupport.next(popup, QuoteOfDayActivity.class);

        // Close only dismisses the popup for now, so the next one must show again.
        popup = Robolectric.buildActivity(PopupActivity.class).setup().get();
        assertFalse("Close shows the popup again", popup.isFinishing());
        // Never stores 2 under entry_alert. Reading with a default of 1 makes a missing key fail
        // the check.
        popup.findViewById(R.id.txtNever).performClick();
        assertEquals(2, prefs().getInt("entry_alert", 1));

        // With entry_alert at 2 the popup finishes during setup and still starts the verse screen.
        popup = Robolectric.buildActivity(PopupActivity.class).setup().get();
        assertTrue(popup.isFinishing());
        TestSupport.next(popup, QuoteOfDayActivity.class);
    }

    @Test
    public void verseOfTheDayIsRandomUntilOneIsSavedThenNextLeadsHome() throws Exception {
        ServiceHelper service = TestSupport.loadVerses();
        QuoteOfDayActivity day = Robolectric.buildActivity(QuoteOfDayActivity.class).setup().get();
        TextView verse = day.findViewById(R.id.txtQuoteofday);
        // Waits for the text. With nothing saved, the verse is picked at random, so it is checked
        // only for membership in the loaded list.
        TestSupport.waitUntil(() -> verse.getText().length() > 0);
        boolean fromList = false;
        for (Quote quote : service.GetQuotes())
            fromList |= quote.getQuote().equals(verse.getText().toString());
        assertTrue(fromList);

        // With a saved verse and auto set to 1, a new screen must show the saved text instead of a
        // random one.
        prefs().edit().putString("quoteofday", "Saved verse").putString("quoteofday_author", "Revelation 2:2")
                .putInt("auto", 1).commit();
        day = Robolectric.buildActivity(QuoteOfDayActivity.class).setup().get();
        assertEquals("Saved verse", ((TextView) day.findViewById(R.id.txtQuoteofday)).getText().toString());

        day.findViewById(R.id.btnNext).performClick();
        // Next leads here. Download must start an activity whose data names the package id, and
        // Continue moves on to HomeActivity.
        MigrateKingJamesBible migrate = TestSupport.next(day, MigrateKingJamesBible.class);
        migrate.findViewById(R.id.btnDownload).performClick();
        assertTrue(shadowOf(migrate).getNextStartedActivity().getDataString().contains("id=com.garlevex.biblekjv"));
        migrate.findViewById(R.id.btnContinue).performClick();
        TestSupport.next(migrate, HomeActivity.class);
    }

    @Test
    public void homeBackShowsTheExitDialogUntilNeverIsChosen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Back shows the exit dialog. The neutral button finishes home but leaves exit_alert
        // reading 1, so the dialog will show again.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Dialog button clicks dispatch through a posted message, so the looper is drained before
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs().getInt("exit_alert", 1));
        assertTrue(home.isFinishing());

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button stores 2 under exit_alert, which stops the dialog on later starts.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs().getInt("exit_alert", 1));

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Compares the shown-dialog count before and after back. getLatestDialog would still
        // return the earlier dialog, so it cannot prove no new one opened.
        int shown = ShadowDialog.getShownDialogs().size();
        home.onBackPressed();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * The same file and mode as the values asserted above, so these reads see what the app wrote.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }
}
