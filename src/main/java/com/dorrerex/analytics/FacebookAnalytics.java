/*
 * Sends app analytics events to Facebook's App Events logger by implementing the SalemAnalytics
 * callbacks. A lazily created single instance holds one logger, and each log method turns its
 * arguments into an event name, a count of 1 and, for most methods, a Bundle of string parameters.
 * The notification and ad methods pick the event name from a type code or type string. For any
 * other value they throw SalemAnalyticsParamException before anything is logged. The int and
 * String overloads of logAd and logAdError produce the same event for matching types, such as 2001
 * and "320x50".
 */
package com.dorrerex.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class FacebookAnalytics extends SalemAnalytics {

    /**
     * Created on the first getInstance call and reused afterwards, so context arguments passed on
     * later calls are ignored.
     */
    private static FacebookAnalytics sInstance;

    Context mContext;
    AppEventsLogger logger;

    private static final String USER_ID_PREFERENCE = "salem.analytics.user.id";


    /**
     * Initializes the SDK first, then activates app-event tracking, then creates the logger that
     * every log method uses.
     */
    private FacebookAnalytics(Context context) {

        FacebookSdk.sdkInitialize(context.getApplicationContext());

        AppEventsLogger.activateApp(context);

        this.mContext = context.getApplicationContext();

        this.logger = AppEventsLogger.newLogger(context);
    }

    public static FacebookAnalytics getInstance(Context context) {

        // Only the first caller's context is used, and it is reduced to the application context so
        // the singleton does not keep an Activity alive.
        if (sInstance == null) {
            sInstance = new FacebookAnalytics(context.getApplicationContext());
        }

        return sInstance;
    }

    @Override
    public void logEvent(String action) {

        // The action string itself becomes the event name, with a value of 1 and no parameters.
        logger.logEvent(action, 1);
    }

    @Override
    public void logView(String screenName) {

        Bundle params = new Bundle();
        params.putString("Screen", screenName);

        // Every screen is logged under the one event name "ScreenView", and the screen name is
        // carried in the "Screen" parameter.
        logger.logEvent("ScreenView", 1, params);
    }

    @Override
    public void logNotification(int notificationType, String action) throws SalemAnalyticsParamException {

        String category;

        Bundle params = new Bundle();

        // 1001 = local notification, 1002 = push notification
        if(notificationType == 1001) {
            category = "Local_Notification";
        } else if(notificationType == 1002) {
            category = "Push_Notification";
        } else {

            // Thrown before any event is built, so an unknown type such as 1003 logs nothing.
            throw new SalemAnalyticsParamException("Notification type must be LOCAL_NOTIFICATION or " +
                    "PUSH_NOTIFICATION");
        }

        params.putString("Status", action);

        logger.logEvent(category, 1, params);
    }

    @Override
    public void logAd(int adType, String screenName, String action) throws SalemAnalyticsParamException {

        String category;

        Bundle params = new Bundle();

        // 2001 = 320x50 banner, 2002 = 300x250 banner, 2003 = interstitial
        if(adType == 2001) {

            // Both banner sizes share the "Ad Banner" event name and differ only in the "Type"
            // parameter.
            category = "Ad Banner";
            params.putString("Type", "320x50");
            params.putString("Screen", screenName);

        } else if(adType == 2002) {

            category = "Ad Banner";
            params.putString("Type", "300x250");

            params.putString("Screen", screenName);

        } else if(adType == 2003) {

            // Interstitials get no "Screen" parameter, so screenName is ignored for 2003.
            category = "Ad Interstitial";
            params.putString("Type", "Interstitial");

        } else {

            throw new SalemAnalyticsParamException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or " +
                    "AD_INTERSTITIAL");
        }

        // "Status" is added after the branches so every ad type records the action. For example,
        // 2001 with action "Loaded" logs "Ad Banner" with Type 320x50, the screen and Status
        // Loaded.
        params.putString("Status", action);

        logger.logEvent(category, 1, params);
    }

    @Override
    public void logAd(String adType, String screenName, String action) throws SalemAnalyticsParamException {

        String category;

        Bundle params = new Bundle();

        // equals is called on adType, so adType must be non-null. Matching is exact and
        // case-sensitive, so "interstitial" throws.
        if(adType.equals("320x50")) {

            category = "Ad Banner";
            params.putString("Type", "320x50");
            params.putString("Screen", screenName);

        } else if(adType.equals("300x250")) {

            category = "Ad Banner";
            params.putString("Type", "300x250");
            params.putString("Screen", screenName);

        } else if(adType.equals("Interstitial")) {

            category = "Ad Interstitial";
            params.putString("Type", "Interstitial");

        } else {

            throw new SalemAnalyticsParamException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or " +
                    "AD_INTERSTITIAL");
        }

        params.putString("Status", action);

        logger.logEvent(category, 1, params);
    }

    @Override
    public void logAdError(int adType, String screenName, String action, String error) throws SalemAnalyticsParamException {

        String category;

        Bundle params = new Bundle();

        // 2001 = 320x50 banner, 2002 = 300x250 banner, 2003 = interstitial
        if(adType == 2001) {

            category = "Ad Banner";
            params.putString("Type", "320x50");
            params.putString("Screen", screenName);

        } else if(adType == 2002) {

            category = "Ad Banner";
            params.putString("Type", "300x250");

            params.putString("Screen", screenName);

        } else if(adType == 2003) {

            category = "Ad Interstitial";
            params.putString("Type", "Interstitial");

        } else {

            throw new SalemAnalyticsParamException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or " +
                    "AD_INTERSTITIAL");
        }

        params.putString("Status", action);
        // The event name and parameters are the same as logAd for the same type, plus the error
        // text, so errors are told apart from normal ad events only by the "Error" parameter.
        params.putString("Error", error);

        logger.logEvent(category, 1, params);

    }

    @Override
    public void logAdError(String adType, String screenName, String action, String error) throws SalemAnalyticsParamException {

        String category;

        Bundle params = new Bundle();

        // Uses the same exact, case-sensitive matching as the String overload of logAd, and adType
        // must likewise be non-null.
        if(adType.equals("320x50")) {

            category = "Ad Banner";
            params.putString("Type", "320x50");
            params.putString("Screen", screenName);

        } else if(adType.equals("300x250")) {

            category = "Ad Banner";
            params.putString("Type", "300x250");
            params.putString("Screen", screenName);

        } else if(adType.equals("Interstitial")) {

            category = "Ad Interstitial";
            params.putString("Type", "Interstitial");

        } else {

            throw new SalemAnalyticsParamException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or " +
                    "AD_INTERSTITIAL");
        }

        params.putString("Status", action);
        params.putString("Error", error);

        logger.logEvent(category, 1, params);
    }

    @Override
    public void logProperty(String propertyType, boolean propertyValue) {

        // The boolean is stored as the text "True" or "False", and the property name itself
        // becomes the event name.
        String status = (false == propertyValue) ? "False" : "True";

        Bundle params = new Bundle();
        params.putString("Status", status);

        logger.logEvent(propertyType, 1, params);

    }

}
