// Stand-in for the AppLovin ad SDK: no network and no ad content.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk();
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }
}
