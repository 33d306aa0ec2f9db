/*
 * Rebuilds the fragment's recommend section with its every-third ads, then adds each incoming news
 * not already present as a recommend item, keeping the ad cadence running across old and new
 * items, and submits the result to the adapter. An empty batch or a missing adapter changes
 * nothing.
 */
package app.newsdetail

import androidx.viewbinding.ViewBinding
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

/** Appends further recommended news that are not shown yet, with an ad after every third item. */
class MoreRecommendNewsAppender(private val fragment: BaseNewsDetailFragment<*>) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val recommendList = p1 as List<News>

        if (recommendList.isNotEmpty()) {
            val adapter = fragment.adapter

            if (adapter != null) {
                val newList = ArrayList<ParagraphModel>()
                fragment.showParagraphs(newList)

                val paragraphs = ArrayList<ParagraphModel>()
                val shownNewsIds = ArrayList<Long>()

                // Existing items are re-added with their ads so the rebuilt list keeps their
                // layout; only RecommendCommonNews and RecommendHotCommentNews ids count as
                // already shown.
                fragment.recommendItems.forEachIndexed { index, model ->
                    paragraphs.add(model)

                    if (model is ParagraphModel.RecommendCommonNews) {
                        shownNewsIds.add(model.news.newsId)
                    }

                    if (model is ParagraphModel.RecommendHotCommentNews) {
                        shownNewsIds.add(model.news.newsId)
                    }

                    // Indices 2, 5 and 8 get the ads NewsDetails_followup_0, _1 and _2.
                    if ((index + 1) % 3 == 0) {
                        paragraphs.add(ParagraphModel.AdItem("NewsDetails_followup_${index / 3}"))
                    }
                }

                val remainder = fragment.recommendItems.size % 3
                var adIndex = fragment.recommendItems.size / 3

                val newNews = recommendList.filter { !shownNewsIds.contains(it.newsId) }

                newNews.forEachIndexed { index, news ->
                    if (fragment.firstRecommendNews == null) {
                        fragment.firstRecommendNews = news
                    }

                    // Posts become NorPostItem, pushGroup 4 makes a hot-comment item, and anything
                    // else a common recommend item.
                    val model = if (news.objType == ObjTypeEnum.Post.type) {
                        ParagraphModel.NorPostItem(news)
                    } else if (news.pushGroup == 4) {
                        ParagraphModel.RecommendHotCommentNews(news)
                    } else {
                        ParagraphModel.RecommendCommonNews(news)
                    }

                    paragraphs.add(model)

                    // The remainder carries the cadence on: with 4 existing items, remainder 1
                    // puts the next ad after the second new item, the sixth overall.
                    if ((remainder + index + 1) % 3 == 0) {
                        adIndex++
                        paragraphs.add(ParagraphModel.AdItem("NewsDetails_followup_$adIndex"))
                    }
                }

                newList.addAll(newList.size, paragraphs)
                adapter.submitList(newList)
            }
        }
    }
}
