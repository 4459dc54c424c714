// Stand-in for Google's mobile ads library, which can't be had here: not Google's code. The
// callbacks InterstitialAd gives; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
