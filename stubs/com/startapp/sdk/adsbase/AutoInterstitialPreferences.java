// Stand-in for the StartApp ad SDK's interstitial settings (the ad service can't be had here).
package com.startapp.sdk.adsbase;

public class AutoInterstitialPreferences {
    public AutoInterstitialPreferences setActivitiesBetweenAds(int activities) {
        return this;
    }
}
