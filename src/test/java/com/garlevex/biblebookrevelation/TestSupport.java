/*
 * Keeps one CdnServer for the whole JVM in a static field, so every test class downloads through
 * the same server. waitUntil is what lets callbacks queued by background downloads reach the main
 * thread under Robolectric's paused looper. next turns a recorded start intent into a live
 * activity, which is how tests follow screen hand-offs.
 */
package com.garlevex.biblebookrevelation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garlevex.service.ServiceHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cdn.CdnServer;

/**
 * Serves the CDN stand-in through the JVM's http proxy, and runs the main looper while waiting.
 */
final class TestSupport {

    /**
     * Set only in serveCdn and never cleared by this class, so the proxy stays in force for later
     * tests in the same JVM.
     */
    private static CdnServer cdn;

    /** Starts the CDN stand-in once, as the JVM's http proxy. */
    static synchronized void serveCdn() throws IOException {
        // The synchronized method and this null check together stop concurrent callers from
        // starting two servers.
        if (cdn == null)
            cdn = CdnServer.startAsProxy();
    }

    /** Runs the main looper, 100 ms of its clock at a time, until done holds; at most 15 s. */
    static void waitUntil(BooleanSupplier done) {
        // 300 rounds of 100 ms advance the looper clock 30 s in total. The real 50 ms sleep per
        // round gives background threads wall-clock time for network work: 300 × 50 ms = 15 s.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, so callers need not declare
                // InterruptedException.
                throw new IllegalStateException(e);
            }
        }
        // Checks once more after the loop, so a condition that became true in the last round still
        // passes.
        if (!done.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /** Drops the loaded service, as at a first start, and serves the CDN stand-in. */
    static void resetService() throws ReflectiveOperationException, IOException {
        serveCdn();
        // Clears the private static field _instance by reflection. If that field is renamed, this
        // throws NoSuchFieldException.
        Field instance = ServiceHelper.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The verses, loaded from the CDN stand-in as the launcher does. */
    static ServiceHelper loadVerses() throws IOException {
        serveCdn();
        ServiceHelper.LoadContent(RuntimeEnvironment.getApplication());
        // Polls until the singleton reports a quote list, which the download fills in on a later
        // looper round.
        waitUntil(() -> ServiceHelper.Instance().GetQuotes() != null);
        return ServiceHelper.Instance();
    }

    /** Creates and shows the activity that from started last. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        // setup runs the activity through create, start, resume and visible, so its views are laid
        // out when it is returned.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
