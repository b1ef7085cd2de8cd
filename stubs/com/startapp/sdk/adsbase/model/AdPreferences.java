// Stand-in for the StartApp ad SDK's ad request settings (the ad service can't be had here).
package com.startapp.sdk.adsbase.model;

public class AdPreferences {
}
