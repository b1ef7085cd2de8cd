// Stand-in for the StartApp ad SDK's banner (the ad service can't be had here): an empty view
// that never receives an ad, so its listener is never called.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showBanner() {
    }

    public void setBannerListener(BannerListener listener) {
    }
}
