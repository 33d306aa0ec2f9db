/*
 * Runs the base splash flow with the ad-loading and post-init hooks left empty.
 */
package com.telrenia.android.localnews.ui.splash

class SplashTransitionActivity : BaseSplashActivity() {
    override fun loadAds() {
    }

    override fun afterInit() {
    }
}
