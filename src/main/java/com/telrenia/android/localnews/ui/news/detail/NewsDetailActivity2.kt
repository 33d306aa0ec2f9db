/*
 * NewsDetailActivity variant that, after the parent's onCreate setup, calls stopAutoLoad on ten
 * AdManager slots covering interstitial, native, banner, app-open and reward ads.
 */
package com.telrenia.android.localnews.ui.news.detail

import ads2.AdManager
import android.os.Bundle

class NewsDetailActivity2 : NewsDetailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdManager.interstitialA.stopAutoLoad()
        AdManager.nativeAdA.stopAutoLoad()
        AdManager.interstitialB.stopAutoLoad()
        AdManager.interstitialC.stopAutoLoad()
        AdManager.bannerAd.stopAutoLoad()
        AdManager.nativeAdB.stopAutoLoad()
        AdManager.interstitialD.stopAutoLoad()
        AdManager.appOpenA.stopAutoLoad()
        AdManager.nativeAdC.stopAutoLoad()
        AdManager.rewardAd.stopAutoLoad()
    }

}
