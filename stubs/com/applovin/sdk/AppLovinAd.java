// Stand-in for the AppLovin ad SDK: no network and no ad content.
package com.applovin.sdk;

public class AppLovinAd {
}
