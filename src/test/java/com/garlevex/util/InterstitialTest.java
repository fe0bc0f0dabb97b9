/*
 * Tests the ad helper's timing and retry rules against Robolectric's clock and preferences.
 * Availability and enablement are decided from times stored as Unix seconds under keys per display
 * order, so the tests seed those keys relative to now() and check the outcome. activityCount is a
 * counter kept across calls until reset. A load that fails with a network error must reach the
 * listener once, after two retries logged through analytics.
 */
package com.garlevex.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.dorrerex.analytics.FacebookAnalytics;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /**
     * One hour in seconds, the unit of the stored times.
     */
    private static final long HOUR = 3600;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Sets the host's clock, which starts at 0, to this time. */
    @Before
    public void setClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private static long now() {
        // Seconds since the epoch, taken from the clock set in setClock.
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void displayIsAvailableOncePerPeriod() {
        // The first check succeeds and records the display time, so an immediate second check
        // fails.
        Interstitial interstitial = new Interstitial(context, "", Interstitial.INTERSTITIAL_SECONDARY_AD);
        assertTrue(interstitial.isAvalilableToDisplay());
        assertFalse(interstitial.isAvalilableToDisplay());
        assertTrue("each display order keeps its own time", new Interstitial(context, "").isAvalilableToDisplay());

        String key = "GARLEVEX_BIBLE_BOOK_OF_REVELATION_Interstitial_display_time_2";
        // 23 h plus 3500 s is 86300 s ago, 100 s short of a full day, and the default period still
        // refuses.
        Preferences.saveLong(context, key, now() - 23 * HOUR - 3500);
        assertFalse(interstitial.isAvalilableToDisplay());
        // 13 hours ago is past the twelve-hour period.
        Preferences.saveLong(context, key, now() - 13 * HOUR);
        assertTrue(interstitial.isAvalilableToDisplay(Interstitial.INTERSTITIAL_DISPLAY_EVERY_TWELVE_HOURS));
        // A stored time ahead of now must not allow a display.
        Preferences.saveLong(context, key, now() + HOUR);
        assertFalse(interstitial.isAvalilableToDisplay(1));
    }

    @Test
    public void enabledAfterTwelveHourBlocksSinceTheFirstCall() {
        Interstitial interstitial = new Interstitial(context, "unit", Interstitial.INTERSTITIAL_NEWSLETTER_AD);
        // Right after the first call, even 0 blocks is not enough to enable.
        assertFalse(interstitial.isInterstitialEnable(0));
        Preferences.saveLong(context, "GARLEVEX_BIBLE_BOOK_OF_REVELATION_InterstitialInterstitial_installation_time_1",
                now() - 30 * HOUR);
        // 30 hours ago is 2.5 blocks of 12 hours, so 2 blocks are reached and 3 are not.
        assertTrue(interstitial.isInterstitialEnable(2));
        assertFalse(interstitial.isInterstitialEnable(3));
    }

    @Test
    public void activityCountCountsUntilReset() {
        // Each call adds one and returns the new count. After a reset the count starts again from
        // 1.
        assertEquals(1, Interstitial.activityCount(context));
        assertEquals(2, Interstitial.activityCount(context));
        Interstitial.resetActivityCount(context);
        assertEquals(1, Interstitial.activityCount(context));
    }

    @Test
    public void networkErrorIsRetriedTwiceThenReported() {
        // Initialises the analytics singleton. Its events are counted below from the
        // FirebaseAnalytics log tag.
        FacebookAnalytics.getInstance(context);
        List<Integer> failures = new ArrayList<>();
        Interstitial interstitial = new Interstitial(context, "unit");
        interstitial.setListerner(new Interstitial.InterstitialListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {
                failures.add(errorCode);
            }

            public void onAdOpened() {
            }

            public void onAdClosed() {
            }

            public void onAdLeftApplication() {
            }
        });
        interstitial.displayInterstitial();
        // Runs the ad load's failures and retries, which are posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Only one failure reaches the listener, because the earlier failures were retried
        // instead.
        assertEquals(List.of(AdRequest.ERROR_CODE_NETWORK_ERROR), failures);
        int retries = 0;
        // Each retry logs a message starting with retry_ad_loading under that tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            retries += item.msg.startsWith("retry_ad_loading") ? 1 : 0;
        assertEquals(2, retries);
    }
}
