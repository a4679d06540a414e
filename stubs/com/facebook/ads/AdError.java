// Stand-in for the interstitial ad SDK, which is an ad service and is not rebuilt here: no ad ever loads.
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the SDK's AdError.
 */
public class AdError {
}
