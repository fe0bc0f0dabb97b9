package com.garlevex.util;

import android.content.Context;

import com.dorrerex.analytics.FacebookAnalytics;

/**
 * A class for working with methods that can be used in all
 * Android Applications
 */
public class Utils {

    /**
     * resId must name a string resource; its text is used as the event name.
     */
    public static void facebookAnalyticsTracking(Context context, int resId){
        FacebookAnalytics.getInstance(context).logEvent(context.getString(resId));
    }

    public static void facebookAnalyticsTrackingView(Context context, int resId){
        FacebookAnalytics.getInstance(context).logView(context.getString(resId));
    }

    /**
     * The view name is logged exactly as given.
     */
    public static void facebookAnalyticsTrackingView(Context context, String view){
        FacebookAnalytics.getInstance(context).logView(view);
    }
}
