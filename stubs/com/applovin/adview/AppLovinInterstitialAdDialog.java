// Stand-in for the AppLovin ad SDK: no network and no ad content.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

    private AppLovinAdDisplayListener listener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.listener = listener;
    }

    /** Shows nothing: the ad is displayed and hidden at once. */
    public void showAndRender(AppLovinAd ad) {
        listener.adDisplayed(ad);
        listener.adHidden(ad);
    }
}
