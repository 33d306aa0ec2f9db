/*
 * Reports that an article was opened by sending a NewsOpenReq through ApiHolder, with an empty
 * result handler. Besides the article's id, object type, category and tags, the request carries
 * two codes worked out here: the content kind and the place the article was opened from. Source
 * names match only the spellings listed, so "SEARCH" or a null source gives 0.
 */
package app.newsdetail

import app.api.ApiHolder
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.NewsOpenReq

class SubmitNewsOpenTask(
    private val news: News,
    private val viewModel: NewsDetailViewModel,
    private val source: String?
) {
    suspend fun submit() {
        ApiHolder.collectResult(
            ApiHolder.requestFlow {
                openNews(
                    NewsOpenReq(
                        news.newsId,
                        news.objType,
                        // Content kind code of the news
                        news.let {
                            // The order of the checks decides ties: an article flagged as both
                            // voice and video reports 4, and a non-text article with neither flag
                            // reports 2.
                            when {
                                it.isVoiceNews -> 4
                                it.isVideoNews -> 3
                                it.isTextNews() -> 1
                                else -> 2
                            }
                        },
                        news.categoryId,
                        news.tags,
                        // Code of the place the news was opened from
                        when (source) {
                            "Search", "search" -> 3
                            "Topic", "topic" -> 5
                            "Weather", "weather" -> 7
                            "Local", "local" -> 6
                            "Push", "CustomizePush", "News_mostdiscussed_Push" -> 2
                            "top", "ForYou-Top" -> 8
                            "Foryou", "foryou" -> 4
                            "NotificationBar" -> 1
                            else -> 0
                        }
                    )
                )
            }
        ) {}
    }
}
