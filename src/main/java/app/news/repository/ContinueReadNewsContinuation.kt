/*
 * Gathers the ids of all followed media and queries news with the parameter's fromNewsId and
 * newsSaveType, lastId and those ids. It returns the list through the shared result reference.
 */
package app.news.repository

import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.News
import kotlin.jvm.internal.Ref

class ContinueReadNewsContinuation(
    private val repository: NewsRepository,
    private val result: Ref.ObjectRef<List<News>>,
    private val parameter: ContinueNewsParameter,
    private val lastId: Long?
) {
    suspend operator fun invoke() {
        val followedMedia =
            repository.database.newsMediaDao().getAllFollowedMedia()
        // The list is presized to the number of followed media, or to 10 when the DAO result is
        // not a Collection.
        val mediaIds = ArrayList<Int>(
            if (followedMedia is Collection<*>) followedMedia.size else 10
        )
        for (media in followedMedia) {
            mediaIds.add(media.mediaId)
        }

        val news = repository.database.newsDao().queryByCondition(
            parameter.fromNewsId,
            parameter.newsSaveType,
            lastId,
            mediaIds
        )
        // The caller reads the list from result.element after invoke returns.
        result.element = news
    }
}
