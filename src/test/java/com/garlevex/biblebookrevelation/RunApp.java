/*
 * Follows the launcher path screen by screen. At each hand-off it takes the intent the previous
 * activity started and builds the next activity from it, because Robolectric records started
 * activities but does not launch them. The waits run the main looper, so results posted by
 * background loading reach the screens.
 */
package com.garlevex.biblebookrevelation;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher against the CDN stand-in, follows it to the verse of the day
 * and prints that verse. Not one of the tests: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        TestSupport.serveCdn();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash finishes itself once it is done. Waiting on isFinishing, rather than for a
        // fixed time, absorbs the download delay.
        TestSupport.waitUntil(splash::isFinishing);
        PopupActivity popup = TestSupport.next(splash, PopupActivity.class);
        // Close on the popup is what starts the verse-of-the-day screen.
        popup.findViewById(R.id.btnClose).performClick();
        QuoteOfDayActivity day = TestSupport.next(popup, QuoteOfDayActivity.class);
        TextView verse = day.findViewById(R.id.txtQuoteofday);
        TextView reference = day.findViewById(R.id.txtQuoteofdayAuthor);
        // The verse text is empty right after setup and filled in later. waitUntil throws if it
        // never arrives.
        TestSupport.waitUntil(() -> verse.getText().length() > 0);
        System.out.println("Verse of the day: " + verse.getText() + " (" + reference.getText() + ")");
    }
}
