// Stand-in for the StartApp ad SDK's full-screen ads (the ad service can't be had here): no ad
// ever loads, isReady() is always false and showAd() shows nothing.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class StartAppAd {
    public enum AdMode { AUTOMATIC, FULLPAGE, VIDEO }

    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config, AdPreferences preferences) {
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
    }

    public void loadAd() {
    }

    public void loadAd(AdMode mode) {
    }

    public boolean isReady() {
        return false;
    }

    public boolean showAd() {
        return false;
    }
}
