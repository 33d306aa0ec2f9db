/*
 * Declares the queries on NewsMedia sources. These cover lookups by id, category, region,
 * language, keyword and followed state, paged reads, upserts, deletes, follow toggling and count
 * updates. observeAllMedia returns a Flow for collectors that track changes over time, while the
 * other reads return one snapshot. insertOrUpdateDelete is the only method with a body here, and
 * it combines the upsert and delete calls.
 */
package app.db.dao

import com.telrenia.android.localnews.model.NewsMedia
import kotlinx.coroutines.flow.Flow

interface NewsMediaDao {
    suspend fun getMediaByCategory(categoryId: Int, region: String): List<NewsMedia>

    suspend fun getMediaByLanguage(language: String, region: String): List<NewsMedia>

    /**
     * categoryId is 1 when the caller omits it; getMediaPageByRegion uses the same default.
     */
    suspend fun getMediaPageByCategory(categoryId: Int = 1): List<NewsMedia>

    suspend fun deleteMediaList(mediaList: List<NewsMedia>)

    suspend fun deleteMediaById(mediaId: Int)

    suspend fun getAllMedia(): List<NewsMedia>

    suspend fun insertOrUpdateMedia(vararg mediaList: NewsMedia)

    suspend fun getMediaByNameAndRegion(
        name: String,
        region: String,
        language: String
    ): List<NewsMedia>

    /**
     * Not a suspend function, so it returns at once; it takes an older and a newer NewsMedia and
     * yields a single NewsMedia from them.
     */
    fun mergeMedia(oldMedia: NewsMedia, newMedia: NewsMedia): NewsMedia


    suspend fun getMediaByKeyword(keyword: String, limit: Int): List<NewsMedia>

    suspend fun getMediaByTypeAndLanguage(type: Int, language: String): List<NewsMedia>

    suspend fun getMediaByCategoryAndRegion(categoryId: Int, region: String, language: String): List<NewsMedia>

    suspend fun getMediaListByCategory(categoryId: Int): List<NewsMedia>

    suspend fun updateMedia(media: NewsMedia)

    suspend fun getMediaById(mediaId: Int): NewsMedia

    suspend fun setMediaFollowed(mediaId: NewsMedia, followed: Boolean)

    suspend fun getMediaPageByRegion(categoryId: Int = 1, region: String): List<NewsMedia>

    suspend fun clearMedia()

    suspend fun getFollowedMediaIds(region: String): List<Int>

    suspend fun getMediaPageByKeyword(page: Int, keyword: String): List<NewsMedia>

    fun observeAllMedia(): Flow<List<NewsMedia>>

    suspend fun getFollowedMedia(): List<NewsMedia>

    suspend fun getMediaPageByCategoryRegion(
        categoryId: Int,
        region: String,
        language: String
    ): List<NewsMedia>


    suspend fun getAllFollowedMedia(): List<NewsMedia>

    fun getCachedMediaIds(): List<Int>

    suspend fun getMediaByPage(page: Int,region: String): List<NewsMedia>

    suspend fun getFollowedMediaIdList(): List<Int>


    /**
     * Upserts first and deletes second, skipping either call when its list is empty. For example,
     * two upserts and no deletes call only insertOrUpdateMedia, with a two-element array. An item
     * that appears in both lists is handled by the delete last.
     */
    suspend fun insertOrUpdateDelete(upserts: List<NewsMedia>, deletes: List<NewsMedia>) {
        // The list is turned into an array and spread because insertOrUpdateMedia takes a vararg.
        if (upserts.isNotEmpty()) insertOrUpdateMedia(*upserts.toTypedArray())
        if (deletes.isNotEmpty()) deleteMediaList(deletes)
    }

    /**
     * mediaId is a String here, while the other media lookups take an Int.
     */
    suspend fun updateMediaCounts(followers: Int, articles: Int, mediaId: String)

}
