// Stand-in for the StartApp ad SDK's splash settings (the ad service can't be had here): it only
// holds what the app sets; no splash is ever shown.
package com.startapp.sdk.ads.splash;

public class SplashConfig {
    public enum Theme { SKY }

    public enum Orientation { AUTO }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
