/*
 * Forwards like changes from the like/share view to the activity's current fragment, and does
 * nothing while no fragment is current.
 */
package app.newsdetail

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.telrenia.android.localnews.widget.LikeShareView

class LikeShareListener(private val activity: NewsDetailActivity) : LikeShareView.OnLikeChangedListener {
    override fun onLikeChanged(news: News) {
        activity.currentFragment?.updateLikeShareNews(news)
    }
}
