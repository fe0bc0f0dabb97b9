/*
 * Robolectric tests of FacebookAnalytics that read what AppEventsLogger logs under its tag. The
 * first test checks that HomeActivity logs its screen and that each call and type code maps to the
 * expected event name and parameters. The second checks that unknown codes throw
 * SalemAnalyticsParamException and log nothing.
 */
package com.dorrerex.analytics;

import static org.junit.Assert.*;

import com.facebook.appevents.AppEventsLogger;
import com.garlevex.biblebookrevelation.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookAnalyticsTest {

    /**
     * Returns every message logged so far under AppEventsLogger's tag, in order.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppEventsLogger.TAG))
            events.add(item.msg);
        return events;
    }

    @Test
    public void screensAndEveryMappingReachTheLogger() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Starting HomeActivity on its own must produce its screen event.
        assertTrue(events().contains("HomeScreen 1.0 {}"));

        FacebookAnalytics analytics = FacebookAnalytics.getInstance(RuntimeEnvironment.getApplication());
        analytics.logView("Settings");
        analytics.logNotification(1001, "opened");
        analytics.logNotification(1002, "received");
        analytics.logAd(2002, "Home", "loaded");
        // The interstitial event carries no Screen parameter, although a screen is passed in.
        analytics.logAd(2003, "Home", "shown");
        analytics.logAd("320x50", "Info", "loaded");
        analytics.logAdError(2001, "Main", "failed", "No fill");
        analytics.logAdError("Interstitial", "Main", "failed", "Network Error");
        // A false value is expected to appear as Status=False.
        analytics.logProperty("NotificationsOn", false);

        // Only the last nine messages are compared, one for each call above, so earlier log lines
        // do not matter. Parameters are expected in key order: Error, Screen, Status, Type.
        List<String> events = events();
        assertEquals(List.of(
                "ScreenView 1.0 {Screen=Settings}",
                "Local_Notification 1.0 {Status=opened}",
                "Push_Notification 1.0 {Status=received}",
                "Ad Banner 1.0 {Screen=Home, Status=loaded, Type=300x250}",
                "Ad Interstitial 1.0 {Status=shown, Type=Interstitial}",
                "Ad Banner 1.0 {Screen=Info, Status=loaded, Type=320x50}",
                "Ad Banner 1.0 {Error=No fill, Screen=Main, Status=failed, Type=320x50}",
                "Ad Interstitial 1.0 {Error=Network Error, Status=failed, Type=Interstitial}",
                "NotificationsOn 1.0 {Status=False}"), events.subList(events.size() - 9, events.size()));
    }

    @Test
    public void unknownTypesThrowAndLogNothing() {
        FacebookAnalytics analytics = FacebookAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // The count is taken before the calls so the final check proves none of them logged an
        // event.
        int logged = events().size();
        assertThrows(SalemAnalyticsParamException.class, () -> analytics.logNotification(1003, "x"));
        assertThrows(SalemAnalyticsParamException.class, () -> analytics.logAd(2004, "Home", "x"));
        assertThrows(SalemAnalyticsParamException.class, () -> analytics.logAd("728x90", "Home", "x"));
        assertThrows(SalemAnalyticsParamException.class, () -> analytics.logAdError(2000, "Home", "x", "e"));
        // Matching is case-sensitive: "interstitial" is rejected, while "Interstitial" is accepted
        // in the other test.
        assertThrows(SalemAnalyticsParamException.class, () -> analytics.logAdError("interstitial", "Home", "x", "e"));
        assertEquals(logged, events().size());
    }
}
