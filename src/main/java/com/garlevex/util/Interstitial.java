/*
 * Decides when an interstitial ad may be shown, then loads it and shows it, with stored timestamps
 * keeping each ad slot on its own schedule. isInterstitialEnable and isAvalilableToDisplay gate
 * display by elapsed time, and displayInterstitial starts a load. The inner listener shows the ad
 * as soon as it loads, logs analytics events, retries network failures and forwards results to an
 * optional InterstitialListener. Timestamps and the activity counter live in Preferences under
 * keys suffixed with the display order, so instances with the same order share one schedule.
 */
package com.garlevex.util;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Class for any interstitial
 * handles adMob interstitial
 */

public class Interstitial {


    public static final int INTERSTITIAL_DISPLAY_EVERY_TWELVE_HOURS = 12;
    public static final int INTERSTITIAL_DISPLAY_EVERY_TWENTY_FOUR_HOURS = 24;
    /**
     * Slot numbers passed as displayOrder; each one becomes the suffix of the preference keys, so
     * every slot gets its own display and installation timestamps.
     */
    public static final int INTERSTITIAL_MAIN_AD = 0;
    public static final int INTERSTITIAL_NEWSLETTER_AD = 1;

    public static final int INTERSTITIAL_SECONDARY_AD = 2;
    private InterstitialListener mListener;
    private PublisherInterstitialAd mInterstitial;
    private String mUnitId;
    private Context mContext;
    protected FirebaseAnalytics mFirebaseAnalytics;

    private int mDisplayOrder;
    /**
     * Counts network-error reloads in the current failure run; it goes back to zero only when
     * MAX_RETRIES is reached, not after a successful load.
     */
    private int retries = 0;
    private static final int MAX_RETRIES = 2;
    /**
     * Key prefixes: the timestamp keys get "_" plus mDisplayOrder appended, so order 1 reads the
     * prefix followed by "_1".
     */
    private static final String INTERSTITIAL_DISPLAY_TIME = "GARLEVEX_BIBLE_BOOK_OF_REVELATION_Interstitial_display_time";
    private static final String INTERSTITIAL_INSTALLATION_TIME = "GARLEVEX_BIBLE_BOOK_OF_REVELATION_InterstitialInterstitial_installation_time";
    private static final String INTERSTITIAL_ACTIVITY_COUNT = "GARLEVEX_BIBLE_BOOK_OF_REVELATION_Interstitial_activity_count";

    private static final  String UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Leaves mDisplayOrder at 0, so this instance shares timestamps with INTERSTITIAL_MAIN_AD. A
     * null unitId throws on isEmpty, and an empty one falls back to UNIT_ID. If Firebase setup
     * throws, mFirebaseAnalytics stays null, and later logEvent calls then fail inside their own
     * try blocks.
     */
    public Interstitial(Context context, String unitId){
        mContext = context;
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        } catch (Exception e){
            e.printStackTrace();
        }
        if(unitId.isEmpty()){
            mUnitId = UNIT_ID;
        } else {
            mUnitId = unitId;
        }
    }

    /**
     * Same setup as the two-argument constructor, plus the slot that selects which stored
     * timestamps this instance reads and writes.
     */
    public Interstitial(Context context, String unitId, int displayOrder){
        mContext = context;
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        } catch (Exception e){
            e.printStackTrace();
        }
        if(unitId.isEmpty()){
            mUnitId = UNIT_ID;
        } else {
            mUnitId = unitId;
        }
        mDisplayOrder = displayOrder;
    }

    /**
     * A null argument is ignored, so this method cannot clear a listener that was set earlier.
     */
    public void setListerner(InterstitialListener listerner){
        if(listerner != null)
            mListener = listerner;
    }

    public void displayInterstitial(){
        // A new ad object is built on every call, including each retry. The listener attached here
        // shows the ad from onAdLoaded, so for callers loading and showing are one step.
        mInterstitial = new PublisherInterstitialAd(mContext);
        mInterstitial.setAdUnitId(mUnitId);

        mInterstitial.setAdListener(new InterstitialAdListener());

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

        try {
            Utils.facebookAnalyticsTrackingView(FacebookSdk.getApplicationContext(),"ad_loading");
        } catch (Exception e){
            e.printStackTrace();
        }

        mInterstitial.loadAd(adRequest);
    }

    public boolean isAvalilableToDisplay(){
        return isAvalilableToDisplay(INTERSTITIAL_DISPLAY_EVERY_TWENTY_FOUR_HOURS);
    }

    /**
     * Returns true when no display time is stored, or when at least timePeriod whole hours have
     * passed since it. A stored time at or after now returns false. With timePeriod 24, 30 hours
     * elapsed gives 108000 s, then 1800 min, then 30 h, and 30/24 = 1, so true; 23 h 59 min gives
     * 23/24 = 0, so false. timePeriod must be positive whenever a past time is stored, because it
     * is a divisor. A true result also records now as the display time, so a second call right
     * after returns false.
     */
    public boolean isAvalilableToDisplay(int timePeriod){

        boolean isDisplay = true;

        Time time = new Time();
        time.setToNow();
        // Seconds since the epoch; both timestamp methods store and compare values in seconds.
        long currentTime = time.toMillis(false) / 1000;

        String interstitialDisplayTime = INTERSTITIAL_DISPLAY_TIME + "_";
        interstitialDisplayTime += String.valueOf(mDisplayOrder);

        long timeDisplayed = Preferences.getLong(mContext,interstitialDisplayTime);

        if(timeDisplayed != 0){
            if(timeDisplayed >= currentTime){
                isDisplay = false;
            } else {
                // Check if a certain amount of time has passed
                long secondsPassed = currentTime - timeDisplayed;
                long minutesPassed = secondsPassed/60;
                long hoursPassed = minutesPassed/60;
                long diffHours = hoursPassed / timePeriod;
                if(diffHours < 1){
                    isDisplay = false;
                }
            }
        }

        if(isDisplay) {
            Preferences.saveLong(mContext, interstitialDisplayTime, currentTime);
        }

        return isDisplay;
    }

    /**
     * The first call for a slot stores now as its installation time and returns false. Later calls
     * count whole 12-hour blocks since that time and enable once the count reaches timePeriod, so
     * timePeriod is in 12-hour units. With 2, 25 hours gives 25/12 = 2, so true; 23 hours gives 1,
     * so false. A timePeriod of 0 or less enables as soon as the stored time is in the past.
     */
    public boolean isInterstitialEnable(int timePeriod){
        boolean isEnable = false;

        Time time = new Time();
        time.setToNow();
        long currentTime = time.toMillis(false) / 1000;

        String installationTime = INTERSTITIAL_INSTALLATION_TIME + "_";
        installationTime += String.valueOf(mDisplayOrder);

        long timeInstalled = Preferences.getLong(mContext,installationTime);

        if(timeInstalled == 0){
            Preferences.saveLong(mContext,installationTime, currentTime);
        } else {
            if(timeInstalled < currentTime){
                // Check if a certain amount of time has passed
                long secondsPassed = currentTime - timeInstalled;
                long minutesPassed = secondsPassed/60;
                long hoursPassed = minutesPassed/60;
                long diffHours = hoursPassed / INTERSTITIAL_DISPLAY_EVERY_TWELVE_HOURS;
                if(diffHours >= timePeriod){
                    isEnable = true;
                }
            }
        }

        return isEnable;
    }

    /**
     * Reloads at most MAX_RETRIES times in a row. retries is incremented before
     * displayInterstitial, so the next failure callback sees the updated count. After the limit
     * the counter is reset and the listener gets a single network-error failure.
     */
    private void retryAdLoading(){
        if(retries < MAX_RETRIES) {
            try {
                Utils.facebookAnalyticsTrackingView(FacebookSdk.getApplicationContext(), "retry_ad_loading");

                Bundle firebaseBundle = new Bundle();
                firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "ads");
                firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "retry_ad_loading");
                firebaseBundle.putString("text", "netework_error_retry");
                firebaseBundle.putLong(FirebaseAnalytics.Param.VALUE, 1);

                mFirebaseAnalytics.logEvent("retry_ad_loading", firebaseBundle);
            } catch (Exception e){
                e.printStackTrace();
            }

            retries++;

            displayInterstitial();
        } else {
            // Reset the attempt
            retries = 0;
            if (mListener != null)
                mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }

    private class InterstitialAdListener extends AdListener {
        public InterstitialAdListener(){
            super();
        }

        @Override
        public void onAdLoaded(){

            // The ad is shown before analytics and the listener run, so the listener's onAdLoaded
            // arrives after show has already been requested.
            mInterstitial.show();

            try {
                Utils.facebookAnalyticsTrackingView(FacebookSdk.getApplicationContext(), "ad_loaded");

                Bundle firebaseBundle = new Bundle();
                firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "ads");
                firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_loaded");
                firebaseBundle.putString("text", "ad_loaded");
                firebaseBundle.putLong(FirebaseAnalytics.Param.VALUE, 1);

                mFirebaseAnalytics.logEvent("ad_loaded", firebaseBundle);
            } catch (Exception e){
                e.printStackTrace();
            }

            if (mListener != null)
                mListener.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode){
            try {
                Utils.facebookAnalyticsTrackingView(FacebookSdk.getApplicationContext(),"ad_failed_to_load");

                Bundle firebaseBundle = new Bundle();
                firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "ads");
                firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_failed_to_load");
                firebaseBundle.putString("text", getErrorReason(errorCode));
                firebaseBundle.putLong(FirebaseAnalytics.Param.VALUE, 1);

                mFirebaseAnalytics.logEvent("ad_failed_to_load", firebaseBundle);
            } catch (Exception e){
                e.printStackTrace();
            }
            // Network errors go through retryAdLoading, which notifies the listener only once
            // retries are exhausted; every other code reaches the listener at once. Each failure,
            // retried ones included, is logged first.
            if(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR){
                retryAdLoading();
            } else if (mListener != null)
                mListener.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdOpened(){
            if (mListener!=null)
                mListener.onAdOpened();
        }

        @Override
        public void onAdClosed(){
            if (mListener!=null)
                mListener.onAdClosed();
        }

        @Override
        public void onAdLeftApplication(){
            if (mListener!=null)
                mListener.onAdLeftApplication();
        }

        /**
         * Turns an ad error code into the text sent with the failure event; any code outside the
         * four listed gives "Unknown error".
         */
        private String getErrorReason(int errorCode) {
            String errorReason = "";
            switch(errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorReason = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorReason = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorReason = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorReason = "No fill";
                    break;
                default:
                    errorReason = "Unknown error";
            }
            return errorReason;
        }
    }

    /**
     * Callbacks forwarded from the inner ad listener. onAdFailedToLoad receives either the ad
     * library's code or, once retries run out, ERROR_CODE_NETWORK_ERROR.
     */
    public interface InterstitialListener {
        public void onAdLoaded();

        public void onAdFailedToLoad(int errorCode);

        public void onAdOpened();

        public void onAdClosed();

        public void onAdLeftApplication();
    }

    /**
     * Increments a counter kept across launches and returns the new value. A missing key reads as
     * 0, so the first call returns 1. The counter is global, not per slot.
     */
    public static int activityCount(Context context){
        int count = Preferences.getInteger(context,INTERSTITIAL_ACTIVITY_COUNT);
        count++;
        Preferences.saveInteger(context,INTERSTITIAL_ACTIVITY_COUNT,count);
        return count;
    }

    /**
     * Stores 0, so the next activityCount call returns 1.
     */
    public static void resetActivityCount(Context context){
        Preferences.saveInteger(context,INTERSTITIAL_ACTIVITY_COUNT,0);
    }
}
