/*
 * Ad listener for a news click in the detail fragment. When the ad shows, it sets the fragment's
 * pending action. When the ad closes unpaid, it opens the related or clicked news. The click,
 * prepared and reward callbacks are empty.
 */
package com.telrenia.android.localnews.ui.news.detail

import app.ads3.AdListener2
import com.telrenia.android.localnews.model.News
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import app.ui.base.ClickEvent
import app.newsdetail.NewsDetailNavigator

class NewsClickAdCallback(
    val clickType: ClickEvent,
    val fragmentRef: BaseNewsDetailFragment<*>,
    val data: Any
) : AdListener2 {
    override fun onAdShown(provider: Int, ratio: Double) {
        // Related-news clicks set pending action 3; every other click type sets 1.
        fragmentRef.pendingAction = if (clickType == ClickEvent.CLICK_RELATE_NEWS) 3 else 1
    }

    override fun onAdClosed(paid: Boolean) {
        if (!paid) {
            if (clickType == ClickEvent.CLICK_RELATE_NEWS) {
                NewsDetailNavigator.openRelateNews(
                    fragmentRef.requireActivity(),
                    data as News
                )
            } else {
                // data must be a News. The referring news id falls back to 0 when the fragment has
                // none.
                NewsDetailNavigator.openNewsDetailWithSource(
                    fragmentRef.requireActivity(),
                    data as News,
                    fragmentRef.newsFrom,
                    fragmentRef.searchKey,
                    fragmentRef.loadParamBean,
                    fragmentRef.news?.newsId ?: 0L,
                    fragmentRef.categoryId
                )
            }
        }
    }

    override fun onAdClicked(provider: Int, ratio: Double) {

    }

    override fun onAdPrepared() {

    }

    override fun onAdReward(adInfo: OptAdInfo?, rewardAmount: Int) {

    }
}
