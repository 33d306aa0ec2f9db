/*
 * Copies like and share state from a like/share event onto every search result item whose news id
 * matches, then redraws that row with the "like_share" payload. The search fragment runs it in a
 * coroutine for each event, and it reads the fragment's adapter list at that moment. A null
 * adapter or list leaves everything unchanged. The four handled item kinds share the same id test
 * but differ in which fields they copy.
 */
package app.search

import app.ui.base.EventUtils
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.model.NewsModel

class LikeShareUpdater(
    private val fragment: SearchContentFragment,
    private val event: LikeShareEvent,
) {

    suspend fun update() {
        // The list is walked only for its positions; the rows are updated in place rather than by
        // submitting a new list.
        val data = fragment.adapter?.currentList
        data?.apply {
            mapIndexed { index, model ->
                when (model) {
                    is NewsModel.CommonNewsItem -> {
                        // Plain and hot-comment news take the event's like and share counts
                        // directly.
                        if (event.news.newsId == model.news.newsId) {
                            model.news.apply {
                                likeCount = event.news.likeCount
                                shareCount = event.news.shareCount
                                isLiked = event.news.isLiked
                                // Each matched item is also passed, with the event, to
                                // markNewsRead, so read state follows the event too.
                                EventUtils.markNewsRead(event, this)
                            }
                            fragment.adapter?.notifyItemChanged(index, "like_share")
                        }
                    }
                    is NewsModel.ElectionDiscussItem -> {
                        if (event.news.newsId == model.news.newsId) {
                            model.news.apply {
                                // Election discussion items take the content JSON and its parsed
                                // content together, rather than the counts, so the pair stays
                                // consistent.
                                electionContentJson = event.news.electionContentJson
                                electionContent = event.news.electionContent
                                isLiked = event.news.isLiked
                                EventUtils.markNewsRead(event, this)
                            }
                            fragment.adapter?.notifyItemChanged(index, "like_share")
                        }
                    }
                    is NewsModel.NorPostItem -> {
                        if (event.news.newsId == model.news.newsId) {
                            model.news.apply {
                                // User posts likewise replace the content JSON and its parsed
                                // content as a pair, alongside isLiked.
                                userContentJson = event.news.userContentJson
                                userContent = event.news.userContent
                                isLiked = event.news.isLiked
                                EventUtils.markNewsRead(event, this)
                            }
                            fragment.adapter?.notifyItemChanged(index, "like_share")
                        }
                    }
                    is NewsModel.HotCommentNewsItem -> {
                        if (event.news.newsId == model.news.newsId) {
                            model.news.apply {
                                likeCount = event.news.likeCount
                                shareCount = event.news.shareCount
                                isLiked = event.news.isLiked
                                EventUtils.markNewsRead(event, this)
                            }
                            fragment.adapter?.notifyItemChanged(index, "like_share")
                        }
                    }
                    else -> {

                    }
                }
            }
        }


    }
}
