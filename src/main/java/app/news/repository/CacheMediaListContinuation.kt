/*
 * Writes each media item's name, icon URL and home URL through the news DAO's updateContent, keyed
 * by its media id. It goes through every item of firstList and then every item of secondList.
 */
package app.news.repository

import com.telrenia.android.localnews.model.NewsMedia

class CacheMediaListContinuation(
    private val firstList: ArrayList<NewsMedia>,
    private val secondList: ArrayList<NewsMedia>,
    private val repository: NewsRepository
) {
    suspend operator fun invoke() {
        // 处理第一个列表
        for (newsMedia in firstList) {
            repository.database.newsDao().updateContent(
                newsMedia.mediaId,
                newsMedia.mediaName,
                newsMedia.iconUrl,
                newsMedia.homeUrl
            )
        }
        // 处理第二个列表
        for (newsMedia in secondList) {
            // Runs only after all of firstList is done, so a media id found in both lists ends up
            // with the secondList values.
            repository.database.newsDao().updateContent(
                newsMedia.mediaId,
                newsMedia.mediaName,
                newsMedia.iconUrl,
                newsMedia.homeUrl
            )
        }
    }
}
