/*
 * Ad listener that sets the fragment's pending action to 1 when the ad shows. When the ad closes
 * unpaid, it opens the given news with the fragment's source, search key, load parameters and
 * category. The other callbacks are empty.
 */
package com.telrenia.android.localnews.ui.news.detail

import app.ads3.AdListener2
import com.telrenia.android.localnews.model.News
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import app.newsdetail.NewsDetailNavigator

class NewsDetailAdCallback(
    val fragmentRef: BaseNewsDetailFragment<*>,
    val news: News
) : AdListener2 {
    override fun onAdShown(provider: Int, ratio: Double) {
        fragmentRef.pendingAction = 1
    }

    override fun onAdClosed(paid: Boolean) {
        if (!paid) {
            // The referring news id falls back to 0 when the fragment holds no news.
            NewsDetailNavigator.openNewsDetailWithSource(
                fragmentRef.requireActivity(),
                news,
                fragmentRef.newsFrom,
                fragmentRef.searchKey,
                fragmentRef.loadParamBean,
                fragmentRef.news?.newsId ?: 0L,
                fragmentRef.categoryId
            )
        }
    }

    override fun onAdReward(adInfo: OptAdInfo?, rewardAmount: Int) {}
    override fun onAdClicked(provider: Int, ratio: Double) {}
    override fun onAdPrepared() {}
}
