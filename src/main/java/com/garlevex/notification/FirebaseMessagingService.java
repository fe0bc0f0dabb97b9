/*
 * Turns an incoming push message into a local system notification, reading the title and body from
 * its notification part. sendNotification builds a one-shot intent that opens SplashActivity and
 * attaches the app icon as the large image when it is a bitmap. It then posts the notification on
 * the Const.NOTIFICATION_CHANNEL_REMOTE channel with the default notification sound.
 */
package com.garlevex.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.garlevex.biblebookrevelation.R;
import com.garlevex.biblebookrevelation.SplashActivity;
import com.garlevex.common.Const;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

            // Messages with no notification part, carrying only data, post nothing.
            if (remoteMessage.getNotification() != null){

                // Both start empty, so the builder never receives null text when the title or body
                // is missing.
                String body = "";
                String title = "";

                if (remoteMessage.getNotification().getBody() != null)
                    body = remoteMessage.getNotification().getBody();

                if (remoteMessage.getNotification().getTitle() != null)
                    title = remoteMessage.getNotification().getTitle();

                sendNotification(title, body);
            }
    }

    private void sendNotification(String title, String body) {

        //build Intent for notification content
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP means that if SplashActivity is already in the task, the activities above it
        // are finished instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Bitmap bm = null;

        Resources res = this.getResources();
        Drawable drawable = res.getDrawable(R.drawable.icon);

        // Only a BitmapDrawable yields a bitmap here; for any other drawable type bm stays null
        // and no large icon is shown.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if(bitmapDrawable.getBitmap() != null) {
                bm = bitmapDrawable.getBitmap();
            }
        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // setAutoCancel removes the notification from the shade when the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Const.NOTIFICATION_CHANNEL_REMOTE)
                .setLargeIcon(bm)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText(body)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is always 0, so each new message replaces the notification that is still showing
        // rather than adding another.
        notificationManager.notify(0, builder.build());
    }
}
