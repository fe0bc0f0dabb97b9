// Stand-in for Firebase Messaging, which is not served here: a delivered message, whose
// notification holds the "title" and "body" extras of the delivered intent.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    /** Null when the message carries neither a title nor a body. */
    public Notification getNotification() {
        if (data.getString("title") == null && data.getString("body") == null)
            return null;
        return new Notification();
    }

    public class Notification {

        public String getTitle() {
            return data.getString("title");
        }

        public String getBody() {
            return data.getString("body");
        }
    }
}
