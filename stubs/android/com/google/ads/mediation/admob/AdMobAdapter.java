// Stand-in for Google Mobile Ads (AdMob / Ad Manager), an ad service that is not rebuilt here.
// Only the class is used: as the key of AdMob's network extras in an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
