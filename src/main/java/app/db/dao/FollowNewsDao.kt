/*
 * Suspend operations for FollowNews rows: bulk insert, clear-all, removal of stale rows and
 * removal of one media id's rows.
 */
package app.db.dao

import com.telrenia.android.localnews.model.FollowNews

interface FollowNewsDao {
    suspend fun insertFollowNews(newsList: List<FollowNews>)

    suspend fun clearFollowNews()

    suspend fun deleteStaleFollowNews()

    suspend fun deleteFollowNewsByMedia(mediaId: Int)
}
