/*
 * On tap, opens the news video through NewsLinkActivity.openLink, passing the holder's context,
 * the news title, its videoId as the link, and the label "Youtube".
 */
package app.news2

import android.view.View
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity

class YoutubeClickListener(
    private val holder: NewsDetailViewHolder,
    private val news: News,
) : (View) -> Unit {
    override fun invoke(view: View) {
        NewsLinkActivity.openLink(
            holder.context,
            news.title,
            news.videoId,
            "Youtube"
        )
    }

}
