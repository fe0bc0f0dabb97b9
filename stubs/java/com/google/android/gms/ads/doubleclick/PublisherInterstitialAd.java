// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: no ad server is
// reachable, so every load reports a network error to the listener on the main looper.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class PublisherInterstitialAd {

    private AdListener listener;

    public PublisherInterstitialAd(Context context) {
    }

    /**
     * Ignored here, while the real ad throws if loaded before an id is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public void show() {
    }
}
