package app.news.repository

import android.text.TextUtils
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.NewsMedia
import com.tencent.mmkv.MMKV
import app.language.LanguageManager
import app.location.CityLocator
import java.util.Locale

// Reads media lists from the database by category, by location and by recommendation.
class NewsRepository(val db: NewsDb) {

    /**
     * Any Throwable from the settings reads or the query is swallowed, so callers get an empty
     * list instead of an exception.
     */
    suspend fun getMediasByCategoryTop(categoryId: Int): List<NewsMedia> {
        try {
            var openLanguageFilter = false
            // Each setting is read in its own try, so a failed read keeps its default (language
            // filter off, type 0) and the query still runs.
            try {
                MMKV.defaultMMKV().decodeInt("media_language_filter").run {
                    if (this == 1) {
                        openLanguageFilter = true
                    }
                }
            } catch (e: Exception) {
                e.toString()
            }
            var curLang = LanguageManager.DEFAULT_LANGUAGE
            var type = 0
            try {
                MMKV.defaultMMKV().decodeInt("media_show_filter_type").let {
                    type = it
                }
            } catch (e: Exception) {
                e.toString()
            }
            // Types 1 and 2 both narrow by country; any other value, including the default 0,
            // queries by category alone.
            if (type == 1 || type == 2) {
                val userCountry = Locale.JAPAN.country
                if (TextUtils.isEmpty(userCountry).not()) {
                    return db.newsCategoryDao().run {
                        if (openLanguageFilter) {
                            getTopMediasByCountryAndLanguage(categoryId, userCountry, curLang)
                        } else {
                            getTopMediasByCountry(categoryId, userCountry)
                        }
                    }
                } else {
                    return db.newsCategoryDao().run {
                        if (openLanguageFilter) {
                            getTopMediasByLanguage(categoryId, curLang)
                        } else {
                            getTopMedias(categoryId)
                        }
                    }
                }

            } else {
                return db.newsCategoryDao().run {
                    if (openLanguageFilter) {
                        getTopMediasByLanguage(categoryId, curLang)
                    } else {
                        getTopMedias(categoryId)
                    }
                }
            }
        } catch (e: Throwable) {
            //ignored
        }
        // Reached only when the try block throws, because every other path returns inside it.
        return ArrayList()
    }

    suspend fun getMediasByCategoryTopFilterLanguage(categoryId: Int): List<NewsMedia> {
        try {
            val curLang = LanguageManager.DEFAULT_LANGUAGE
            return db.newsCategoryDao().getTopMediasFilterLanguage(categoryId, curLang)
        } catch (e: Throwable) {
            //ignored
        }
        return ArrayList()
    }


    suspend fun getMediasByLocation(): List<NewsMedia> {
        try {
            val p = CityLocator.store.getLocation()
            var ctid = p.first
            val ctid2 = p.second
            // Without the second location value there is nothing to match, so an empty list is
            // returned without querying.
            if (TextUtils.isEmpty(ctid2)) {
                return arrayListOf()
            }
            // A null or empty first value is replaced with an empty string, so the DAO always
            // receives a non-null argument.
            if (TextUtils.isEmpty(ctid)) {
                ctid = ""
            }
            return db.newsCategoryDao().getMediasByLocation(ctid, ctid2)
        } catch (e: Throwable) {
            //ignored
        }
        return ArrayList()
    }

    suspend fun getMediasByLocationFilterLanguage(): List<NewsMedia> {
        try {
            val p = CityLocator.store.getLocation()
            var ctid = p.first
            val ctid2 = p.second
            // Same location rules as getMediasByLocation, with the current language added to the
            // query.
            if (TextUtils.isEmpty(ctid2)) {
                return arrayListOf()
            }
            if (TextUtils.isEmpty(ctid)) {
                ctid = ""
            }
            val curLang = LanguageManager.DEFAULT_LANGUAGE
            return db.newsCategoryDao().getMediasByLocationAndLanguage(ctid, ctid2, curLang)
        } catch (e: Throwable) {
            //ignored
        }
        return ArrayList()
    }

    suspend fun getMediasByRecommend(): List<NewsMedia> {
        try {
            var openLanguageFilter = false
            try {
                MMKV.defaultMMKV().decodeInt("media_language_filter").run {
                    if (this == 1) {
                        openLanguageFilter = true
                    }
                }
            } catch (e: Exception) {
                e.toString()
            }
            var curLang = LanguageManager.DEFAULT_LANGUAGE
            var type = 0
            try {
                MMKV.defaultMMKV().decodeInt("media_show_filter_type").let {
                    type = it
                }
            } catch (e: Exception) {
                e.toString()
            }
            // The country branch passes 1 as the category id, while the other branches leave the
            // category to the DAO's default argument.
            if (type == 1 || type == 2) {
                val userCountry = Locale.JAPAN.country
                if (TextUtils.isEmpty(userCountry).not()) {
                    return db.newsCategoryDao().run {
                        if (openLanguageFilter) {
                            getRecommendMediasByCountryAndLanguage(1, userCountry, curLang)
                        } else {
                            getRecommendMediasByCountry(1, userCountry)
                        }
                    }
                } else {
                    return db.newsCategoryDao().run {
                        if (openLanguageFilter) {
                            // The named argument is needed because the category parameter before
                            // it is omitted.
                            getTopMediasByLanguage(language = curLang)
                        } else {
                            getTopMedias()
                        }
                    }
                }

            } else {
                return db.newsCategoryDao().run {
                    if (openLanguageFilter) {
                        getTopMediasByLanguage(language = curLang)
                    } else {
                        getTopMedias()
                    }
                }
            }
        } catch (e: Throwable) {
            //ignored
        }
        return ArrayList()
    }
}
