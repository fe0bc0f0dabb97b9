// Stand-in for the Facebook SDK, which is not served here: it only keeps the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        // Before sdkInitialize this gives null here, while the real SDK throws.
        return applicationContext;
    }
}
