package app.news.repository

import android.text.TextUtils
import com.telrenia.android.localnews.db.NewsDb
import com.tencent.mmkv.MMKV
import java.util.Locale

class NewsRepository(
    val db: NewsDb
) {
    suspend fun getHasMediasTopCategory(): List<Int> {
        return try {
            // An unreadable stored filter type counts as 0
            val filterType = try {
                MMKV.defaultMMKV()!!.decodeInt("media_show_filter_type")
            } catch (e: Exception) {
                e.toString()
                0
            }
            when (filterType) {
                1, 2 -> {
                    // Locale.JAPAN's country code is "JP", so filter types 1 and 2 look up
                    // followed media for that country.
                    val localCountry = Locale.JAPAN.country
                    if (!TextUtils.isEmpty(localCountry)) {
                        db.getCategoryDao().getFollowedMediaIds(localCountry)
                    } else {
                        db.getCategoryDao().getFollowedMediaIdList()
                    }
                }
                // Type 3 and any other value, including the fallback 0, return every followed
                // media id.
                3 -> {
                    db.getCategoryDao().getFollowedMediaIdList()
                }
                else -> {
                    db.getCategoryDao().getFollowedMediaIdList()
                }
            }
        } catch (e: Throwable) {
            // Any failure, from the settings read or the DAO, yields an empty list.
            arrayListOf()
        }
    }

    suspend fun resetOfflineNewsSequence() {
        try {
            db.getOfflineNewsCacheDao().clearAll()
        } catch (e: Throwable) {
            // Failures are ignored
        }
    }
}
