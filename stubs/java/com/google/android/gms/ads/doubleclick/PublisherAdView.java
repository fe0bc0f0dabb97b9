// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: no ad server is
// reachable, so the banner stays empty and, with no ad loaded, takes no room.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PublisherAdView extends View {

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing and notifies no listener, unlike the real view.
     */
    public void loadAd(PublisherAdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }
}
