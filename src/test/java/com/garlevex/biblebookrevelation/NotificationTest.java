/*
 * Drives the messaging service with a start intent that carries title and body extras. It then
 * uses Robolectric's shadow notification manager to check three things: the remote channel exists,
 * one notification was posted on it with those texts, and its content intent points at
 * SplashActivity.
 */
package com.garlevex.biblebookrevelation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garlevex.common.Const;
import com.garlevex.notification.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void deliveredMessagePostsANotificationThatOpensTheLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        // startCommand passes this intent to the service's start handler. The title and body
        // extras here are the exact strings the assertions below expect to see in the
        // notification.
        Robolectric.buildService(FirebaseMessagingService.class,
                new Intent().putExtra("title", "New verse").putExtra("body", "Read today's verse"))
                .create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(Const.NOTIFICATION_CHANNEL_REMOTE));
        // get(0) assumes at least one notification was posted. An empty list fails here with an
        // index error rather than an assertion message.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Const.NOTIFICATION_CHANNEL_REMOTE, notification.getChannelId());
        assertEquals("New verse", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read today's verse", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent inside the content PendingIntent names the activity that a tap on the
        // notification opens.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
