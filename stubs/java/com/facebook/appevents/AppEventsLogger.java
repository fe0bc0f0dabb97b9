// Stand-in for the Facebook SDK's app events logger: each event goes to the log (tag
// "AppEventsLogger") with its value and parameters, as "name value {key=value, ...}".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class AppEventsLogger {

    public static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context) {
        // Only logs here, while the real call records an app activation event.
        Log.i(TAG, "activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum) {
        logEvent(eventName, valueToSum, new Bundle());
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        for (String key : parameters.keySet()) {
            params.put(key, parameters.get(key));
        }
        Log.i(TAG, eventName + " " + valueToSum + " " + params);
    }
}
