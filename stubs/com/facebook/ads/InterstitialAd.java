// Stand-in for the interstitial ad SDK, which is an ad service and is not rebuilt here: no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** There is no ad network here: every load ends in onError. */
    public void loadAd() {
        if (listener != null) {
            // Runs synchronously inside loadAd, whereas the SDK reports load results later.
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        // Fixed false, so show is never reached through this check.
        return false;
    }

    public void show() {
    }
}
