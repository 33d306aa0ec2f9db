/*
 * Suspend operations to bulk insert MediaNews rows and to delete those of one media id.
 */
package app.db.dao

import com.telrenia.android.localnews.model.MediaNews

interface MediaNewsDao {

    suspend fun insertMediaNews(newsList: List<MediaNews>)

    suspend fun deleteMediaNews(mediaId: Int)
}
