/*
 * Abstract contract that each analytics back end implements, so callers log events, screens,
 * notifications, ads and properties without knowing which back end receives them. Every call that
 * takes a notification or ad type declares SalemAnalyticsParamException, so an unknown code
 * reaches the caller instead of being logged.
 */
package com.dorrerex.analytics;

/**
 * What every analytics back end logs: events, screen views, notifications, ads and properties.
 * Type codes: 1001 local and 1002 push notification; 2001 320x50 banner, 2002 300x250 banner and
 * 2003 interstitial ad.
 */
public abstract class SalemAnalytics {

    public abstract void logEvent(String action);

    public abstract void logView(String screenName);

    public abstract void logNotification(int notificationType, String action) throws SalemAnalyticsParamException;

    public abstract void logAd(int adType, String screenName, String action) throws SalemAnalyticsParamException;

    /**
     * Takes the ad type by name rather than by code, as FacebookAnalyticsTest does with "320x50"
     * and "Interstitial".
     */
    public abstract void logAd(String adType, String screenName, String action) throws SalemAnalyticsParamException;

    public abstract void logAdError(int adType, String screenName, String action, String error) throws SalemAnalyticsParamException;

    public abstract void logAdError(String adType, String screenName, String action, String error) throws SalemAnalyticsParamException;

    public abstract void logProperty(String propertyType, boolean propertyValue);
}
