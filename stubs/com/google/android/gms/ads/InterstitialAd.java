// Stand-in for Google's mobile ads library, which can't be had here: not Google's code. No ad
// service is reached: every load succeeds at once, and show() of a loaded ad opens and closes it
// straight away, telling the listener each step.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener mAdListener = new AdListener() {
    };
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
        mAdListener.onAdLoaded();
    }

    /**
     * An ad is shown once per load; with none loaded this does nothing.
     */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mAdListener.onAdOpened();
        mAdListener.onAdClosed();
    }
}
