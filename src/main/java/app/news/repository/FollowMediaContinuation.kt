/*
 * Applies a follow-state change for one media id in three ordered steps: it deletes followed news,
 * then updates the media row, then updates that media's news. Each step swallows its own error,
 * and the first two return on failure, so no later step runs.
 */
package app.news.repository

class FollowMediaContinuation(
    private val mediaId: Int,
    private val followState: Int,
    private val repository: NewsRepository
) {
    suspend operator fun invoke() {
        try {
            // Only a followState of 0 deletes the media's followed news. Any other value goes
            // straight to the media update.
            if (followState == 0) {
                repository.database.followNewsDao().deleteFollowNewsByMedia(mediaId)
            }
        } catch (e: Throwable) {
            return
        }

        // The current time is passed as epoch milliseconds converted to a string.
        try {
            // 更新数据库中的媒体关注状态
            repository.database.newsMediaDao().updateMediaCounts(
                mediaId,
                followState,
                System.currentTimeMillis().toString()
            )
        } catch (e: Throwable) {
            return
        }

        try {
            // 更新新闻表中该媒体的所有新闻状态
            repository.database.newsDao().updateStatus(mediaId, followState)
        } catch (e: Throwable) {
        }
    }
}
